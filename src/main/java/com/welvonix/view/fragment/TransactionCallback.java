/*
 * Listener for a share's result that shows a success or failure toast in the fragment's activity;
 * a cancelled share shows nothing.
 */
package com.welvonix.view.fragment;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welvonix.car.R;
import com.welvonix.util.ToastUtils;

/**
 * 红包分享到微信好友的结果
 */
class TransactionCallback implements PlatformActionListener {

    private HistoryTransactionStateFragment fragment;

    TransactionCallback(HistoryTransactionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
        // getActivity() is read when the result arrives, so the toast uses the activity the
        // fragment is attached to at that moment.
        ToastUtils.show(R.string.share_success, fragment.getActivity());
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.show(R.string.share_fail, fragment.getActivity());
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
