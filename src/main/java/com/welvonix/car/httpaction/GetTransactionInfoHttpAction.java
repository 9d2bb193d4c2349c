/*
 * Fetches the details of one transaction by its long id and parses the reply into a
 * TransactionInfoResult. Unlike most sibling actions, the constructor takes the id before the
 * account.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.TransactionInfoResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionInfoHttpAction extends AccountHttpAction{
	
	private long transactionId;
	public GetTransactionInfoHttpAction(long tid,AccountManager user){
		super("transaction/getTransactionInfo", user);
		transactionId = tid;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		TransactionInfoResult result = new TransactionInfoResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// Concatenating with an empty string turns the id into its decimal text; for example, 57
		// becomes "57".
		putString("tid", transactionId + "");
	}
	

}
