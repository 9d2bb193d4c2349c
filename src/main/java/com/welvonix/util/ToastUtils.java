/*
 * Shows short toasts from a string or a string resource and builds a loading dialog; showToast and
 * showRes only delegate to the two show overloads, and the context always comes last.
 */
package com.welvonix.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 短提示和加载对话框
 */
public class ToastUtils {

	public static void show(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg, Context context) {
		show(msg, context);
	}

	public static void showToast(int resId, Context context) {
		show(resId, context);
	}

	public static void showRes(int resId, Context context) {
		show(resId, context);
	}

	/**
	 * A spinner with the given text; the caller shows, checks and cancels it.
	 */
	public static Dialog createLoadingDialog(Context context, int msgResId) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(msgResId));
		// Touches outside the dialog do not dismiss it, so the caller decides when it goes away.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
