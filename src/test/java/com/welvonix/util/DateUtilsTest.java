package com.welvonix.util;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	private static Date date(int y, int mo, int d, int h, int mi, int s) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, mo - 1, d, h, mi, s);
		return c.getTime();
	}

	@Test
	public void parsesServerTimesWithSeconds() throws ParseException {
		// op_time, create_time_cn, effectiveTime/expiryTime; appointment slots get ":00" appended
		assertEquals(date(2017, 3, 8, 9, 30, 5), DateUtils.parse("2017-03-08 09:30:05"));
		assertEquals(date(2017, 3, 8, 14, 0, 0), DateUtils.parse("2017-03-08 14:00" + ":00"));
	}

	@Test(expected = ParseException.class)
	public void unreadableTextThrowsParseException() throws ParseException {
		DateUtils.parse("2017/03/08");
	}

	@Test
	public void appointmentTimesParseWithOrWithoutSeconds() throws ParseException {
		assertEquals(date(2017, 3, 8, 9, 5, 0), DateUtils.parseDate("2017-03-08 09:05"));
		assertEquals(date(2017, 3, 8, 9, 5, 0), DateUtils.parseDate("2017-03-08 09:05:00"));
	}

	@Test
	public void unixSecondsBecomeDates() {
		assertEquals(1489000000000L, DateUtils.toDate(1489000000).getTime());
		assertEquals(1489000000000L, DateUtils.fromUnixTime(1489000000).getTime());
	}

	@Test
	public void formatsAsTheScreensShowThem() {
		Date d = date(2017, 3, 8, 9, 5, 7);
		assertEquals("2017-03-08 09:05:07", DateUtils.format(d));
		assertEquals("2017-03-08", DateUtils.formatDate(d));
		assertEquals("09:05", DateUtils.formatTime(d));
		assertEquals("03月08日", DateUtils.formatText(d));
	}

	@Test
	public void dayLabelsSortInDateOrder() {
		String a = DateUtils.formatText(date(2017, 3, 9, 8, 0, 0));
		String b = DateUtils.formatText(date(2017, 3, 10, 8, 0, 0));
		String c = DateUtils.formatText(date(2017, 11, 1, 8, 0, 0));
		assertEquals(true, a.compareTo(b) < 0 && b.compareTo(c) < 0);
	}
}
