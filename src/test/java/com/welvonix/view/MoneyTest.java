/*
 * Walks the money screens against the test server. Each test logs in a fresh number with a set
 * balance through user(), drives a screen by clicks, and checks both the toasts and the server's
 * records: trade numbers, balances, order states and voucher lists. Alipay and WeChat outcomes are
 * steered by setNextPaid. markPaid and markRechargePaid on the server then settle the trade.
 * Helpers build the pay screen from the server's order info, run a package-card purchase, find
 * shown dialogs and read list rows into strings.
 */
package com.welvonix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXPayStandIn;
import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.activitys.TransferActivity;
import com.welvonix.car.httpaction.CreateRechargeOrderHttpAction;
import com.welvonix.car.httpaction.GetAccountBalanceHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.Coupon;
import com.welvonix.car.wxapi.WXPayEntryActivity;
import com.welvonix.http.HttpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order, recharge, statement, transfer, voucher and package cards, vouchers, codes. */
public class MoneyTest extends AppTestCase {

	@Test
	public void anOrderPaidByAlipayStaysUnpaidWhileTheGatewayAnswersUnpaid() throws Exception {
		// A zero balance must leave the balance option unclickable, so Alipay is the only route
		// tried.
		AccountManager user = user("13710000002", 0);
		long tid = order(10);
		SelectCarOrderPayWayActivity pay = payScreen(user, tid);
		assertFalse(pay.findViewById(R.id.linea_payby_balance).isClickable());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.linea_payby_ali).getVisibility());

		// Before setNextPaid(true), the attempt ends in the failure toast with the screen open. A
		// trade number is created anyway, and the order stays at state 10.
		pay.findViewById(R.id.text_submit).performClick();
		waitFor(() -> pay.getString(R.string.pay_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertNotNull(server.lastTradeNo("13710000002"));
		assertEquals(10, call("transaction/getTransactionInfo", "tid", "" + tid).getInt("state"));

		// Once the user pays in Alipay, the screen closes with 77, and the gateway's notice settles the order.
		PayTask.setNextPaid(true);
		pay.findViewById(R.id.text_submit).performClick();
		waitFor(pay::isFinishing);
		assertEquals(77, shadowOf(pay).getResultCode());
		// The test expects markPaid to accept the last trade number and move the order from 10 to
		// 20.
		assertTrue(server.markPaid(server.lastTradeNo("13710000002")));
		assertEquals(20, call("transaction/getTransactionInfo", "tid", "" + tid).getInt("state"));
	}

	@Test
	public void aRechargeRecordIsCreatedAndTheBalanceShowsItOncePaid() throws Exception {
		user("13710000003", 0);
		ActivityController<RechargeActivityNew> c = Robolectric.buildActivity(RechargeActivityNew.class).setup();
		RechargeActivityNew recharge = c.get();
		AdapterView<?> grid = recharge.findViewById(R.id.money_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 0, 0);
		recharge.findViewById(R.id.recharge_btn).performClick();
		// The recharge payment fails as the order one did, yet the recharge record already exists
		// while the server balance stays 0.
		waitFor(() -> recharge.getString(R.string.pay_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(server.lastTradeNo("13710000003"));
		assertEquals(0.0, server.balance("13710000003"), 0.001);

		assertTrue(server.markRechargePaid("13710000003"));
		// Pausing and resuming makes the screen ask for the balance again, which must then read
		// ￥110.0 for the first grid entry.
		c.pause().resume();
		TextView balance = recharge.findViewById(R.id.balance);
		waitFor(() -> balance.getText().toString().equals("￥110.0"));
	}

	@Test
	public void theRechargeScreenChecksTheAgreementAndTheAmount() {
		user("13710000004", 0);
		RechargeActivityNew recharge = Robolectric.buildActivity(RechargeActivityNew.class).setup().get();
		AdapterView<?> grid = recharge.findViewById(R.id.money_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		View button = recharge.findViewById(R.id.recharge_btn);
		// the running promotion shows
		waitFor(() -> recharge.findViewById(R.id.rp_item_tv).getVisibility() == View.VISIBLE);

		// With no amount chosen, the amount prompt comes first. Only with an amount picked and the
		// agreement box cleared does the agreement prompt show.
		button.performClick();
		assertEquals("请选择支付金额", ShadowToast.getTextOfLatestToast());
		recharge.<android.widget.CheckBox>findViewById(R.id.recharge_agreement_cb).setChecked(false);
		grid.performItemClick(null, 1, 1);
		button.performClick();
		assertEquals("请同意服务协议", ShadowToast.getTextOfLatestToast());
		// Neither refusal reaches the server: no trade number exists for this number.
		assertEquals(null, server.lastTradeNo("13710000004"));
	}

	@Test
	public void theStatementListsTheUsersOperations() throws Exception {
		AccountManager user = user("13710000005", 0);
		// A paid recharge plus an order paid through transaction/createPay give the statement its
		// rows. The test waits for four and looks for -29.0, +100.0 and +10.0 among them.
		HttpManager.getInstance().send(new CreateRechargeOrderHttpAction(user, 10, 100f, 1));
		waitFor(() -> server.lastTradeNo("13710000005") != null);
		assertTrue(server.markRechargePaid("13710000005"));
		call("transaction/createPay", "tid", "" + order(10), "pay_type", "60");

		RechargeActivityNew recharge = Robolectric.buildActivity(RechargeActivityNew.class).setup().get();
		recharge.findViewById(R.id.headBar_ib_another).performClick();
		TransactionRecordActivity record = next(recharge, TransactionRecordActivity.class);
		ListView list = record.<PullToRefreshListView>findViewById(R.id.tr_content_lv).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 4);
		String rows = rows(list);
		// The joined row text is the assertion message, so a failure shows what was listed.
		assertTrue(rows, rows.contains("-29.0") && rows.contains("+100.0") && rows.contains("+10.0"));
		assertTrue(rows, rows.contains("充值赠送") && rows.contains("洗车订单"));
	}

	@Test
	public void aTransferMovesBalanceToAnotherUser() throws Exception {
		// The receiving number becomes an account by logging it in over the API, without building
		// a screen.
		post("sms/sendAuthCode", "username", "13710000007");
		post("user/userLogin", "username", "13710000007", "authcode", server.lastSmsCode("13710000007"));
		user("13710000006", 50);
		RechargeActivityNew recharge = Robolectric.buildActivity(RechargeActivityNew.class).setup().get();
		recharge.findViewById(R.id.tv_translate).performClick();
		TransferActivity transfer = next(recharge, TransferActivity.class);

		transfer.findViewById(R.id.btn_confirm_trancfer).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// The transfer-all control fills in the whole balance as text, 50.0.
		transfer.findViewById(R.id.tv_trancfer_all).performClick();
		assertEquals("50.0", transfer.<EditText>findViewById(R.id.input_ed_money).getText().toString());
		transfer.<EditText>findViewById(R.id.input_ed_money).setText("20");
		transfer.<EditText>findViewById(R.id.ed_input_account).setText("13710000007");
		transfer.findViewById(R.id.btn_confirm_trancfer).performClick();
		waitFor(transfer::isFinishing);
		assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
		// Of 50, 20 moves: 30 stays with the sender and the receiver reads 20.
		assertEquals(30.0, server.balance("13710000006"), 0.001);
		assertEquals(20.0, server.balance("13710000007"), 0.001);
	}

	@Test
	public void aVoucherCardIsBoughtThroughWechat() throws Exception {
		user("13710000008", 0);
		NewRechargeVoucherActivtiy shop = Robolectric.buildActivity(NewRechargeVoucherActivtiy.class).setup().get();
		ListView list = shop.<PullToRefreshListView>findViewById(R.id.content_lv).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 5);
		// After five cards load, the one at position 1 is picked, and its buy dialog must describe
		// that card.
		list.performItemClick(null, 1, 0);
		waitFor(() -> dialogWith(R.id.btn_confirm_buy) != null);
		Dialog buy = dialogWith(R.id.btn_confirm_buy);
		assertEquals("30天内标准洗车4次", ((TextView) buy.findViewById(R.id.tv_simple_descd)).getText().toString());

		// Confirming before a method is chosen gives the choose-method toast. The WeChat row is
		// then chosen and the next payment set to succeed.
		buy.findViewById(R.id.btn_confirm_buy).performClick();
		assertEquals("请选择购买方式", ShadowToast.getTextOfLatestToast());
		buy.findViewById(R.id.linea_wex_pay).performClick();
		WXPayStandIn.setNextPaid(true);
		buy.findViewById(R.id.btn_confirm_buy).performClick();
		// A one-element array lets the lambda hand out the intent it found.
		Intent[] wx = new Intent[1];
		waitFor(() -> (wx[0] = shadowOf(shop).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
		// The entry activity is built from the started intent. It must finish at once, show the
		// success toast and leave the follow-up dialog open.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx[0]).setup().get();
		assertTrue(entry.isFinishing());
		assertEquals(shop.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
		assertNotNull(dialogWith(R.id.tv_yes_intent));

		assertTrue(server.markPaid(server.lastTradeNo("13710000008")));
		// Once the trade is marked paid, the bought card yields four unused (state 0) vouchers.
		assertEquals(4, call("voucher/getVoucherList", "state", "0", "page", "1").getJSONArray("voucherList").length());
	}

	@Test
	public void aPackageCardIsBoughtFromTheBalanceAndRefusedWhenShort() {
		user("13710000009", 100);
		NewBuyMealCardActivity shop = buyMealCard();
		waitFor(shop::isFinishing);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		// With 100 in the balance, one card leaves 1.0, so the card at position 1 costs 99.
		assertEquals(1.0, server.balance("13710000009"), 0.001);

		// A second purchase with 1.0 left is refused. The screen stays open and starts the
		// recharge screen, and the balance is unchanged.
		NewBuyMealCardActivity again = buyMealCard();
		waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		next(again, RechargeActivityNew.class);
		assertEquals(1.0, server.balance("13710000009"), 0.001);
	}

	@Test
	public void vouchersAreListedByState() throws Exception {
		user("13710000010", 0);
		// Codes worth 15 and 10 are added and redeemed. The 10 one is then spent on an order, so
		// one voucher is unused and one used.
		server.addVoucherCode("J23A", 15, 0);
		server.addVoucherCode("J23B", 10, 0);
		call("voucher!exchangeVoucher.do", "code", "J23A");
		call("voucher!exchangeVoucher.do", "code", "J23B");
		JSONArray unused = call("voucher/getVoucherList", "state", "0", "page", "1").getJSONArray("voucherList");
		// The list order is not fixed, so the id of the voucher priced 10 is taken from whichever
		// of the first two entries has that price.
		long ten = unused.getJSONObject(0).getDouble("price") == 10 ? unused.getJSONObject(0).getLong("id") : unused.getJSONObject(1).getLong("id");
		order(10, "voucher_id", "" + ten);

		VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class).setup().get();
		android.support.v4.view.ViewPager pager = vouchers.findViewById(R.id.coupon_vp);
		waitFor(() -> pager.getChildCount() == 2 && coupons(pager.getChildAt(0)).length() > 0 && coupons(pager.getChildAt(1)).length() > 0);
		String first = coupons(pager.getChildAt(0)), second = coupons(pager.getChildAt(1));
		// Tabs are told apart by content: the one listing 15.0 is the unused tab, so it must hold
		// exactly 15.0; the other must hold exactly 10.0.
		String unusedTab = first.contains("15.0") ? first : second, usedTab = first.contains("15.0") ? second : first;
		assertEquals("15.0;", unusedTab);
		assertEquals("10.0;", usedTab);

		vouchers.findViewById(R.id.tv_exchange).performClick();
		VoucherUnuseActivty expired = next(vouchers, VoucherUnuseActivty.class);
		waitFor(() -> expired.findViewById(R.id.empty_hint_rl).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aVoucherCodeIsRedeemedOnce() throws Exception {
		user("13710000011", 0);
		server.addVoucherCode("J24CODE", 20, 0);
		ActivityExchangeActivity exchange = Robolectric.buildActivity(ActivityExchangeActivity.class).setup().get();
		exchange.findViewById(R.id.headBar_tv_right).performClick();
		// The scan button's started intent gets a result extra and is run. The scanner's result is
		// then fed back to the exchange screen as if it had returned.
		Intent scan = shadowOf(exchange).getNextStartedActivity();
		scan.putExtra("result", "J24CODE");
		Activity scanner = Robolectric.buildActivity(zxing.MipcaActivityCapture.class, scan).setup().get();
		shadowOf(exchange).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("J24CODE", exchange.<EditText>findViewById(R.id.ae_code_et).getText().toString());
		exchange.findViewById(R.id.ae_sweep_btn).performClick();
		waitFor(exchange::isFinishing);
		assertEquals(exchange.getString(R.string.exchange_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, call("voucher/getVoucherList", "state", "0", "page", "1").getJSONArray("voucherList").length());

		// Toasts are cleared, so any toast from the second attempt would be the latest.
		ShadowToast.reset();
		ActivityExchangeActivity again = Robolectric.buildActivity(ActivityExchangeActivity.class).setup().get();
		again.<EditText>findViewById(R.id.ae_code_et).setText("J24CODE");
		again.findViewById(R.id.ae_sweep_btn).performClick();
		// A repeated code has no success to wait for. The test therefore runs the main looper for
		// 1.5 s, then checks that nothing changed.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			runFor(20);
			Thread.sleep(20);
		}
		assertFalse(again.isFinishing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(1, call("voucher/getVoucherList", "state", "0", "page", "1").getJSONArray("voucherList").length());
	}

	/** Logs the number in and gives it the balance, as the app's balance request then shows it. */
	private static AccountManager user(String phone, double balance) {
		AccountManager user = login(phone);
		// Waiting for the login's own balance reply first means the later wait sees the answer to
		// the new request. The amounts are compared as float.
		waitFor(() -> user.getBalance() != null);
		server.setBalance(phone, balance);
		HttpManager.getInstance().send(new GetAccountBalanceHttpAction(user));
		waitFor(() -> user.getBalance().getAmount() == (float) balance);
		return user;
	}

	private SelectCarOrderPayWayActivity payScreen(AccountManager user, long tid) throws Exception {
		// Builds the pay screen's intent from the server's order info. The price is parsed from a
		// string to float, the balance comes from the user, and tid is narrowed to int.
		JSONObject info = call("transaction/getTransactionInfo", "tid", "" + tid);
		Intent intent = new Intent(app(), SelectCarOrderPayWayActivity.class);
		intent.putExtra("pay_money", Float.parseFloat(info.getString("price")));
		intent.putExtra("balance", user.getBalance().getAmount());
		intent.putExtra("tid", (int) tid);
		intent.putExtra("order_id", info.getString("order_id"));
		return Robolectric.buildActivity(SelectCarOrderPayWayActivity.class, intent).setup().get();
	}

	private NewBuyMealCardActivity buyMealCard() {
		// Checks that confirming with nothing chosen is refused, then picks the card at position 1
		// and accepts the popup. Callers wait for the outcome themselves.
		NewBuyMealCardActivity shop = Robolectric.buildActivity(NewBuyMealCardActivity.class).setup().get();
		ListView list = shop.<PullToRefreshListView>findViewById(R.id.content_lv).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 3);
		shop.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请选择套餐类型", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 1, 0);
		shop.findViewById(R.id.btn_confirm).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_cancel_popwin_confirm_btn).performClick();
		return shop;
	}

	private static Dialog dialogWith(int id) {
		// Returns the first dialog still showing that contains the view id, or null. isShowing
		// skips dialogs shown earlier and since closed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	/** The prices the voucher list in a tab shows. */
	private static String coupons(View tab) {
		ListView list = tab.<PullToRefreshListView>findViewById(R.id.coupon_usable_lv).getRefreshableView();
		StringBuilder out = new StringBuilder();
		// Starts past the header views, so only vouchers are read. Prices are joined with ';',
		// e.g. one voucher of 15 gives "15.0;".
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			out.append(((Coupon) list.getAdapter().getItem(i)).getPrice()).append(';');
		}
		return out.toString();
	}

	/** The texts of a list's rows. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			// Rows are built through the adapter rather than read from laid-out children, so
			// off-screen rows count too. Each row yields money, then description.
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] { R.id.tr_item_money_tv, R.id.tr_item_desc_tv }) {
				out.append(((TextView) row.findViewById(id)).getText()).append(';');
			}
		}
		return out.toString();
	}
}
