/*
 * Order kinds for payment, each with a numeric type and a description. It also builds out-trade
 * numbers whose parts are joined with the DD divider.
 */
package com.welvonix.car.model;

public enum PayOrderType {

	RECHARGE(0, "充值订单"),
	WASHCAR(1, "洗车订单");
	
	private static final String DIVIDER = "DD";
	
	private int type;
	
	private String desc;
	
	private PayOrderType(int type, String desc) {
		this.type = type;
		this.desc = desc;
	}
	
	public int getType() {
		return type;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getAlipayRechargeOutTradeNo(String uid) {
		return System.currentTimeMillis() + DIVIDER + uid; 
	}
	
	public String getWeiXinOrderOutTradeNo(long uid, String orderId) {
		// The order id and the millisecond remainder are joined with no divider and no padding.
		// For example, WASHCAR with uid 7 and order A1 at a time ending in 005 gives 1DD7DDA15.
		return type + DIVIDER + uid + DIVIDER + orderId + System.currentTimeMillis() % 1000;
	}
	
	public String getAlipayOrderOutTradeNo(String orderId, String uid) {
		return orderId + DIVIDER + uid + DIVIDER + System.currentTimeMillis() % 1000;
	}
}
