/*
 * Extracts the trade number and transaction id from the "payRecord" object in the response.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordResult extends AbsServerReturnData {
    public String tradeNo;
    public int transactionId;

    @Override

    protected void parseData(JSONObject data) throws JSONException {
        // getJSONObject, getString and getInt throw JSONException on a missing key or a wrong
        // type, and the exception propagates to the caller.
        JSONObject orderObject = data.getJSONObject("payRecord");
        if(null != orderObject) {
            tradeNo = orderObject.getString("trade_no");
            transactionId = orderObject.getInt("tid");
        }
    }
}
