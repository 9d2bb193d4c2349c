package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.server.data.CommCreatePayResult;
import com.welvonix.car.shopmall.models.MallCreateAWPayModels;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay record of a mall order; the mall's pay types 1 (Alipay) and 2 (WeChat) read payParams as 10 and 20 do.
 */
public class MallCreatePayResult extends CommCreatePayResult {
	private MallCreateAWPayModels data;

	public MallCreatePayResult(int payType) {
		super(payType == 1 ? 10 : payType == 2 ? 20 : payType);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		super.parseData(json);
		data = new MallCreateAWPayModels(json.optString("id"), json.optString("trade_no"));
	}

	public MallCreateAWPayModels getData() {
		return data;
	}
}
