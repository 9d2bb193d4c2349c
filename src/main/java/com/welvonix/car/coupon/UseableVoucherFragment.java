/*
 * Shows the other voucher category, requested with 1 where the first fragment passes 0, in a
 * pull-to-refresh list that pages through server results. Pulling down resets to page 1 and
 * replaces the adapter's list; pulling up requests the next page and appends it. The listener sets
 * page and loadingMore before each request, and onResult and onError read them to append, replace,
 * or roll the page back.
 */
package com.welvonix.car.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.car.R;
import com.welvonix.car.flagment.BaseFragment;
import com.welvonix.car.httpaction.GetVoucherListAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.Coupon;
import com.welvonix.car.server.data.GetVoucherListResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class UseableVoucherFragment extends BaseFragment implements AbsHttpAction.HttpCallback{
	
	private PullToRefreshListView listView;
	private UseableCouponAdapter adapter;
	private AccountManager user;
	private LinearLayout emptyHintLayout;
	private List<Coupon> coupons;
	private int page = 1;
	private boolean loadingMore = false;

	/**
	 * With no signed-in user nothing is sent, and a running pull gesture is ended so its spinner
	 * does not stay up.
	 */
	private void loadPage(int pageNumber){
		if (this.user != null){
			GetVoucherListAction action =  new GetVoucherListAction(this.user,1,pageNumber);
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
			showLoading();
		} else if (this.listView.isRefreshing()){
			this.listView.onRefreshComplete();
		}
	}
	
	private void initView(){

		this.user = SessionManager.getInstance().getCurrentUser();
		coupons = new ArrayList<Coupon>();
		this.listView = (PullToRefreshListView) rootView.findViewById(R.id.coupon_usable_lv);
		this.listView.setVisibility(View.VISIBLE);
		this.adapter = new UseableCouponAdapter(getActivity());
		this.listView.setAdapter(this.adapter);
		emptyHintLayout = (LinearLayout) rootView.findViewById(R.id.empty_hint_rl);
		emptyHintLayout.setVisibility(View.GONE);
		// BOTH enables both the pull-down and the pull-up gestures handled by the listener below.
		this.listView.setMode(PullToRefreshBase.Mode.BOTH);
		this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadingMore = false;
				loadPage(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page counter goes up before the request is sent and is rolled back in
				// onError, so a failed page is requested again by the next pull-up.
				page++;
				loadingMore = true;
				loadPage(page);
			}
		});
		// The first load runs with page 1 and loadingMore false, so its result replaces the list
		// and sets the empty hint.
		this.loadPage(this.page);
	}
	
	@Override
	public void onResult(Object data, AbsHttpAction action) {
		
		this.hideLoading();
		if (this.listView.isRefreshing()){
			this.listView.onRefreshComplete();
		}
		
		if (action instanceof GetVoucherListAction){
			GetVoucherListResult result = (GetVoucherListResult) data;
			if (result != null){
				
				// loadingMore stays true after a pull-up until the next pull-down, and the empty
				// hint changes only on the replace branch.
				if (this.loadingMore){
					this.adapter.addData(result.getVouchers());
				} else {
					this.adapter.updateData(result.getVouchers());
					coupons.clear();
					coupons.addAll(result.getVouchers());
					
					if (coupons.size() > 0){
						emptyHintLayout.setVisibility(View.GONE);
					} else {
						emptyHintLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
	}

	@Override
	public void onError(Object arg0, Throwable error) {
		// Example: a pull-up from page 2 sets page to 3; if that request fails, page goes back to
		// 2, and the guard keeps it from dropping below 1.
		if (this.loadingMore && this.page > 1){
			this.page--;
		}
		this.hideLoading();
		if (this.listView.isRefreshing()){
			this.listView.onRefreshComplete();
		}
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
			Bundle savedInstanceState) {
		// rootView has to be set before initView, which looks up every child view in it.
		rootView = _inflater.inflate(R.layout.coupon_useable_fragment, null);
		this.initView();
		return rootView;
	}

}
