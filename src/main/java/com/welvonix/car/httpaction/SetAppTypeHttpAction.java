/*
 * Reports the app type and device code for the account and parses the reply as a CommonResult.
 * app_type is always "0", and app_code is the IMEI of the account's stored entity.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAppTypeHttpAction extends AccountHttpAction {

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        CommonResult result = new CommonResult();
        result.parse(json);
        return result;
    }

    @Override
    protected void addExtraParams() {
        putString("app_type", "0");
        // Reads the inherited account field, so account and its getAccount() result must be
        // non-null when the parameters are built.
        putString("app_code", account.getAccount().getImei());
    }

    protected SetAppTypeHttpAction() {
        super(null, null);
    }

}
