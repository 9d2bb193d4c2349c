/*
 * Stores the root view's width and height after layout for the review popup.
 */
package com.welvonix.view.fragment;

import android.view.ViewTreeObserver;

/**
 * 记录评价弹窗布局后的宽高
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private HistoryTransactionStateFragment fragment;

    LayoutChangeListener(HistoryTransactionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.reviewHeight = fragment.rootView.getHeight();
        fragment.reviewWidth = fragment.rootView.getWidth();
        // The pending flag is cleared once the size is stored.
        fragment.layoutListenerPending = false;
    }
}
