package com.welvonix.car.shopmall.customutil;

import android.content.Context;
import android.util.AttributeSet;

import com.welvonix.custom.flowlayout.FlowLayout;

/**
 * Wrapping row of style chips in the goods property dialog.
 */
public class LayoutFlow extends FlowLayout {

    public LayoutFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
