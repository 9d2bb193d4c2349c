/*
 * Copies four string settings from the response: partner, seller, and an RSA private and public
 * key. Each defaults to an empty string when absent.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class TaoBaoConfigResult extends AbsServerReturnData {
	public String partner;
	public String seller;
	public String rsaPrivate;
	public String rsaPublic;

	@Override
	protected void parseData(JSONObject data) {
		partner = data.optString("partner");
		seller = data.optString("seller");
		rsaPrivate = data.optString("rsa_private");
		rsaPublic = data.optString("rsa_public");
	}
}
