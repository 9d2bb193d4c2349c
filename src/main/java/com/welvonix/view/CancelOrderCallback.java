/*
 * Confirm handler for cancelling one order from the order list: on confirm it sends a cancel
 * request for the transaction id fixed at construction, and the activity receives the answer.
 */
package com.welvonix.view;

import com.welvonix.car.account.UserManager;
import com.welvonix.car.httpaction.CancelTransactionHttpAction;
import com.welvonix.custom.view.ConfirmDialog;
import com.welvonix.http.HttpExecutor;

/**
 * 订单列表取消订单确认，结果回到OrderHistoryActivity.onHttpSuccess
 */
class CancelOrderCallback implements ConfirmDialog.ConfirmCancelListener {

    private OrderHistoryActivity activity;
    private int transactionId;

    CancelOrderCallback(OrderHistoryActivity activity, int transactionId) {
        this.activity = activity;
        this.transactionId = transactionId;
    }

    @Override
    public void onConfirm() {
        CancelTransactionHttpAction action = new CancelTransactionHttpAction(UserManager.getInstance().getUser(), transactionId);
        // The activity is the HTTP listener, so the cancel result arrives in its callback and not
        // here.
        action.setListener(activity);
        HttpExecutor.getInstance().execute(action);
    }

    @Override
    public void onCancel() {
    }
}
