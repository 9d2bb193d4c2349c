/*
 * Asks the server to pay a transaction by id for the given account and parses the reply as a
 * CommonResult. The request always carries payType "1"; this class offers no way to choose another
 * pay type.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTransactionHttpAction extends AccountHttpAction {

    private long transactionId;

    public PayTransactionHttpAction(AccountManager account, long transactionId) {
        super("transaction!payTransaction.do", account);
        this.transactionId = transactionId;
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        CommonResult result = new CommonResult();
        result.parse(json);
        return result;
    }

    @Override
    protected void addExtraParams() {
        // The long id becomes text by string concatenation, so 1024 is sent as "1024".
        putString("tid", transactionId + "");
        putString("payType", "1");
    }
}
