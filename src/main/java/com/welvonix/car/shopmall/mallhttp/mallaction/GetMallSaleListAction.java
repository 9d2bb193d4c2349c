/*
 * Request for the sales of a category, sent without an account. The category id goes out under
 * category_id, and the reply is parsed into a MallSaleListResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.shopmall.mallhttp.mallresult.MallSaleListResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the sales of one category; a null category asks for all.
 */
public class GetMallSaleListAction extends AbsHttpAction {
	private String categoryId;

	public GetMallSaleListAction(String categoryId) {
		super("mall/getMallSaleList");
		this.categoryId = categoryId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallSaleListResult result = new MallSaleListResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void beforeSend() {
		// Uses the same key as GetCommendListAction.
		putString("category_id", categoryId);
	}
}
