/*
 * Renews a transaction by id for the given account and parses the reply into an IdCommonResult
 * rather than a plain CommonResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.IdCommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewTransactionHttpAction extends AccountHttpAction {

    private long transactionId;

    public RenewTransactionHttpAction(AccountManager account, long transactionId) {
        super("transaction!renewTransaction.do", account);
        this.transactionId = transactionId;
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        IdCommonResult result = new IdCommonResult();
        result.parse(json);
        return result;
    }

    @Override
    protected void addExtraParams() {
        // The only extra parameter is the id as a decimal string built by concatenation, so a
        // transactionId of 57 is sent as "57".
        putString("tid", transactionId + "");
    }
}
