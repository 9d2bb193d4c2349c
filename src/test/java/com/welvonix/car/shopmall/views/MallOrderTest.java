/*
 * Drives the mall's checkout, address and order-list screens end to end against the test server,
 * each test starting from a fresh login. customer() gives a user a server balance and one saved
 * address, and the tests then move through real activities, starting each next one with next() and
 * delivering activity results by hand. Sums are checked against the server's balance, so the
 * prices of the goods and the order of the steps matter.
 */
package com.welvonix.car.shopmall.views;

import static com.welvonix.car.shopmall.views.MallShopTest.clickItem;
import static com.welvonix.car.shopmall.views.MallShopTest.openMall;
import static com.welvonix.car.shopmall.views.MallShopTest.row;
import static com.welvonix.car.shopmall.views.MallShopTest.send;
import static com.welvonix.car.shopmall.views.MallShopTest.text;
import static com.welvonix.car.shopmall.views.MallShopTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallAddAddressAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallAddOrderAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallAddPlusOneAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallGetAddressListAction;
import com.welvonix.car.shopmall.models.MallGetAddressListResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Checkout and pay, shipping addresses, the order list. */
public class MallOrderTest extends AppTestCase {

	/**
	 * Logs in, sets the server-side balance and saves one address whose region ids "6", "7", "8"
	 * the confirm page later shows as a province, city and district.
	 */
	private static AccountManager customer(String phone, double balance, String name) {
		AccountManager user = login(phone);
		server.setBalance(phone, balance);
		// Sent before any screen opens, so checkout and the address list find this address already
		// on the server.
		send(new MallAddAddressAction(name, phone, "6", "7", "8", "科技园1号", 0, user));
		return user;
	}

	@Test
	public void checkoutWithAnAddressIsPaidByBalanceAndRefusedWhenItIsShort() {
		AccountManager user = customer("13800001039", 100, "张三");
		// Puts two of goods 1001 (39.00 each) in the cart, which is where the ¥78.00 total below
		// comes from.
		send(new MallAddPlusOneAction("1001", "1", "2", user));
		MallMainActivity mall = openMall();
		// The balance is fetched asynchronously after the mall opens; paying before it arrives
		// would not test the balance path.
		waitFor(() -> user.getBalance() != null && user.getBalance().getAmount() == 100);
		mall.findViewById(R.id.cart_rbtn).performClick();
		waitFor(() -> texts(mall).contains("泡沫洗车液"));
		mall.findViewById(R.id.cb_selectall).performClick();
		waitFor(() -> texts(mall).contains("¥78.00"));
		mall.findViewById(R.id.tv_submit).performClick();
		MallConfirmOrderActivity confirm = next(mall, MallConfirmOrderActivity.class);
		waitFor(() -> texts(confirm).contains("广东省深圳市南山区科技园1号"));
		assertTrue(texts(confirm).contains("张三\n13800001039"));
		assertTrue(texts(confirm).contains("¥78.00"));
		confirm.findViewById(R.id.tv_mall_submit).performClick();
		waitFor(() -> "下单成功".equals(toast()));
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The pay sheet shows the balance fetched earlier, 100.0, before anything is paid.
		assertTrue(text(sheet.getWindow().getDecorView(), "余额:100.0") != null);
		sheet.findViewById(R.id.tv_confirm_pay).performClick();
		waitFor(() -> "支付成功".equals(toast()));
		MallOrderDetailActivity detail = next(confirm, MallOrderDetailActivity.class);
		waitFor(() -> texts(detail).contains("待收货"));
		assertTrue(texts(detail).contains("收货人: 张三"));
		// 100 − 78 = 22 is left after paying by balance.
		assertEquals(22, server.balance("13800001039"), 0.001);

		mall.findViewById(R.id.main_rbtn).performClick();
		waitFor(() -> texts(mall).contains("四季通用座垫"));
		clickItem((AdapterView<?>) mall.findViewById(R.id.prgv_mall_faddish), "四季通用座垫");
		MallCommdityDetailActivity goods = next(mall, MallCommdityDetailActivity.class);
		waitFor(() -> texts(goods).contains("五座轿车通用"));
		goods.findViewById(R.id.tv_mall_buy_immediately).performClick();
		Dialog spec = ShadowDialog.getLatestDialog();
		text(spec.findViewById(R.id.gts_attrView), "黑色").performClick();
		spec.findViewById(R.id.dialog_confirm).performClick();
		MallConfirmOrderActivity buy = next(goods, MallConfirmOrderActivity.class);
		// Both the price and the address name must be loaded before submitting, or the order would
		// go out without an address.
		waitFor(() -> texts(buy).contains("¥199.00") && texts(buy).contains("张三"));
		buy.findViewById(R.id.tv_mall_submit).performClick();
		waitFor(() -> "下单成功".equals(toast()));
		Dialog sheet2 = ShadowDialog.getLatestDialog();
		sheet2.findViewById(R.id.tv_confirm_pay).performClick();
		// 199 is more than the 22 left, so paying by balance is refused at once, with no wait, and
		// the server balance does not change.
		assertEquals("余额不足,请先充值或使用其他支付方式", toast());
		assertEquals(22, server.balance("13800001039"), 0.001);

		// Makes the payment SDK report the next payment as done; the server still has to see the
		// trade as paid before the order shows as paid.
		PayTask.setNextPaid(true);
		sheet2.findViewById(R.id.choose_alipay_rl).performClick();
		sheet2.findViewById(R.id.tv_confirm_pay).performClick();
		waitFor(() -> server.lastTradeNo("13800001039") != null);
		// Marks the trade number the app created as paid; the app then opens the order detail by
		// itself.
		assertTrue(server.markPaid(server.lastTradeNo("13800001039")));
		waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		MallOrderDetailActivity paid = next(buy, MallOrderDetailActivity.class);
		waitFor(() -> texts(paid).contains("待收货") && texts(paid).contains("¥199.00"));
	}

	@Test
	public void anAddressIsAddedSetDefaultEditedAndDeleted() {
		customer("13800001040", 0, "李四");
		// The controller is kept so the activity can be paused and resumed later, which reloads
		// its list.
		ActivityController<MallChooseAddressActivity> controller = Robolectric.buildActivity(MallChooseAddressActivity.class).setup();
		MallChooseAddressActivity choose = controller.get();
		PullToRefreshListView list = (PullToRefreshListView) choose.findViewById(R.id.pu_mall_choose_address);
		waitFor(() -> texts(choose).contains("李四"));
		choose.findViewById(R.id.tv_mall_add_address).performClick();
		MallAddlocationActivity add = next(choose, MallAddlocationActivity.class);
		add.findViewById(R.id.tv_save_addr).performClick();
		// Saving with every field empty is refused on the name first.
		assertEquals("请输入姓名", toast());
		((EditText) add.findViewById(R.id.ed_name)).setText("王五");
		((EditText) add.findViewById(R.id.ed_phone)).setText("13900000000");
		((EditText) add.findViewById(R.id.ed_mall_compile_detail_addr)).setText("天河路2号");
		add.findViewById(R.id.rela_region).performClick();
		MallAddRegionActivity region = next(add, MallAddRegionActivity.class);
		for (String place : new String[] { "广东省", "广州市", "天河区" }) {
			waitFor(() -> texts(region).contains(place));
			clickItem((AdapterView<?>) region.findViewById(R.id.lv_region), place);
		}
		waitFor(region::isFinishing);
		// Robolectric does not hand results back between activities, so the region screen's result
		// is delivered to the add screen by hand.
		shadowOf(add).receiveResult(region.getIntent(), shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		assertTrue(texts(add).contains("广东省\t广州市\t天河区"));
		add.findViewById(R.id.tv_save_addr).performClick();
		waitFor(add::isFinishing);
		assertEquals("地址保存成功", toast());
		// Pausing and resuming makes the choose screen reload the list, now with the new address.
		controller.pause().resume();
		waitFor(() -> texts(choose).contains("广东省广州市天河区天河路2号"));
		// The new address is listed after the one customer() saved, since that one is still the
		// default.
		assertTrue(texts(choose).indexOf("李四") < texts(choose).indexOf("王五"));

		row(list.getRefreshableView(), "王五").findViewById(R.id.cb_mall_select_address).performClick();
		// Setting the default takes effect on the server; the list is pulled from the end again
		// whenever it is idle, until the reloaded order puts the new default first.
		waitFor(() -> {
			if (!list.isRefreshing()) {
				list.onPullReleased(PullToRefreshBase.Mode.PULL_FROM_END);
			}
			return texts(choose).indexOf("王五") < texts(choose).indexOf("李四");
		});

		row(list.getRefreshableView(), "王五").findViewById(R.id.edit_address).performClick();
		MallAddlocationActivity edit = next(choose, MallAddlocationActivity.class);
		// The same screen opened on an existing address shows an edit title instead of an add
		// title.
		assertTrue(texts(edit).contains("修改地址"));
		((EditText) edit.findViewById(R.id.ed_name)).setText("王六");
		edit.findViewById(R.id.tv_save_addr).performClick();
		waitFor(edit::isFinishing);
		assertEquals("地址修改成功", toast());
		shadowOf(choose).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		waitFor(() -> texts(choose).contains("王六"));

		row(list.getRefreshableView(), "李四").findViewById(R.id.edit_address).performClick();
		MallAddlocationActivity delete = next(choose, MallAddlocationActivity.class);
		delete.findViewById(R.id.tv_delete_address).performClick();
		waitFor(delete::isFinishing);
		assertEquals("地址删除成功", toast());
		shadowOf(choose).receiveResult(delete.getIntent(), shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
		waitFor(() -> !texts(choose).contains("李四"));

		clickItem(list.getRefreshableView(), "王六");
		assertTrue(choose.isFinishing());
		// Picking an address returns result code 1 to the caller and closes the screen.
		assertEquals(1, shadowOf(choose).getResultCode());
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void theOrderListShowsTheOrdersWhichArePaidReceivedAndCancelled() {
		AccountManager user = customer("13800001041", 100, "赵七");
		String addressId = ((MallGetAddressListResult) send(new MallGetAddressListAction(user))).getAddressList().get(0).getAddress_id();
		// First order: one of goods 1001 for 39.00.
		send(new MallAddOrderAction("[{\"goods_id\":\"1001\",\"goods_type\":\"1\",\"goods_num\":\"1\"}]", addressId, "39.00", user));
		// Second order: two of goods 3001 for 98.00, the total asserted below.
		send(new MallAddOrderAction("[{\"goods_id\":\"3001\",\"goods_type\":\"1\",\"goods_num\":\"2\"}]", addressId, "98.00", user));
		MallMainActivity mall = openMall();
		waitFor(() -> user.getBalance() != null && user.getBalance().getAmount() == 100);
		mall.findViewById(R.id.order_rbtn).performClick();
		waitFor(() -> texts(mall).contains("车载充电器"));
		ViewGroup list = ((PullToRefreshListView) mall.findViewById(R.id.pull_to_mall_order)).getRefreshableView();
		assertTrue(texts(mall).contains("共2件商品  合计:¥98.00"));

		row(list, "泡沫洗车液").findViewById(R.id.btn_mall_comfirm_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_pay).performClick();
		// Paying turns the row's buttons into a receipt confirmation, so the wait is on both the
		// toast and the new button.
		waitFor(() -> "支付成功".equals(toast()) && text(row(list, "泡沫洗车液"), "确认收货") != null);
		assertTrue(text(row(list, "泡沫洗车液"), "待收货") != null);
		text(row(list, "泡沫洗车液"), "确认收货").performClick();
		waitFor(() -> "确认收货成功".equals(toast()) && text(row(list, "泡沫洗车液"), "已完成") != null);

		text(row(list, "车载充电器"), "取消订单").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle_order).performClick();
		// A cancelled order keeps its row and shows a cancelled status.
		waitFor(() -> "订单取消成功".equals(toast()) && text(row(list, "车载充电器"), "已取消") != null);

		clickItem((AdapterView<?>) list, "车载充电器");
		MallOrderDetailActivity detail = next(mall, MallOrderDetailActivity.class);
		waitFor(() -> texts(detail).contains("已取消"));
		assertTrue(texts(detail).contains("收货人: 赵七"));
		// 100 − 39 = 61: only the first order was paid, and cancelling the unpaid second one does
		// not touch the balance.
		assertEquals(61, server.balance("13800001041"), 0.001);
		detail.findViewById(R.id.liean_make_call).performClick();
		// The call button opens the dialer instead of placing a call.
		assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
	}
}
