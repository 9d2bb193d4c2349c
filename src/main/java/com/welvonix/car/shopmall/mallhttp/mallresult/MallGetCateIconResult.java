/*
 * Reads "cate_list" into category icon models in array order, each holding an id, a name and an
 * icon; an absent array leaves the list empty.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallCateIconModles;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home category icons, in the same order as the classify tabs.
 */
public class MallGetCateIconResult extends AbsServerReturnData {
	private List<MallCateIconModles> cateIcons = new ArrayList<MallCateIconModles>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("cate_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				// MallCateIconModles extends the classify tab model, so these entries can be used
				// wherever a category tab model is expected.
				cateIcons.add(new MallCateIconModles(obj.optString("category_id"), obj.optString("category_name"), obj.optString("icon")));
			}
		}
	}

	public List<MallCateIconModles> getCateIcons() {
		return cateIcons;
	}
}
