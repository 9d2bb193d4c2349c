/*
 * Reports itself as focused at all times, so a TextView set to marquee ellipsizing keeps scrolling
 * its single line even when another view holds focus.
 */
package com.welvonix.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView单行显示自动水平滚动
 */
public class AlwaysHorizontalMarqueeTextView extends TextView {

    public AlwaysHorizontalMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysHorizontalMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysHorizontalMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning true unconditionally makes the marquee logic treat this view as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
