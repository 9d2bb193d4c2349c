/*
 * Redeems a voucher code for the signed-in account and returns the plain CommonResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeVoucherAction extends AccountHttpAction {

	public ExchangeVoucherAction(AccountManager account, String VoucherCode) {
		super("voucher!exchangeVoucher.do", account);
		this.code = VoucherCode;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("code", code);
	}

	/**
	 * Public and read only when the request is sent, so changing it before sending changes the
	 * code that is submitted.
	 */
	public String code;
}
