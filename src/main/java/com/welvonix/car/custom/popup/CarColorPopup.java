/*
 * Shows a full-width list of Constants.CAR_COLORS at the bottom of the anchor view. A tap passes
 * the chosen text to setColor if the host is an AddNewCarActivity, then dismisses the popup. Every
 * dismissal calls hideMask on that same activity type, so hideMask runs whether a color was picked
 * or the popup closed from an outside tap.
 */
package com.welvonix.car.custom.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvonix.car.constant.Constants;
import com.welvonix.car.usercar.SimpleSingleTextAdapter;
import com.welvonix.view.AddNewCarActivity;

import java.util.Arrays;

/**
 * 车辆颜色选择弹窗，选中后回填到添加车辆页面
 */
public class CarColorPopup extends PopupWindow {
	private Activity activity;
	private View anchorRoot;

	public CarColorPopup(final Activity activity, View anchorRoot) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		this.anchorRoot = anchorRoot;
		ListView listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new SimpleSingleTextAdapter(activity, Arrays.asList(Constants.CAR_COLORS)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any other host activity gets no callback, but the popup still closes.
				if (activity instanceof AddNewCarActivity) {
					((AddNewCarActivity) activity).setColor(parent.getItemAtPosition(position).toString());
				}
				dismiss();
			}
		});
		setContentView(listView);
		// Outside-touch dismissal depends on a background drawable on older platform versions, so
		// a transparent one is set.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		// Being focusable lets the popup receive key events such as back, which closes it.
		setFocusable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (activity instanceof AddNewCarActivity) {
					((AddNewCarActivity) activity).hideMask();
				}
			}
		});
	}

	public void show() {
		showAtLocation(anchorRoot, Gravity.BOTTOM, 0, 0);
	}
}
