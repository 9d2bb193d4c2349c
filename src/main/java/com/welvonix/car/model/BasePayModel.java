/*
 * Base for payment flows: it keeps the amount and trade number, forwards messages and pay results
 * to an attached PayListener host, and reports start and finish to a PayStateListener.
 */
package com.welvonix.car.model;

import com.welvonix.car.model.pay.PayCallback;
import com.welvonix.car.model.pay.PayListener;

public abstract class BasePayModel implements PayCallback, PayCreator {

    /**
     * Protected so subclasses can send it with the order request, as
     * CreatePayModel.createRechargePay does.
     */
    protected float amount;

    private int payType;

    private long orderId;

    protected String tradeNo;

    protected PayListener host;

    protected PayStateListener stateListener;

    public BasePayModel(float amount) {
        this.amount = amount;
        // A no-op listener is installed so start and finish can run before setStateListener is
        // called.
        stateListener = new PayStateListener() {
            @Override
            public void onStart(BasePayModel model) {
            }

            @Override
            public void onFinish(BasePayModel model) {
            }
        };
    }

    @Override
    public void start() {
        stateListener.onStart(this);
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Copies the host's pay type and registers this model back on the host; before attach,
     * showMessage and showPayResult do nothing because host is null.
     */
    public void attach(PayListener host) {
        this.host = host;
        payType = host.getPayType();
        this.host.setPayModel(this);
    }

    public void setStateListener(PayStateListener l) {
        this.stateListener = l;
    }

    public void showMessage(String content) {
        if (host != null) {
            host.showMessage(content);
        }
    }

    public void showPayResult(String status, String result, String payType, String price, String time, String orderNO, String paytradeNO) {
        if (host != null) {
            host.showPayResult(status, result, payType, price, time, orderNO, paytradeNO);
        }
    }

    @Override
    public void finish() {
        stateListener.onFinish(this);
    }

    @Override
    public void onPaySuccess() {
        start();
    }

    @Override
    public void onPayFailure() {
        finish();
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
