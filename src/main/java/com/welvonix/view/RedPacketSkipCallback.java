/*
 * Reports the outcome of a red packet share and, on success, dismisses the activity's red packet
 * dialog so the user returns to the list.
 */
package com.welvonix.view;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welvonix.car.R;
import com.welvonix.util.ToastUtils;

/**
 * 红包分享到朋友圈的结果，完成后关闭红包弹窗
 */
class RedPacketSkipCallback implements PlatformActionListener {

    private OrderHistoryActivity activity;

    RedPacketSkipCallback(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
        ToastUtils.show(R.string.share_success, activity);
        // The dialog field may not be set, so it is checked before dismiss.
        if (activity.redPacketDialog != null) {
            activity.redPacketDialog.dismiss();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A failed share leaves the dialog open, so the user can try again.
        ToastUtils.show(R.string.share_fail, activity);
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
