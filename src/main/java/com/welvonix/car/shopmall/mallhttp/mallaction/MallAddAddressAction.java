/*
 * Account-bound request that stores a new delivery address. The constructor takes the recipient,
 * the phone number, three region ids, the street text and a default flag; addExtraParams sends
 * them all, and the reply is read as a CommonResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves a new mall address.
 */
public class MallAddAddressAction extends AccountHttpAction {
	private String consignee;
	private String mobile;
	/**
	 * The province, city and district ids are kept as strings and sent unchanged.
	 */
	private String provinceId;
	private String cityId;
	private String districtId;
	private String address;
	private int isDefault;

	public MallAddAddressAction(String consignee, String mobile, String provinceId, String cityId, String districtId, String address, int isDefault, AccountManager account) {
		super("mall/addAddress", account);
		this.consignee = consignee;
		this.mobile = mobile;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.districtId = districtId;
		this.address = address;
		this.isDefault = isDefault;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("consignee", consignee);
		putString("mobile", mobile);
		putString("province_id", provinceId);
		putString("city_id", cityId);
		putString("district_id", districtId);
		putString("address", address);
		// isDefault goes out as an integer through putInt, while every other field goes out as a
		// string.
		putInt("is_default", isDefault);
	}
}
