/*
 * Asks for the notice count after a given date. While parsing, it writes the unread count back
 * into the AccountManager, so the account is already updated when the result reaches the caller.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.NoticeUnreadNumResult;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.DateUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeNumHttpAction extends AccountHttpAction{

	private String lastTime;
	public GetNoticeNumHttpAction(AccountManager user, Date date) {
		super("notice/getNoticeNum", user);
		// The date is formatted once here; the string, not the Date, is sent as lastTime on every
		// send.
		lastTime = DateUtils.formatDate(date);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		NoticeUnreadNumResult result = new NoticeUnreadNumResult();
		result.parse(data);
		account.setNoticeUnreadNum(result.unreadNum);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("lastTime", lastTime);
	}
	

}
