/*
 * Reads the new order's id from a create-order reply; optString gives "" rather than null when
 * "order_id" is absent.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

/**
 * Id of the order just created.
 */
public class MallAddOrderResult extends AbsServerReturnData {
	private String orderId;

	@Override
	protected void parseData(JSONObject data) {
		orderId = data.optString("order_id");
	}

	public String getOrderId() {
		return orderId;
	}
}
