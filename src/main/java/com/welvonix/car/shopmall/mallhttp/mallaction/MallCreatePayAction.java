/*
 * Account-bound request that starts payment of one order. The chosen pay type decides both what is
 * sent and how the reply is parsed.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallCreatePayResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order: 1 Alipay, 2 WeChat, 5 balance.
 */
public class MallCreatePayAction extends AccountHttpAction {
	private String orderId;
	private String amount;
	private int payType;

	public MallCreatePayAction(String orderId, String amount, int payType, AccountManager account) {
		super("mall/createPay", account);
		this.orderId = orderId;
		this.amount = amount;
		this.payType = payType;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		// The result gets the same payType that the request sent, so its parser knows which
		// channel was chosen.
		MallCreatePayResult result = new MallCreatePayResult(payType);
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("order_id", orderId);
		putInt("pay_type", payType);
		// The amount field goes out under the total_price key.
		putString("total_price", amount);
	}
}
