/*
 * Reads the sso string and the is_new flag from login data; isNew is true only when is_new equals
 * 1, and a missing is_new counts as 0.
 */
package com.welvonix.server.data;

import org.json.JSONObject;

public class LoginResult extends AbsServerReturnData {

	public String sso;
	public boolean isNew;

	@Override
	protected void parseData(JSONObject jsonObject) {
		sso = jsonObject.optString("sso");
		isNew = jsonObject.optInt("is_new", 0) == 1;
	}

	@Override
	public String toString() {
		return "LoginResult{" +
				"openkey='" + sso + '\'' +
				", isNew=" + isNew +
				'}';
	}
}
