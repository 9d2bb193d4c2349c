/*
 * Drives the main booking screen end to end against the test server and checks what it does. The
 * location comes from the "amap.fix" property, and the screen then shows an address and an in-area
 * or out-of-area verdict. Orders are made through the order panel and its car, voucher and note
 * screens, then paid by balance or waited on through dispatch while `server.advance` moves the
 * order's state. Each screen is opened through `open`, which records it in `opened` so the
 * `@After` method can tear it down. `next` and `back` share `started`, so a result must be handed
 * back before the following `next` call.
 */
package com.welvonix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.location.BookingController;
import com.welvonix.view.fragment.TransactionStateFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From the main screen: the location's address and service-area verdict, booking a wash on the order
 * panel, paying it by balance, waiting for dispatch and cancelling, and following the order the stand-in moves on.
 */
public class BookingTest extends AppTestCase {
	/**
	 * Each fix is a comma-separated latitude, longitude, code, city and place. A test sets one
	 * through the "amap.fix" property before calling `main()`.
	 */
	static final String HANGZHOU = "30.274590,120.163980,0571,杭州市,拱墅区武林广场";
	static final String SHENZHEN = "22.543520,114.059560,0755,深圳市,福田区福中三路";
	static final String HUAIROU = "40.31630,116.63170,010,北京市,怀柔区青春路";

	/**
	 * Controllers in the order they were opened; `closeScreens` pauses, stops and destroys each of
	 * them after the test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();
	/**
	 * The last request the main screen started for a result. `next` sets it and `back` sends the
	 * result to its intent, so these two calls must alternate.
	 */
	private IntentForResult started;

	@After
	public void closeScreens() throws Exception {
		// Clearing the property lets the next test start at the default location, which the first
		// test expects to resolve in Beijing.
		System.clearProperty("amap.fix");
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		// what the closed screens still posted runs in this test, not in the next one's setup
		JobSteps.settleRequests();
	}

	/**
	 * `setup()` runs create, start and resume before the activity is returned.
	 */
	private <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The main screen once the location has an address and the stand-in has given the area's verdict (and in the
	 * area, the city's service items). */
	private NewMainActivity main() {
		NewMainActivity main = open(NewMainActivity.class, null);
		TextView button = main.findViewById(R.id.main_createOrder_tv);
		View arrow = main.findViewById(R.id.main_createOrder_iv_arrow);
		// Both outcomes end the wait. In the area, the arrow is visible and the wash types have
		// loaded. Outside it, the button shows the out-of-area text. A location that never
		// resolves ends only through `waitFor`.
		waitFor(() -> arrow.getVisibility() == View.VISIBLE && !BookingController.getInstance().getWashTypes().isEmpty()
				|| button.getText().toString().equals("超出服务范围"));
		return main;
	}

	/** The screen the main screen started for a result, as the system would create it. */
	private <T extends Activity> T next(NewMainActivity main, Class<T> type) {
		// `peek` leaves the request queued and `get` then takes it off. Two `next` calls in a row
		// therefore see two different screens.
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return open(type, started.intent);
	}

	/** Hands the finished screen's result back to the main screen. */
	private void back(NewMainActivity main, Activity screen) {
		// The screen must have finished itself, or the test must have called `finish()`, before
		// its result can be handed back.
		assertTrue(screen.isFinishing());
		// The original request intent goes back with the result, so `onActivityResult` on the main
		// screen sees the request it made.
		shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A logged-in user with a car on the stand-in, and optionally a 100 yuan voucher from a code. */
	private static AccountManager customer(String phone, String plate, String voucherCode) throws Exception {
		AccountManager user = login(phone);
		// The car is added directly on the server, so the car list already has a row when
		// `chooseCar` opens it.
		post("user/addCar", "username", phone, "sso", user.getSso(), "plateNum", plate, "seatType", "1", "color", "白色",
				"models", "大众朗逸");
		if (voucherCode != null) {
			// The code is registered on the server with 100 and 0 and then redeemed by this user.
			// It takes a logged-in session, which is why `login` comes first.
			server.addVoucherCode(voucherCode, 100, 0);
			post("voucher!exchangeVoucher.do", "username", phone, "sso", user.getSso(), "code", voucherCode);
		}
		return user;
	}

	private static JSONObject order(AccountManager user, long tid) throws Exception {
		// The tid is sent as a string form field.
		return post("transaction/getTransactionInfo", "username", user.getMobileno(), "sso", user.getSso(), "tid", "" + tid);
	}

	/** Opens the order panel from the order button. */
	private static void startOrder(NewMainActivity main) {
		main.findViewById(R.id.main_createOrder).performClick();
		View panel = main.findViewById(R.id.mainFragment_ll_order);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
	}

	private static void chooseService(NewMainActivity main, int index) {
		// `index` is a zero-based position among the group's children.
		RadioGroup services = main.findViewById(R.id.mainFragment_rg_service);
		((RadioButton) services.getChildAt(index)).performClick();
	}

	private void chooseCar(NewMainActivity main) {
		main.findViewById(R.id.mainFragment_rl_car).performClick();
		ChooseCarActivity cars = next(main, ChooseCarActivity.class);
		shadowOf((ListView) cars.findViewById(R.id.chooseCar_lv)).performItemClick(0);
		back(main, cars);
	}

	private static void chooseTime(NewMainActivity main) {
		main.findViewById(R.id.mainFragment_rl_time).performClick();
		// The check for `tv_submit` waits for the time dialog itself, not just any dialog that
		// happens to be the latest.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
	}

	private void chooseVoucher(NewMainActivity main) {
		main.findViewById(R.id.mainFragment_rl_voucher).performClick();
		ChooseVoucherActivity vouchers = next(main, ChooseVoucherActivity.class);
		ListView list = ((PullToRefreshListView) vouchers.findViewById(R.id.choose_voucher_plv)).getRefreshableView();
		// The wait requires at least two rows, so position 1 exists before it is tapped.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		shadowOf(list).performItemClick(1);
		back(main, vouchers);
	}

	/** Books the first service item with the car and the first offered time, and a voucher if asked. */
	private void book(NewMainActivity main, boolean voucher) {
		startOrder(main);
		chooseService(main, 0);
		chooseCar(main);
		chooseTime(main);
		if (voucher) {
			chooseVoucher(main);
		}
		// Submit comes last, after service, car, time and the optional voucher are chosen. The
		// refusal test shows that each missing choice is rejected in that order.
		main.findViewById(R.id.mainFragment_btn_submit).performClick();
	}

	@Test
	public void locationResolvesToAnAddressAndAServiceAreaVerdict() {
		NewMainActivity beijing = main();
		assertEquals("王府井百货大楼", text(beijing, R.id.mainFragment_tv_address));
		assertEquals(View.VISIBLE, beijing.findViewById(R.id.main_createOrder_iv_arrow).getVisibility());
		assertEquals("", text(beijing, R.id.main_createOrder_tv));
		// Even at the default location, in the area, the controller reports a pending order.
		assertTrue(BookingController.getInstance().hasPendingOrder());

		System.setProperty("amap.fix", HANGZHOU);
		NewMainActivity hangzhou = main();
		assertEquals("武林广场", text(hangzhou, R.id.mainFragment_tv_address));
		assertEquals("超出服务范围", text(hangzhou, R.id.main_createOrder_tv));
		assertEquals(View.GONE, hangzhou.findViewById(R.id.main_createOrder_iv_arrow).getVisibility());

		System.setProperty("amap.fix", SHENZHEN);
		NewMainActivity shenzhen = main();
		assertEquals("深圳市民中心", text(shenzhen, R.id.mainFragment_tv_address));
		// After the drag the address changes to a nearby label, and the wait also requires a
		// pending order again, so the area check reruns on the new centre.
		drag(shenzhen);
		waitFor(() -> text(shenzhen, R.id.mainFragment_tv_address).equals("深圳市福田区福中三路附近")
				&& BookingController.getInstance().hasPendingOrder());
		assertEquals(View.VISIBLE, shenzhen.findViewById(R.id.main_createOrder_iv_arrow).getVisibility());

		// no place within 200 m of the fix: the address is near the nearest place, at the fix, again after a drag
		System.setProperty("amap.fix", HUAIROU);
		NewMainActivity huairou = main();
		assertEquals("北京市朝阳区阜通东大街6号附近", text(huairou, R.id.mainFragment_tv_address));
		// 40.3163 is HUAIROU's latitude. The address stays at the fix, and only its label comes
		// from the nearest place.
		assertEquals(40.3163, BookingController.getInstance().getAddress().getLatitude(), 1e-6);
		drag(huairou);
		// The drag moves the centre south, so the latitude falls below 40.315.
		waitFor(() -> BookingController.getInstance().getAddress().getLatitude() < 40.315);
		huairou.findViewById(R.id.mainFragment_ib_locate).performClick();
		// The locate button puts the address back at the fix's latitude exactly.
		waitFor(() -> BookingController.getInstance().getAddress().getLatitude() == 40.3163);
	}

	/** A drag of the map up and to the left: its centre moves some 230 m south-east. */
	private static void drag(Activity main) {
		View screen = main.getWindow().getDecorView();
		// All three events share down time `t`, so they form one gesture. From down to up the
		// finger moves 260 px left and 330 px up.
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 290, 390, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 160, 225, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 30, 60, 0));
	}

	@Test
	public void aWashIsBookedAndTheOrderExistsOnTheStandIn() throws Exception {
		AccountManager user = customer("13700000009", "京A10009", null);
		NewMainActivity main = main();
		startOrder(main);
		RadioGroup services = main.findViewById(R.id.mainFragment_rg_service);
		// The city offers three service items. Index 1 below is the second, priced ¥58.00.
		assertEquals(3, services.getChildCount());
		chooseService(main, 1);
		assertEquals("¥58.00", text(main, R.id.mainFragment_tv_price));
		chooseCar(main);
		assertTrue(text(main, R.id.mainFragment_tv_car).startsWith("京A10009"));
		chooseTime(main);
		// The first offered slot is labelled today or tomorrow with a start and end time in HH:MM.
		assertTrue(text(main, R.id.mainFragment_tv_time).matches("(今天|明天) \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
		main.findViewById(R.id.mainFragment_rl_note).performClick();
		AddNoteActivity note = next(main, AddNoteActivity.class);
		((EditText) note.findViewById(R.id.addNote_et_content)).setText("车停在地库B2");
		// a picked photo that is deleted again is not sent with the note
		AdapterView<?> pics = note.findViewById(R.id.record_pic_gv);
		// Tapping position 0 opens the photo source dialog. The gallery pick is answered with a
		// JPEG written to the cache directory.
		pics.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo).performClick();
		IntentForResult pick = shadowOf(note).getNextStartedActivityForResult();
		File photo = new File(note.getCacheDir(), "note.jpg");
		Files.write(photo.toPath(), WashPhotosTest.jpeg(0x3366cc));
		shadowOf(note).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// With one photo picked, the grid has two entries.
		assertEquals(2, pics.getAdapter().getCount());
		pics.getAdapter().getView(0, null, pics).findViewById(R.id.record_pic_item_delete_iv).performClick();
		note.findViewById(R.id.addNote_btn).performClick();
		back(main, note);
		assertEquals("车停在地库B2", text(main, R.id.mainFragment_tv_note));

		// A paid top-up from the panel submits the order.
		main.findViewById(R.id.mainFragment_tv_recharge).performClick();
		RechargeActivityNew recharge = next(main, RechargeActivityNew.class);
		AdapterView<?> amounts = recharge.findViewById(R.id.money_gridview);
		waitFor(() -> amounts.getAdapter().getCount() > 0);
		amounts.performItemClick(null, 0, 0);
		// The paid flag is set before the top-up button is pressed, so it applies to the payment
		// that button starts. The test then waits for the success toast.
		PayTask.setNextPaid(true);
		recharge.findViewById(R.id.recharge_btn).performClick();
		waitFor(() -> recharge.getString(R.string.recharge_success).equals(ShadowToast.getTextOfLatestToast()));
		// The test finishes the top-up screen itself, because `back` asserts that it is finishing.
		recharge.finish();
		back(main, recharge);
		// After the top-up result comes back, the main screen submits the order and opens the pay
		// screen.
		SelectCarOrderPayWayActivity pay = next(main, SelectCarOrderPayWayActivity.class);
		// The pay screen reads the order id under "tid". The waiting screen uses "TId", and the
		// wrong case returns the -1 default.
		int tid = started.intent.getIntExtra("tid", -1);
		// 58 is the price shown for service index 1.
		assertEquals(58f, started.intent.getFloatExtra("pay_money", -1), 0.001);
		JSONObject order = order(user, tid);
		assertEquals(2, order.getInt("price_type"));
		assertEquals("京A10009", order.getJSONObject("car_info").getString("plate_num"));
		assertEquals("车停在地库B2", order.getString("remark"));
		assertTrue(order.getString("address").contains("王府井大街255号"));
		// A submitted but unpaid order is in state 10.
		assertEquals(10, order.getInt("state"));
		assertTrue(text(pay, R.id.tv_order_id).endsWith(order.getString("order_id")));
	}

	@Test
	public void aBookedOrderIsPaidByBalanceAndTheBalanceDrops() throws Exception {
		AccountManager user = customer("13700000010", "京A10010", null);
		// Starting from 100, the check on the balance below shows the first service item takes 29
		// (100 - 29 = 71).
		server.setBalance("13700000010", 100);
		NewMainActivity main = main();
		book(main, false);
		SelectCarOrderPayWayActivity pay = next(main, SelectCarOrderPayWayActivity.class);
		int tid = started.intent.getIntExtra("tid", -1);
		// The Alipay row is hidden on this pay screen, and the submit button pays from the
		// balance.
		assertEquals(View.GONE, pay.findViewById(R.id.linea_payby_ali).getVisibility());
		pay.findViewById(R.id.text_submit).performClick();
		waitFor(pay::isFinishing);
		back(main, pay);
		assertEquals(71, server.balance("13700000010"), 0.001);
		// A paid order moves to state 20, and the main screen then shows it waiting for a washer.
		assertEquals(20, order(user, tid).getInt("state"));
		waitFor(() -> texts(main).contains("正在为您分配洗车员"));
	}

	@Test
	public void waitingForDispatchTheOrderIsCancelledOrRenewed() throws Exception {
		AccountManager user = customer("13700000011", "京A10011", "WASH11");
		NewMainActivity main = main();
		book(main, true);
		// With the voucher chosen, the main screen goes straight to the waiting screen, not to the
		// pay screen.
		BeforeDistributedActivity waiting = next(main, BeforeDistributedActivity.class);
		int tid = started.intent.getIntExtra("TId", -1);
		waitFor(() -> text(waiting, R.id.headBar_tv_title).equals("等待接单"));
		assertEquals("京A10011", text(waiting, R.id.car_tv));

		waiting.findViewById(R.id.cancelOrder_btn).performClick();
		// The confirmation is a popup window, found through the application shadow rather than
		// through the dialog shadow.
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.confirm_cancel_popwin_confirm_btn).performClick();
		// A poll reply sent before the cancel may still land after it and show the old state again.
		waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
		// A cancelled order is in state 0.
		assertEquals(0, order(user, tid).getInt("state"));

		// The voucher is back; the same panel books again, a failed dispatch is renewed and the new order followed.
		main.findViewById(R.id.mainFragment_btn_submit).performClick();
		BeforeDistributedActivity again = next(main, BeforeDistributedActivity.class);
		int second = started.intent.getIntExtra("TId", -1);
		waitFor(() -> text(again, R.id.headBar_tv_title).equals("等待接单"));
		// State 25 makes the waiting screen show its dispatch-failed title, and the cancel button
		// then renews the order.
		server.advance(second, 25);
		waitFor(() -> text(again, R.id.headBar_tv_title).equals("派单失败"));
		again.findViewById(R.id.cancelOrder_btn).performClick();
		waitFor(() -> "重新下单成功".equals(ShadowToast.getTextOfLatestToast()));
		// The renewed order is the first entry in the user's state-20 list and has its own id.
		int renewed = post("transaction/getTransactionList", "username", user.getMobileno(), "sso", user.getSso(), "state", "20",
				"page", "1").getJSONArray("transaction_list").getJSONObject(0).getInt("id");
		waitFor(() -> text(again, R.id.headBar_tv_title).equals("等待接单"));
		server.advance(renewed, 30);
		waitFor(again::isFinishing);
		// State 30 finishes the waiting screen with result code 77 and the renewed id under "TId".
		assertEquals(77, shadowOf(again).getResultCode());
		assertEquals(renewed, shadowOf(again).getResultIntent().getIntExtra("TId", -1));
	}

	@Test
	public void anOrderTheStandInMovesOnShowsItsStateOnTheMainScreen() throws Exception {
		customer("13700000012", "京A10012", "WASH12");
		NewMainActivity main = main();
		book(main, true);
		BeforeDistributedActivity waiting = next(main, BeforeDistributedActivity.class);
		int tid = started.intent.getIntExtra("TId", -1);
		waitFor(() -> text(waiting, R.id.headBar_tv_title).equals("等待接单"));

		// State 30 finishes the waiting screen, then `back` returns control to the main screen,
		// which follows the order through 30 and 40.
		server.advance(tid, 30);
		waitFor(waiting::isFinishing);
		back(main, waiting);
		waitFor(() -> texts(main).contains("已接单"));
		server.advance(tid, 40);
		waitFor(() -> texts(main).contains("服务中"));

		// leaving the main screen and coming back leaves one poll of the order running
		opened.get(0).pause().stop().start().resume();
		// The wait counts live threads whose stack has a frame from a nested or anonymous class of
		// `TransactionStateFragment`. Exactly one must remain after the screen restarts.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().startsWith(TransactionStateFragment.class.getName() + "$"))).count() == 1);
	}

	@Test
	public void theOrderIsRefusedOutsideTheAreaAndWithoutServiceItemCarOrTime() throws Exception {
		customer("13700000013", "京A10013", null);
		System.setProperty("amap.fix", HANGZHOU);
		NewMainActivity outside = main();
		outside.findViewById(R.id.main_createOrder).performClick();
		// Outside the area the order button shows a toast, and the panel stays hidden.
		assertEquals("超出服务范围", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, outside.findViewById(R.id.mainFragment_ll_order).getVisibility());
		// The property is cleared so that the next `main()` call resolves to the default location
		// inside the area.
		System.clearProperty("amap.fix");

		NewMainActivity main = main();
		startOrder(main);
		main.findViewById(R.id.mainFragment_btn_submit).performClick();
		// Each missing choice is refused with its own toast in a fixed order: service, then car,
		// then time.
		assertEquals("请选择服务项目!", ShadowToast.getTextOfLatestToast());
		chooseService(main, 0);
		main.findViewById(R.id.mainFragment_btn_submit).performClick();
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		chooseCar(main);
		main.findViewById(R.id.mainFragment_btn_submit).performClick();
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
		// After the three refusals, no screen was started for a result.
		assertTrue(shadowOf(main).peekNextStartedActivityForResult() == null);
	}

	@Test
	public void aUserInDebtIsShownTheDebtAndNoOrderPanel() throws Exception {
		customer("13700000014", "京A10014", null);
		server.addDebt("13700000014", 20);
		NewMainActivity main = main();
		main.findViewById(R.id.main_createOrder).performClick();
		// The debt of 20 appears formatted as 20.00 in the toast, and the order panel stays
		// hidden.
		waitFor(() -> "您有未支付的欠款20.00元，请先支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, main.findViewById(R.id.mainFragment_ll_order).getVisibility());
		// the main screen's own loads land before the next test makes the app anew
		JobSteps.settleRequests();
	}
}
