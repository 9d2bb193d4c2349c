/*
 * Parses voucherList into a new LinkedList of NewVoucher objects on each parse; a missing
 * voucherList gives an empty list, not an exception.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.NewVoucher;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGetVoucherListResult extends AbsServerReturnData {
	private List<NewVoucher> vouchers;
	
	public List<NewVoucher> getVouchers(){
		return vouchers;
	}

	@Override
	protected void parseData(JSONObject result) throws JSONException {
		JSONArray voucherListJSONArray = result.optJSONArray("voucherList");
		vouchers = new LinkedList<>();
		for (int i = 0; voucherListJSONArray != null && i < voucherListJSONArray.length(); i++) {
			// Throws JSONException if an entry is not an object.
			JSONObject voucherJSONObject = voucherListJSONArray.getJSONObject(i);
			long id = voucherJSONObject.optLong("id");
			int type = voucherJSONObject.optInt("type");
			// A missing price becomes NaN; other missing numbers read as 0 and missing strings as
			// empty.
			float price = (float) voucherJSONObject.optDouble("price");
			int state = voucherJSONObject.optInt("state");
			long tid = voucherJSONObject.optLong("tid");
			long uid = voucherJSONObject.optLong("uid");
			String expiryTime = voucherJSONObject.optString("expiry_time");
			String createTime = voucherJSONObject.optString("create_time");
			String useTime = voucherJSONObject.optString("use_time");
			// source_type is kept as a string here, while GetVoucherListResult reads it as an
			// integer.
			String sourceType = voucherJSONObject.optString("source_type");
			int sourceId = voucherJSONObject.optInt("source_id");
			String remark = voucherJSONObject.optString("remark");
			String typeCn = voucherJSONObject.optString("type_cn");
			NewVoucher voucher = new NewVoucher(id, type, price, state, tid, uid, expiryTime,
					createTime, useTime, sourceType, sourceId, remark, typeCn);
			vouchers.add(voucher);
		}
	}
}
