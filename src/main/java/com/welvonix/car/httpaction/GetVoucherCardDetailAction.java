/*
 * Fetches the details of one card type without an account. It sends a flag and a card type id that
 * are fixed in the constructor, and the reply is parsed into a NewVoucherCardResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.NewVoucherCardResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVoucherCardDetailAction extends AbsHttpAction{

	private String flag;
	private String cardTypeId;
	public GetVoucherCardDetailAction(String flag, String cardTypeId){
		super("card/cardDetail");
		this.flag = flag;
		this.cardTypeId = cardTypeId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		NewVoucherCardResult result = new NewVoucherCardResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void beforeSend() {
		// Both values go as strings under the keys flag and card_type_id.
		putString("flag", flag);
		putString("card_type_id", cardTypeId);
	}
}
