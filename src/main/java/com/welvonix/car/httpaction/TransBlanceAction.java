/*
 * Transfers balance from the given account to another party and parses the reply as a
 * CommonResult. The amount and the recipient are sent as trans_price and trans_to.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TransBlanceAction extends AccountHttpAction {

    private String transPrice;

    private String transTo;

    /**
     * Both values are kept as strings and passed on unchanged. Nothing here parses or validates
     * them, so their format is whatever the caller supplies.
     */
    public TransBlanceAction(String transPrice, String transTo, AccountManager account) {
        super("user/transBalance", account);
        this.transPrice = transPrice;
        this.transTo = transTo;
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        CommonResult result = new CommonResult();
        result.parse(json);
        return result;
    }

    @Override
    protected void addExtraParams() {
        putString("trans_price", transPrice);
        putString("trans_to", transTo);
    }
}
