/*
 * Mutable holder for the car on an order, with colour, model, plate number and seat all stored as
 * strings. TransactionInfo carries one and joins its plate and colour for display.
 */
package com.welvonix.car.model;

import java.io.Serializable;

public class TransactionCarInfo implements Serializable {

	private String color;

	private String models;

	private String plate_num;

	private String seat;

	public String getColor() {
		return color;
	}

	public String getModels() {
		return models;
	}

	public String getPlate_num() {
		return plate_num;
	}

	public String getSeat() {
		return seat;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setModels(String models) {
		this.models = models;
	}

	public void setPlate_num(String plate_num) {
		this.plate_num = plate_num;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

}
