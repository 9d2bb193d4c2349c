/*
 * Lists nearby entries found by the map SDK's nearby search around one position. initData takes
 * the position from the "position" extra or asks CarLocator for a single fix, and both paths reach
 * searchNearby. On its first call with a known position, searchNearby builds the query and
 * registers the result listener, then runs an async search; results become NearByWaitorInfo rows
 * in the adapter and end the refresh indicator. Pull-to-refresh runs the search again, and
 * onDestroy unregisters the listener.
 */
package com.welvonix.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.car.map.CarLocator;
import com.welvonix.car.map.PositionEntity;
import com.welvonix.car.map.PositionListener;
import com.welvonix.car.transaction.NearByCarWaitorAdapter;
import com.welvonix.car.transaction.NearByWaitorInfo;
import com.welvonix.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NearByCarWatorActivity extends BaseActivity {
	
	private Button backButton;
	private Button confirmButton;
	
	private PullToRefreshListView listView;
	
	private NearByCarWaitorAdapter adapter;
	private CarLocator locationService;
	/**
	 * Built once and reused; it stays null until a position is known, which also gates listener
	 * registration.
	 */
	private NearbySearch.NearbyQuery query;
	private PositionEntity position;
	/**
	 * Kept so onDestroy can remove it from the shared NearbySearch instance.
	 */
	private NearbySearch.NearbyListener nearbyListener;
	
	

	private void initViews(){
		this.backButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		this.confirmButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		this.confirmButton.setVisibility(View.GONE);
		
		TextView tv = (TextView) findViewById(R.id.common_titlebar_titletv);
		tv.setText("选择附近洗车员");
		this.listView = (PullToRefreshListView) findViewById(R.id.nc_content_lv);
	}
	
	private void initListeners(){
		BackClickListener listener = new BackClickListener();
		this.backButton.setOnClickListener(listener);
		// The confirm button is hidden, and the listener only reacts to the back button.
		this.confirmButton.setOnClickListener(listener);
		this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				searchNearby();
			}
		});
	}
	
	private void initData(){
		this.adapter = new NearByCarWaitorAdapter(this);
		this.listView.setAdapter(adapter);
		Intent intent = getIntent();
		if (intent != null){
			 // Stays null when the extra is missing, which triggers locating below.
			 position = (PositionEntity)intent.getSerializableExtra("position");
		}
		
		if (this.position == null){
			locationService = CarLocator.getInstance(this);
			locationService.setListener(new PositionListener(){
				@Override
				public void onLocationResolved(PositionEntity p) {
					 // The fix is stored before searching so searchNearby can build its query from
					 // it.
					 position = p;
					 searchNearby();
				}
				@Override
				public void onAddressResolved(PositionEntity p) {
				}
			});
			locationService.startOnceLocation();
		}else{
			searchNearby();
		}
		// Shows the refreshing indicator 100 ms after setup so the first load looks like a
		// pull-to-refresh.
		this.listView.postDelayed(new Runnable() {
			public void run() {
				listView.setRefreshing();
			};
		} , 100);
	}
	
	private void searchNearby() {
		// Runs only on the first call that has a position; later calls reuse the same query and
		// listener, so a later position change does not move the search center.
		if (position != null && query == null) {
			query = new NearbySearch.NearbyQuery();

			LatLonPoint point = new LatLonPoint(position.latitue,
					position.longitude);
			// 设置搜索的中心点
			query.setCenterPoint(point);
			// 设置搜索的坐标体系
			query.setCoordType(1);
			// 设置搜索的半径，单位:米
			query.setRadius(5000);
			// 设置搜索的时间
			query.setTimeRange(10000);

			// 设置查询方式为直线距离
			query.setType(NearbySearchFunctionType.DISTANCE_SEARCH);
			// 注册查询结果回调
			NearbySearch.getInstance(NearByCarWatorActivity.this)
					.addNearbyListener(nearbyListener = new NearbySearch.NearbyListener() {

						@Override
						public void onNearbyInfoSearched(
								NearbySearchResult searchResult, int errCode) {
							// Only error code 0 updates the list; other codes leave the rows and
							// the refresh indicator as they are.
							if (errCode == 0) {
								// A fresh list per result, so an empty search clears the old rows.
								List<NearByWaitorInfo> list = new ArrayList<NearByWaitorInfo>();
								if (searchResult != null
										&& searchResult.getNearbyInfoList() != null
										&& searchResult.getNearbyInfoList()
												.size() > 0) {
									for (NearbyInfo info : searchResult
											.getNearbyInfoList()) {
										NearByWaitorInfo nbInfo = new NearByWaitorInfo(
												info.getUserID(), info
														.getTimeStamp(),
												info.getDistance(), info
														.getPoint());
										list.add(nbInfo);
										System.out.println("nbInfo->:"
												+ nbInfo);
									}
								}
								adapter.setDataList(list);
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							}

						}

						@Override
						public void onNearbyInfoUploaded(int arg0) {
						}

						@Override
						public void onUserInfoCleared(int arg0) {
						}
					});
		}
		// Without a position there is nothing to search yet, so the indicator is stopped now and
		// the location callback searches later.
		if (query == null) {
			listView.onRefreshComplete();
			return;
		}
		// 调用异步查询接口
		NearbySearch.getInstance(NearByCarWatorActivity.this)
				.searchNearbyInfoAsyn(query);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_carwiator_act);
		initViews();
		initListeners();
		initData();
	}
	
	private class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (v == backButton){
				NearByCarWatorActivity.this.finish();
			}
		}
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (nearbyListener != null) {
			NearbySearch.getInstance(this).removeNearbyListener(nearbyListener);
		}
	}
	
	
}
