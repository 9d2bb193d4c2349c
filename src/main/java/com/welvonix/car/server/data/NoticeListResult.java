/*
 * Parses the "noticeList" array into message entities appended to the public notices list. It
 * skips elements that are not objects, entries whose id is not positive, and entries whose add
 * time fails to convert.
 */
package com.welvonix.car.server.data;

import com.welvonix.util.DateUtils;
import com.welvonix.car.model.MessageEntity;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态通知列表
 */
public class NoticeListResult extends AbsServerReturnData {
	public List<MessageEntity> notices = new ArrayList<MessageEntity>();
	
	@Override
	protected void parseData(JSONObject data) {
		JSONArray jsonArr = data.optJSONArray("noticeList");
		if(jsonArr == null) return;
		for(int i=0;i<jsonArr.length();i++) {
			JSONObject jsonObj = jsonArr.optJSONObject(i);
			if(jsonObj == null) continue;
			
			String title = jsonObj.optString("title");
			String content = jsonObj.optString("content");
			long id = jsonObj.optLong("id");
			long noticeData = jsonObj.optLong("notice_data");
			int noticeType = jsonObj.optInt("notice_type");
			int uid = jsonObj.optInt("uid");
			
			// Entries without a positive id are dropped silently, including those missing "id",
			// for which optLong gives 0.
			if(id>0){
				try {
					String addTime = jsonObj.optString("add_time"); //时间字串
					Date addD = new Date();
					// An empty or missing add_time keeps the current time. Otherwise the text must
					// parse as an int, so "17000000000" exceeds the int range, throws
					// NumberFormatException, and the catch drops that notice.
					if(addTime.length()>0){
						addD = DateUtils.fromUnixTime(Integer.parseInt(addTime));
					}
					MessageEntity notice = new MessageEntity(id, title, content, addD, noticeData, noticeType, uid);
					notices.add(notice);
				} catch (Exception eep) {
					eep.printStackTrace();
				}
			}
		}
	}

}
