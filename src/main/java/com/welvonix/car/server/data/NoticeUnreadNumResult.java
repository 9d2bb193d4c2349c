/*
 * Reads the unread notice count from "noticeNum"; a missing key yields 0.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class NoticeUnreadNumResult extends AbsServerReturnData {
	public int unreadNum = 0;

	@Override
	protected void parseData(JSONObject data) {
		unreadNum = data.optInt("noticeNum");
	}

}
