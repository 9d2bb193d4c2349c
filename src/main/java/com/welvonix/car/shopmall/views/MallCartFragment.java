/*
 * Shows the signed-in user's shopping cart in a swipe-to-delete list, where rows can be checked,
 * changed in quantity or deleted, and opens order confirmation for the checked rows. Every change
 * goes to the server through HttpManager actions, and replies come back through onResult, which
 * branches on the action type: a list reply replaces cartGoods and the adapter rows, a delete
 * reply removes the matching row, and a price reply fills in the total. After any selection or
 * quantity change, updatePrice recounts the checked quantity, clears the quoted total and asks the
 * server for a new quote, so checkout stays blocked until that quote arrives. Loops read check
 * state from cartGoods and models from the adapter at the same position, relying on the adapter
 * having been given that same list.
 */
package com.welvonix.car.shopmall.views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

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
import com.welvonix.util.DensityUtil;
import com.welvonix.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCartFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		MallCartAdapter.ModifyCountListener, SwipeMenuListView.OnMenuItemClickListener, AbsHttpAction.HttpCallback
{
	private SwipeMenuListView cartListView;
	private MallCartAdapter cartAdapter;
	private AccountManager user;
	private CheckBox selectAllBox;
	private TextView submitButton;
	private TextView totalPriceView;

	/**
	 * Server-quoted price of the checked rows, kept as the server's string; null while a quote is
	 * outstanding or nothing is checked, and onClick blocks checkout while it is null.
	 */
	private String totalPrice;
	/**
	 * Row index of the swipe-delete being applied; each reply looks its row up again by model.
	 */
	private int deletePosition = -1;
	/**
	 * Maps each sent delete action to the model it removes, so its reply still finds the right row
	 * after earlier deletes have shifted positions; the reply removes the entry.
	 */
	private Map<AbsHttpAction, MallCartSaleGoodsListModels> pendingDeletes = new HashMap<AbsHttpAction, MallCartSaleGoodsListModels>();
	/**
	 * Latest price request sent; price replies from any other action are dropped, so a late quote
	 * for an older selection cannot overwrite the total.
	 */
	private GetPriceInfoAction pendingPriceAction;
	/**
	 * Used for quantity updates and deletes. Success goes to the fragment's own onResult; failure
	 * shows a toast and reloads the cart, because the local model was already changed before the
	 * request and the reload brings the rows back in step with the server.
	 */
	private final AbsHttpAction.HttpCallback cartChangeCallback = new AbsHttpAction.HttpCallback() {

		@Override
		public void onResult(Object result, AbsHttpAction httpAction)
		{
			MallCartFragment.this.onResult(result, httpAction);
		}

		@Override
		public void onError(Object result, Throwable exception)
		{
			ToastUtils.show(R.string.exception_try_later, getActivity());
			loadCartList();
		}
	};
	/**
	 * Rows from the last list reply, shared with the adapter; null until the first reply arrives.
	 */
	private List<MallCartSaleGoodsListModels> cartGoods;
	/**
	 * Sum of the quantities of checked rows, not the number of rows: checked rows with quantities
	 * 2 and 3 give 5, shown on the submit button.
	 */
	private int selectedCount = 0;

	private void initViews(View view)
	{
		user = SessionManager.getInstance().getCurrentUser();
		cartListView = (SwipeMenuListView) view.findViewById(R.id.ptr_mall_cart_list);
		selectAllBox = (CheckBox) view.findViewById(R.id.cb_selectall);
		submitButton = (TextView) view.findViewById(R.id.tv_submit);
		submitButton.setText("结算(0)");
		totalPriceView = (TextView) view.findViewById(R.id.tv_total_prices);
		// Each row gets a single red delete item 90 dp wide; tapping it reaches onMenuItemClick
		// with the row position.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu)
			{
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xdc, 0x3c,
						0x16)));
				// set item width
				openItem.setWidth(DensityUtil.dp2px(getActivity(), 90));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(16);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);

				// add to menu
				menu.addMenuItem(openItem);

			}
		};
		cartListView.setMenuCreator(creator);
		cartListView.setOnMenuItemClickListener(this);
		cartListView.setOnItemClickListener(this);
		submitButton.setOnClickListener(this);
		cartAdapter = new MallCartAdapter(getActivity());
		cartListView.setAdapter(cartAdapter);
		selectAllBox.setOnClickListener(this);
		cartAdapter.setIModifyLisenter(this);
	}

	/**
	 * Sends the new quantity to the server; the local model is already changed, so a failed
	 * update reloads the cart from the server.
	 */
	private void updateGoodsNum(MallCartSaleGoodsListModels models, int goodsNum)
	{
		UpdataCartGoodsNumAction action = new UpdataCartGoodsNumAction(user.getMobileno(), models.getGoods_id(), models.getGoods_type(), goodsNum + "", user);
		action.setCallback(cartChangeCallback);
		HttpManager.getInstance().send(action);
	}

	/**
	 * Collects checked rows in list order; the total passed along is the server quote for the
	 * current selection (onClick waits for it).
	 */
	private void goToConfirmOrder()
	{
		List<MallCartSaleGoodsListModels> lists = new ArrayList<MallCartSaleGoodsListModels>();
		for (int i = 0; i < cartAdapter.getCount(); i++)
		{
			if (cartGoods.get(i).isChecked())
			{
				lists.add((MallCartSaleGoodsListModels) cartAdapter.getItem(i));
			}
		}
		Intent intent = new Intent(getActivity(), MallConfirmOrderActivity.class);
		intent.putExtra("order", (Serializable) lists);
		// The total passed on is the server's quote string, not a sum computed on the device.
		intent.putExtra("total_price", totalPrice);
		startActivity(intent);
	}

	/**
	 * Copies the select-all box's new state onto every row, then redraws and requests a new price;
	 * it does nothing before the first list reply, while cartGoods is null.
	 */
	private void toggleSelectAll()
	{
		if (cartAdapter != null && cartGoods != null)
		{
			for (int i = 0; i < cartAdapter.getCount(); i++)
			{
				cartGoods.get(i).setChecked(selectAllBox.isChecked());
			}
			cartAdapter.notifyDataSetChanged();
			updatePrice();
		}
	}

	private void updatePrice()
	{
		JSONArray jsonArray = new JSONArray();
		selectedCount = 0;
		// Clearing the quote and forgetting the previous request means a reply to that earlier
		// request is ignored and checkout waits for the new one.
		totalPrice = null;
		pendingPriceAction = null;
		double total = 0;
		totalPriceView.setText("¥0.0");
		for (int i = 0; i < cartAdapter.getCount(); i++)
		{
			if (cartGoods.get(i).isChecked())
			{
				JSONObject jsonObject = new JSONObject();
				MallCartSaleGoodsListModels cartModel = (MallCartSaleGoodsListModels) cartAdapter.getItem(i);

				total += cartModel.getGoods_price() * Integer.parseInt(cartModel.getGoods_num());
				// goods_num is a string parsed on each pass; checked rows holding "2" and "3" give
				// selectedCount 5.
				selectedCount = selectedCount + Integer.parseInt(cartModel.getGoods_num());
				try
				{
					jsonObject.put("goods_id", cartModel.getGoods_id());
					jsonObject.put("goods_type", cartModel.getGoods_type());
					jsonObject.put("goods_num", cartModel.getGoods_num());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				jsonArray.put(jsonObject);
			}
		}
		submitButton.setText("结算(" + selectedCount + ")");
		// With nothing checked no request is sent, so totalPrice stays null and the view keeps
		// ¥0.0.
		if (jsonArray.length() > 0)
		{
			GetPriceInfoAction priceInfoAction = new GetPriceInfoAction(jsonArray, user.getMobileno(), user);
			priceInfoAction.setCallback(this);
			pendingPriceAction = priceInfoAction;
			HttpManager.getInstance().send(priceInfoAction);
		}
	}

	public void loadCartList()
	{
		// Does nothing when no user is signed in; the reply resets the selection in onResult.
		if (user != null)
		{
			GetCartSaleGoodsListAction action = new GetCartSaleGoodsListAction(user.getMobileno(), user);
			action.setCallback(this);
			HttpManager.getInstance().send(action);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so layout params from the container are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.fragment_mallcart, null);
		initViews(view);
		return view;
	}

	@Override
	public void onDecreaseClick(View labelCount, int position, boolean isDecrease)
	{
		int goodsNum = 1;
		MallCartSaleGoodsListModels cartModel = (MallCartSaleGoodsListModels) cartAdapter.getItem(position);
		// Quantity never drops below 1: from "1" the computed 0 becomes 1, and that unchanged
		// quantity is still sent to the server.
		goodsNum = Integer.parseInt(cartModel.getGoods_num()) - 1;
		if (goodsNum <= 1)
		{
			goodsNum = 1;
		}
		// The model is updated before updatePrice runs, so the new quote and count use the new
		// quantity.
		cartModel.setGoods_num(goodsNum + "");
		updateGoodsNum(cartModel, goodsNum);
		updatePrice();
		((TextView) labelCount).setText(goodsNum + "");
		cartAdapter.notifyDataSetChanged();
	}

	@Override
	public void onIncreaseClick(View labelCount, int position, boolean isIncrease)
	{
		if (user != null)
		{
			int goodsNum = 1;
			MallCartSaleGoodsListModels cartModel = (MallCartSaleGoodsListModels) cartAdapter.getItem(position);
			// No upper limit is applied here; without a signed-in user nothing changes.
			goodsNum = Integer.parseInt(cartModel.getGoods_num()) + 1;
			cartModel.setGoods_num(goodsNum + "");
			updateGoodsNum(cartModel, goodsNum);
			updatePrice();
			((TextView) labelCount).setText(goodsNum + "");
			cartAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long posititon)
	{
		// Opens the detail screen for the tapped row's sale id.
		MallCartSaleGoodsListModels model = (MallCartSaleGoodsListModels) cartAdapter.getItem(index);
		Intent intent = new Intent(getActivity(), MallCommdityDetailActivity.class);
		intent.putExtra("sale_id", model.getSale_id());
		startActivity(intent);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads the cart every time the fragment comes back, and resets the box and labels until
		// that reply recounts the selection.
		loadCartList();
		if (selectAllBox != null)
		{
			selectAllBox.setChecked(false);
			submitButton.setText("结算(0)");
			totalPriceView.setText("¥0");
		}
	}

	@Override
	public void onResult(Object result, AbsHttpAction httpAction)
	{
		if (httpAction instanceof GetCartSaleGoodsListAction)
		{
			MallCartSaleGoodsListResult listResult = (MallCartSaleGoodsListResult) result;
			cartGoods = listResult.getGoodsList();
			cartAdapter.setLists(cartGoods);
			cartAdapter.notifyDataSetChanged();
			// The reloaded rows start unchecked, so the selection and total start over too.
			selectAllBox.setChecked(false);
			updatePrice();
		}
		else if (httpAction instanceof CartDeleteGoodsAction)
		{
			ToastUtils.show("删除成功！", getActivity());
			// The row is found again by its model; if it is no longer there, for example after a
			// reload replaced cartGoods, indexOf gives -1 and no row is removed, but the price is
			// still recomputed.
			deletePosition = cartGoods != null ? cartGoods.indexOf(pendingDeletes.remove(httpAction)) : -1;
			if (deletePosition >= 0)
			{
				cartAdapter.removeItem(deletePosition);
			}
			updatePrice();
		}
		else if (httpAction instanceof GetPriceInfoAction && httpAction == pendingPriceAction)
		{
			MallPriceInfoResult priceInfoResult = (MallPriceInfoResult) result;
			totalPrice = priceInfoResult.getPrice();
			totalPriceView.setText("¥" + priceInfoResult.getPrice());
		}
	}

	@Override
	public void onError(Object result, Throwable exception)
	{
		// Only list and price requests reach here, since quantity and delete requests use
		// cartChangeCallback; nothing on screen is reset.
		ToastUtils.show(R.string.exception_try_later, getActivity());
	}

	@Override
	public void onClick(View v)
	{
		if (v == submitButton)
		{
			// The empty selection is checked first, then the pending quote, so the user gets the
			// more specific message.
			if (selectedCount <= 0)
			{
				ToastUtils.show("您还没有选择商品！", getActivity());
				return;
			}
			if (totalPrice == null)
			{
				ToastUtils.show(R.string.please_wait, getActivity());
				return;
			}
			goToConfirmOrder();
		}
		else if (v == selectAllBox)
		{
			toggleSelectAll();
		}
	}

	@Override
	public void onCheckChanged(int pos, boolean checked)
	{
		// Walks the rows from the first and stops at the first row whose state differs from the
		// one just set, clearing select-all; otherwise each row sets the box to its own state. For
		// example, checking the last of three rows while the first is unchecked stops at the first
		// row and leaves the box cleared.
		for (int i = 0; i < cartAdapter.getCount(); i++)
		{
			if (cartGoods.get(i).isChecked() != checked)
			{
				selectAllBox.setChecked(false);
				break;
			}
			if (cartGoods.get(i).isChecked())
			{
				selectAllBox.setChecked(true);
			}
			else
			{
				selectAllBox.setChecked(false);
			}
		}
		updatePrice();
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
	{
		// The model is stored against the action before sending, so the reply can find its row by
		// identity rather than by this position.
		deletePosition = position;
		MallCartSaleGoodsListModels goodsListModels = (MallCartSaleGoodsListModels) cartAdapter.getItem(position);
		CartDeleteGoodsAction action = new CartDeleteGoodsAction(user.getMobileno(), goodsListModels.getGoods_id(), user);
		pendingDeletes.put(action, goodsListModels);
		action.setCallback(cartChangeCallback);
		HttpManager.getInstance().send(action);
		return false;
	}

}
