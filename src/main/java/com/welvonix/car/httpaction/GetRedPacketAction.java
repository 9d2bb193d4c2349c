/*
 * Sends the red-packet request for the tid given to the constructor. The tid is stored once and
 * sent unchanged as the tid string parameter, and the reply is parsed into a GetRedPacketResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.GetRedPacketResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPacketAction extends AccountHttpAction{

	private String tid;
	public GetRedPacketAction(AccountManager user,String tid){
		super("transaction!sendRedpacket.do", user);
		this.tid = tid;
	}
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		GetRedPacketResult result = new GetRedPacketResult();
		result.parse(data);
		return result;
	}
	@Override
	protected void addExtraParams() {
		putString("tid", tid);
	}
}
