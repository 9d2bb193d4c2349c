/*
 * Reads the priceInfo array into a fresh PriceTable. Each entry's base price, pay price and
 * discount are stored at the cell named by its baseType and childType. A missing priceInfo,
 * baseType or childType throws JSONException.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPriceResult extends AbsServerReturnData {
	public PriceTable priceTable;
	private boolean hasPrices = false;
	
	@Override
	protected void parseData(JSONObject data) throws JSONException {
		priceTable = new PriceTable();
		JSONArray priceInfo = data.getJSONArray("priceInfo");
		if (priceInfo.length() > 0)
			hasPrices = true;
		for (int i = 0; i < priceInfo.length(); ++i) {
			JSONObject priceObject = priceInfo.getJSONObject(i);
			// Types must fall in 0..1 and 0..4, or the setters throw
			// ArrayIndexOutOfBoundsException; for example, baseType 1 and childType 3 fill cell
			// [1][3].
			int baseType = priceObject.getInt("baseType");
			int childType = priceObject.getInt("childType");
			// A missing price reads as NaN and overwrites the -1 default; a later entry for the
			// same cell overwrites an earlier one.
			float basePrice = (float) priceObject.optDouble("basePrice");
			float payPrice = (float) priceObject.optDouble("payPrice");
			float discount = (float) priceObject.optDouble("discount");
			priceTable.setBasePrice(baseType, childType, basePrice);
			priceTable.setPayPrice(baseType, childType, payPrice);
			priceTable.setDiscount(baseType, childType, discount);
		}
	}
	
	/**
	 * 价格表，按 baseType (2 种) 和 childType (5 种) 索引，未设置的值为 -1
	 */
	public static class PriceTable {
		private float[][] basePrices;
		private float[][] payPrices;
		private float[][] discounts;
		
		/**
		 * New float arrays start at 0, so the loop sets every one of the 2 x 5 cells in each table
		 * to -1.
		 */
		public PriceTable() {
			basePrices = new float[2][5];
			payPrices = new float[2][5];
			discounts = new float[2][5];
			for (int baseType = 0; baseType < 2; ++baseType) {
				for (int childType = 0; childType < 5; ++childType) {
					basePrices[baseType][childType] = -1;
					payPrices[baseType][childType] = -1;
					discounts[baseType][childType] = -1;
				}
			}
		}
		
		public void setBasePrice(int baseType, int childType, float price) {
			basePrices[baseType][childType] = price;
		}
		
		public void setPayPrice(int baseType, int childType, float price) {
			payPrices[baseType][childType] = price;
		}
		
		public void setDiscount(int baseType, int childType, float price) {
			discounts[baseType][childType] = price;
		}
	}

}
