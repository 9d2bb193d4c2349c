/*
 * Holds one wash service of a city as the server listed it; every field is stored as received, and
 * only the name, price type and paid price have getters.
 */
package com.welvonix.car.model;

/**
 * 城市的一种洗车服务及其价格
 */
public class WashType {
	private String id;
	private String serviceName;
	private int priceType;
	private String basePrice;
	private String payPrice;
	private String opened;
	private String city;
	private String sort;
	private String priceDesc;

	public WashType(String id, String serviceName, int priceType, String basePrice, String payPrice, String opened,
			String city, String sort, String priceDesc) {
		this.id = id;
		this.serviceName = serviceName;
		this.priceType = priceType;
		this.basePrice = basePrice;
		this.payPrice = payPrice;
		this.opened = opened;
		this.city = city;
		this.sort = sort;
		this.priceDesc = priceDesc;
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getPriceType() {
		return priceType;
	}

	/**
	 * The price stays the text the server sent, so parse it before doing any arithmetic.
	 */
	public String getPayPrice() {
		return payPrice;
	}
}
