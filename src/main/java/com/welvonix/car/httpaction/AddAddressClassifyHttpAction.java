/*
 * Creates an address category on the server, sending only its name. Once the reply is parsed, it
 * stores the category in the account's local database under the id the server returned.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.entity.UserAddressClassifyEntity;
import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.IdCommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressClassifyHttpAction extends AccountHttpAction {
	
	private UserAddressClassifyEntity addressClassify;

	public AddAddressClassifyHttpAction(AccountManager account, UserAddressClassifyEntity addressClassify) {
		super("user!addAddressClassify.do", account);
		this.addressClassify = addressClassify;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		IdCommonResult result = new IdCommonResult();
		result.parse(data);

		// The server's recordId becomes the local id before the insert, so the local and server
		// rows share one id.
		addressClassify.setId(result.recordId);
		account.getDaoSession().getUserAddressClassifyEntityDao().insert(addressClassify);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("classifyName", addressClassify.getName());
	}

	/**
	 * Callers read the entity after completion to get the id it was assigned.
	 */
	public UserAddressClassifyEntity getAddressClassify() {
		return addressClassify;
	}

}
