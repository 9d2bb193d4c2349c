/*
 * Plain value holder for a saved map position with its address and remark; SystemPrefs builds one
 * only when the stored latitude is positive.
 */
package com.welvonix.car.session;

public class SavedLocation {
	
	public double latitude;
	public double longitude;
	public String address;
	public String remark;
	
	public SavedLocation(double latitude, double longitude
			, String address, String remark){
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.remark = remark;
	}
	
}
