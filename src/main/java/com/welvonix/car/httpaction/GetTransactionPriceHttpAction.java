/*
 * Asks for a transaction price given a price type, car, voucher and city. The four strings
 * captured in the constructor are sent under snake_case keys, and the reply is parsed into a
 * TransactionPriceResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.TransactionPriceResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionPriceHttpAction extends AccountHttpAction{

	private String carId;
	private String voucherId;
	private String priceType;
	private String cityCode;
	/**
	 * The parameter order differs from the field order and the account comes fourth, so callers
	 * must match this exact signature. All four strings are stored as given.
	 */
	public GetTransactionPriceHttpAction(String priceType,String carId,String voucherId,AccountManager user,String cityCode) {
		super("price/getTransactionPrice", user);
		this.priceType = priceType;
		this.carId = carId;
		this.voucherId = voucherId;
		this.cityCode = cityCode;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		TransactionPriceResult result = new TransactionPriceResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("price_type", priceType);
		putString("car_id", carId);
		putString("voucher_id", voucherId);
		putString("city_code", cityCode);
	}
	

}
