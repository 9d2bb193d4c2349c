/*
 * Turns a throwable's printed stack trace, including its causes, into one String for logging;
 * getStackTraceString only delegates to getStackTrace.
 */
package com.welvonix.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常堆栈转为文本，供日志记录
 */
public class ExceptionUtils {

	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static String getStackTraceString(Throwable throwable) {
		return getStackTrace(throwable);
	}
}
