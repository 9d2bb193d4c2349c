/*
 * Lets the user pick one of their saved cars and returns its id as "car_id". A CarStore for the
 * current account backs CarAdapter, whose item ids are the car ids, so the click handler's id
 * argument is already the car id. The row whose id matches the account behaviour's car id shows a
 * check mark. Add opens AddCarActivity, and onResume reloads the cars, notifies the adapter and
 * refreshes the empty hint so newly added cars appear.
 */
package com.welvonix.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.model.CarStore;
import com.welvonix.car.session.SessionManager;
import com.welvonix.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PickCarActivity extends BaseActivity {
	
	private ListView carList;
	private CarStore carRepository;
	private CarAdapter carAdapter;
	private Button backButton;
	private Button addButton;
	private AccountManager daoSession;
	private TextView titleText;
	
	private LinearLayout emptyHint;
	
	private void initViews(){
		carList = (ListView)findViewById(R.id.pick_car_lv);
		titleText = (TextView)findViewById(R.id.common_titlebar_titletv);
		backButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		addButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		emptyHint = (LinearLayout)findViewById(R.id.empty_hint_rl);
		carList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// arg3 comes from CarAdapter.getItemId, which is the car's id.
				intent.putExtra("car_id", arg3);
				setResult(RESULT_OK,intent);
				PickCarActivity.this.finish();
			}
			
		});
	}
	
	private void initListeners(){
		CarActionListener listener = new CarActionListener();
		backButton.setOnClickListener(listener);
		addButton.setOnClickListener(listener);
	}
	
	private void initData(){
		daoSession = SessionManager.getInstance().getCurrentUser();
		carRepository = new CarStore(daoSession);
		titleText.setText(R.string.select_car);
		addButton.setText(R.string.add_car);
		
		carAdapter = new CarAdapter(carRepository,PickCarActivity.this);
		carList.setAdapter(carAdapter);
		
		refreshEmptyState();
		
	}
	
	/**
	 * Toggles between the list and the empty hint by querying the store again rather than the
	 * adapter's count.
	 */
	public void refreshEmptyState(){
		if (this.carRepository.getAllCars().isEmpty()){
			carList.setVisibility(View.GONE);
			emptyHint.setVisibility(View.VISIBLE);
		}else{
			carList.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_car);
		initViews();
		initListeners();
		initData();
	}
	
	class CarAdapter extends BaseAdapter{

		/**
		 * Replaced in the constructor and on each reloadCars call.
		 */
		private List<CarItem> cars = new ArrayList<CarItem>();
		private CarStore carRepository;
		private LayoutInflater inflater;
		private Context context;
		
		CarAdapter(CarStore repository,Context context){
			this.carRepository = repository;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			cars = repository.getAllCars();
		}
		
		public void reloadCars(){
			this.cars = this.carRepository.getAllCars();
		}
		
		@Override
		public int getCount() {
			return cars.size();
		}
		@Override
		public Object getItem(int arg0) {
			return cars.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			// Returning the car id here is what makes the click handler's id argument usable as
			// the result.
			return cars.get(arg0).getId();
		}
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			CarViewHolder holder = null;
			if (arg1 == null){
				// Inflating with the parent but without attaching keeps the row's layout
				// parameters.
				arg1 = inflater.inflate(R.layout.item_choose_car, arg2,
						false);
				holder = new CarViewHolder();
				holder.plateText = (TextView)arg1.findViewById(R.id.plate_tv);
				holder.modelText = (TextView)arg1.findViewById(R.id.carmodel_tv);
				holder.colorText = (TextView)arg1.findViewById(R.id.color_tv);
				holder.pickedCheck = (CheckBox)arg1.findViewById(R.id.last_pick_cb);
				arg1.setTag(holder);
			}else{
				holder = (CarViewHolder)arg1.getTag();
			}
			
			
			CarItem item = cars.get(arg0);
			holder.plateText.setText(item.getPlateDisplay());
			holder.colorText.setText(item.getColor());
			holder.modelText.setText(item.getModel());
			
			// Marks the car picked last; INVISIBLE rather than GONE keeps every row the same
			// width.
			if (this.getItemId(arg0) == daoSession.getBehavior().getCarId()){
				holder.pickedCheck.setVisibility(View.VISIBLE);
			}else{
				holder.pickedCheck.setVisibility(View.INVISIBLE);
			}
			return arg1;
		}
		
		private class CarViewHolder{
			TextView plateText;
			TextView modelText;
			TextView colorText;
			CheckBox pickedCheck;
		}
		
	}
	
	class CarActionListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (v == backButton){
				PickCarActivity.this.finish();
			}else if (v == addButton){
				Intent intent = new Intent();
				intent.setClass(PickCarActivity.this, AddCarActivity.class);
				// Not started for a result; cars added there are picked up by the reload in
				// onResume.
				startActivity(intent);
			}
			
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // onResume also runs right after onCreate, so the cars are loaded twice on first display;
        // the reload must come before notify, and the empty state is checked last.
        carAdapter.reloadCars();
        this.carAdapter.notifyDataSetChanged();
        refreshEmptyState();
        MobclickAgent.onResume(this);
	}
	
}
