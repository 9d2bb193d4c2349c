package com.welvonix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务端时间字串与Date互转
 */
public class DateUtils {

	/**
	 * "yyyy-MM-dd HH:mm:ss", e.g. "2017-03-08 09:30:00".
	 */
	public static Date parse(String text) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	/**
	 * Appointment times: "yyyy-MM-dd HH:mm"; trailing seconds are ignored.
	 */
	public static Date parseDate(String text) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
	}

	/**
	 * Unix time in seconds.
	 */
	public static Date toDate(int seconds) {
		return new Date(seconds * 1000L);
	}

	public static Date fromUnixTime(int seconds) {
		return toDate(seconds);
	}

	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String formatTime(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/**
	 * Day label, e.g. "03月08日"; labels of one year sort in date order.
	 */
	public static String formatText(Date date) {
		return new SimpleDateFormat("MM月dd日").format(date);
	}
}
