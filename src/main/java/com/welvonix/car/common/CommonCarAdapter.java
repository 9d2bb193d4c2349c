/*
 * Lists the user's cars from a CarStore. Each row has an edit icon that opens AddNewCarActivity
 * with the car's id, colour, model and plate fields, and a delete area that hands the row position
 * to the owning CommonCarActivity. The list is read in the constructor and again on each loadData
 * call, and neither calls notifyDataSetChanged.
 */
package com.welvonix.car.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.model.CarStore;
import com.welvonix.custom.swipeView.SwipeRightLayout;
import com.welvonix.view.AddNewCarActivity;
import com.welvonix.view.CommonCarActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonCarAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private CarStore model;
	private List<CarItem> userCarList = new ArrayList<CarItem>();
	private CommonCarActivity commonCarActivity;
	private Context mContext;
	
	public CommonCarAdapter(CarStore model, Context context) {
		this.model = model;
		// The context must be a CommonCarActivity; any other context makes this cast throw
		// ClassCastException.
		commonCarActivity = (CommonCarActivity) context;
		mContext = context;
		inflater = LayoutInflater.from(commonCarActivity);
		userCarList = model.getAllCars();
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
		return userCarList.get(position).getId();
	}

	private class ViewHolder {
		TextView plateView;
		TextView modelView;
		TextView colorView;
		RelativeLayout addLayout;
		SwipeRightLayout swipeLayout;
		ImageView editImage;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding the row to the parent.
			convertView = inflater.inflate(R.layout.common_car_lv_item2, parent, false);
			ViewHolder newHolder = new ViewHolder();

			newHolder.plateView = (TextView) convertView.findViewById(R.id.plate_tv);
			newHolder.modelView = (TextView) convertView.findViewById(R.id.carmodel_tv);			
			newHolder.colorView = (TextView) convertView.findViewById(R.id.color_tv);			
			newHolder.addLayout = (RelativeLayout) convertView.findViewById(R.id.addView);
			newHolder.swipeLayout = (SwipeRightLayout)convertView.findViewById(R.id.wrapper);
			newHolder.editImage = (ImageView)convertView.findViewById(R.id.img_edit);
			convertView.setTag(newHolder);				
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		final CarItem carItem =  userCarList.get(position);
		// The plate line shows the plate, a space and the colour, and the colour also gets its own
		// view.
		holder.plateView.setText(carItem.getPlateDisplay()+" "+carItem.getColor());
		holder.colorView.setText(carItem.getColor());
		holder.modelView.setText(carItem.getModel());
		// Listeners are set again on every bind so a recycled row acts on the car it now shows,
		// not the one it showed before.
		holder.editImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,AddNewCarActivity.class);
				intent.putExtra("id", carItem.getId());
				intent.putExtra("color", carItem.getColor());
				intent.putExtra("models", carItem.getModel());
				intent.putExtra("num", carItem.getPlateNum());
				intent.putExtra("area", carItem.getPlateArea());
				mContext.startActivity(intent);		
			}
		});
		holder.addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position captured at bind time is passed to the activity's deleteCar.
				commonCarActivity.deleteCar(position);				
			}
		});	
		// close() runs on every bind, so a reused row starts out closed.
		holder.swipeLayout.close();
		return convertView;
	}
	
	public void loadData() {
		userCarList = model.getAllCars();
	}

}
