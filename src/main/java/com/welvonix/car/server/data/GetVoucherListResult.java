/*
 * Parses voucherList into a new LinkedList of Coupon objects, replacing the previous list on each
 * parse.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.Coupon;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVoucherListResult extends AbsServerReturnData {
	private int lastState;
	private List<Coupon> vouchers;
	
	public List<Coupon> getVouchers(){
		return vouchers;
	}


	@Override
	protected void parseData(JSONObject result) throws JSONException {
		// voucherList, voucher_desc and create_time are required: getJSONArray and getString throw
		// JSONException when any of them is missing.
		JSONArray voucherListJSONArray = result.getJSONArray("voucherList");
		vouchers = new LinkedList<Coupon>();
		for (int i = 0; i < voucherListJSONArray.length(); i++) {
			JSONObject jsonVoucher = voucherListJSONArray.getJSONObject(i);
			long uid = jsonVoucher.optLong("uid");
			int state = jsonVoucher.optInt("state");
			lastState = state;
			long id = jsonVoucher.optLong("id");
			long tid = jsonVoucher.optLong("tid");
			// A missing price becomes NaN; other missing numbers read as 0 and missing strings as
			// empty.
			float price = (float) jsonVoucher.optDouble("price");
			int type = jsonVoucher.optInt("type");
			String expiryTime = jsonVoucher.optString("expiry_time");
			String typeCn = jsonVoucher.optString("type_cn");
			String voucherDesc = jsonVoucher.getString("voucher_desc");
			String createTime = jsonVoucher.getString("create_time");
			int sourceType = jsonVoucher.optInt("source_type");
			int sourceId = jsonVoucher.optInt("source_id");
			String remark = jsonVoucher.optString("remark");
			// sourceId goes before sourceType to match the Coupon constructor's parameter order.
			Coupon coupon = new Coupon(uid, state, id, tid, price, type, expiryTime, typeCn, voucherDesc, createTime, sourceId, sourceType, remark);
			vouchers.add(coupon);
		}
	}
}
