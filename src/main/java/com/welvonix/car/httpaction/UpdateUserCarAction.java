/*
 * Updates one of the user's cars and parses the reply into an UpdataCarResult. The request sends
 * color, plate number, models and seat type, keyed by carId. The CarItem passed in is the local
 * object that is refreshed once the reply is parsed.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.server.data.UpdataCarResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserCarAction extends AccountHttpAction {

    private String color;

    private String plateNum;

    private String models;

    private long carId;

    private int seatType;

    private CarItem car;

    public UpdateUserCarAction(long carId, String color, String plateNum, String models, int seatType, AccountManager am, CarItem car) {
        super("user/updateCar", am);
        this.color = color;
        this.plateNum = plateNum;
        this.models = models;
        this.seatType = seatType;
        this.carId = carId;
        this.car = car;
        
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        UpdataCarResult result = new UpdataCarResult();
        result.parse(json);
        // car.update() is called right after parse on every reply that reaches parseResult, so car
        // must be non-null here.
        car.update();
        return result;
    }

    @Override
    protected void addExtraParams() {
        // carId is sent as a long and seatType as an int; the three text fields are passed as
        // given.
        putLong("carId", carId);
        putString("color", color);
        putString("plateNum", plateNum);
        putString("models", models);
        putInt("seatType", seatType);
    }

}
