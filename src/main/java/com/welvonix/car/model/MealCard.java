/*
 * Fixed at construction, since it has no setters, and its getters return the stored strings
 * without parsing them. Some getter names differ from their fields: getId returns cardTypeId,
 * getDiscountPrice returns payPrice, and getValue returns originalPrice. getDescription and
 * getDesc both return desc.
 */
package com.welvonix.car.model;

/**
 * 套餐卡，价格均为服务端原样文本
 */
public class MealCard {
	private String cardTypeId;
	private String name;
	private String validTime;
	private String originalPrice;
	private String payPrice;
	private String desc;
	private String range;

	public MealCard(String cardTypeId, String name, String validTime, String originalPrice, String payPrice,
			String desc, String range) {
		this.cardTypeId = cardTypeId;
		this.name = name;
		this.validTime = validTime;
		this.originalPrice = originalPrice;
		this.payPrice = payPrice;
		this.desc = desc;
		this.range = range;
	}

	public String getId() {
		return cardTypeId;
	}

	public String getName() {
		return name;
	}

	/**
	 * The price paid for the card.
	 */
	public String getDiscountPrice() {
		return payPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getDescription() {
		return desc;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * What the card is worth: its original price.
	 */
	public String getValue() {
		return originalPrice;
	}
}
