/*
 * Shows a full-screen, transparent, focusable popup with an optional title, a message and two
 * buttons, and reports which button was pressed to a listener. The constructor stores the texts
 * and the listener, inflates the fixed layout, makes a tap on the root view dismiss the popup, and
 * then calls initViews. initViews reads the stored texts, so they must be assigned before it runs.
 * Each button calls the listener first and then dismisses the popup.
 */
package com.welvonix.custom.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvonix.car.R;

public class ConfirmCancelPopup extends PopupWindow{
	private TextView contentView, titleView;
	private Button confirmButton,cancelButton;
	private View rootView;
	private Activity activity;
	private String contentText, confirmText, cancelText, titleText;
	private ConfirmCancelListener listener;
	
	public interface ConfirmCancelListener{
		public void onConfirm();
		public void onCancel();
	}
	
	public ConfirmCancelPopup(Activity activity, ConfirmCancelListener listener, String title, String content, String confirmText, String cancelText) {
		this.activity = activity;
		this.listener = listener;
		this.contentText = content;
		this.titleText = title;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		// Inflated with no parent, so the size of the window comes from the setWidth and setHeight
		// calls in initViews.
		rootView = LayoutInflater.from(activity).inflate(R.layout.confirm_cancel_dialog, null);
		// A tap on the root view that no child consumes dismisses the popup without calling the
		// listener, so neither onConfirm nor onCancel runs.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setContentView(rootView);
		
		initViews();
	}
	
	private void initViews(){
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup never opens or adjusts for the soft keyboard.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// Being focusable lets the popup take key events such as back, which dismisses it.
		setFocusable(true);
		
		confirmButton = (Button) rootView.findViewById(R.id.confirm_cancel_popwin_confirm_btn);
		cancelButton = (Button) rootView.findViewById(R.id.confirm_cancel_popwin_cancel_btn);
		contentView = (TextView) rootView.findViewById(R.id.confirm_cancel_popwin_content_tv);
		titleView = (TextView) rootView.findViewById(R.id.confirm_cancel_popwin_title_tv);
		
		// The title row is hidden for null or empty text, so "" gives GONE, not an empty visible
		// row.
		if (titleText != null && titleText.length() != 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(titleText);
		}
		else {
			titleView.setVisibility(View.GONE);
		}
		
		// A null text leaves whatever text the layout declares for that view.
		if (contentText != null) {
			contentView.setText(contentText);
		}
		
		if (confirmText != null) {
			confirmButton.setText(confirmText);
		}
		
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so it must be non-null when a
				// button can be pressed.
				listener.onConfirm();
				dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
				dismiss();
			}
		});
	}
	

}
