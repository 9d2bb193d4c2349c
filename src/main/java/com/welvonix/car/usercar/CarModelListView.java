/*
 * List view that watches touches for a rightward swipe, then asks the host activity to hide the
 * brand fragment and marks itself as hiding. Every event still goes on to normal list handling.
 */
package com.welvonix.car.usercar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.welvonix.util.DensityUtil;
import com.welvonix.view.CarModelActivity;

/**
 * 实现了向右滑动关闭车型选择列表，并显示品牌列表
 */
public class CarModelListView extends ListView {
	private boolean hiding;
	float lastX;
	float lastY;
	private static int X_HID_DISTANCE = 20;// 右滑触发距离
	private CarModelActivity activity;

	public CarModelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarModelListView(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A swipe counts when rightward travel exceeds vertical travel and reaches the
			// threshold; it can fire on several move events of one gesture.
			if (x - lastX > Math.abs(lastY - y) && x - lastX >= X_HID_DISTANCE) {
				activity.hideBrandFragment();
				setHiding(true);
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/* ---------------------setters&getters------------------ */

	public boolean isHiding() {
		return hiding;
	}

	public CarModelActivity getActivity() {
		return activity;
	}

	public void setActivity(CarModelActivity activity) {
		this.activity = activity;
		// The threshold is a 25th of screen width, e.g. a width of 1080 gives 43; the field is
		// static, so every instance shares it.
		X_HID_DISTANCE  = DensityUtil.getScreenWidth(activity)/25;
	}

	public void setHiding(boolean hiding) {
		this.hiding = hiding;
	}

}
