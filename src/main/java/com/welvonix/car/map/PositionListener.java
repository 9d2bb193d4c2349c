/*
 * Callbacks for two results: a coordinate reading and a reverse-geocoded address.
 */
package com.welvonix.car.map;

public interface PositionListener {

	void onLocationResolved(PositionEntity position);
	
	void onAddressResolved(PositionEntity position);
}
