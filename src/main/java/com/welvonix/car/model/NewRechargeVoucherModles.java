/*
 * Immutable description of a rechargeable voucher card type, built once from flag, card type id,
 * name, short description and price. Every value, price included, is held as a String and read
 * back through getters.
 */
package com.welvonix.car.model;

import java.io.Serializable;

public class NewRechargeVoucherModles implements Serializable {

	private String flag;
	private String card_type_id;
	private String name;
	private String simple_desc;
	private String price;
	
	public NewRechargeVoucherModles(String flag, String card_type_id, String name,
			String simple_desc, String price) {
		super();
		this.flag = flag;
		this.card_type_id = card_type_id;
		this.name = name;
		this.simple_desc = simple_desc;
		this.price = price;
	}

	public String getCard_type_id() {
		return card_type_id;
	}

	public String getFlag() {
		return flag;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getSimple_desc() {
		return simple_desc;
	}
	
}
