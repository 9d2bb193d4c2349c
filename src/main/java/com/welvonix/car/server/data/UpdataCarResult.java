/*
 * Reads the server's "ret" code after a car update.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

/**
 * 修改车辆
 */
public class UpdataCarResult extends AbsServerReturnData {
	/**
	 * Holds -1 until parsed; a missing "ret" then reads as 0.
	 */
	public int returnCode = -1;

	@Override
	protected void parseData(JSONObject data) {
		returnCode = data.optInt("ret");
	}
}
