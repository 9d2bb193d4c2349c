/*
 * Reads the created transaction's id, pay-needed flag and order id from the "transaction_data"
 * object of the reply.
 */
package com.welvonix.car.httpaction;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTransactionResult extends AbsServerReturnData {
	
	
	public int getTransactionId() {
		return transactionId;
	}

	private int transactionId;
	private int isNeedPay;
	private String orderId;
	
	@Override
	protected void parseData(JSONObject data) throws JSONException {
		JSONObject md = data.optJSONObject("transaction_data");
		// If that object is absent, all three keep their defaults (0, 0, null). If it is present,
		// each key is required and a missing one throws JSONException.
		if(md != null){
			transactionId = md.getInt("tid");
			isNeedPay = md.getInt("is_need_pay");
			orderId = md.getString("order_id");
		}
	}

	public int getIsNeedPay() {
		return isNeedPay;
	}

	public String getOrderId() {
		return orderId;
	}


}
