/*
 * Parses the advertList array into JumpTarget objects, keeping only entries with a positive id.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.JumpTarget;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertiseListResult extends AbsServerReturnData {
	public List<JumpTarget> advertisements = new ArrayList<>();

	@Override
	protected void parseData(JSONObject resultJson) {
		JSONArray advertListJson = resultJson.optJSONArray("advertList");
		if (advertListJson != null) {
			for (int i = 0; i < advertListJson.length(); i++) {
				// optJSONObject yields null for non-object elements, which are skipped.
				JSONObject object = advertListJson.optJSONObject(i);
				if (object == null) {
					continue;
				}
				long id = object.optLong("id", -1);
				// A missing id defaults to -1, so entries without an id, or with id 0, are
				// dropped.
				if (id > 0) {
					String url = object.optString("url", "");
					String remark = object.optString("remark");
					int type = object.optInt("type");
					String picUrl = object.optString("ad_picture");
					JumpTarget jumpTarget = new JumpTarget(type, url, remark, picUrl, id);
					advertisements.add(jumpTarget);
				}
			}
		}
	}
}
