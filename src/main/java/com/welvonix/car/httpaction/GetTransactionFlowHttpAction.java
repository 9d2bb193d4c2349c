/*
 * Fetches the flow of a given transaction. The TransactionInfo passed in supplies the id that is
 * sent, and the same object is handed to the TransactionFlowResult constructor when the reply is
 * parsed.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.server.data.TransactionFlowResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionFlowHttpAction extends AccountHttpAction{
	
	private TransactionInfo transaction;
	public GetTransactionFlowHttpAction(AccountManager user,TransactionInfo tx){
		super("transaction/getTransactionFlow", user);
		transaction = tx;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		TransactionFlowResult result = new TransactionFlowResult(transaction);
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// The id is sent as a decimal string. transaction must be non-null here, or getId throws
		// NullPointerException.
		putString("tid", transaction.getId() + "");
	}
	

}
