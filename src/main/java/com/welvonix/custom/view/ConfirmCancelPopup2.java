package com.welvonix.custom.view;

import android.app.Activity;

/**
 * 与ConfirmCancelPopup相同的确认/取消弹窗
 */
public class ConfirmCancelPopup2 extends ConfirmCancelPopup {

	public ConfirmCancelPopup2(Activity activity, ConfirmCancelListener listener, String title, String content, String confirmText, String cancelText) {
		super(activity, listener, title, content, confirmText, cancelText);
	}
}
