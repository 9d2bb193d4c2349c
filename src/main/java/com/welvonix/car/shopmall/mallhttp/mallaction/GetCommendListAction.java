/*
 * Request for a category's recommended sales that needs no account. beforeSend puts in the
 * category id, and the reply becomes a MallCommendListResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.shopmall.mallhttp.mallresult.MallCommendListResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the sales recommended for a category.
 */
public class GetCommendListAction extends AbsHttpAction {
	private String categoryId;

	public GetCommendListAction(String categoryId) {
		super("mall/getCommendList");
		this.categoryId = categoryId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallCommendListResult result = new MallCommendListResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void beforeSend() {
		// The account-bound actions add their parameters in addExtraParams, while these plain ones
		// use beforeSend.
		putString("category_id", categoryId);
	}
}
