/*
 * Builds the recommended-sales list from "commend_list". Each entry becomes a
 * MallCommendListModels with no category id, and an absent array gives an empty list.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallCommendListModels;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Other sales of a category, recommended under a sale's detail.
 */
public class MallCommendListResult extends AbsServerReturnData {
	private List<MallCommendListModels> commendList = new ArrayList<MallCommendListModels>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("commend_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				// The reply's "price" is kept as text, so a numeric 12.5 arrives as "12.5"; any
				// missing field becomes "".
				commendList.add(new MallCommendListModels(obj.optString("sale_id"), obj.optString("goods_name"), obj.optString("price"),
						obj.optString("main_picture")));
			}
		}
	}

	public List<MallCommendListModels> getCommendList() {
		return commendList;
	}
}
