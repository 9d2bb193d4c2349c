/*
 * Request that deletes one cart line. The constructor sets the endpoint and the account,
 * addExtraParams puts the phone number and the goods id into the request, and parseResult reads
 * the reply.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes one goods from the user's cart.
 */
public class CartDeleteGoodsAction extends AccountHttpAction {
	private String mobileno;
	private String goodsId;

	public CartDeleteGoodsAction(String mobileno, String goodsId, AccountManager account) {
		super("mall/cartDeleteGoods", account);
		this.mobileno = mobileno;
		this.goodsId = goodsId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		// The reply is read only as a plain CommonResult, with no payload type of its own.
		CommonResult result = new CommonResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("mobileno", mobileno);
		putString("goods_id", goodsId);
	}
}
