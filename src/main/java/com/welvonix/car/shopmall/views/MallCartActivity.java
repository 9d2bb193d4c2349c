/*
 * Shows the signed-in user's cart and lets the user check rows, change quantities and delete rows,
 * then opens order confirmation for the checked rows. onResume reloads the cart and clears the
 * selection; the reply replaces cartList and calls refreshTotal. refreshTotal recounts the checked
 * quantities, shows the count on the settle button and sends the checked goods as a JSON array to
 * the server for a total, which is the only total passed on. Quantity and delete requests report
 * through cartChangeCallback, whose success path reuses onResult and whose failure path reloads
 * the cart. Load and price requests report to this activity directly.
 */
package com.welvonix.car.shopmall.views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvonix.util.DensityUtil;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.shopmall.adapters.MallCartAdapter;
import com.welvonix.car.shopmall.mallhttp.mallaction.CartDeleteGoodsAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.GetCartSaleGoodsListAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.GetPriceInfoAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.UpdataCartGoodsNumAction;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallCartSaleGoodsListResult;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallPriceInfoResult;
import com.welvonix.car.shopmall.models.MallCartSaleGoodsListModels;
import com.welvonix.custom.swipemenulistview.SwipeMenu;
import com.welvonix.custom.swipemenulistview.SwipeMenuCreator;
import com.welvonix.custom.swipemenulistview.SwipeMenuItem;
import com.welvonix.custom.swipemenulistview.SwipeMenuListView;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCartActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
		MallCartAdapter.ModifyCountListener, SwipeMenuListView.OnMenuItemClickListener, AbsHttpAction.HttpCallback {

	private AccountManager user;
	private MallCartAdapter adapter;
	private SwipeMenuListView listView;
	private TextView settleButton , totalPriceText;
	private CheckBox selectAllBox;
	/**
	 * Set from each load reply and handed to the adapter. The loops index it by adapter position,
	 * so both must hold the same rows in the same order. It is null until the first load reply.
	 */
	private List<MallCartSaleGoodsListModels> cartList;
	/**
	 * Index of the row a delete reply removes, looked up again through pendingDeletes.
	 */
	private int deletePosition = -1;
	/**
	 * Row sent with each delete request, so that request's reply removes that row.
	 */
	private Map<AbsHttpAction, MallCartSaleGoodsListModels> pendingDeletes = new HashMap<AbsHttpAction, MallCartSaleGoodsListModels>();
	/**
	 * Latest price request; replies to earlier requests are ignored.
	 */
	private GetPriceInfoAction pendingPriceAction;
	/**
	 * Set only from the reply to the latest price request, and null while that reply is pending.
	 */
	private String totalPrice;
	private int selectedCount = 0;
	/**
	 * Quantity changes and deletes: a failure is reported and the cart is reloaded from the server.
	 */
	private final AbsHttpAction.HttpCallback cartChangeCallback = new AbsHttpAction.HttpCallback() {
		@Override
		public void onResult(Object response, AbsHttpAction action) {
			MallCartActivity.this.onResult(response, action);
		}

		@Override
		public void onError(Object response, Throwable e) {
			ToastUtils.showToast(R.string.exception_try_later, MallCartActivity.this);
			loadCart();
		}
	};

	/**
	 * num is sent as text, and the caller has already changed the local model.
	 */
	private void updateGoodsNum(MallCartSaleGoodsListModels models, int num) {
		UpdataCartGoodsNumAction action = new UpdataCartGoodsNumAction(user.getMobileno(), models.getGoods_id(), models.getGoods_type(), "" + num, user);
		action.onResultReceived(cartChangeCallback);
		HttpManager.getInstance().send(action);
	}

	private void initView() {
		this.user = SessionManager.getInstance().getCurrentUser();
		listView = (SwipeMenuListView) findViewById(R.id.ptr_mall_cart_list);
		selectAllBox = (CheckBox) findViewById(R.id.cb_selectall);
		settleButton = (TextView) findViewById(R.id.tv_submit);
		settleButton.setText("结算(0)");
		totalPriceText = (TextView) findViewById(R.id.tv_total_prices);

		listView.setMenuCreator(new SwipeMenuCreator() {   //添加删除按钮
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(MallCartActivity.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDC, 0x3C, 0x16)));
				// The width is 90 dp converted to pixels for this screen.
				deleteItem.setWidth(DensityUtil.dip2px(MallCartActivity.this, 90.0F));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		});
		listView.setOnMenuItemClickListener(this);   //监听按钮点击事件

		listView.setOnItemClickListener(this);
		settleButton.setOnClickListener(this);
		adapter = new MallCartAdapter(this);
		listView.setAdapter(adapter);
		selectAllBox.setOnClickListener(this);
		adapter.setIModifyLisenter(this);
	}
	/**
	 * Collects the checked rows in cart order and passes them with the server total. onClick calls
	 * this only once that total has arrived.
	 */
	private void goToConfirmOrder() {
		List<MallCartSaleGoodsListModels> list = new ArrayList<MallCartSaleGoodsListModels>();
		for (int i =0; i < adapter.getCount(); i++){
			if (cartList.get(i).isChecked()){
				list.add((MallCartSaleGoodsListModels) adapter.getItem(i));

			}
		}
		Intent intent = new Intent(this, MallConfirmOrderActivity.class);
		// ArrayList is Serializable, so the cast holds; the rows themselves must be Serializable
		// too for the extra to be written.
		intent.putExtra("order", (Serializable) list);
		intent.putExtra("total_price",totalPrice);
		startActivity(intent);
	}


	/**
	 * Applies the select-all box's new state to every row and then recomputes the total; it does
	 * nothing before the first load.
	 */
	private void toggleSelectAll() {
		if (adapter != null && cartList != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				cartList.get(i).setChecked(selectAllBox.isChecked());
			}
			adapter.notifyDataSetChanged();
			refreshTotal();
		}
	}

	/**
	 * Clearing totalPrice and pendingPriceAction first means any price reply still in flight is
	 * dropped, and settling waits for the new one.
	 */
	private void refreshTotal() {

		JSONArray ja = new JSONArray();
		this.selectedCount = 0;
		this.totalPrice = null;
		this.pendingPriceAction = null;
		double total = 0d;
		totalPriceText.setText("¥0.0");

		for (int i = 0; i < adapter.getCount(); i++) {
			if (cartList.get(i).isChecked()) {

				JSONObject dataJson = new JSONObject();
				MallCartSaleGoodsListModels models = (MallCartSaleGoodsListModels) adapter.getItem(i);
				total += models.getGoods_price() * Integer.parseInt(models.getGoods_num());
				// goods_num must be a decimal integer string, or parseInt throws. For example,
				// checked rows with goods_num 2 and 3 make the button read 结算(5).
				selectedCount += Integer.parseInt(models.getGoods_num());

				try {
					dataJson.put("goods_id", models.getGoods_id());
					dataJson.put("goods_type", models.getGoods_type());
					dataJson.put("goods_num", models.getGoods_num());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ja.put(dataJson);

			}
		}
		settleButton.setText("结算(" + selectedCount + ")");
		// With nothing checked, no request is sent, so the label stays at zero and totalPrice
		// stays null.
		if (ja.length() > 0) {
			GetPriceInfoAction action = new GetPriceInfoAction(ja, user.getMobileno(), user);
			action.onResultReceived(this);
			pendingPriceAction = action;
			HttpManager.getInstance().send(action);
		}
	}

	/**
	 * Leaves select-all checked only when every row is checked. Any row that differs from the
	 * toggled state clears it; otherwise the rows' common state is copied. With no rows, the box
	 * is left as it is.
	 */
	@Override
	public void onCheckChanged(int position, boolean isChecked) {

		for (int i =0; i < adapter.getCount(); i++){
			if (cartList.get(i).isChecked() != isChecked){
				selectAllBox.setChecked(false);
				break;
			}else {
				if (cartList.get(i).isChecked()){
					selectAllBox.setChecked(true);
				}else {
					selectAllBox.setChecked(false);
				}

			}
		}

		refreshTotal();
	}

	@Override
	public void onDecreaseClick(View view, int position, boolean isChecked) {
		MallCartSaleGoodsListModels models = (MallCartSaleGoodsListModels) adapter.getItem(position);
		int count = Integer.parseInt(models.getGoods_num());
		count--;
		// The quantity never drops below 1: from 1, count becomes 0 and is reset to 1, yet the
		// update request is still sent.
		if (count > 1){

		}else {
			count = 1;
		}
		// The local count changes before the server confirms; a failed update reloads the cart.
		models.setGoods_num(count+"");
		updateGoodsNum(models, count);
		refreshTotal();
		((TextView) view).setText(count + "");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onIncreaseClick(View view, int position, boolean isChecked) {
		// Without a signed-in user, the tap is ignored.
		if (user != null){
			MallCartSaleGoodsListModels models = (MallCartSaleGoodsListModels) adapter.getItem(position);

			int count = Integer.parseInt(models.getGoods_num());
			count++;
			models.setGoods_num(count+"");
			updateGoodsNum(models, count);
			refreshTotal();
			((TextView) view).setText(count + "");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(Object response, AbsHttpAction action) {
		if (action instanceof GetCartSaleGoodsListAction){
			MallCartSaleGoodsListResult result = (MallCartSaleGoodsListResult) response;
			this.cartList = result.getGoodsList();
			adapter.setLists(cartList);
			adapter.notifyDataSetChanged();
			// The reloaded rows start unchecked, so the selection and total start over too.
			selectAllBox.setChecked(false);
			refreshTotal();
		}else if (action instanceof CartDeleteGoodsAction){
			ToastUtils.showToast("删除成功！",this);
			// Removes the row that was sent with this delete request.
			deletePosition = cartList != null ? cartList.indexOf(pendingDeletes.remove(action)) : -1;
			// A reply for a row that is no longer in the list, for example after a reload, gives
			// -1 and removes nothing.
			if (deletePosition >= 0) {
				adapter.removeItem(deletePosition);
			}
			refreshTotal();
		}else if (action instanceof GetPriceInfoAction) {
			if (action != pendingPriceAction) {
				return;
			}
			MallPriceInfoResult result = (MallPriceInfoResult) response;
			// totalPrice becomes non-null here, which is what lets the settle button go on to the
			// order.
			totalPrice = result.getTotalPrice();
			totalPriceText.setText("¥" + result.getTotalPrice());
		}
	}

	@Override
	public void onError(Object response, Throwable e) {
		// Load and price failures reach here and only show a message. After a price failure
		// totalPrice stays null, so settling keeps asking the user to wait until the selection
		// changes.
		ToastUtils.showToast(R.string.exception_try_later, this);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// deletePosition is overwritten again when the reply arrives, using the row kept in
		// pendingDeletes, so several deletes in flight still remove the right rows.
		deletePosition = position;
		MallCartSaleGoodsListModels models = (MallCartSaleGoodsListModels) adapter.getItem(position);

		CartDeleteGoodsAction action = new CartDeleteGoodsAction(user.getMobileno(), models.getGoods_id(), user);
		action.onResultReceived(cartChangeCallback);
		pendingDeletes.put(action, models);
		HttpManager.getInstance().send(action);
		return false;
	}

	/**
	 * Does nothing when no user is signed in, which leaves cartList as it was.
	 */
	public void loadCart() {
		if (user != null){
			GetCartSaleGoodsListAction action = new GetCartSaleGoodsListAction(this.user.getMobileno(), user);
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == settleButton) {
			// Checked in order: nothing selected first, then a total still pending.
			if (this.selectedCount <= 0) {
				ToastUtils.showToast("您还没有选择商品！", this);
			} else if (this.totalPrice == null) {
				ToastUtils.showToast(R.string.please_wait, this);
			} else {
				goToConfirmOrder();
			}
		} else if (v == selectAllBox) {
			toggleSelectAll();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mallcart);
		initView();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		MallCartSaleGoodsListModels models = (MallCartSaleGoodsListModels) adapter.getItem(position);
		Intent intent = new Intent(this, MallCommdityDetailActivity.class);
		intent.putExtra("sale_id",models.getSale_id());
		startActivity(intent);
	}

	@Override
	public void onResume(){
		super.onResume();
		// The reload is sent before this state is cleared; its reply calls refreshTotal, which
		// sets the labels again.
		loadCart();
		selectedCount = 0;
		totalPrice = null;
		pendingPriceAction = null;
		if (selectAllBox != null){
			selectAllBox.setChecked(false);
			settleButton.setText("结算(0)");
			totalPriceText.setText("¥0");
		}
	}

}
