/*
 * Deletes an address on the server, then removes it from the account's local address store, and
 * returns the plain CommonResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAddressHttpAction extends AccountHttpAction {

	private long addressId;

	public DeleteAddressHttpAction(AccountManager account, long addressId) {
		super("user/deleteAddress", account);
		this.addressId = addressId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		
		// The local deletion runs after parsing, whatever ret the result carries.
		AddressManager addressManager = new AddressManager(account);
		addressManager.deleteAddress(addressId);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		// Sent as decimal text, e.g. 35 becomes "35".
		putString("addressId", "" + this.addressId);
	}
}
