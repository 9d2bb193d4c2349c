/*
 * Request for one level of the region tree, sent without an account. parent_id names the parent,
 * and the children come back as a MallRegionResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.shopmall.mallhttp.mallresult.MallRegionResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the child regions of a region; "1" is the root.
 */
public class GetRegionAction extends AbsHttpAction {
	private String parentId;

	public GetRegionAction(String parentId) {
		super("mall/getRegion");
		this.parentId = parentId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallRegionResult result = new MallRegionResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void beforeSend() {
		// The id is sent as given, with no check made here.
		putString("parent_id", parentId);
	}
}
