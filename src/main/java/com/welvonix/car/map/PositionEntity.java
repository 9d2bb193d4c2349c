/*
 * Serializable holder for a position's coordinates, address and city. CarLocator fills the
 * coordinates, and ReverseGeocoder fills the address and city code.
 */
package com.welvonix.car.map;

import java.io.Serializable;

public class PositionEntity  implements Serializable {

	private static final long serialVersionUID = 6115580353297202590L;

	public String address;
	
	public String city;
	
	public double latitue;
	
	public double longitude;
	
	public PositionEntity() {
		
	}
	
	public PositionEntity(double latitue, double longitude, String address, String city) {
		this.latitue = latitue;
		this.longitude = longitude;
		this.address = address;
	}
}
