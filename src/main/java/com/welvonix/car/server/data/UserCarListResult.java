/*
 * Parses the "listCar" array into user car entities, skipping elements that are not JSON objects.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.entity.UserCarEntity;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCarListResult extends AbsServerReturnData {
	/**
	 * Never cleared in parseData, so repeated parses append to the same list.
	 */
	public List<UserCarEntity> cars = new ArrayList<UserCarEntity>();  

	@Override
	protected void parseData(JSONObject data) {
		JSONArray jsonArr = data.optJSONArray("listCar");
		if(jsonArr!=null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.optJSONObject(i);
				if (jsonObj != null) {
					long id = jsonObj.optLong("id");
					String color = jsonObj.optString("color");
					String plateNum = jsonObj.optString("plateNum");
					String seatType = jsonObj.optString("seatType");
					String models = jsonObj.optString("models");
					// The create and update dates are not read from the response; both are set to
					// the moment of parsing.
					Date createDate = new Date();
					Date updateDate = new Date();

					UserCarEntity car = new UserCarEntity(id, color, plateNum, seatType, models, createDate, updateDate);
					cars.add(car);
				}
			}
		}
	}

}
