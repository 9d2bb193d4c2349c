/*
 * Reports every touch as handled, whatever its view or action, so no touch on the panel reaches
 * the map or other views below it.
 */
package com.welvonix.view.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 订单面板吃掉触摸事件，不传给下面的地图
 */
class PanelTouchListener implements View.OnTouchListener {

    private HistoryTransactionStateFragment fragment;

    PanelTouchListener(HistoryTransactionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
