/*
 * Builds a staff info object from the response's top-level fields; missing fields default to empty
 * strings or 0.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.StaffInfo;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class StaffInfoResult extends AbsServerReturnData {
	public StaffInfo staff;

	@Override
	protected void parseData(JSONObject data) {
		long id = data.optLong("id");
		// A missing or non-positive id leaves staff null, so callers must check it before use.
		if (id > 0) {
			String name = data.optString("name");
			String username = data.optString("username");
			String telephone = data.optString("telephone");
			String logo = data.optString("logo");
			int level = data.optInt("level");
			int count = data.optInt("count");
			staff = new StaffInfo(id, name, username, telephone, logo, level, count);
		}
	}
}
