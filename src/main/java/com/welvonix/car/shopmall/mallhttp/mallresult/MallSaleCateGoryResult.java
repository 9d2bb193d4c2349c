/*
 * Reads "category_list" into classify tab models holding an id and a name, in array order. A
 * missing array yields an empty list rather than null.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallClassifyTitleSaleCateGorylistModel;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sale categories, the tabs of the classify page.
 */
public class MallSaleCateGoryResult extends AbsServerReturnData {
	private List<MallClassifyTitleSaleCateGorylistModel> categoryList = new ArrayList<MallClassifyTitleSaleCateGorylistModel>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("category_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				categoryList.add(new MallClassifyTitleSaleCateGorylistModel(obj.optString("category_id"), obj.optString("category_name")));
			}
		}
	}

	/**
	 * Returns the field itself, not a copy, so callers share the list with this result.
	 */
	public List<MallClassifyTitleSaleCateGorylistModel> getCategoryList() {
		return categoryList;
	}
}
