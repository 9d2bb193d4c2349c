/*
 * Writes debug-level messages to logcat under one fixed tag.
 */
package com.welvonix.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLogger {

	private static final String TAG = "DebugLogger";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
