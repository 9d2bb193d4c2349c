package com.welvonix.util;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welvonix.car.application.CarApplication;

import java.io.File;

/**
 * 应用在外部存储上的目录：日志、图片、升级包
 */
public class DiskUtils {

	/**
	 * Below this many free bytes the card counts as full.
	 */
	private static final long MIN_FREE_SPACE = 10 * 1024 * 1024;

	/**
	 * The app's own folder on external storage (logs go here), or null when there is none.
	 */
	public static String getSaveDirPath(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir == null ? null : dir.getPath();
	}

	public static String getDirectory(Context context) {
		return getSaveDirPath(context);
	}

	public static String getPictureDir(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
	}

	/**
	 * Null when external storage is not mounted or has too little free space.
	 */
	public static File getSdCardDir(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = context.getExternalFilesDir(null);
		if (dir == null || dir.getUsableSpace() < MIN_FREE_SPACE) {
			return null;
		}
		return dir;
	}

	public static File getSdCardPath(Context context) {
		return getSdCardDir(context);
	}

	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Where the upgrade package of the given version is downloaded.
	 */
	public static File getApkFile(String version) {
		return new File(getSaveDirPath(CarApplication.getInstance()), "upgrade_" + version + ".apk");
	}

	public static DisplayImageOptions getDisplayOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions getImageOptions() {
		return getDisplayOptions();
	}
}
