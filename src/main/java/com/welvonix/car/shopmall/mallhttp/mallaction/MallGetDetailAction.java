/*
 * Account-bound request for one mall order. order_id is its only parameter, and the reply is
 * parsed into a MallGetDetailDataResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallGetDetailDataResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the detail of one mall order.
 */
public class MallGetDetailAction extends AccountHttpAction {
	private String orderId;

	public MallGetDetailAction(String orderId, AccountManager account) {
		super("mall/getDetail", account);
		this.orderId = orderId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallGetDetailDataResult result = new MallGetDetailDataResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// Uses the same key as the cancel and confirm requests, so one order id string serves all
		// three.
		putString("order_id", orderId);
	}
}
