/*
 * ListView that asks for the full height of its content, so inside a scrolling parent it shows
 * every row instead of scrolling by itself.
 */
package com.welvonix.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MeasureListView extends ListView {
	
	public MeasureListView(Context context) {
		super(context);
	}
	
	public MeasureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MeasureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Measure with the largest AT_MOST height so every item is laid out.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits the size bits of a MeasureSpec. The
		// incoming height spec is ignored, and this variable holds the height spec.
		int newWidth = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newWidth);
	}
}
