/*
 * Lays children out left to right and starts a new row when the next child, margins included,
 * would pass the content width. Measuring and layout share one walk, place. onMeasure runs it with
 * layout false to measure each child and add up the row heights. onLayout runs it with layout true
 * to position the children from the sizes that pass stored. The LayoutParams overrides give every
 * child margin parameters, which place reads.
 */
package com.welvonix.custom.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，一行放不下时换到下一行
 */
public class FlowLayout extends ViewGroup {

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width left for rows once the horizontal padding is taken off.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int height = place(maxWidth, widthMeasureSpec, heightMeasureSpec, false);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The specs are passed as 0 because the layout pass measures nothing; it relies on
		// onMeasure having run first.
		place(r - l - getPaddingLeft() - getPaddingRight(), 0, 0, true);
	}

	/** 依次摆放子View，返回所占高度；layout为false时只测量 */
	private int place(int maxWidth, int widthMeasureSpec, int heightMeasureSpec, boolean layout) {
		// x is the next free offset in the current row, y the top of that row and rowHeight the
		// tallest child in it, margins included.
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			if (!layout) {
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			}
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > 0 test keeps a child wider than the row on an empty row instead of wrapping
			// it again. With maxWidth 300 and three children 120 wide, the third sees 240 + 120 >
			// 300 and moves down by the first row's height.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout) {
				int left = getPaddingLeft() + x + lp.leftMargin, top = getPaddingTop() + y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
		// Total height is the top of the last row plus that row's height; with no visible children
		// it is 0.
		return y + rowHeight;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other class are replaced through generateLayoutParams, which keeps the
		// MarginLayoutParams cast in place valid.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
}
