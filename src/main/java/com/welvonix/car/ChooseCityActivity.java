/*
 * Lists the cities the server supports and lets the user pick one. onCreate sets up the title bar
 * with a close icon, registers with CityChangeNotifier, requests the city list through
 * GetServerCityAction and starts CityLocator for the current user. The list appears only when
 * onResult gets a non-empty list, and a located city is shown in currentCityText through
 * onCityChanged. Tapping a city stores it on the account, saves preferences, sends
 * UpdateUserAddressHttpAction without a callback, then finishes with RESULT_OK.
 */
package com.welvonix.car;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.car.httpaction.GetServerCityAction;
import com.welvonix.car.httpaction.UpdateUserAddressHttpAction;
import com.welvonix.car.location.CityChangeListener;
import com.welvonix.car.location.CityChangeNotifier;
import com.welvonix.car.location.CityLocator;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.ServerCity;
import com.welvonix.car.server.data.GetServerCityResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChooseCityActivity extends BaseActivity implements
		CityChangeListener,AbsHttpAction.HttpCallback {
	
	/**
	 * Made visible only once a non-empty city list has arrived.
	 */
	private LinearLayout wrapper;
	private ListView cityList;
	
	private TextView currentCityText;
	
	private CityAdapter cityAdapter;
	
	private Button backButton;
	private Button confirmButton;
	
	private AccountManager daoSession;
	
	private TextView titleText;
	/**
	 * The last list received from the server, which is also the adapter's backing list.
	 */
	private List<ServerCity> cities;
	
	private void showCities(List<ServerCity> cities){
		wrapper.setVisibility(View.VISIBLE);
		// A new adapter is built for each list instead of updating the old one.
		cityAdapter = new CityAdapter(cities);
		cityList.setAdapter(cityAdapter);
		
	}
	private void loadCities(){
		GetServerCityAction action = new GetServerCityAction();
		action.onResultReceived(this);
		HttpManager.getInstance().send(action);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		cityList = (ListView)findViewById(R.id.server_city_lv);
		backButton = (Button)findViewById(R.id.common_titlebar_leftbtn);
		confirmButton  = (Button)findViewById(R.id.common_titlebar_rightbtn);
		titleText = (TextView)findViewById(R.id.common_titlebar_titletv);
		wrapper = (LinearLayout)findViewById(R.id.servercity_wrapper_ll);
		
		// The text is cleared so only the close icon set below shows on the back button.
		backButton.setText("");
		titleText.setText(R.string.choose_city);
		confirmButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ChooseCityActivity.this.finish();
				
			}
		});
		Resources res = getResources();
		Drawable close = res.getDrawable(R.drawable.btn_close);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum width and height.
		close.setBounds(0, 0, close.getMinimumWidth(), close.getMinimumHeight());
	
		backButton.setCompoundDrawables(close, null, null, null);
		
		currentCityText = (TextView)findViewById(R.id.my_city_tv);
		// Registered before locating starts so an early change reaches this screen; it is removed
		// in onDestroy.
		CityChangeNotifier.addListener(this);
		loadCities();
		daoSession = SessionManager.getInstance().getCurrentUser();
		CityLocator.startLocating(daoSession);
	}


	@Override
	public void onCityChanged(ServerCity city) {
		currentCityText.setText(city.name);
		// Sets RESULT_OK without finishing, so leaving with back after a located change still
		// reports success.
		setResult(RESULT_OK);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CityChangeNotifier.removeListener(this);
	}

	class CityViewHolder{
		TextView nameText;
	}
	
	class CityAdapter extends BaseAdapter{

		private List<ServerCity> items;
		private LayoutInflater inflater;
		
		public CityAdapter(List<ServerCity> items){
			this.items = items;
			inflater = LayoutInflater.from(ChooseCityActivity.this);
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position doubles as the id.
			return arg0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			CityViewHolder holder = null;
			// New rows get a holder stored in the tag; recycled rows reuse it to avoid repeated
			// findViewById.
			if (arg1 == null){
				arg1 = inflater.inflate(R.layout.item_server_city, null);
				holder = new CityViewHolder();
				holder.nameText = (TextView)arg1.findViewById(
						R.id.server_city_tv);
				arg1.setTag(holder);
			}else{
				holder = (CityViewHolder)arg1.getTag();
			}
			final ServerCity city = items.get(arg0);
			holder.nameText.setText(city.name);
			
			// The listener is set again on every bind because recycled rows show different cities
			// and must capture the current one.
			arg1.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					daoSession.setServerCity(city);
					// The chosen city is saved locally before the update request is sent.
					daoSession.savePreferences();
					UpdateUserAddressHttpAction action = new UpdateUserAddressHttpAction(
							daoSession);
					// No callback is registered, so the screen finishes without waiting for the
					// server.
					HttpManager.getInstance().send(action);

					setResult(RESULT_OK);
					ChooseCityActivity.this.finish();
				}
				
			});
			return arg1;
		}
		
	}


	@Override
	public void onResult(Object result, AbsHttpAction httpAction) {
		GetServerCityResult r = (GetServerCityResult)result;
		cities = r.cities;
		// A null or empty list leaves the list area as it was.
		if (cities != null && cities.size() > 0 ){
			showCities(cities);
		}
	}

	@Override
	public void onError(Object result, Throwable error) {
		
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
	
}
