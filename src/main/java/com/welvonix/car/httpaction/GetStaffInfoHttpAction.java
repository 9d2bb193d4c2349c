/*
 * Looks up a staff member's information by numeric id for a signed-in account and parses the reply
 * into a StaffInfoResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.StaffInfoResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStaffInfoHttpAction extends AccountHttpAction{

	private long staffId;
	public GetStaffInfoHttpAction(AccountManager user,long staffId){
		super("staff!getStaffInformation.do", user);
		this.staffId = staffId;
	}
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		StaffInfoResult result = new StaffInfoResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// The long id is sent as its decimal string under the key sid; for example, 1024 becomes
		// "1024". No numeric form of the value is sent.
		putString("sid", staffId + "");
	}
}
