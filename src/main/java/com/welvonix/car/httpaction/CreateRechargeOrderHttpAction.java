/*
 * Creates a recharge payment record for the account from a pay type, a price and a recharge id.
 * The reply is parsed as CommCreatePayResult, constructed with the same pay type.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.CommCreatePayResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRechargeOrderHttpAction extends AccountHttpAction {

	private int payType;
	private float price;
	private long rechargeId;

	public CreateRechargeOrderHttpAction(AccountManager account, int payType, float price, long rechargeId) {
		super("recharge/createPayRecord", account);
		this.payType = payType;
		this.price = price;
		this.rechargeId = rechargeId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommCreatePayResult result = new CommCreatePayResult(payType);
		result.parse(data);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		// Each value is added with the put method that matches its Java type.
		putInt("pay_type", this.payType);
		putFloat("price", this.price);
		putLong("recharge_id", this.rechargeId);
	}
}
