/*
 * Reads "sale_list" into classify grid models in array order, one per entry, each carrying sale
 * id, category id, name, price text and main picture. A missing array leaves the list empty.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallClassifySaleListModel;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sales of one category (all sales when none was asked for).
 */
public class MallSaleListResult extends AbsServerReturnData {
	private List<MallClassifySaleListModel> saleList = new ArrayList<MallClassifySaleListModel>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("sale_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				// Any field missing from an entry becomes "" through optString, never null.
				saleList.add(new MallClassifySaleListModel(obj.optString("sale_id"), obj.optString("category_id"), obj.optString("goods_name"),
						obj.optString("price"), obj.optString("main_picture")));
			}
		}
	}

	public List<MallClassifySaleListModel> getSaleList() {
		return saleList;
	}
}
