/*
 * Account-bound price check. The goods lines and the phone number go out as parameters, and the
 * server's figures come back as a MallPriceInfoResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallPriceInfoResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the total of the given goods lines.
 */
public class GetPriceInfoAction extends AccountHttpAction {
	private JSONArray goods;
	private String mobileno;

	public GetPriceInfoAction(JSONArray goods, String mobileno, AccountManager account) {
		super("mall/getPriceInfo", account);
		this.goods = goods;
		this.mobileno = mobileno;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallPriceInfoResult result = new MallPriceInfoResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("mobileno", mobileno);
		// The array is sent as its compact JSON text, so an array of two objects becomes one
		// string like [{...},{...}]; goods must be non-null or toString throws.
		putString("goods", goods.toString());
	}
}
