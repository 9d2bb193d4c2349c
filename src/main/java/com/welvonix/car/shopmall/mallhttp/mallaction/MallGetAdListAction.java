/*
 * Request for the ad list that takes no parameters and is sent without an account; the reply
 * becomes a MallGetAdListResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.shopmall.mallhttp.mallresult.MallGetAdListResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the mall home banner ads.
 */
public class MallGetAdListAction extends AbsHttpAction {
	public MallGetAdListAction() {
		super("mall/getAdList");
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallGetAdListResult result = new MallGetAdListResult();
		result.parse(data);
		return result;
	}

	/**
	 * Empty, because the request adds no parameters.
	 */
	@Override
	protected void beforeSend() {
	}
}
