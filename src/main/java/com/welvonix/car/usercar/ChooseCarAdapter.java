/*
 * Lists the user's cars with plate, color and model, taking the data from a car store. loadData
 * replaces the list with the store's current cars but does not refresh, so callers must call
 * notifyDataSetChanged afterwards. Until loadData runs, the list is empty.
 */
package com.welvonix.car.usercar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.model.CarStore;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private CarStore carStore;
	private List<CarItem> userCarList = new ArrayList<CarItem>();
	private ViewHolder holder;

	public ChooseCarAdapter(CarStore carStore, Context context) {
		this.carStore = carStore;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return userCarList.size();
	}

	@Override
	public Object getItem(int position) {
		return userCarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the cars' own ids, not positions.
		return userCarList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.choose_car_item, parent,
					false);
			holder.plate = (TextView) convertView
					.findViewById(R.id.ccitem_car_plate_tv);
			holder.color = (TextView) convertView
					.findViewById(R.id.ccitem_car_color_tv);
			holder.model = (TextView) convertView
					.findViewById(R.id.ccitem_car_model_tv);
			convertView.setTag(holder);
		} else {
			// Recycled rows carry the holder set in the inflate branch, so view lookups happen
			// once per row view.
			holder = (ViewHolder) convertView.getTag();
		}

		CarItem carItem = userCarList.get(position);
		holder.plate.setText(carItem.getPlateDisplay());
		holder.color.setText(carItem.getColor());
		holder.model.setText(carItem.getModel());

		return convertView;
	}

	/**
	 * 加载已有的车辆信息
	 */
	public void loadData() {
		// Takes the list object the store returns, so later changes to it appear here on the next
		// refresh.
		userCarList = carStore.getAllCars();
	}

	/* -------------inner class--------------- */

	private class ViewHolder {
		public TextView plate;
		public TextView color;
		public TextView model;
	}

}
