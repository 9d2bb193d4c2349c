/*
 * Full-screen dialog fragment for submitting an evaluation. onCreateView inflates the layout,
 * looks up both buttons, wires their clicks and starts the drop-in animation, in that order,
 * because the click handlers use the buttons found first. Either button plays the fall-away
 * animation, and the end of that animation dismisses the dialog. The submit button also passes a
 * fixed text to the listener set through setEvaluateListener. That listener belongs to this
 * instance and may be null.
 */
package com.welvonix.custom.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;

import com.welvonix.car.R;

public class InputEvaluateDialog extends DialogFragment {
	private Button submitButton;
	private ImageButton okButton;
	private EvaluateListener listener;

	public void setEvaluateListener(EvaluateListener listener) {
		this.listener = listener;
	}

	/**
	 * target is the inflated root view, so either click animates the whole dialog content.
	 */
	private void bindListeners(final View target) {
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animateOut(target);
				if (listener != null) {
				}
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				animateOut(target);
				// The callback fires right after the exit animation starts, before dismiss runs at
				// its end.
				if(listener != null){
					listener.onEvaluate("评价");
				}
				
			}
		});
	}

	private void findViews(View rootView) {
		okButton = (ImageButton) rootView.findViewById(R.id.input_text_dialog_ok_ib);
		submitButton = (Button) rootView.findViewById(R.id.input_evaluate_input);
	}

	/**
	 * Drops the view in from 2000px above while it unrotates from -20 degrees over 400 ms, then
	 * lifts it 15px over 200 ms. The set's decelerate interpolator applies to both steps.
	 */
	private void animateIn(View target) {
		final ObjectAnimator appear = ObjectAnimator.ofPropertyValuesHolder(
				target, PropertyValuesHolder.ofFloat("translationY", -2000,
						0f), PropertyValuesHolder.ofFloat("rotation", -20f, 0f));
		appear.setDuration(400);

		final ObjectAnimator move = ObjectAnimator.ofPropertyValuesHolder(
				target, PropertyValuesHolder.ofFloat("translationY", 0f, -15));
		move.setDuration(200);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(move).after(appear);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
	}

	/**
	 * Moves the view 2000px down and turns it to 10 degrees over 400 ms. dismiss is called only
	 * from the end listener, so the dialog stays open while the view falls.
	 */
	private void animateOut(View target) {
		final ObjectAnimator appear = ObjectAnimator.ofPropertyValuesHolder(
				target, PropertyValuesHolder.ofFloat("translationY", 0, 2000),
				PropertyValuesHolder.ofFloat("rotation", 0f, 10f));
		appear.setDuration(400);
		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(appear);

		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				dismiss();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		animatorSet.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-title request has to come before the dialog's content is set, which the fragment
		// does after this method returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside are ignored, but back still cancels. Color 0 is fully transparent, so
		// only the inflated layout shows.
		getDialog().setCanceledOnTouchOutside(false);
		setCancelable(true);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		final View rootView = inflater.inflate(R.layout.input_evaluate_dialog,
				null);

		findViews(rootView);

		bindListeners(rootView);

		animateIn(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The layout is set in onStart, once the dialog window exists, so the content fills the
		// screen.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public interface EvaluateListener {
		public void onEvaluate(String text);
	}

}
