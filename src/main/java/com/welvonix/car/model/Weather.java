/*
 * Holds four lines of weather text, each written through its own setter.
 */
package com.welvonix.car.model;

public class Weather {
	
	private String line1;
	private String line2;
	private String line3;
	private String line4;
	
	public void setLine1(String l1) {
		this.line1 = l1;
	}
	
	public void setLine2(String l2) {
		this.line2 = l2;
	}

	public void setLine3(String l3) {
		this.line3 = l3;
	}
	
	public void setLine4(String l4) {
		this.line4 = l4;
	}

}
