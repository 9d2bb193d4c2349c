package com.welvonix.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具：编码、判空、版本比较
 */
public class StringUtil {

	/**
	 * URL-encodes the value as UTF-8 for a query string.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Notice text for display: null becomes "" and surrounding blanks are dropped.
	 */
	public static String formatText(String text) {
		return text == null ? "" : text.trim();
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * True when the server's dotted version is higher than the installed one, e.g. "1.0" against
	 * "1.0.1". Missing parts count as 0.
	 */
	public static boolean isNewVersion(String installed, String server) {
		String[] mine = installed.split("\\.");
		String[] theirs = server.split("\\.");
		for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
			int a = i < mine.length && mine[i].length() > 0 ? Integer.parseInt(mine[i].trim()) : 0;
			int b = i < theirs.length && theirs[i].length() > 0 ? Integer.parseInt(theirs[i].trim()) : 0;
			if (a != b) {
				return b > a;
			}
		}
		return false;
	}
}
