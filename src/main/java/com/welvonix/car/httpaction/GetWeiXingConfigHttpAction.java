/*
 * Fetches a configuration for the signed-in account with no extra parameters. Each reply is parsed
 * into a new WeiXingConfigResult, which is returned to the caller.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.WeiXingConfigResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWeiXingConfigHttpAction extends AccountHttpAction{

	public GetWeiXingConfigHttpAction(AccountManager user) {
		super("taobao!getWeiXinConfig.do", user);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		WeiXingConfigResult result = new WeiXingConfigResult();
		result.parse(data);
		return result;
	}

	/**
	 * Empty: the account set in the constructor is the only input.
	 */
	@Override
	protected void addExtraParams() {

	}
}
