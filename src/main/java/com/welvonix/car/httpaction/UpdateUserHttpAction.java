/*
 * Changes the user's name and sex on the server. parseResult also writes both values into the
 * AccountManager and saves its preferences, then parses the reply as a CommonResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserHttpAction extends AccountHttpAction {

    private String name;

    private int sex;

    public UpdateUserHttpAction(AccountManager account, String name, int sex) {
        super("user/updateUserInfo", account);
        this.name = name;
        this.sex = sex;
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        // The local fields are written and saved first, on any reply that reaches parseResult, and
        // only then is the CommonResult parsed.
        account.setSex(sex);
        account.setName(name);
        account.savePreferences();
        CommonResult result = new CommonResult();
        result.parse(json);
        return result;
    }

    @Override
    protected void addExtraParams() {
        putString("name", name);
        // sex is sent as text, so 1 becomes "1".
        putString("sex", sex+"");
    }
}
