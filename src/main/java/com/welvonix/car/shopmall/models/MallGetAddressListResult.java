/*
 * Reads "address_list" into address models in array order, twelve strings per entry. Missing
 * fields become "" and a missing array leaves the list empty.
 */
package com.welvonix.car.shopmall.models;

import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's mall addresses, the default one first.
 */
public class MallGetAddressListResult extends AbsServerReturnData {
	private List<MallAddressListModels> addressList = new ArrayList<MallAddressListModels>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray array = data.optJSONArray("address_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				// The reply key "province" goes into the model's provice field. Every other key
				// matches its field name one to one.
				addressList.add(new MallAddressListModels(obj.optString("address_id"), obj.optString("consignee"),
						obj.optString("mobile"), obj.optString("province_id"), obj.optString("province"),
						obj.optString("city_id"), obj.optString("city"), obj.optString("district_id"),
						obj.optString("district"), obj.optString("address"), obj.optString("address_info"),
						obj.optString("is_default")));
			}
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<MallAddressListModels> getAddressList() {
		return addressList;
	}
}
