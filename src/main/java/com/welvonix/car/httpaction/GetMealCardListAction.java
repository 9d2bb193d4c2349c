/*
 * Requests the list of card types with no parameters and no account. The parsed
 * GetMealCardListResult is stored in mealCardResult and returned, so the field holds the most
 * recent reply.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.GetMealCardListResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMealCardListAction extends AbsHttpAction{

	private GetMealCardListResult mealCardResult;
	public GetMealCardListAction(){
		super("card!cardTypeList.do");
	}
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		mealCardResult = new GetMealCardListResult();
		mealCardResult.parse(data);
		return mealCardResult;
	}
	@Override
	protected void beforeSend() {
		
	}
}
