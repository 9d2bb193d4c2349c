/*
 * Reads the version, force-update flag, download url and description from the nested "updateInfo"
 * object into an upgrade info.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.UpgradeInfo;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class UpgradeResult extends AbsServerReturnData {
	public UpgradeInfo upgradeInfo;
	@Override
	protected void parseData(JSONObject data) {
		JSONObject json = data.optJSONObject("updateInfo");
		// Without that object, upgradeInfo stays null; a missing forceUpdate reads as false.
		if(json !=null) {
		 	String version = json.optString("version");
			boolean forceUpdate =json.optBoolean("forceUpdate");
			String url = json.optString("url");
			String desc = json.optString("description");
			upgradeInfo = new UpgradeInfo(version, forceUpdate, url, desc);
		}
	}

}
