// Stand-in for Android-PullToRefresh PullToRefreshScrollView: the layout's child goes into the inner ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // The library sets its own scrollview id here, not none.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }
}
