package com.welvonix.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拨号、打开链接、选择图片的Intent
 */
public class IntentUtils {

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static Intent getCallIntent(String phone) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	}

	public static Intent createCallIntent(String phone) {
		return getCallIntent(phone);
	}

	public static Intent createDialIntent(String phone) {
		return getCallIntent(phone);
	}

	public static Intent dialIntent(String phone) {
		return getCallIntent(phone);
	}

	public static Intent buildCallIntent(String phone) {
		return getCallIntent(phone);
	}

	/**
	 * Views the link in whatever app handles it.
	 */
	public static Intent createIntent(String value) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(value));
	}

	/**
	 * Picks one image from the gallery; the answer's data is a content uri.
	 */
	public static Intent getPickImageIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	public static Intent createPickIntent() {
		return getPickImageIntent();
	}
}
