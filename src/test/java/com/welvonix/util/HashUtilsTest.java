package com.welvonix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HashUtilsTest {

	@Test
	public void md5IsLowerCaseHex() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtils.md5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
		assertEquals("97da381a60c93d9eb18c7673d54fa76d", HashUtils.md5("洗车"));
	}

	@Test
	public void uploadTokensHashSaltAndTime() {
		// UploadPhotoAction: md5(secret + otime), otime "2017"
		assertEquals("3eac02255d2bc640f9dd386948c4eaf5", HashUtils.md5("CONSUMER_SECRET_PLACEHOLDER" + "2017"));
		// UploadImgHttpAction, UploadAddTransactionAction, FeedbackHttpAction: hash(salt + otime)
		assertEquals("acc1fff6aef7d5e11f3b37ccbca229f7", HashUtils.hash("YOUR_UPLOAD_SALT" + 1489000000000L));
	}
}
