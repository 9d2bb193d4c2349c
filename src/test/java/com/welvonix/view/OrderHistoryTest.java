/*
 * Tests the order-history list, the state page and the detail screen, using orders created on the
 * server at chosen states. Screens open through the base class's start. Small helpers click a row,
 * find a laid-out row by position, read its state text and fetch the latest popup, which each
 * cancel uses as its confirm. On each screen, cancelling changes nothing on the server until the
 * popup is confirmed; after that the order reads state 0.
 */
package com.welvonix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.Transaction;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderHistoryTest extends OrderTestCase {

	static void clickRow(ListView list, int position) {
		// Passes a freshly built row view and the adapter's id, so the click listener gets the
		// arguments a tap would give.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** The laid-out row at a list position (0 is the header). */
	static View row(ListView list, int position) {
		// getChildAt only covers children counted from the first visible position, so positions
		// not laid out give null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String rowState(ListView list, int position) {
		View row = row(list, position);
		// Null while the row is not yet laid out, which lets waitFor keep polling.
		return row == null ? null : ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
	}

	@Test
	public void historyListsTheOrdersAndARowOpensItsDetail() throws Exception {
		login();
		long booked = order(10);
		long reviewed = order(60);
		// The history entry is followed through the intent the main screen started, which checks
		// the navigation too.
		NewMainActivity main = start(NewMainActivity.class, new Intent());
		main.findViewById(R.id.menu_ll_orderHistory).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderHistoryActivity.class.getName(), opened.getComponent().getClassName());
		OrderHistoryActivity history = start(OrderHistoryActivity.class, opened);
		ListView list = rows(history);
		// position 0 is the pull-to-refresh header; the newest order comes first
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Newer orders come first, so the state-60 order, created second, is at position 1.
		assertEquals(reviewed, ((Transaction) list.getAdapter().getItem(1)).getId());
		assertEquals(booked, ((Transaction) list.getAdapter().getItem(2)).getId());

		// Clicking the state-10 order opens the detail, whose number field fills once its info
		// reply arrives.
		clickRow(list, 2);
		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals(NewTransactionDetailActivity.class.getName(), next.getComponent().getClassName());
		NewTransactionDetailActivity detail = start(NewTransactionDetailActivity.class, next);
		String orderId = info(booked).getString("order_id");
		waitFor(() -> {
			TextView number = (TextView) detail.findViewById(R.id.tdf_order_number_tv);
			return number != null && orderId.equals(number.getText().toString());
		});
		assertEquals("北京市东城区天安门", ((TextView) detail.findViewById(R.id.tdf_car_address_tv)).getText().toString());
		RadioGroup tabs = detail.findViewById(R.id.td_label_rg);
		assertEquals("订单详情", ((TextView) detail.findViewById(tabs.getCheckedRadioButtonId())).getText().toString());
	}

	@Test
	public void anOrderIsCancelledAfterTheConfirmAndShowsCancelled() throws Exception {
		login();
		long tid = order(20);
		OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent());
		ListView list = rows(history);
		// State 20 shows as 完成支付. The wait also covers the row not being laid out yet.
		waitFor(() -> "完成支付".equals(rowState(list, 1)));
		row(list, 1).findViewById(R.id.rv_cancle_order).performClick();

		PopupWindow confirm = confirm();
		assertTrue(confirm.isShowing());
		assertEquals("您确定要取消订单吗?订单取消后，不可恢复。",
				((TextView) confirm.getContentView().findViewById(R.id.confirm_cancel_popwin_content_tv)).getText().toString());
		// Showing the popup alone leaves the order at 20.
		assertEquals(20, info(tid).getInt("state"));
		confirm.getContentView().findViewById(R.id.confirm_cancel_popwin_confirm_btn).performClick();

		waitFor(() -> "取消订单".equals(rowState(list, 1)));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, info(tid).getInt("state"));
		// After cancelling, the row reads 取消订单 and its cancel control is hidden.
		assertFalse(shown(row(list, 1).findViewById(R.id.rv_cancle_order)));
	}

	static PopupWindow confirm() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void theStatePageAndTheDetailCancelAfterTheConfirmOnly() throws Exception {
		login();
		long waiting = order(20);
		OrderProcessingActivity processing = start(OrderProcessingActivity.class,
				new Intent().putExtra("tId", waiting).putExtra("coordinate", "116.397428,39.90923"));
		TextView action = (TextView) processing.findViewById(R.id.fragment_transaction_state_action);
		TextView title = (TextView) processing.findViewById(R.id.fragment_transaction_state_text);
		waitFor(() -> "等待接单".equals(title.getText().toString()));
		assertEquals("取消订单", action.getText().toString());
		action.performClick();
		// Cancelling the popup must hide it and leave the order at 20. Only the second attempt,
		// confirmed, cancels.
		confirm().getContentView().findViewById(R.id.confirm_cancel_popwin_cancel_btn).performClick();
		assertFalse(confirm().isShowing());
		assertEquals(20, info(waiting).getInt("state"));
		action.performClick();
		confirm().getContentView().findViewById(R.id.confirm_cancel_popwin_confirm_btn).performClick();
		waitFor(() -> "订单取消成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, info(waiting).getInt("state"));

		long booked = order(10);
		// The detail is opened for a state-10 order by id alone. Its cancel control shows, and
		// once confirmed it hides with the success toast.
		NewTransactionDetailActivity detail = start(NewTransactionDetailActivity.class,
				new Intent().putExtra("transactionid", booked));
		View cancel = detail.findViewById(R.id.rv_cancle_order);
		waitFor(() -> ((TextView) detail.findViewById(R.id.tdf_order_number_tv)).length() > 0);
		assertTrue(shown(cancel));
		cancel.performClick();
		confirm().getContentView().findViewById(R.id.confirm_cancel_popwin_confirm_btn).performClick();
		waitFor(() -> !shown(cancel) && "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, info(booked).getInt("state"));
	}
}
