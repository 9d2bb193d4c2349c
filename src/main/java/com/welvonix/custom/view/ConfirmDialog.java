/*
 * Confirm dialog that adds nothing to ConfirmCancelPopup and passes the activity, listener, title,
 * content and button texts through unchanged.
 */
package com.welvonix.custom.view;

import android.app.Activity;

/**
 * 确认对话框，与ConfirmCancelPopup相同
 */
public class ConfirmDialog extends ConfirmCancelPopup {

	public ConfirmDialog(Activity activity, ConfirmCancelListener listener, String title, String content, String confirmText, String cancelText) {
		super(activity, listener, title, content, confirmText, cancelText);
	}
}
