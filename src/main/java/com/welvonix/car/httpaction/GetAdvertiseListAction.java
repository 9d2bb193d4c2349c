/*
 * Loads the advertisement list without credentials or parameters. Besides returning it, it stores
 * the parsed advertisements in the session, where other code can read them.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.AdvertiseListResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdvertiseListAction extends AbsHttpAction {
	public GetAdvertiseListAction() {
		super("advert/getAdvertList");
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data)
			throws JSONException {
		AdvertiseListResult result = new AdvertiseListResult();
		result.parse(data);
		// Replaces whatever entries the session held, on every parse.
		SessionManager.getInstance().setEntries(result.advertisements);
		return result;
	}

	@Override
	protected void beforeSend() {
	}
}
