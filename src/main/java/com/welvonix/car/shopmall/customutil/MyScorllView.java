/*
 * A ScrollView that lets its own scroll handling run first and then passes each new vertical
 * offset to one optional listener.
 */
package com.welvonix.car.shopmall.customutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports its vertical scroll offset to a listener.
 */
public class MyScorllView extends ScrollView {
    private OnScrollListener onScrollListener;

    public MyScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnScrollLisenter(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // The value passed as status is t, the new top scroll offset in pixels; for example it
            // is 240 after scrolling 240 px down from the top.
            onScrollListener.onScrollStateChange(t);
        }
    }

    public interface OnScrollListener {
        void onScrollStateChange(int status);
    }
}
