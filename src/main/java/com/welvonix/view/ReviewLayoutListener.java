/*
 * Records the root view's height and its visible window height after each layout, for the review
 * popup.
 */
package com.welvonix.view;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * 记录评价弹窗布局后的高度
 */
class ReviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private OrderHistoryActivity activity;

    ReviewLayoutListener(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.rootView.getWindowVisibleDisplayFrame(rect);
        activity.rootViewHeight = activity.rootView.getHeight();
        // The visible frame is shorter than the root view when part of the window is covered.
        activity.visibleHeight = rect.height();
        // The adjustment flag is cleared once the measurements are stored.
        activity.shouldAdjustLayout = false;
    }
}
