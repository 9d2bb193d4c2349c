/*
 * Checks the wash photos of an order. Photos put on the server are listed on the record screen and
 * opened in the picture viewer, and an empty hint shows when there are none. openPhotos reaches
 * the record screen by tapping a photo row on the order detail, and jpeg makes tiny one-colour
 * images for the server to hold.
 */
package com.welvonix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.RecordActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

public class WashPhotosTest extends OrderTestCase {

	/**
	 * Builds an 8×8 JPEG filled with one RGB colour; each call below passes a different colour, so
	 * the three photos differ.
	 */
	static byte[] jpeg(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** Opens the order's detail from the history and taps one of its photo rows. */
	RecordActivity openPhotos(long tid, int layout) {
		Intent intent = new Intent().putExtra("transactionid", tid);
		NewTransactionDetailActivity detail = start(NewTransactionDetailActivity.class, intent);
		// Waits for the order number to appear, so the detail has loaded before its photo row is
		// tapped.
		waitFor(() -> ((TextView) detail.findViewById(R.id.tdf_order_number_tv)).length() > 0);
		detail.findViewById(layout).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
		return start(RecordActivity.class, next);
	}

	@Test
	public void beforeAndAfterPhotosOfAnOrderAreListed() throws Exception {
		login();
		long tid = order(60);
		// Type 0 photos show on the before-wash screen and type 1 photos on the after-wash screen,
		// as the two lists below check.
		String before1 = server.addWashPhoto(tid, 0, jpeg(0x3366cc));
		String before2 = server.addWashPhoto(tid, 0, jpeg(0x6699ff));
		String after = server.addWashPhoto(tid, 1, jpeg(0xffcc00));

		RecordActivity beforeWash = openPhotos(tid, R.id.tdf_record_before_layout);
		assertEquals(beforeWash.getString(R.string.record_before_wash),
				((TextView) beforeWash.findViewById(R.id.headBar_tv_title)).getText().toString());
		ListView list = (ListView) beforeWash.findViewById(R.id.record_pic_lv);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The list keeps the photos in the order they were added, and each item is the string that
		// addWashPhoto returned.
		assertEquals(before1, list.getAdapter().getItem(0));
		assertEquals(before2, list.getAdapter().getItem(1));
		assertFalse(shown(beforeWash.findViewById(R.id.empty_hint_rl)));

		// Tapping row 1 opens the viewer with both before-wash photos, in order, under picList,
		// not just the tapped photo.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent viewer = shadowOf(beforeWash).getNextStartedActivity();
		assertEquals(TransactionPicActivity.class.getName(), viewer.getComponent().getClassName());
		TransactionPicActivity pictures = start(TransactionPicActivity.class, viewer);
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.tp_vp);
		assertEquals(2, pager.getAdapter().getCount());
		// The viewer must show its action bar.
		assertTrue(pictures.getActionBar() != null && pictures.getActionBar().isShowing());
		assertEquals(List.of(before1, before2), viewer.getSerializableExtra("picList"));

		RecordActivity afterWash = openPhotos(tid, R.id.tdf_record_after_layout);
		ListView afterList = (ListView) afterWash.findViewById(R.id.record_pic_lv);
		waitFor(() -> afterList.getAdapter().getCount() == 1);
		assertEquals(after, afterList.getAdapter().getItem(0));
	}

	@Test
	public void anOrderWithoutPhotosShowsTheEmptyHint() throws Exception {
		login();
		long tid = order(40);
		// Started directly, the record screen takes record_type 0 and the order id as an int under
		// tid.
		RecordActivity beforeWash = start(RecordActivity.class,
				new Intent().putExtra("record_type", 0).putExtra("tid", (int) tid));
		// With no photos the empty hint shows, the list stays hidden and its adapter is empty.
		waitFor(() -> shown(beforeWash.findViewById(R.id.empty_hint_rl)));
		assertFalse(shown(beforeWash.findViewById(R.id.record_pic_lv)));
		assertTrue(((ListView) beforeWash.findViewById(R.id.record_pic_lv)).getAdapter().isEmpty());
	}
}
