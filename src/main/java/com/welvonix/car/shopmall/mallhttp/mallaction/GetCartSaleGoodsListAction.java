/*
 * Account-bound request for the cart contents. The phone number is its one extra parameter, and
 * parseResult returns the reply parsed into a MallCartSaleGoodsListResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallCartSaleGoodsListResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's cart lines.
 */
public class GetCartSaleGoodsListAction extends AccountHttpAction {
	private String mobileno;

	public GetCartSaleGoodsListAction(String mobileno, AccountManager account) {
		super("mall/getCartSaleGoodsList", account);
		this.mobileno = mobileno;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		// Each reply gets a fresh result object, so repeated sends never share parsed lines.
		MallCartSaleGoodsListResult result = new MallCartSaleGoodsListResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("mobileno", mobileno);
	}
}
