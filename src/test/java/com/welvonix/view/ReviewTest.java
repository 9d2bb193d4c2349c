/*
 * Runs the order-review screens end to end: one review is started from an order-history row, the
 * other is given in the rating dialog of the order detail. Each test logs in, makes an order with
 * order(...), rates it through the UI and waits for the rating screen to finish. It then reads the
 * order back with info(tid) to check the stored review level and state. The first test also
 * returns to the history screen, because the row's state text and review button there depend on
 * the stored review.
 */
package com.welvonix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbenix.android_custom_ratingbarview.RatingBarView;
import com.welvonix.car.R;
import com.welvonix.custom.view.ReviewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReviewTest extends OrderTestCase {

	@Test
	public void aFinishedOrderIsRatedAndTheStandInHoldsTheRating() throws Exception {
		login();
		long tid = order(50);
		OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent());
		ListView list = OrderHistoryTest.rows(history);
		// Rows fill in after the screen starts, so the test waits until row 1 reads 完成服务 (service
		// finished) before tapping that row's review button.
		waitFor(() -> "完成服务".equals(OrderHistoryTest.rowState(list, 1)));
		OrderHistoryTest.row(list, 1).findViewById(R.id.tv_review).performClick();
		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals(ReviewActivity.class.getName(), next.getComponent().getClassName());

		ReviewActivity review = start(ReviewActivity.class, next);
		review.findViewById(R.id.linea_five_star).performClick();
		((EditText) review.findViewById(R.id.ed_input_review)).setText("洗得很干净");
		review.findViewById(R.id.btn_submit).performClick();
		waitFor(review::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		JSONObject order = info(tid);
		assertEquals(60, order.getInt("state"));
		// A five-star tap on this screen is stored as reviews_level 3, while the dialog test below
		// stores its fourth star as 4, so the two screens map stars to levels differently.
		assertEquals(3, order.getInt("reviews_level"));
		// is_can_review drops to 0 once the order is reviewed, which is why the row's review
		// button must be hidden after the return.
		assertEquals(0, order.getInt("is_can_review"));

		// Back on the history screen, the same list is polled until row 1 reads 完成评价 (review
		// finished).
		returnTo(history);
		waitFor(() -> "完成评价".equals(OrderHistoryTest.rowState(list, 1)));
		assertFalse(shown(OrderHistoryTest.row(list, 1).findViewById(R.id.tv_review)));
	}

	@Test
	public void theFlowTabRatesInlineWithStarsAndTags() throws Exception {
		login();
		long tid = order(50);
		NewTransactionDetailActivity detail = start(NewTransactionDetailActivity.class, new Intent().putExtra("transactionid", tid));
		waitFor(() -> ((TextView) detail.findViewById(R.id.tdf_order_number_tv)).length() > 0);
		ListView flow = (ListView) detail.findViewById(R.id.tsf_state_lv);
		// The review button is tapped only once the detail has loaded: the order number is filled
		// in and the flow list holds its 5 entries.
		waitFor(() -> flow.getAdapter() != null && flow.getAdapter().getCount() == 5);
		detail.findViewById(R.id.tdf_review_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		RatingBarView stars = (RatingBarView) dialog.findViewById(R.id.rt_level_rbv);
		// getChildAt(3) is the fourth star, counting from zero, and it ends up stored as
		// reviews_level 4; the tap also makes the tag grid visible, which is checked next.
		stars.getChildAt(3).performClick();
		GridView tags = (GridView) dialog.findViewById(R.id.rt_decs_gv);
		assertTrue(shown(tags));
		assertEquals("态度好服务棒", tags.getAdapter().getItem(0));
		// The first tag is tapped on a view built by getView(0, null, tags), not on a child of the
		// grid.
		tags.getAdapter().getView(0, null, tags).findViewById(R.id.review_decs_item_tv).performClick();
		((EditText) dialog.findViewById(R.id.ed_other_say)).setText("很好");
		dialog.findViewById(R.id.btn_submit).performClick();
		// Submitting closes the detail screen, and the stored order must then show level 4 and
		// state 60, the same state the history path leaves.
		waitFor(detail::isFinishing);
		assertEquals(4, info(tid).getInt("reviews_level"));
		assertEquals(60, info(tid).getInt("state"));
	}
}
