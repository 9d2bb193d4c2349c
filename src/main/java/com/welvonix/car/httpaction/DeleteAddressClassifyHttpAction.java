/*
 * Deletes an address category by sending its id as "classifyId", and returns the plain
 * CommonResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAddressClassifyHttpAction extends AccountHttpAction {

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		// Concatenation writes the long as decimal text, e.g. 7 becomes "7".
		putString("classifyId", "" + classifyId);
	}
	
	private long classifyId;

	/**
	 * Passes a null action name and a null account to the base.
	 */
	protected DeleteAddressClassifyHttpAction() {
		super(null, null);
	}

}
