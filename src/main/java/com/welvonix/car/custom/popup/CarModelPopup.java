/*
 * Shows an eight-column grid of plate-area names from CarPlateAreasAdapter at the bottom of the
 * anchor view. Tapping a name writes its text into the activity's plate_area_tv view and closes
 * the popup.
 */
package com.welvonix.car.custom.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.usercar.CarPlateAreasAdapter;

/**
 * 车牌所在地（省份简称）选择弹窗，选中后填入车牌地区
 */
public class CarModelPopup extends PopupWindow {
	private View anchorRoot;

	public CarModelPopup(final Activity activity, View anchorRoot) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.anchorRoot = anchorRoot;
		GridView gridView = new GridView(activity);
		gridView.setNumColumns(8);
		gridView.setBackgroundColor(Color.WHITE);
		gridView.setAdapter(new CarPlateAreasAdapter(activity));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The view is looked up at click time. If it is missing or is not a TextView, the
				// choice is dropped, but the popup still closes.
				View areaView = activity.findViewById(R.id.plate_area_tv);
				if (areaView instanceof TextView) {
					((TextView) areaView).setText(parent.getItemAtPosition(position).toString());
				}
				dismiss();
			}
		});
		setContentView(gridView);
		// The transparent background lets outside touches dismiss the popup on older platform
		// versions.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void show() {
		showAtLocation(anchorRoot, Gravity.BOTTOM, 0, 0);
	}
}
