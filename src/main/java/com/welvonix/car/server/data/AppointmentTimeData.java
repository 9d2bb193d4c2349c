/*
 * Flattens appointment_list, an array of arrays of slot objects, into one TimeSlot list in order.
 * It also reads service_time, which is 0 when absent.
 */
package com.welvonix.car.server.data;

import com.welvonix.util.DateUtils;
import com.welvonix.car.choosetime.TimeSlot;
import com.welvonix.server.data.AbsServerReturnData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentTimeData extends AbsServerReturnData {
	public List<TimeSlot> timeSlots;
	public int serviceTime;

	@Override
	protected void parseData(JSONObject data) throws JSONException {
		serviceTime = data.optInt("service_time");
		JSONArray jsonArray = data.optJSONArray("appointment_list");
		// A new list is made on each parse, so a missing appointment_list yields an empty list
		// rather than null.
		timeSlots = new ArrayList<TimeSlot>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
			JSONArray subArray = jsonArray.optJSONArray(i);
			if (subArray == null) {
				continue;
			}
			for (int j = 0; j < subArray.length(); ++j) {
				JSONObject timeSlotObject = subArray.getJSONObject(j);
				if (timeSlotObject == null) {
					continue;
				}
				String timeString = timeSlotObject.optString("time");
				Date time;
				try {
					// Seconds are appended before parsing, so "10:30" becomes "10:30:00". A slot
					// that fails to parse is skipped, and timeString keeps the raw text.
					time = DateUtils.parse(timeString + ":00");
				} catch (ParseException e) {
					e.printStackTrace();
					continue;
				}
				// A missing state becomes -1.
				int state = timeSlotObject.optInt("state", -1);
				TimeSlot timeSlot = new TimeSlot(time, timeString, state);
				timeSlots.add(timeSlot);
			}
		}
	}
}
