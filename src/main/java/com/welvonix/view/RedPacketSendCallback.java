/*
 * Reports the outcome of sharing a red packet from the order history screen with a short toast; a
 * cancelled share shows nothing.
 */
package com.welvonix.view;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welvonix.car.R;
import com.welvonix.util.ToastUtils;

/**
 * 红包分享到微信好友的结果
 */
class RedPacketSendCallback implements PlatformActionListener {

    private OrderHistoryActivity activity;

    RedPacketSendCallback(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
        // Success and failure both use string resources, shown with the activity as context.
        ToastUtils.show(R.string.share_success, activity);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.show(R.string.share_fail, activity);
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
