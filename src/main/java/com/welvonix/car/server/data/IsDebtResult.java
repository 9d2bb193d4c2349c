/*
 * Reads is_need_pay and pay_price from the response.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class IsDebtResult extends AbsServerReturnData {
	private int needPay;
	private String payPrice;
	
	public int getNeedPay() {
		return needPay;
	}

	@Override
	protected void parseData(JSONObject result) {
		// On null data this returns early, leaving needPay 0 and payPrice null.
		if (result == null)
			return;
		needPay = result.optInt("is_need_pay");
		payPrice = result.optString("pay_price");
	}

	public String getPayPrice() {
		return payPrice;
	}

}
