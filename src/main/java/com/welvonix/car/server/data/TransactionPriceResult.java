/*
 * Reads the price, its two-decimal text and the is_tip value.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class TransactionPriceResult extends AbsServerReturnData {
	public float price;
	public String formattedPrice;
	public String isTip;
	@Override
	protected void parseData(JSONObject data) {
		price = (float) data.optDouble("price");
		// The "#0.00" pattern keeps at least one integer digit and exactly two decimals: 12.5
		// becomes "12.50" and 0.5 becomes "0.50".
		formattedPrice = new DecimalFormat("#0.00").format(price);
		isTip = data.optString("is_tip");
	}
}
