/*
 * Queries the state of a payment record through AccountStrongCallbackHttpAction. It sends tradeNo
 * as the only extra parameter and parses the reply into a GetPayRecordStateResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.GetPayRecordStateResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayRecordStateHttpAction extends AccountStrongCallbackHttpAction{
	private String tradeNo;
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		GetPayRecordStateResult result = new GetPayRecordStateResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("tradeNo", tradeNo);
	}
}
