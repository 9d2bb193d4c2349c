package com.welvonix.custom.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 控制滚动的速度
 *
 */
public class ScrollSpeedScroller extends Scroller{

	/** 滚动速度的倍率 */
	private double scrollFactor = 1;
	
	public ScrollSpeedScroller(Context context,Interpolator interpolator) {
		super(context,interpolator);
	}
	
	/**
	 * 指定滚动速度的倍率<br>
	 * x大于1放慢速度<br>
	 * x小于1加快速度<br>
	 * x为0则无动画
	 * @param x 滚动时长的倍率
	 */
	public void setScrollFactor(double x){
		this.scrollFactor = x;
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Scale the requested duration by the factor
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	}

}
