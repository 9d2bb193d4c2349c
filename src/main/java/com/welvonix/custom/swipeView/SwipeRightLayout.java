/*
 * Row container whose first child fills the width while any further children sit past its right
 * edge and are shown by scrolling the content sideways. A horizontal drag past the touch slop is
 * taken from the children, and the scroll follows the finger within the menu width. On release it
 * snaps fully open or closed, depending on whether more than half the menu shows. open and close
 * set the same scroll offset directly.
 */
package com.welvonix.custom.swipeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑显示右侧删除区域的布局：第一个子View占满宽度，其余子View排在其右侧，滑动后露出
 */
public class SwipeRightLayout extends ViewGroup {
	private float downX;
	private int downScroll;
	private boolean dragging;
	private final int touchSlop;

	public SwipeRightLayout(Context context) {
		this(context, null);
	}

	public SwipeRightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Extra children are measured with an unspecified width, so they take their own layout
			// width rather than the row's.
			int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width);
			child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Height is the tallest child, within what the parent's height spec allows.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child is stretched to the row height; the second child starts at x = the first
			// child's width, and each later one follows to its right.
			child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
			left += child.getMeasuredWidth();
		}
	}

	/** 右侧区域的宽度，即最大滑动距离 */
	private int menuWidth() {
		int width = 0;
		for (int i = 1; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	public void open() {
		scrollTo(menuWidth(), 0);
	}

	public void close() {
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is recorded here as well because a child may consume ACTION_DOWN,
			// which leaves onTouchEvent to see only the later moves.
			downX = ev.getX();
			downScroll = getScrollX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
			// Stops a scrolling parent such as a list from taking the gesture once it has turned
			// horizontal.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downScroll = getScrollX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The new scroll is the start offset plus how far the finger moved left, clamped to
			// 0..menuWidth; with a 200 px menu, starting closed and moving 150 px left gives 150.
			scrollTo((int) Math.max(0, Math.min(menuWidth(), downScroll + downX - ev.getX())), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// The snap threshold is half the menu: 150 of 200 opens, 100 closes.
			if (getScrollX() > menuWidth() / 2) {
				open();
			} else {
				close();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
