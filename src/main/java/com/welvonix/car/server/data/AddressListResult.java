/*
 * Parses the listAddress array of a response into UserAddressEntity objects and appends them to
 * the public addresses list; a missing array leaves the list as it was.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.entity.UserAddressEntity;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListResult extends AbsServerReturnData {
	public List<UserAddressEntity> addresses = new ArrayList<UserAddressEntity>();

	@Override
	protected void parseData(JSONObject data) throws JSONException {
		JSONArray listAddressJSONArray = data.optJSONArray("listAddress");
		if (listAddressJSONArray != null) {
			for (int i = 0; i < listAddressJSONArray.length(); i++) {
				// getJSONObject throws JSONException for an element that is not an object, which
				// ends parsing with the entries read so far kept.
				JSONObject listAddressJSONObject = listAddressJSONArray.getJSONObject(i);
				if (listAddressJSONObject == null) {
					continue;
				}
				long id = listAddressJSONObject.optLong("id");
				String coordinate = listAddressJSONObject.optString("coordinate");
				String address = listAddressJSONObject.optString("address");
				String classify = listAddressJSONObject.optString("classify");
				String addressTitle = listAddressJSONObject.optString("addressTitle");
				String cityCode = listAddressJSONObject.optString("cityCode");
				// Missing fields become 0 or empty strings. addressTitle is passed before
				// classify, and both dates are set to the time of parsing.
				UserAddressEntity userAddressEntity = new UserAddressEntity(id, coordinate, address, addressTitle, classify, cityCode, new Date(), new Date());
				addresses.add(userAddressEntity);
			}
		}
	}

}
