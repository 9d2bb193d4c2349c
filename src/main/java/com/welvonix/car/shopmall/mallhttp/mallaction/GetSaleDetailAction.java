/*
 * Account-free request for one sale. The id goes out under sale_id, and the reply is parsed into a
 * MallSaleDetailResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.shopmall.mallhttp.mallresult.MallSaleDetailResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the detail and styles of one sale.
 */
public class GetSaleDetailAction extends AbsHttpAction {
	private String saleId;

	public GetSaleDetailAction(String saleId) {
		super("mall/getSaleDetail");
		this.saleId = saleId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		// Each call builds a new result, so an action sent twice returns two separate objects.
		MallSaleDetailResult result = new MallSaleDetailResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void beforeSend() {
		putString("sale_id", saleId);
	}
}
