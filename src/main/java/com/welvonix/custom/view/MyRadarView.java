/*
 * Plain View that loads the radar_view_anim resource in every constructor, gives it a linear
 * interpolator and starts it on itself. The view therefore animates from creation without any
 * outside call.
 */
package com.welvonix.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.welvonix.car.R;

public class MyRadarView extends View {
	
	public MyRadarView(Context context) {
		super(context);
		init(context);
	}

	public MyRadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyRadarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.radar_view_anim);
		// Replaces any interpolator from the resource, so the motion runs at constant speed with
		// no easing.
		animation.setInterpolator(new LinearInterpolator());
		this.startAnimation(animation);
		
	}

}
