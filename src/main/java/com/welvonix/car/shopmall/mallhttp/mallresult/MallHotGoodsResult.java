/*
 * Reads the home page "goods_list" into hot sale models with sale id, category id, name, price
 * text and picture; a missing array means no entries.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallHotGoodsModles;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hot sales shown on the mall home page.
 */
public class MallHotGoodsResult extends AbsServerReturnData {
	private List<MallHotGoodsModles> hotGoods = new ArrayList<MallHotGoodsModles>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("goods_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				// Uses the same fields and order as MallSaleListResult, because MallHotGoodsModles
				// only forwards them to the classify sale model.
				hotGoods.add(new MallHotGoodsModles(obj.optString("sale_id"), obj.optString("category_id"), obj.optString("goods_name"),
						obj.optString("price"), obj.optString("main_picture")));
			}
		}
	}

	public List<MallHotGoodsModles> getHotGoods() {
		return hotGoods;
	}
}
