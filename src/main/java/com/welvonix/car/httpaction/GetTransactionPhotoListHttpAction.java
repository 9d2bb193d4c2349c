/*
 * Lists the photos of one transaction, filtered by photo type. Both ints are captured in the
 * constructor and sent as string parameters, and the reply is parsed into a
 * TransactionPhotoResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.TransactionPhotoResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionPhotoListHttpAction extends AccountHttpAction {

	private int transactionId;
	private int photoType;
	public GetTransactionPhotoListHttpAction(AccountManager user,int tid,int photo_type) {
		super("transaction/getTransactionPhotoList", user);
		transactionId = tid;
		photoType = photo_type;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		TransactionPhotoResult result = new TransactionPhotoResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// Both values are stored as ints but sent as decimal strings; for example, tid 12 and
		// photo_type 2 become "12" and "2".
		putString("tid", transactionId + "");
		putString("photo_type", photoType + "");
	}

}
