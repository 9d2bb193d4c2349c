/*
 * Reads "region_list" into id and name pairs for the region picker; an absent array gives an empty
 * list, which callers receive as is.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallRegionModels;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Child regions of one region; empty below a district.
 */
public class MallRegionResult extends AbsServerReturnData {
	private List<MallRegionModels> regionList = new ArrayList<MallRegionModels>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("region_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				// Ids stay text, so a numeric id such as 12 is returned as "12".
				regionList.add(new MallRegionModels(obj.optString("region_id"), obj.optString("region_name")));
			}
		}
	}

	public List<MallRegionModels> getRegionList() {
		return regionList;
	}
}
