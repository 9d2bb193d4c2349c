/*
 * Keeps the id from a successful reply's data; recordId stays 0 when it is absent.
 */
package com.welvonix.server.data;

import org.json.JSONObject;

public class IdCommonResult extends AbsServerReturnData{

	public long recordId;
	
	@Override
	protected void parseData(JSONObject jsonObject) {
		recordId = jsonObject.optLong("id");
	}

}
