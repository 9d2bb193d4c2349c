/*
 * Holds one buyable voucher card as received; only its description and card type id have getters.
 */
package com.welvonix.car.model;

/**
 * 可充值购买的券卡
 */
public class VoucherCard {
	private String flag;
	private String cardTypeId;
	private String desc;

	public VoucherCard(String flag, String cardTypeId, String desc) {
		this.flag = flag;
		this.cardTypeId = cardTypeId;
		this.desc = desc;
	}

	public String getDescription() {
		return desc;
	}

	public String getCardTypeId() {
		return cardTypeId;
	}
}
