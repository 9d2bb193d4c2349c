/*
 * For each order state in STATES, checks which of pay, cancel and review the history rows and the
 * detail screen show. offers() encodes the shown controls as a three-character string, which is
 * compared with OFFERED. Also checks where a history row leads, the state page's action text, the
 * review level stored for each star choice, and the history's empty view and paging by ten.
 */
package com.welvonix.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.car.R;
import com.welvonix.car.model.Transaction;
import com.welvonix.custom.view.ReviewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Which order states offer pay, cancel and review, where a row leads, and what a review sends. */
public class OrderRulesTest extends OrderTestCase {

	/**
	 * Every order state the tests create, one order each.
	 */
	static final int[] STATES = { 0, 10, 20, 30, 40, 50, 60 };

	/** "pay cancel review" as shown, e.g. "-+-" for cancel only. */
	static String offers(View pay, View cancel, View review) {
		// For example pay hidden, cancel shown, review hidden gives "-+-". A null view counts as
		// hidden.
		return (shown(pay) ? "+" : "-") + (shown(cancel) ? "+" : "-") + (shown(review) ? "+" : "-");
	}

	static final Map<Integer, String> OFFERED = new LinkedHashMap<>();
	static {
		// State 10 offers pay and cancel, 20 and 30 cancel only, and 50 review only; 0, 40 and 60
		// offer nothing.
		OFFERED.put(0, "---");
		OFFERED.put(10, "++-");
		OFFERED.put(20, "-+-");
		OFFERED.put(30, "-+-");
		OFFERED.put(40, "---");
		OFFERED.put(50, "--+");
		OFFERED.put(60, "---");
	}

	@Test
	public void historyRowsOfferPayCancelAndReviewByState() throws Exception {
		login();
		Map<Long, Integer> stateOf = new LinkedHashMap<>();
		for (int state : STATES) stateOf.put(order(state), state);
		OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent());
		ListView list = rows(history);
		waitFor(() -> list.getAdapter().getCount() == STATES.length + 1);
		for (int position = 1; position <= STATES.length; position++) {
			Transaction t = (Transaction) list.getAdapter().getItem(position);
			// Rows come newest first, so each row's state is looked up by transaction id, widened
			// to long to match the map keys.
			int state = stateOf.get((long) t.getId());
			View row = list.getAdapter().getView(position, null, list);
			assertEquals("state " + state, OFFERED.get(state), offers(row.findViewById(R.id.tv_off_the_stocks),
					row.findViewById(R.id.rv_cancle_order), row.findViewById(R.id.tv_review)));

			list.performItemClick(row, position, t.getId());
			Intent next = shadowOf(history).getNextStartedActivity();
			// States 20 to 50 open the state page; the others open the detail screen.
			Class<?> expected = state >= 20 && state <= 50 ? OrderProcessingActivity.class : NewTransactionDetailActivity.class;
			assertEquals("state " + state, expected.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void theDetailOffersPayCancelAndReviewByState() throws Exception {
		login();
		for (int state : STATES) {
			long tid = order(state);
			NewTransactionDetailActivity detail = start(NewTransactionDetailActivity.class,
					new Intent().putExtra("transactionid", tid));
			// The order number filling in shows that the detail's reply has been applied before
			// its controls are read.
			waitFor(() -> ((TextView) detail.findViewById(R.id.tdf_order_number_tv)).length() > 0);
			assertEquals("state " + state, OFFERED.get(state), offers(detail.findViewById(R.id.tv_off_the_stocks),
					detail.findViewById(R.id.rv_cancle_order), detail.findViewById(R.id.tv_review)));
		}
	}

	@Test
	public void theStatePageOffersCancelUntilTheWasherStarts() throws Exception {
		login();
		String[] titles = { "等待接单", "接单成功", "开始服务" };
		for (int i = 0; i < 3; i++) {
			// Covers states 20, 30 and 40. Cancel is offered below 40, and the detail action from
			// 40 on.
			int state = 20 + 10 * i;
			String shownTitle = titles[i];
			long tid = order(state);
			OrderProcessingActivity processing = start(OrderProcessingActivity.class,
					new Intent().putExtra("tId", tid).putExtra("coordinate", "116.397428,39.90923"));
			Button action = (Button) processing.findViewById(R.id.fragment_transaction_state_action);
			TextView title = (TextView) processing.findViewById(R.id.fragment_transaction_state_text);
			waitFor(() -> shownTitle.equals(title.getText().toString()));
			assertEquals("state " + state, state < 40 ? "取消订单" : processing.getString(R.string.transaction_action_detail),
					action.getText().toString());
		}
	}

	@Test
	public void aReviewSendsLevelOneOrThreeStarsAsOneOrTwoAndNoneAsOne() throws Exception {
		login();
		// Each pair is a star control to click and the level the server must store. One star gives
		// 1, three stars give 2, and no click (id 0) gives 1.
		int[][] rows = { { R.id.linea_one_star, 1 }, { R.id.linea_three_star, 2 }, { 0, 1 } };
		for (int[] row : rows) {
			long tid = order(50);
			ReviewActivity review = start(ReviewActivity.class, new Intent().putExtra("tid", (int) tid));
			if (row[0] != 0) review.findViewById(row[0]).performClick();
			review.findViewById(R.id.btn_submit).performClick();
			waitFor(review::isFinishing);
			assertEquals(row[1], info(tid).getInt("reviews_level"));
		}
	}

	@Test
	public void historyShowsTheEmptyViewAndPagesByTen() throws Exception {
		login();
		OrderHistoryActivity empty = start(OrderHistoryActivity.class, new Intent());
		// With no orders, the default view shows and the list container is gone.
		waitFor(() -> shown(empty.findViewById(R.id.default_view)));
		assertEquals(View.GONE, empty.findViewById(R.id.list_container).getVisibility());

		// Eleven orders exist, but the first page holds ten plus the header, so the list has 11
		// entries.
		for (int i = 0; i < 11; i++) order(10);
		OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent());
		PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.history_list);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 11);
		// Pulling from the end loads the last order, giving 12. A further pull only toasts.
		// Pulling from the start reloads the first page, back to 11.
		pull.onPullReleased(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> list.getAdapter().getCount() == 12 && !pull.isRefreshing());
		pull.onPullReleased(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> "没有数据啦".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, list.getAdapter().getCount());
		pull.onPullReleased(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> list.getAdapter().getCount() == 11 && !pull.isRefreshing());
	}
}
