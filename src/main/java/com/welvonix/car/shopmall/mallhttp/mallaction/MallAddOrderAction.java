/*
 * Account-bound request that places an order from goods text, an address id and a total price, and
 * parses the reply into a MallAddOrderResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallAddOrderResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an order from goods lines given as JSON text and an address.
 */
public class MallAddOrderAction extends AccountHttpAction {
	/**
	 * This is already JSON text, unlike in GetPriceInfoAction, which takes a JSONArray and
	 * serializes it itself.
	 */
	private String goods;
	private String addressId;
	private String totalPrice;

	public MallAddOrderAction(String goods, String addressId, String totalPrice, AccountManager account) {
		super("mall/addOrder", account);
		this.goods = goods;
		this.addressId = addressId;
		this.totalPrice = totalPrice;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallAddOrderResult result = new MallAddOrderResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("goods", goods);
		putString("address_id", addressId);
		// The total is passed as text, exactly as the caller formatted it.
		putString("total_price", totalPrice);
	}
}
