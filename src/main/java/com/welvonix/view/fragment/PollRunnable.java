/*
 * Runnable that, on each run, hands the fragment's transactionInfoAction to the shared
 * HttpExecutor; PollTask posts it to the fragment's handler.
 */
package com.welvonix.view.fragment;

import com.welvonix.http.HttpExecutor;

/**
 * 主线程上发送一次订单详情请求
 */
class PollRunnable implements Runnable {

    private HistoryTransactionStateFragment fragment;

    PollRunnable(HistoryTransactionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HttpExecutor.getInstance().execute(fragment.transactionInfoAction);
    }
}
