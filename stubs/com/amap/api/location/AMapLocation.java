// Stand-in for AMap's location SDK (location device): one fix with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public static final int LOCATION_SUCCESS = 0;

	private int errorCode = LOCATION_SUCCESS;
	private String address = "";
	private String city = "";
	private String cityCode = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	/**
	 * Always LOCATION_SUCCESS here, with no setter, while AMap's fixes carry failure codes.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
