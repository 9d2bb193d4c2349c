/*
 * Adds an address on the server and mirrors it locally. The request carries the coordinate,
 * address text, title and code, which are passed in separately from the model. After the reply,
 * the model takes the server's recordId and is saved.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressItem;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.IdCommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressHttpAction extends AccountHttpAction {

	/**
	 * Only receives the id and is saved; none of its own fields are sent in the request.
	 */
	private AddressItem addressModel;
	private String coordinate, address, addressTitle, addressCode;

	public AddAddressHttpAction(AccountManager account, AddressItem addressModel, String coordinate, String address, String addressTitle, String addressCode) {
		super("user/addAddress", account);
		this.addressModel = addressModel;
		this.coordinate = coordinate;
		this.address = address;
		this.addressTitle = addressTitle;
		this.addressCode = addressCode;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		IdCommonResult result = new IdCommonResult();
		result.parse(data);

		// The id is set before save, so the stored row uses the id the server returned.
		addressModel.setId(result.recordId);
		addressModel.save();
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("coordinate", coordinate);
		putString("address", address);
		putString("addressTitle", addressTitle);
		putString("addressCode", addressCode);
	}

	public AddressItem getAddressModel() {
		return addressModel;
	}

}
