/*
 * Collects files in the order they are added, and logAll writes each one's string form through
 * DebugLogger.
 */
package com.welvonix.car.filelog;

import com.welvonix.util.DebugLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录传入的文件，并逐个打印出文件的路径
 */

public class FileLogger {
	private List<File> files = new ArrayList<File>();

	public void logAll() {
		for (File file : files) {
			DebugLogger.log(file + "");
		}
	}

	public void addFile(File f) {
		files.add(f);
	}
}
