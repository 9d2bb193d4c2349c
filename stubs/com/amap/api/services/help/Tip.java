// Stand-in for AMap's search SDK (search server): one input tip.
package com.amap.api.services.help;

public class Tip {
	private String poiID;
	private String name;

	public String getPoiID() {
		return poiID;
	}

	public void setID(String poiID) {
		this.poiID = poiID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
