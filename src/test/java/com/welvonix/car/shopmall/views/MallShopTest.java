/*
 * Tests for browsing the mall, together with view-search and request helpers that MallOrderTest
 * imports. openMall() goes through the launcher's menu and waits until both the hot goods and the
 * categories have loaded. row() and text() find views by the text they show, clickItem() clicks an
 * adapter row as a user would, and send() runs one of the app's requests to completion for a
 * test's setup. The expected names and prices depend on the goods the test server returns.
 */
package com.welvonix.car.shopmall.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallAddPlusOneAction;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Browsing the mall from the launcher's menu, the goods detail and the cart. */
public class MallShopTest extends AppTestCase {

	static MallMainActivity openMall() {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		main.findViewById(R.id.menu_dd_mall).performClick();
		MallMainActivity mall = next(main, MallMainActivity.class);
		// Both texts are required because the hot goods and the categories arrive in separate
		// replies.
		waitFor(() -> texts(mall).contains("泡沫洗车液") && texts(mall).contains("汽车用品"));
		return mall;
	}

	/** The child view of a list or grid whose texts include the given one, or null. */
	static View row(ViewGroup list, String text) {
		// Only direct children are searched, so with a ListView only the rows that are currently
		// laid out can be found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The text view under v that shows the given text, or null. */
	static TextView text(View v, String text) {
		// The match is exact, by contentEquals, so "¥39.0" does not match a view showing "¥39.00".
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return (TextView) v;
		}
		// Depth first: the first match in child order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = text(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void clickItem(AdapterView<?> list, String text) {
		View row = row(list, text);
		// The position comes from the laid-out row, so the click reports the same item the adapter
		// would give for that row.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Sends one of the app's actions for a test's setup and returns its result. */
	static Object send(AbsHttpAction action) {
		AtomicReference<Object> done = new AtomicReference<>();
		// The action itself is stored when the result is null, so done becomes non-null on every
		// callback, including those that carry no result.
		AbsHttpAction.HttpCallback callback = (result, a) -> done.set(result == null ? a : result);
		action.onResultReceived(callback);
		HttpManager.getInstance().send(action);
		// Waits with the main looper idling, because the callback is delivered on the main thread.
		waitFor(() -> done.get() != null && callback != null);
		return done.get();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void homeShowsAdvertsCategoriesAndHotGoods() {
		MallMainActivity mall = openMall();
		waitFor(() -> ((ViewPager) mall.findViewById(R.id.vp_mall_mainfragment)).getAdapter() != null);
		// The adverts pager has three pages.
		assertEquals(3, ((ViewPager) mall.findViewById(R.id.vp_mall_mainfragment)).getAdapter().getCount());
		String home = texts(mall);
		for (String s : new String[] { "清洁护理", "汽车用品", "车载电器", "热门商品", "泡沫洗车液", "¥39.00", "镀晶车蜡", "四季通用座垫" }) {
			assertTrue(s, home.contains(s));
		}
		// Goods from the electrical category are not among the hot goods on the home page.
		assertFalse(home.contains("车载充电器"));
	}

	@Test
	public void aCategoryListsItsGoods() {
		MallMainActivity mall = openMall();
		row((RecyclerView) mall.findViewById(R.id.gv_mall_main_classify), "汽车用品").performClick();
		MallClassifyActivity classify = next(mall, MallClassifyActivity.class);
		waitFor(() -> texts(classify).contains("四季通用座垫"));
		// The category screen shows only the goods of the chosen category.
		assertFalse(texts(classify).contains("泡沫洗车液"));

		text(classify.findViewById(R.id.rv_mall_classify), "车载电器").performClick();
		// Choosing another category in the side list replaces the goods shown.
		waitFor(() -> texts(classify).contains("车载充电器"));
		assertFalse(texts(classify).contains("四季通用座垫"));
	}

	@Test
	public void aGoodsDetailOpens() {
		MallMainActivity mall = openMall();
		clickItem((AdapterView<?>) mall.findViewById(R.id.prgv_mall_faddish), "镀晶车蜡");
		MallCommdityDetailActivity detail = next(mall, MallCommdityDetailActivity.class);
		waitFor(() -> texts(detail).contains("持久光亮，防水防污") && texts(detail).contains("泡沫洗车液"));
		String page = texts(detail);
		for (String s : new String[] { "镀晶车蜡", "¥129.00", "上海", "包邮", "销量:" }) {
			assertTrue(s, page.contains(s));
		}
	}

	@Test
	public void goodsWithASpecGoIntoTheCart() {
		login("13800001037");
		MallMainActivity mall = openMall();
		clickItem((AdapterView<?>) mall.findViewById(R.id.prgv_mall_faddish), "泡沫洗车液");
		MallCommdityDetailActivity detail = next(mall, MallCommdityDetailActivity.class);
		waitFor(() -> texts(detail).contains("适用于各色车漆"));

		detail.findViewById(R.id.tv_mall_add_cart).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_confirm).performClick();
		// Confirming before a spec is chosen is refused and the dialog stays open.
		assertEquals("请选择属性", toast());
		row((ViewGroup) dialog.findViewById(R.id.gts_attrView), "1L").performClick();
		dialog.findViewById(R.id.img_commtity_add).performClick();
		// The price shown changes once the 1L spec is chosen and one is added to the count.
		assertEquals("¥59.00", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
		dialog.findViewById(R.id.dialog_confirm).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("添加购物车成功", toast());
		// The chosen spec is shown on the detail page after the dialog closes.
		assertTrue(texts(detail).contains("已选:\"1L\""));

		detail.findViewById(R.id.linea_mall_slide_cart).performClick();
		MallCartActivity cart = next(detail, MallCartActivity.class);
		waitFor(() -> texts(cart).contains("规格:1L"));
		assertTrue(texts(cart).contains("泡沫洗车液\n规格:1L\n¥59.0"));
	}

	@Test
	public void theCartCountChangesAndALineIsDeleted() {
		AccountManager user = login("13800001038");
		// A cart with one of goods 1001 and two of goods 3001.
		send(new MallAddPlusOneAction("1001", "1", "1", user));
		send(new MallAddPlusOneAction("3001", "1", "2", user));
		MallMainActivity mall = openMall();
		mall.findViewById(R.id.cart_rbtn).performClick();
		waitFor(() -> texts(mall).contains("车载充电器"));
		ViewGroup list = (ViewGroup) mall.findViewById(R.id.ptr_mall_cart_list);

		mall.findViewById(R.id.tv_submit).performClick();
		// Submitting with nothing selected only shows a toast.
		assertEquals("您还没有选择商品！", toast());
		row(list, "泡沫洗车液").findViewById(R.id.cb_selectitem).performClick();
		mall.findViewById(R.id.tv_submit).performClick();
		// Once a line is selected, submitting first shows the please-wait toast while the total is
		// worked out.
		assertEquals(mall.getString(R.string.please_wait), toast());
		waitFor(() -> texts(mall).contains("¥39.00"));
		row(list, "泡沫洗车液").findViewById(R.id.img_mall_csrt_add).performClick();
		// Pressing plus takes the line from 1 to 2, so 2 × 39.00 = 78.00 and the settle button
		// counts 2.
		waitFor(() -> texts(mall).contains("¥78.00"));
		assertTrue(texts(mall).contains("结算(2)"));

		// The delete button is the row's second child.
		View deleteButton = ((ViewGroup) row(list, "车载充电器")).getChildAt(1);
		assertEquals("删除", ((TextView) deleteButton).getText().toString());
		deleteButton.performClick();
		waitFor(() -> "删除成功！".equals(toast()));
		assertFalse(texts(mall).contains("车载充电器"));

		mall.findViewById(R.id.main_rbtn).performClick();
		// Switching tabs away and back reloads the cart from the server, which shows that the
		// added count and the deletion were both saved there.
		mall.findViewById(R.id.cart_rbtn).performClick();
		waitFor(() -> texts(mall).contains("泡沫洗车液"));
		assertFalse(texts(mall).contains("车载充电器"));
		// The reloaded line keeps its spec, its unit price and the count of 2.
		assertTrue(texts(mall).contains("规格:500ml\n¥39.0\n2"));
	}
}
