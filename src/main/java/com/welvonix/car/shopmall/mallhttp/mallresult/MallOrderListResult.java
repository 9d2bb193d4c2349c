/*
 * Builds one order-list row per "order_list" entry. Each order's image strings are collected from
 * its own array before its row is created.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallOrderListModels;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the user's mall orders, newest first.
 */
public class MallOrderListResult extends AbsServerReturnData {
	private List<MallOrderListModels> orderList = new ArrayList<MallOrderListModels>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("order_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				List<String> images = new ArrayList<String>();
				// The key keeps the server's spelling. A fresh list for each order keeps rows from
				// sharing images, and a missing array gives that order none.
				JSONArray imageArray = obj.optJSONArray("goods_imgage_list");
				if (imageArray != null) {
					for (int j = 0; j < imageArray.length(); j++) {
						images.add(imageArray.optString(j));
					}
				}
				// optInt reads each of the three button flags as 0 when absent and coerces numeric
				// text, so "1" becomes 1.
				orderList.add(new MallOrderListModels(obj.optString("order_id"), obj.optString("order_status_cn"),
						obj.optString("add_time_cn"), obj.optString("order_goods_num"), obj.optString("order_amount"),
						images, obj.optString("goods_name"), obj.optString("simple_desc"), obj.optInt("pay_button"),
						obj.optInt("cancel_button"), obj.optInt("confirm_button")));
			}
		}
	}

	public List<MallOrderListModels> getOrderList() {
		return orderList;
	}
}
