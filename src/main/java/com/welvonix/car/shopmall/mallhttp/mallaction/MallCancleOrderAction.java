/*
 * Account-bound request that cancels one mall order by its id. Only order_id is sent, and the
 * reply is read as a plain CommonResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancels an unpaid mall order.
 */
public class MallCancleOrderAction extends AccountHttpAction {
	private String orderId;

	public MallCancleOrderAction(String orderId, AccountManager account) {
		super("mall/cancleOrder", account);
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
		// Sends the same key and body as MallConfirmOrderAction; only the endpoint path tells the
		// two apart.
		putString("order_id", orderId);
	}
}
