/*
 * Shows the fixed array of plate area names, one text row each, and recycles rows through a holder
 * stored in the view tag.
 */
package com.welvonix.car.usercar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.constants.PlateAreas;

/**
 * 车牌省份地区
 */
public class CarPlateAreasAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ViewHolder holder;

	public CarPlateAreasAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/* ----------------inner class------------------ */

	private class ViewHolder {
		public TextView areaName;
	}

	/* ----------------implements------------------ */

	@Override
	public int getCount() {
		// The count, items and row text all index the same constant array, so positions map
		// straight onto it.
		return PlateAreas.NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return PlateAreas.NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		// There are no stored ids, so the position is the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cp_plate_cares_item, parent, false);
			holder.areaName = (TextView) convertView.findViewById(R.id.cp_plate_areas_item_tv);
			convertView.setTag(holder);
		} else {
			// Recycled rows already carry the holder set in the inflate branch.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.areaName.setText(PlateAreas.NAMES[position]);
		return convertView;
	}

}
