/*
 * Stores the response's "tid" value as a string in a private field.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class RechargeEvaluate extends AbsServerReturnData {
    private String tid;

    @Override
    protected void parseData(JSONObject data) {
        tid = "" + data.optString("tid");
    }
}
