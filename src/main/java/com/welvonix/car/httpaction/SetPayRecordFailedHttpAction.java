/*
 * Sends a trade number under tradeNo through the account action base. parseResult returns a new
 * CommonResult without reading the reply JSON.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONObject;

public class SetPayRecordFailedHttpAction extends AccountHttpAction {

    private String tradeNo;

    @Override
    protected  AbsServerReturnData parseResult(JSONObject json) {
        return new CommonResult();
    }

    @Override
    protected void addExtraParams() {
        putString("tradeNo", tradeNo);
    }

    protected SetPayRecordFailedHttpAction() {
        super(null, null);
    }

}
