package com.welvonix.util;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger2 {

	private static final String TAG = "Logger2";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
