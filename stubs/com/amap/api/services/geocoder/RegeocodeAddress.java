// Stand-in for AMap's search SDK (search server): the address found for a point.
package com.amap.api.services.geocoder;

public final class RegeocodeAddress {
	private String formatAddress = "";
	private String cityCode = "";

	public String getFormatAddress() {
		return formatAddress;
	}

	public void setFormatAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
