/*
 * Registers a car for the account. The request sends the colour and model from the car item, plus
 * a plate number and seat type passed in separately. After the reply, the item takes the server's
 * recordId and is inserted locally.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.session.SessionManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.IdCommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCarHttpAction extends AccountHttpAction {

	private CarItem carModel;
	private int seatType;
	private String plateNum;

	public CreateCarHttpAction(CarItem carModel, AccountManager account, int seatType, String plateNum) {
		super("user/addCar", account);
		this.carModel = carModel;
		this.seatType = seatType;
		this.plateNum = plateNum;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		IdCommonResult result = new IdCommonResult();
		result.parse(data);

		// The id is set before the insert, so the local row carries the server's id.
		this.carModel.setId(result.recordId);
		this.carModel.insert();
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		// When the session has no current user, the car fields are left out and only the base
		// credentials are sent.
		if (SessionManager.getInstance().getCurrentUser() != null) {

			putString("color", this.carModel.getColor());
			putString("plateNum", this.plateNum);
			putInt("seatType", this.seatType);
			putString("models", this.carModel.getModel());
		}
	}

}
