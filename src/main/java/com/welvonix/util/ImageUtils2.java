package com.welvonix.util;

import com.welvonix.car.userinfo.PhotoCompressor;

import java.io.File;

/**
 * 可上传的图片后缀与压缩
 */
public class ImageUtils2 {

	/**
	 * Lower-case suffixes of the image files accepted from the gallery.
	 */
	public static final String[] IMAGE_EXTENSIONS = { ".jpg", ".jpeg", ".png" };

	public static final String[] ALLOWED_SUFFIXES = IMAGE_EXTENSIONS;

	/**
	 * Path of a JPEG copy scaled to fit the bounds, or null when the source can not be decoded.
	 */
	public static String compressImage(File src, int maxWidth, int maxHeight) {
		return PhotoCompressor.saveCompressedImage(src, maxWidth, maxHeight);
	}
}
