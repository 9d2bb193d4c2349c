/*
 * Reads "ad_list" into banner models in array order, pairing each image with a sale id; a missing
 * array leaves the list empty.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallAdListModles;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home banner ads in display order.
 */
public class MallGetAdListResult extends AbsServerReturnData {
	/**
	 * parseData only appends to this list, so parsing a second reply into the same object would
	 * add its ads after the first ones.
	 */
	private List<MallAdListModles> adList = new ArrayList<MallAdListModles>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("ad_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				adList.add(new MallAdListModles(obj.optString("image"), obj.optString("sale_id")));
			}
		}
	}

	public List<MallAdListModles> getAdList() {
		return adList;
	}
}
