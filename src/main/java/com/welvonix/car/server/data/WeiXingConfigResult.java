/*
 * Reads "key" into a field and also stores it in the static key of the imported config class,
 * where it is visible to the whole process.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import net.sourceforge.simcpux.WeChatConfig;

import org.json.JSONObject;

public class WeiXingConfigResult extends AbsServerReturnData {

	public String key;

	@Override
	protected void parseData(JSONObject data) {
		key = data.optString("key");
		WeChatConfig.key = key;
	}
}
