/*
 * Lists purchasable meal cards and buys the one the user picks. The list is requested in onCreate,
 * again in every onResume and on each pull, and the reply fills the adapter. Tapping a row stores
 * its id, description and value in fields. The confirm button then shows a popup built from those
 * fields, and confirming it sends a purchase request for the stored id and the session user. The
 * purchase reply either sends the user to recharge or, on success, closes the screen.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.GetMealCardListAction;
import com.welvonix.car.httpaction.GoBuyCardAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.MealCard;
import com.welvonix.car.server.data.GetMealCardListResult;
import com.welvonix.car.server.data.GoBuyCardResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.usercar.CarTypeListAdapter;
import com.welvonix.custom.view.ConfirmCancelPopup;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.util.List;

public class NewBuyMealCardActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AbsHttpAction.HttpCallback{
	private LinearLayout rootLayout;
	private ImageView backImage;
	private TextView titleText;
	private PullToRefreshListView listView;
	private CarTypeListAdapter adapter;
	private Button confirmButton;
	
	private AccountManager user;
	private ConfirmCancelPopup dialog;
	/**
	 * Null until a row is tapped; tryBuy will not open the popup while it is null.
	 */
	private String selectedCardId = null;
	private String cardDesc, cardValue;

	private void initViews() {
		user = SessionManager.getInstance().getCurrentUser();
		rootLayout = (LinearLayout) findViewById(R.id.rootview);
		titleText = (TextView) findViewById(R.id.headBar_tv_title);
		titleText.setText("套餐卡");
		backImage = (ImageView) findViewById(R.id.headBar_ib_backs);
		backImage.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.content_lv);
		adapter = new CarTypeListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMealCardList();
			}
			
		});
		listView.setOnItemClickListener(this);
	}
	
	private void loadMealCardList() {
		GetMealCardListAction action = new GetMealCardListAction();
		action.onResultReceived(this);
		HttpManager.getInstance().send(action);
	}
	
	/**
	 * A new popup is built on each call so its text uses the currently selected card's value and
	 * description; tryBuy shows it afterwards.
	 */
	private void showBuyDialog() {
		dialog = new ConfirmCancelPopup(NewBuyMealCardActivity.this, new ConfirmCancelPopup.ConfirmCancelListener() {
			@Override
			public void onConfirm() {
				buyCard();
			}

			@Override
			public void onCancel() {
				
			}
		}, "确认购买", "价值" + cardValue + "元" +  cardDesc, "购买", "取消");
	}
	/**
	 * 购买套餐卡
	 */
	private void buyCard() {
		// Uses the id stored by the last row tap, so the card bought is the one last selected.
		GoBuyCardAction action = new GoBuyCardAction(selectedCardId, user);
		action.onResultReceived(this);
		HttpManager.getInstance().send(action);
	}
 
	private void tryBuy() {
		// With no session user nothing happens; with a user but no selected card, a toast asks for
		// a card type.
		if (user != null) {
			if (selectedCardId == null) {
				ToastUtils.show("请选择套餐类型", this);
				return;
			}
			showBuyDialog();
			dialog.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_buymealcard);
		initViews();
		loadMealCardList();
	}

	@Override
	public void onResult(Object result, AbsHttpAction action) {
		// Both request kinds end the pull spinner before their results are handled.
		listView.onRefreshComplete();
		if (action instanceof GetMealCardListAction) {
			GetMealCardListResult r = (GetMealCardListResult) result;
			List<MealCard> list = r.mealCards;
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		} else if (action instanceof GoBuyCardAction) {
			GoBuyCardResult r = (GoBuyCardResult) result;
			String notice = r.getNotice();
			String errType = r.getErrType();
			// 2: balance too low, go to recharge; 1: purchase done
			if(Integer.parseInt(errType)==2){
				Intent intent = new Intent(NewBuyMealCardActivity.this, RechargeActivityNew.class);
				// Recharge starts with request code 106; when this screen comes back, onResume
				// reloads the card list.
				startActivityForResult(intent, 106);
				ToastUtils.show(notice, this);
			}else if(Integer.parseInt(errType)==1){
				ToastUtils.show(notice, this);
				finish();
			}
		}
	}

	@Override
	public void onError(Object error, Throwable e) {
		listView.onRefreshComplete();
		ToastUtils.show("网络错误，请稍后重试", this);
	}

	@Override
	public void onClick(View v) {
		if(v == backImage){
			finish();
		}else if (v == confirmButton) {
			tryBuy();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is one ahead of the adapter index, so position 1 selects item 0, and
		// the same shifted index marks the selected row.
		MealCard item = (MealCard) adapter.getItem(position -1);
		selectedCardId = item.getId();
		cardDesc = item.getDesc();
		cardValue = item.getValue();
		adapter.selet(position-1);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate on first start, so the list is requested on creation
		// and again on every return to this screen.
		loadMealCardList();
	}
	
	
}
