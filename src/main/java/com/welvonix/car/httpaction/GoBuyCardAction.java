/*
 * Places a card purchase for a card type on behalf of an account, using the plain AbsHttpAction
 * base. The account is kept in this class's own field, and its mobile number is put into the
 * request by hand as username.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.GoBuyCardResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GoBuyCardAction extends AbsHttpAction{
	
	/**
	 * Read in beforeSend, so it must be non-null when the request is prepared.
	 */
	private AccountManager account;
	private GoBuyCardResult buyCardResult;
	private String cardTypeId;
	public GoBuyCardAction(String cardTypeId,AccountManager account){
		super("card!buyCard.do");
		this.account = account;
		this.cardTypeId = cardTypeId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		// The parsed result is also kept in buyCardResult and replaced on each parse.
		buyCardResult = new GoBuyCardResult();
		buyCardResult.parse(data);
		return buyCardResult;
	}

	@Override
	protected void beforeSend() {
		putString("username", account.getMobileno());
		putString("cardTypeId", cardTypeId);
	}
	
}
