package com.welvonix.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.Transaction;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class OrderHistoryTest extends OrderTestCase {

	static ListView rows(OrderHistoryActivity history) {
		return ((PullToRefreshListView) history.findViewById(R.id.history_list)).getRefreshableView();
	}

	static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	@Test
	public void historyListsTheOrdersAndARowOpensItsDetail() throws Exception {
		login();
		long booked = order(10);
		long reviewed = order(60);
		OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent());
		ListView list = rows(history);
		// position 0 is the pull-to-refresh header; the newest order comes first
		waitFor("orders listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(reviewed, ((Transaction) list.getAdapter().getItem(1)).getId());
		assertEquals(booked, ((Transaction) list.getAdapter().getItem(2)).getId());

		clickRow(list, 2);
		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals(NewTransactionDetailActivity.class.getName(), next.getComponent().getClassName());
		NewTransactionDetailActivity detail = start(NewTransactionDetailActivity.class, next);
		String orderId = info(booked).getString("order_id");
		waitFor("detail shown", () -> {
			TextView number = (TextView) detail.findViewById(R.id.tdf_order_number_tv);
			return number != null && orderId.equals(number.getText().toString());
		});
		assertEquals("北京市东城区天安门", ((TextView) detail.findViewById(R.id.tdf_car_address_tv)).getText().toString());
	}
}
