package com.welvonix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

	@Test
	public void newerServerVersionAsksForUpgrade() {
		assertTrue(StringUtil.isNewVersion("1.0", "1.0.1"));
		assertTrue(StringUtil.isNewVersion("1.9", "1.10"));
		assertFalse(StringUtil.isNewVersion("1.0", "1.0"));
		assertFalse(StringUtil.isNewVersion("1.0.0", "1.0"));
		assertFalse(StringUtil.isNewVersion("2.0", "1.9.9"));
	}

	@Test
	public void shareParameterIsUrlEncoded() {
		assertEquals("a%2Bb%3D%E6%B4%97", StringUtil.encode("a+b=洗"));
	}
}
