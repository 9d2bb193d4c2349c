/*
 * Account-free request for the category icons that takes no parameters; parseResult wraps the
 * reply in a MallGetCateIconResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.shopmall.mallhttp.mallresult.MallGetCateIconResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the mall home category icons.
 */
public class MallGetCateIconAction extends AbsHttpAction {
	public MallGetCateIconAction() {
		super("mall/getCateIcon");
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallGetCateIconResult result = new MallGetCateIconResult();
		result.parse(data);
		return result;
	}

	/**
	 * Empty, because no parameter is needed.
	 */
	@Override
	protected void beforeSend() {
	}
}
