/*
 * Full-screen dialog fragment that collects a line of text. getInstance keeps one static dialog
 * and swaps in the listener on each call. onCreateView inflates the layout, finds the edit text
 * and OK button, binds the click and starts the drop-in animation. OK starts the fall-away
 * animation and hands the current text to the listener, and the dialog dismisses when that
 * animation ends. onDestroy clears the static slot, so the next getInstance builds a new dialog.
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
import android.widget.EditText;
import android.widget.ImageButton;

import com.welvonix.car.R;

public class InputTextDialog extends DialogFragment {
	private static InputTextDialog instance;

	private EditText inputEdit;
	private ImageButton okButton;
	private TextInputListener listener;

	public static InputTextDialog getInstance(TextInputListener listener) {
		if (instance == null) {
			instance = new InputTextDialog();
		}
		// This is assigned even when the instance is reused, so only the most recent caller
		// receives the text.
		instance.listener = listener;
		return instance;
	}

	private void bindListeners(final View target) {
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animateOut(target);
				// The text is read as OK is pressed, while the view still exists. An empty field
				// gives an empty string.
				String text = inputEdit.getText().toString();
				if (listener != null) {
					listener.onTextInput(text);
				}
			}
		});
	}

	private void findViews(View rootView) {
		inputEdit = (EditText) rootView
				.findViewById(R.id.input_text_dialog_input_et);
		okButton = (ImageButton) rootView
				.findViewById(R.id.input_text_dialog_ok_ib);
	}

	/**
	 * Slides the root in from 2000px above, unrotating from -20 degrees over 400 ms, then lifts it
	 * 15px over 200 ms with deceleration.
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
	 * Drops the root 2000px while it rotates to 10 degrees over 400 ms, and dismisses only when
	 * the set ends.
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
		// The title must be removed before the fragment installs the content view, which happens
		// after this method returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);
		setCancelable(true);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		final View rootView = inflater.inflate(R.layout.input_text_dialog,
				null);

		findViews(rootView);

		bindListeners(rootView);

		animateIn(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static slot is cleared only if it still points at this dialog, so destroying another
		// instance leaves the registered one in place.
		if (instance == this) {
			instance = null;
		}
		// Dropping the listener and views lets the caller's callback go once the dialog is gone.
		listener = null;
		inputEdit = null;
		okButton = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public interface TextInputListener {
		public void onTextInput(String text);
	}

}
