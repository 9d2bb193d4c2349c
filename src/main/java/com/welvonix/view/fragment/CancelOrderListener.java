/*
 * Confirm handler that cancels the order shown in the history fragment; the fragment is the HTTP
 * listener, so the result goes back to it.
 */
package com.welvonix.view.fragment;

import com.welvonix.car.account.UserManager;
import com.welvonix.car.httpaction.CancelTransactionHttpAction;
import com.welvonix.custom.view.ConfirmDialog;
import com.welvonix.http.HttpExecutor;

/**
 * 确认取消订单，结果回到HistoryTransactionStateFragment.onSuccess
 */
class CancelOrderListener implements ConfirmDialog.ConfirmCancelListener {

    private HistoryTransactionStateFragment fragment;

    CancelOrderListener(HistoryTransactionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // The transaction id is read from the fragment when the user confirms, not when this
        // listener is created, so it follows the fragment's current order.
        CancelTransactionHttpAction action = new CancelTransactionHttpAction(UserManager.getInstance().getUser(),
                fragment.transactionId);
        action.setListener(fragment);
        HttpExecutor.getInstance().execute(action);
    }

    @Override
    public void onCancel() {
    }
}
