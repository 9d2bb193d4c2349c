/*
 * Shows the current user's notices in a pull-to-refresh list that the server sends in pages.
 * onCreate binds the views, wires the listeners and requests page 1. Pulling down resets to page 1
 * and pulling up asks for the next page; both go through loadNoticeList with this activity as the
 * callback. The shared page and loadingMore fields tell onResult whether to set, replace or append
 * the list, and onError steps page back. Tapping a notice opens a screen chosen by its type.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.GetNoticeListHttpAction;
import com.welvonix.car.message.MessageAdapter;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.MessageEntity;
import com.welvonix.car.server.data.NoticeListResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.umeng.analytics.MobclickAgent;

public class MessageCenterActivity extends BaseActivity implements
		AbsHttpAction.HttpCallback {
	private ImageView backButton;
	private ImageButton anotherButton;
	private AccountManager user;
	private MessageAdapter adapter;
	private PullToRefreshListView listView;
	private LinearLayout emptyHintLayout;
	/**
	 * Page of the latest request: it starts at 1, pull-up raises it before sending, and onError
	 * lowers it when it is above 1.
	 */
	private int page = 1;
	/**
	 * False only until the first pull; after any pull sets it, onResult uses the replace/append
	 * path, and nothing here sets it back.
	 */
	private boolean loadingMore = false;
	
	/**
	 * Builds the request from the session user read in initData, registers this activity for the
	 * reply and hands it to the shared HttpManager; the reply arrives in onResult or onError.
	 */
	private void loadNoticeList(int page) {
		GetNoticeListHttpAction action = new GetNoticeListHttpAction(user, page);
		action.onResultReceived(this);
		HttpManager.getInstance().send(action);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_act);
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				finish();
			}
		}
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
		anotherButton = (ImageButton) findViewById(R.id.headBar_ib_another);
		anotherButton.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.headBar_tv_title);
		title.setText(R.string.notify);
		listView = (PullToRefreshListView)findViewById(R.id.message_content_lv);
		// BOTH enables pulling both ways, which drives the two callbacks set in initListeners.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		emptyHintLayout = (LinearLayout) findViewById(R.id.empty_hint_rl);
	}
	
	private void initListeners() {
		BackClickListener backListener = new BackClickListener();
		backButton.setOnClickListener(backListener);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadingMore = true;
				loadNoticeList(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page ++;
				loadingMore = true;
				loadNoticeList(page);
			}
			
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the adapter index, so position 1 reads
				// adapter item 0.
				MessageEntity e = (MessageEntity) adapter.getItem(position - 1);
				// Type 0 opens transaction details only for a nonzero transaction id, while type 2
				// opens them regardless; types 1 and 5 open the voucher and recharge screens, and
				// types 3, 4 and any other value do nothing.
				if (e.getType() == 0) {
					if (e.getTransactionId() != 0) {
						Intent intent = new Intent(MessageCenterActivity.this, NewTransactionDetailActivity.class);
						intent.putExtra("transactionid", e.getTransactionId());
						startActivity(intent);
					}
				} else if (e.getType() == 1) {
					Intent intent = new Intent(MessageCenterActivity.this, VoucherActivity.class);
					startActivity(intent);
				} else if (e.getType() == 2) {
					Intent intent = new Intent(MessageCenterActivity.this, NewTransactionDetailActivity.class);
					intent.putExtra("transactionid", e.getTransactionId());
					startActivity(intent);
				} else if (e.getType() == 3) {
					
				} else if (e.getType() == 4) {
					
				} else if (e.getType() == 5) {
					Intent intent = new Intent(MessageCenterActivity.this, RechargeActivityNew.class);
					startActivity(intent);
				}
			
				
			}
		});
	}

	private void initData() {
		// The user must be set before loadNoticeList, because the request is built from it.
		user = SessionManager.getInstance().getCurrentUser();
		adapter  = new MessageAdapter(this);
		listView.setAdapter(adapter);
		loadNoticeList(page);
	}

	@Override
	public void onResult(Object result, AbsHttpAction action) {
		// Also covers the first load, which no pull started, so the spinner is stopped only if one
		// is running.
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
		if(action instanceof GetNoticeListHttpAction){
			// Any notice reply clears the session user's unread count.
			SessionManager.getInstance().getCurrentUser().setNoticeUnreadNum(0);
			NoticeListResult r = (NoticeListResult) result;
			if (loadingMore) {
				// A pull-down to page 1 replaces the list only when notices came back, so an empty
				// reply keeps what is shown. Later pages are appended: a pull-up from page 1
				// requests page 2 and adds its items after the first page.
				if (page == 1) {
					if (r.notices.size() > 0) {
						adapter.refreshList(r.notices);
					}
				} else {
					adapter.addDataList(r.notices);
				}
				if (r.notices.size() <= 0) {
					
					ToastUtils.show("无更多数据", MessageCenterActivity.this);
				}
			} else {
				if(r.notices.size()>0){
					adapter.setDataList(r.notices);
					
					// On the first load, item 0 of the newly set list supplies the timestamp
					// stored as the last notice time.
					user.getBehavior().setLastNoticeTime(((MessageEntity)adapter.getItem(0)).getDate().getTime());
				}
			}
			adapter.notifyDataSetChanged();
			// With no items, the list is hidden and the empty hint is shown instead; any item
			// reverses this.
			if (adapter.getCount() == 0) {
				listView.setVisibility(View.GONE);
				emptyHintLayout.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyHintLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onError(Object error, Throwable e) {
		// Stops the spinner on failure. A failed page-up steps the page counter back, so the
		// next pull asks for the same page again.
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
		if (page > 1) {
			page--;
		}
	}
	
}
