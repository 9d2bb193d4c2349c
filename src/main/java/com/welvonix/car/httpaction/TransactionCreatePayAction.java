/*
 * Creates a payment for a transaction with a chosen pay type and parses the reply into a
 * CommCreatePayResult. Both tid and pay_type are sent as ints.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.CommCreatePayResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionCreatePayAction extends AccountHttpAction {

    private int transactionId;
    private int payType;

    public TransactionCreatePayAction(int transactionId, int payType, AccountManager am) {
        super("transaction/createPay", am);
        this.transactionId = transactionId;
        this.payType = payType;
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        // The result object is built with the same payType that was sent as pay_type, so it
        // carries the requested method before parse reads the JSON.
        CommCreatePayResult parseResult = new CommCreatePayResult(payType);
        parseResult.parse(json);
        return parseResult;
    }

    @Override
    protected void addExtraParams() {
        putInt("tid", transactionId);
        putInt("pay_type", payType);
    }
}
