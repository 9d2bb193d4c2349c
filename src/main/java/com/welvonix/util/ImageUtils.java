package com.welvonix.util;

import android.graphics.Bitmap;

import com.welvonix.car.userinfo.PhotoCompressor;

import java.io.File;

/**
 * 图片模糊，用作下一页的背景；可上传的图片后缀与压缩
 */
public class ImageUtils {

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

	/**
	 * Box blur of the given radius, horizontal then vertical. The source is blurred in place when
	 * it may be reused and is mutable, otherwise a copy is.
	 */
	public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		boxBlur(pixels, tmp, w, h, radius, true);
		boxBlur(tmp, pixels, w, h, radius, false);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, green = 0, blue = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = in[horizontal ? line * w + k : k * w + line];
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					green += (p >> 8) & 0xff;
					blue += p & 0xff;
					n++;
				}
				out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
			}
		}
	}
}
