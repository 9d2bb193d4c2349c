/*
 * Entry points of a payment channel: a start from one string, a start from seven prepay fields,
 * and an integer type code.
 */
package com.welvonix.car.model.pay;

public interface PayChannel {
	void startPay(String payInfo);
	
	void startWxPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
			String timeStamp, String sign);
	
	int getPayType();
}
