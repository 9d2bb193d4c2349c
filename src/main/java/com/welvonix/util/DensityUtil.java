/*
 * Static helpers that convert dp and sp to pixels, read the screen width and read the app's
 * version name.
 */
package com.welvonix.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * dp/sp 与像素换算，屏幕宽度和版本名
 */
public final class DensityUtil {

	/**
	 * 60 dp at density 3 gives 180 px.
	 */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel before truncation: 15 dp at density 1.5 is 22.5 +
		// 0.5 = 23 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Alias of dip2px.
	 */
	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int sp2px(Context context, float sp) {
		// Uses scaledDensity, so the result also follows the user's font size setting.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The installed versionName, or "" when the package can not be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
