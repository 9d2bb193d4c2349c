/*
 * Parses the "activityList" array into recharge activity items collected on the public activity
 * object, along with a start and end time read from the elements.
 */
package com.welvonix.car.server.data;

import com.welvonix.util.DateUtils;
import com.welvonix.car.model.RechargeActivityItem;
import com.welvonix.car.model.RechargePromotion;
import com.welvonix.server.data.AbsServerReturnData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeActivityResult extends AbsServerReturnData {

	public RechargePromotion activity = new RechargePromotion();
	@Override
	protected void parseData(JSONObject data) {
		JSONArray jsonArray = data.optJSONArray("activityList");
		// Built fresh on each parse and set on activity after the loop, so a missing array leaves
		// activity with an empty item list.
		List<RechargeActivityItem> items = new ArrayList<RechargeActivityItem>();
		if(null != jsonArray) {
			for(int i = 0; i< jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				try {
						String effectiveTime = jsonObj.optString("effectiveTime"); //时间字串
						Date pubTime = new Date();
						// An empty effectiveTime or expiryTime leaves the current time in place. A
						// ParseException from DateUtils.parse skips the whole element through the
						// outer catch.
						if(effectiveTime.length()>0){
							pubTime = DateUtils.parse(effectiveTime);
						}
						String expiryTime = jsonObj.optString("expiryTime"); //时间字串
						Date expiryD = new Date();
						if(expiryTime.length()>0) {
							expiryD = DateUtils.parse(expiryTime);
						}
						// These calls run for every element, so activity ends up with the times of
						// the last element that parsed.
						activity.setStartTime(pubTime);
						activity.setEndTime(expiryD);
						float member_rechage_amount_1 = (float) jsonObj.optDouble("rechargeBalance");
						float member_rechage_amount_2 = (float) jsonObj.optDouble("presentBalance");
						String desc = jsonObj.optString("description");
						int waxCount = jsonObj.optInt("waxCount");
						String expireDate = "";
						try {
							 // The first ten characters of expiryTime become the expire date. A
							 // shorter string throws, is caught, and leaves the date empty.
							 expireDate = jsonObj.optString("expiryTime").substring(0, 10);
						}catch (Exception e) {
							e.printStackTrace();
						}
						int id = jsonObj.optInt("id");
						RechargeActivityItem item = new RechargeActivityItem(member_rechage_amount_1, member_rechage_amount_2, desc, waxCount, expireDate, id);
						items.add(item);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		activity.setItems(items);
	}

}
