/*
 * Creates payment orders on the server for several kinds of purchase and relays the result to the
 * attached host. Each create method takes the current user (the mall one is given it), builds an
 * HTTP action, registers an anonymous callback and sends it through HttpManager. On a
 * CommCreatePayResult the callback picks a branch by pay type code: one code forwards the
 * pay-params string through showMessage, the other passes seven fields to showPayResult, and any
 * other code or result type does nothing. Errors end the flow with stateListener.onFinish.
 */
package com.welvonix.car.model;

import com.welvonix.car.httpaction.CreateArragePayAction;
import com.welvonix.car.httpaction.CreateRechargeOrderHttpAction;
import com.welvonix.car.httpaction.TransactionCreatePayAction;
import com.welvonix.car.httpaction.VoucharCreatePayAction;
import com.welvonix.car.server.data.CommCreatePayResult;
import com.welvonix.car.server.data.PayRecordResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallCreatePayAction;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallCreatePayResult;
import com.welvonix.car.shopmall.models.MallCreateAWPayModels;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

public class CreatePayModel extends BasePayModel implements AbsHttpAction.HttpCallback {

    public CreatePayModel(float amount) {
        super(amount);
    }

    @Override
    public void createArrangePay(final int payType) {
        AccountManager currentUser = SessionManager.getInstance().getCurrentUser();
        CreateArragePayAction payOrderAction = new CreateArragePayAction(payType, currentUser);
        // A failure here ends the flow through the state listener.
        payOrderAction.onResultReceived(new AbsHttpAction.HttpCallback() {
            @Override
            public void onResult(Object result, AbsHttpAction request) {
                if (result instanceof CommCreatePayResult) {
                    CommCreatePayResult payResult = (CommCreatePayResult) result;
                    // Codes 10 and 20 select the branch; payType 20 sends the seven payment
                    // fields, while payType 30 produces no call at all.
                    if (payType == 10) {
                        showMessage(payResult.getPayParams());
                    } else if (payType == 20) {
                        // The seven values are passed by position, so the host receives app id,
                        // partner id, prepay id, package value, nonce, timestamp and sign in the
                        // slots named status, result, payType, price, time, orderNO and
                        // paytradeNO.
                        showPayResult(payResult.getAppId(), payResult.getPartnerId(), payResult.getPrepayId(),
                                payResult.getPackageValue(), payResult.getNonceStr(), payResult.getTimestamp(), payResult.getSign());
                    }

                }
            }

            @Override
            public void onError(Object error, Throwable e) {
                // Only the error path calls onFinish here; success reports through showMessage or
                // showPayResult instead.
                stateListener.onFinish(CreatePayModel.this);
            }
        });
        HttpManager.getInstance().send(payOrderAction);
    }

    @Override
    public void createTransactionPay(int transactionId, final int payType) {
        AccountManager currentUser = SessionManager.getInstance().getCurrentUser();
        TransactionCreatePayAction payOrderAction = new TransactionCreatePayAction(transactionId, payType, currentUser);
        // Same flow as createArrangePay, with the transaction id added to the request.
        payOrderAction.onResultReceived(new AbsHttpAction.HttpCallback() {
            @Override
            public void onResult(Object result, AbsHttpAction request) {
                if (result instanceof CommCreatePayResult) {
                    CommCreatePayResult payResult = (CommCreatePayResult) result;
                    if (payType == 10) {
                        showMessage(payResult.getPayParams());
                    } else if (payType == 20) {
                        showPayResult(payResult.getAppId(), payResult.getPartnerId(), payResult.getPrepayId(),
                                payResult.getPackageValue(), payResult.getNonceStr(), payResult.getTimestamp(), payResult.getSign());
                    }

                }
            }

            @Override
            public void onError(Object error, Throwable e) {
                stateListener.onFinish(CreatePayModel.this);
            }
        });
        HttpManager.getInstance().send(payOrderAction);
    }

    @Override
    public void onResult(Object result, AbsHttpAction action) {
        // A PayRecordResult is recognised by the result type, while the mall case is recognised by
        // the action type and the result is then cast to MallCreatePayResult.
        if (result instanceof PayRecordResult) {
            PayRecordResult transactionResult = (PayRecordResult) result;
            setTradeNo(transactionResult.tradeNo);
            setOrderId(transactionResult.transactionId);
        } else if (action instanceof MallCreatePayAction) {
            MallCreateAWPayModels data = ((MallCreatePayResult) result).getData();
            setTradeNo(data.getTrade_no());
            // The mall order id arrives as a string and is parsed to long, so a non-numeric id
            // throws NumberFormatException.
            setOrderId(Long.parseLong(data.getId()));
        }
    }

    @Override
    public void onError(Object error, Throwable e) {
        // A failure of any request using this callback ends the flow.
        stateListener.onFinish(this);
    }

    @Override
    public void createRechargePay(final String payType, long id) {
        AccountManager currentUser = SessionManager.getInstance().getCurrentUser();
        // The pay type arrives as a string: it is parsed to int for the request, which throws
        // NumberFormatException for non-numeric text, and compared with the strings "10" and "20"
        // in the callback. The amount comes from the constructor.
        CreateRechargeOrderHttpAction httpAction = new CreateRechargeOrderHttpAction(currentUser, Integer.parseInt(payType), amount, id);
        httpAction.onResultReceived(new AbsHttpAction.HttpCallback() {
            @Override
            public void onResult(Object result, AbsHttpAction request) {
                if (result instanceof CommCreatePayResult) {
                    CommCreatePayResult payResult = (CommCreatePayResult) result;
                    if (payType.equals("10")) {
                        showMessage(payResult.getPayParams());
                    } else if (payType.equals("20")) {
                        showPayResult(payResult.getAppId(), payResult.getPartnerId(), payResult.getPrepayId(),
                                payResult.getPackageValue(), payResult.getNonceStr(), payResult.getTimestamp(), payResult.getSign());
                    }
                }
            }

            @Override
            public void onError(Object error, Throwable e) {
                stateListener.onFinish(CreatePayModel.this);
            }
        });
        HttpManager.getInstance().send(httpAction);
    }

    @Override
    public void createVoucherPay(final String payType, String id) {
        AccountManager currentUser = SessionManager.getInstance().getCurrentUser();
        // The voucher action takes the pay type string unparsed, and the callback compares it with
        // "10" and "20" as in createRechargePay.
        VoucharCreatePayAction httpAction = new VoucharCreatePayAction(payType, id, currentUser);
        // Like the other requests, a failure here ends the flow through the state listener.
        httpAction.onResultReceived(new AbsHttpAction.HttpCallback() {
            @Override
            public void onResult(Object result, AbsHttpAction request) {
                if (result instanceof CommCreatePayResult) {
                    CommCreatePayResult payResult = (CommCreatePayResult) result;
                    if (payType.equals("10")) {
                        showMessage(payResult.getPayParams());
                    } else if (payType.equals("20")) {
                        showPayResult(payResult.getAppId(), payResult.getPartnerId(), payResult.getPrepayId(),
                                payResult.getPackageValue(), payResult.getNonceStr(), payResult.getTimestamp(), payResult.getSign());
                    }
                }
            }

            @Override
            public void onError(Object error, Throwable e) {
                stateListener.onFinish(CreatePayModel.this);
            }
        });
        HttpManager.getInstance().send(httpAction);
    }

    @Override
    public void createMallPay(String order_id, final String detailVal, final int payType, AccountManager currentUser) {
        // Unlike the other create methods, the caller supplies the account.
        MallCreatePayAction mallCreateAction = new MallCreatePayAction(order_id, detailVal, payType, currentUser);
        mallCreateAction.onResultReceived(new AbsHttpAction.HttpCallback() {
            @Override
            public void onResult(Object result, AbsHttpAction request) {
                if (result instanceof CommCreatePayResult) {
                    CommCreatePayResult payResult = (CommCreatePayResult) result;
                    // Mall orders use codes 1 and 2 instead of 10 and 20 for the same two
                    // branches.
                    if (payType == 1) {
                        showMessage(payResult.getPayParams());
                    } else if (payType == 2) {
                        showPayResult(payResult.getAppId(), payResult.getPartnerId(), payResult.getPrepayId(),
                                payResult.getPackageValue(), payResult.getNonceStr(), payResult.getTimestamp(), payResult.getSign());
                    }

                }
            }

            @Override
            public void onError(Object error, Throwable e) {
                stateListener.onFinish(CreatePayModel.this);
            }
        });
        HttpManager.getInstance().send(mallCreateAction);
    }

}
