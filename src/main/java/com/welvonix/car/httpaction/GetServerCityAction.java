/*
 * Fetches the server's city list without an account via StrongCallbackHttpAction and adds no
 * parameters. The parsed GetServerCityResult is kept in cityResult and returned, so the field
 * reflects the most recent reply.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.GetServerCityResult;
import com.welvonix.http.StrongCallbackHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetServerCityAction extends StrongCallbackHttpAction{

	private GetServerCityResult cityResult;
	public GetServerCityAction(){
		super("city!getCityList.do");
	}
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		cityResult = new GetServerCityResult();
		cityResult.parse(data);
		return cityResult;
	}
	@Override
	protected void beforeSend() {
		
	}
}
