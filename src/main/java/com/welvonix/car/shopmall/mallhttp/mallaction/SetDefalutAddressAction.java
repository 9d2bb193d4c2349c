/*
 * Account-bound request that marks one saved address as the default. address_id is sent, and the
 * reply is read as a CommonResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes one address the user's default.
 */
public class SetDefalutAddressAction extends AccountHttpAction {
	private String addressId;

	public SetDefalutAddressAction(String addressId, AccountManager account) {
		super("mall/setDefalutAddress", account);
		this.addressId = addressId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// Unlike MallAddAddressAction, this request sends no is_default flag; the id alone is its
		// input.
		putString("address_id", addressId);
	}
}
