package com.welvonix.car.shopmall.customutil;

import android.content.Context;
import android.util.AttributeSet;

import com.welvonix.custom.view.MeasureListView;

/**
 * A list that shows all its rows, for use inside a scroll view.
 */
public class MyListView extends MeasureListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
