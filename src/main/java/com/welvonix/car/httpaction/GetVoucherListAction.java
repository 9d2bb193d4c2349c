/*
 * Fetches one page of the account's vouchers in a given state. state and page are ints fixed in
 * the constructor. The parsed GetVoucherListResult is kept in voucherResult as well as returned.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.GetVoucherListResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVoucherListAction extends AccountHttpAction {

	private GetVoucherListResult voucherResult;
	private int state;
	private int page;
	public GetVoucherListAction(AccountManager user,int state,int page){
		super("voucher/getVoucherList",user);
		this.state = state;
		this.page = page;
	}
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		voucherResult = new GetVoucherListResult();
		voucherResult.parse(data);
		return voucherResult;
	}
	@Override
	protected void addExtraParams() {
		// Here state is sent as an int, whereas GetTransactionListHttpAction sends its state as a
		// string.
		putInt("state", state);
		putInt("page", page);
	}
}
