/*
 * Account-bound request that puts a quantity of one goods style into the cart. The id, the type
 * and the count are sent as strings under goods_id, goods_type and goods_num, and the reply is
 * read as a CommonResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a quantity of one style to the user's cart.
 */
public class MallAddPlusOneAction extends AccountHttpAction {
	private String goodsId;
	private String goodsType;
	/**
	 * This is a string, so a count such as "3" goes out as text and is not checked here.
	 */
	private String goodsNum;

	public MallAddPlusOneAction(String goodsId, String goodsType, String goodsNum, AccountManager account) {
		super("mall/addPlusOne", account);
		this.goodsId = goodsId;
		this.goodsType = goodsType;
		this.goodsNum = goodsNum;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("goods_id", goodsId);
		putString("goods_type", goodsType);
		putString("goods_num", goodsNum);
	}
}
