/*
 * Account-free request for the sale categories that takes no parameters; parseResult wraps the
 * reply in a MallSaleCateGoryResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.shopmall.mallhttp.mallresult.MallSaleCateGoryResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the sale categories of the classify page.
 */
public class GetSaleCateGoryAction extends AbsHttpAction {
	public GetSaleCateGoryAction() {
		super("mall/getSaleCateGory");
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallSaleCateGoryResult result = new MallSaleCateGoryResult();
		result.parse(data);
		return result;
	}

	/**
	 * Adds no parameters of its own.
	 */
	@Override
	protected void beforeSend() {
	}
}
