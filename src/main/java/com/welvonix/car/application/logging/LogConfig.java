/*
 * Points log4j at a rolling log file in the app's save directory and does nothing if DiskUtils
 * finds no such directory. The root level is OFF, so nothing is logged at any level.
 */
package com.welvonix.car.application.logging;

import android.content.Context;

import com.welvonix.util.DiskUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

public class LogConfig {
	
	public static String logFileSuffix = "/car.log";
	public static String backupLogFileSuffix = "/car.log.1";

	public static void configure(Context context){
		LogConfigurator logConfigurator = new LogConfigurator();
		String saveDirPath = DiskUtils.getSaveDirPath(context);
		if (saveDirPath != null) {
			logConfigurator.setFileName(saveDirPath + logFileSuffix);
			logConfigurator.setRootLevel(Level.OFF);
			logConfigurator.setMaxBackupSize(4);
			// That is 786,432 bytes, or 768 KiB, before the file rolls over.
			long maxFileSize = 1024 * 768 ;
			logConfigurator.setMaxFileSize(maxFileSize);
			logConfigurator.configure();
		}
	}
}
