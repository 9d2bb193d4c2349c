/*
 * Sends an invite code and the device IMEI as the extra request parameters, code and imei, through
 * the account-bound action base. parseResult returns a new CommonResult and does not read the
 * reply JSON.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONObject;

public class InviteCodeHttpAction extends AccountHttpAction {

    private String inviteCode;

    private String imei;

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) {
        return new CommonResult();
    }

    @Override
    protected void addExtraParams() {
        putString("code", inviteCode);
        putString("imei", imei);
    }

    protected InviteCodeHttpAction() {
        super(null, null);
    }

}
