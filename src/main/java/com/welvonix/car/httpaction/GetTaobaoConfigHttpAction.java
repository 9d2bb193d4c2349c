/*
 * Fetches a configuration for the signed-in account. No extra parameters are sent, and each reply
 * is parsed into a new TaoBaoConfigResult that is returned.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.TaoBaoConfigResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTaobaoConfigHttpAction extends AccountHttpAction{

	public GetTaobaoConfigHttpAction(AccountManager user) {
		super("taobao!getTaobaoConfig.do", user);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		TaoBaoConfigResult result = new TaoBaoConfigResult();
		result.parse(data);
		return result;
	}

	/**
	 * Nothing to add: the request depends only on the account given to the constructor.
	 */
	@Override
	protected void addExtraParams() {

	}
}
