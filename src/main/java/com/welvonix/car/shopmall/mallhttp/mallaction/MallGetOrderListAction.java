/*
 * Account-bound, paged request for the user's mall orders. The page number is its only parameter,
 * and the reply becomes a MallOrderListResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallOrderListResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page (from 1) of the user's mall orders.
 */
public class MallGetOrderListAction extends AccountHttpAction {
	private int page;

	public MallGetOrderListAction(int page, AccountManager account) {
		super("mall/getOrderList", account);
		this.page = page;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallOrderListResult result = new MallOrderListResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// The page is sent as an integer, as given and with no range check here, so 0 or a
		// negative value would be sent too.
		putInt("page", page);
	}
}
