/*
 * Parses a create-payment response whose layout depends on the type given to the constructor. Type
 * 10 keeps payParams as one string. Type 20 reads the nested payParams object into separate fields
 * matching startWxPay's parameters. Type 60 reads ret into payRet, and any other type reads
 * nothing.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建支付信息
 */
public class CommCreatePayResult extends AbsServerReturnData {
	
	public String payParams;
	private int requestType;
	/**
	 * Stays -1 unless a type 60 response supplies ret.
	 */
	private int payRet = -1;
	
	public CommCreatePayResult(int type) {
		this.requestType = type;
	}
	
	public String getAppId() {
		return appId;
	}

	private String appId;
	private String nonceStr;
	private String packageValue;
	private String partnerId;
	private String prepayId;
	private String timestamp;
	private String sign;

	@Override
	protected void parseData(JSONObject data) throws JSONException {
		if (requestType == 10) {
			payParams = data.optString("payParams");
		} else if (requestType == 20) {
			// Throws JSONException when payParams is missing or not an object.
			JSONObject obj = data.getJSONObject("payParams");
			this.appId = obj.optString("appid");
			this.nonceStr = obj.optString("noncestr");
			this.packageValue = obj.optString("package");
			this.partnerId = obj.optString("partnerid");
			this.prepayId = obj.optString("prepayid");
			this.timestamp = obj.optString("timestamp");
			this.sign = obj.optString("sign");
		} else if (requestType == 60) {
			payRet = data.optInt("ret");
		}
	}
	public String getNonceStr() {
		return nonceStr;
	}
	public String getPackageValue() {
		return packageValue;
	}
	public String getPartnerId() {
		return partnerId;
	}
	public String getPrepayId() {
		return prepayId;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getSign() {
		return sign;
	}

	public String getPayParams() {
		return payParams;
	}

	
}
