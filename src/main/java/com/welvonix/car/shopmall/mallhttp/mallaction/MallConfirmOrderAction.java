/*
 * Account-bound request that confirms a mall order by its id. order_id is its single parameter,
 * and the reply is read as a CommonResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms receipt of a shipped mall order.
 */
public class MallConfirmOrderAction extends AccountHttpAction {
	private String orderId;

	public MallConfirmOrderAction(String orderId, AccountManager account) {
		// The endpoint path is all that separates this from MallCancleOrderAction, which sends the
		// same order_id.
		super("mall/confirmOrder", account);
		this.orderId = orderId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("order_id", orderId);
	}
}
