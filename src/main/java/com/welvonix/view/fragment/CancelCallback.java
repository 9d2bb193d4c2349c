/*
 * Reports a share result for the history order screen with a toast, and on success dismisses the
 * fragment's photo dialog.
 */
package com.welvonix.view.fragment;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welvonix.car.R;
import com.welvonix.util.ToastUtils;

/**
 * 红包分享到朋友圈的结果，完成后关闭红包弹窗
 */
class CancelCallback implements PlatformActionListener {

    private HistoryTransactionStateFragment fragment;

    CancelCallback(HistoryTransactionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
        // The toast uses the fragment's activity as its context.
        ToastUtils.show(R.string.share_success, fragment.getActivity());
        // The photo dialog may not exist, so it is checked before dismiss.
        if (fragment.photoDialog != null) {
            fragment.photoDialog.dismiss();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // On failure the dialog stays open for another attempt.
        ToastUtils.show(R.string.share_fail, fragment.getActivity());
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
