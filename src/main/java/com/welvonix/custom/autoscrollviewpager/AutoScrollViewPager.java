/*
 * Pager that moves to the next page every interval milliseconds once startAutoScroll is called,
 * and jumps from the last page back to the first without animation. A replacement scroller is put
 * into the pager through reflection, so the runnable can set its speed before each step. The
 * runnable posts itself again after each step, so the chain stops only when the view detaches. It
 * starts again on reattach if auto scroll was started.
 */
package com.welvonix.custom.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 3000;
	private ScrollSpeedScroller scroller;
	private boolean autoScroll;

	/**
	 * Posts itself again even when there are fewer than two pages, so pages added later start
	 * scrolling without another call.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// With 4 pages, from item 3 the target is (3+1)%4 = 0, a jump back to the start
				// without animation.
				int target = (getCurrentItem() + 1) % getAdapter().getCount();
				// 回到第一页时不要动画
				scroller.setScrollFactor(target == 0 ? 0 : 2);
				setCurrentItem(target, target != 0);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new ScrollSpeedScroller(context, new DecelerateInterpolator());
		try {
			// If the field lookup or assignment fails, the stack trace is printed and the pager
			// keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing the pending runnable first keeps a repeated call from running two chains at
		// once.
		removeCallbacks(next);
		postDelayed(next, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			removeCallbacks(next);
			postDelayed(next, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
