/*
 * Finishes the collapse of an expanded order: the expanded layout is only hidden after the
 * animation ends.
 */
package com.welvonix.view.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * 收起动画结束后隐藏展开的订单信息
 */
class AnimationEndListener implements Animation.AnimationListener {

    private HistoryTransactionStateFragment fragment;

    AnimationEndListener(HistoryTransactionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding only here lets the collapse animation play on a visible view; hiding earlier
        // would cut it off.
        fragment.expandLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
