/*
 * Follows a finished order through its processing page to the red-packet share. The order is
 * opened from the history, and the review the page asks for is given. The review entry then opens
 * two dialogs in turn, whose buttons share to WeChat friends and to Moments. stateOf reaches the
 * fragment in fragment_container so the test can read the red-packet id it keeps. Share results
 * are read from ShareSDK's platforms, which keep their last parameters and report success on a
 * later main-loop turn.
 */
package com.welvonix.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvonix.car.R;
import com.welvonix.custom.view.ReviewActivity;
import com.welvonix.view.OrderHistoryActivity;
import com.welvonix.view.OrderProcessingActivity;
import com.welvonix.view.OrderTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RedPacketTest extends OrderTestCase {

	/**
	 * The fragment is looked up by container id, so it must already be attached when this is
	 * called.
	 */
	static HistoryTransactionStateFragment stateOf(OrderProcessingActivity processing) {
		return (HistoryTransactionStateFragment) processing.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
	}

	/** A finished order opened from the history: its state page asks for a review first, and the review is given. */
	OrderProcessingActivity reviewedOrderPage(long tid) {
		OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent());
		ListView list = rows(history);
		// Waits for two rows, then clicks row 1 with the order's id as the item id.
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, tid);
		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals(OrderProcessingActivity.class.getName(), next.getComponent().getClassName());
		OrderProcessingActivity processing = start(OrderProcessingActivity.class, next);
		TextView title = (TextView) processing.findViewById(R.id.fragment_transaction_state_text);
		// Once the page reads 完成订单 (order finished), it has already started ReviewActivity with
		// the order id as the int extra tid.
		waitFor(() -> "完成订单".equals(title.getText().toString()));

		Intent askReview = shadowOf(processing).getNextStartedActivity();
		assertEquals(ReviewActivity.class.getName(), askReview.getComponent().getClassName());
		assertEquals((int) tid, askReview.getIntExtra("tid", -1));
		ReviewActivity review = start(ReviewActivity.class, askReview);
		// Gives a three-star review with a short text; the page must then read 评价成功 (review
		// succeeded) before it is returned.
		review.findViewById(R.id.linea_three_star).performClick();
		((EditText) review.findViewById(R.id.ed_input_review)).setText("准时");
		review.findViewById(R.id.btn_submit).performClick();
		waitFor(review::isFinishing);

		TextView reviewText = (TextView) processing.findViewById(R.id.fragment_transaction_state_review_text);
		waitFor(() -> "评价成功".equals(reviewText.getText().toString()));
		return processing;
	}

	@Test
	public void theRedPacketOfAFinishedOrderIsSentAndSharedToWechatAndMoments() throws Exception {
		login();
		long tid = order(50);
		OrderProcessingActivity processing = reviewedOrderPage(tid);
		HistoryTransactionStateFragment state = stateOf(processing);

		processing.findViewById(R.id.fragment_transaction_state_review_entry).performClick();
		// The review entry opens one dialog, and its camera row opens a second, distinct dialog;
		// each is picked up as the latest dialog in turn.
		Dialog reviewed = ShadowDialog.getLatestDialog();
		assertTrue(reviewed.isShowing());
		reviewed.findViewById(R.id.fragment_review_popup_camera_layout).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share != reviewed && share.isShowing());

		share.findViewById(R.id.fragment_review_popup_camera).performClick();
		// The red packet is requested from the server directly for the same tid, and its account
		// must equal the id the fragment ends up holding.
		String packet = call("transaction!sendRedpacket.do", "tid", "" + tid).getString("account");
		waitFor(() -> packet.equals(state.redPacketId));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(processing.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		// The WeChat link must end with voucher/share_index/tid/<tid>, and the share dialog must
		// be closed after the share.
		Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
		assertTrue(shared.getUrl(), shared.getUrl().endsWith("voucher/share_index/tid/" + tid));
		assertFalse(share.isShowing());

		// The toast is cleared so that the Moments share has to raise its own share_success toast.
		ShadowToast.reset();
		processing.findViewById(R.id.fragment_transaction_state_review_entry).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fragment_review_popup_camera_layout).performClick();
		Dialog moments = ShadowDialog.getLatestDialog();
		moments.findViewById(R.id.fragment_review_popup_album).performClick();
		// The Moments dialog is still open right after the tap and closes only on a later
		// main-loop turn.
		assertTrue(moments.isShowing());
		waitFor(() -> !moments.isShowing());
		assertEquals(processing.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(ShareSDK.getPlatform(WechatMoments.NAME).getLastShareParams().getUrl().endsWith("/tid/" + tid));
	}
}
