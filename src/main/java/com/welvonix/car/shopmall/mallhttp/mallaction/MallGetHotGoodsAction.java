/*
 * Request sent without an account and with no parameters, whose reply is parsed into a
 * MallHotGoodsResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.shopmall.mallhttp.mallresult.MallHotGoodsResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the hot sales of the mall home page.
 */
public class MallGetHotGoodsAction extends AbsHttpAction {
	public MallGetHotGoodsAction() {
		super("mall/getHotGoods");
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallHotGoodsResult result = new MallHotGoodsResult();
		result.parse(data);
		return result;
	}

	/**
	 * Empty, because there is nothing to add before sending.
	 */
	@Override
	protected void beforeSend() {
	}
}
