/*
 * Turns the "goods_list" array of a cart reply into one cart line model per entry; a missing array
 * leaves the list empty.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallCartSaleGoodsListModels;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's cart lines, newest first; goods_price is a number.
 */
public class MallCartSaleGoodsListResult extends AbsServerReturnData {
	private List<MallCartSaleGoodsListModels> goodsList = new ArrayList<MallCartSaleGoodsListModels>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("goods_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				// optDouble yields NaN when goods_price is absent or not numeric, and turns a
				// numeric string such as "9.90" into 9.9. Every other field falls back to "" when
				// missing.
				goodsList.add(new MallCartSaleGoodsListModels(obj.optString("sale_id"), obj.optString("goods_id"),
						obj.optString("goods_name"), obj.optString("style_name"), obj.optDouble("goods_price"),
						obj.optString("main_picture"), obj.optString("simple_desc"), obj.optString("goods_num"),
						obj.optString("goods_type")));
			}
		}
	}

	public List<MallCartSaleGoodsListModels> getGoodsList() {
		return goodsList;
	}
}
