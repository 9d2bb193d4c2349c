/*
 * Result type for replies where only ret and msg matter; any data object is ignored.
 */
package com.welvonix.server.data;

import org.json.JSONObject;

public class CommonResult extends AbsServerReturnData{

	@Override
	protected void parseData(JSONObject jsonObject) {
	}

}
