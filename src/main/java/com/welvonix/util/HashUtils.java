/*
 * Builds the MD5 digest used for the upload token: md5 encodes the text as UTF-8, digests it and
 * writes each byte as hex, and hash only delegates to md5.
 */
package com.welvonix.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 上传接口token用的MD5摘要
 */
public class HashUtils {

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// The %02x pattern pads to two digits, so byte 0x0a prints "0a" rather than "a"
				// and 16 bytes always give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so the checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static String hash(String text) {
		return md5(text);
	}
}
