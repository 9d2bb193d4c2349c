/*
 * Fetches one page of notices for an account. The page number given to the constructor is fixed
 * for the action's life and sent as an int parameter named page. Each reply becomes a fresh
 * NoticeListResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.NoticeListResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeListHttpAction extends AccountHttpAction{

	
	private int page;
	public GetNoticeListHttpAction(AccountManager user,int page) {
		super("notice/getNoticeList", user);
		this.page = page;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		NoticeListResult result = new NoticeListResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putInt("page", page);
	}
	

}
