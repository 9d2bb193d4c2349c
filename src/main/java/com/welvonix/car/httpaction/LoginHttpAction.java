/*
 * Logs in with a username and auth code, and on success installs the account in the session and
 * starts follow-up loads. beforeSend fills the form fields, and parseResult hands the JSON to
 * handleLoginResult. On success that method updates or creates the current session user, marks it
 * logged in and saves preferences. It then registers the mobile number as a push alias and sends
 * four account queries through HttpManager. On failure the return code goes to EmptyHelper.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.application.CarApplication;
import com.welvonix.car.entity.AccountEntity;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.User;
import com.welvonix.car.push.PushClickHandler;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.LoginResult;
import com.welvonix.util.EmptyHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 登录
 * 
 */
public class LoginHttpAction extends AbsHttpAction {
    private String username;

    private String authCode;

    private String password;

    private String recommendPeople;

    private String registeCode;

    public LoginHttpAction(String userName, String authCode, String password, String recommendPeople, String registeCode) {
        super("user/userLogin");
        this.username = userName;
        this.authCode = authCode;
        this.password = password;
        this.recommendPeople = recommendPeople;
        this.registeCode = registeCode;
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        return handleLoginResult(json);
    }

    @Override
    protected void beforeSend() {
        putString("username", username);
        putString("authcode", authCode);
        putInt("source", 2);
        putString("recommend_people", recommendPeople);
        putString("registe_code", registeCode);
    }

    protected LoginResult handleLoginResult(JSONObject json) throws JSONException {
        LoginResult result = new LoginResult();
        result.parse(json);
        if (result.isSuccess()) {
            // The stored account combines the constructor's username and password with the sso
            // value read from the login result.
            AccountEntity account = new AccountEntity(username, password, result.sso);
            // If a user already exists, only its account is replaced, so the same AccountManager
            // object stays current. Otherwise a new User is created and set as the current user.
            AccountManager am = SessionManager.getInstance().getCurrentUser();
            if (am != null) {
                SessionManager.getInstance().getCurrentUser().setAccount(account);
            } else {
                am = new User(account);
                SessionManager.getInstance().setCurrentUser(am);
            }
            // The flags are set on whichever AccountManager ended up current, and savePreferences
            // is called only after both are set.
            am.setLogined(true);
            am.setNew(result.isNew);
            am.savePreferences();

            String phoneNumber = am.getMobileno();
            PushAgent mPushAgent = PushAgent.getInstance(CarApplication.getInstance());
            // The alias is registered only for a non-null, non-empty mobile number read from am
            // after the account is set. The click handler is installed only in this branch too,
            // and the alias callback ignores its outcome.
            if (phoneNumber != null && phoneNumber.length() > 0)// 将user注册为alias
            {
                mPushAgent.setAlias(phoneNumber, "QQ", new UTrack.ICallBack() {

                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                    }

                });
                mPushAgent.setMessageHandler(new PushClickHandler());
            }

            // Only the user-info request gets the callback held in callbackRef. The balance,
            // car-list and address-list requests are sent without one, all from inside parseResult
            // before this login's result is returned.
            GetUserInfoHttpAction userInfoAction = new GetUserInfoHttpAction(am);
            userInfoAction.onResultReceived(callbackRef.get());
            HttpManager.getInstance().send(userInfoAction);
            GetAccountBalanceHttpAction balanceAction = new GetAccountBalanceHttpAction(am);
            HttpManager.getInstance().send(balanceAction);
            GetUserCarListAction getUserCarList = new GetUserCarListAction(am);
            HttpManager.getInstance().send(getUserCarList);
            GetUserAddressListAction addressListAction = new GetUserAddressListAction(am);
            HttpManager.getInstance().send(addressListAction);
        } else {
            // On failure no session state changes. The return code is passed to EmptyHelper and
            // the unsuccessful result is still returned.
            EmptyHelper.handleValue(result.ret);
        }
        return result;
    }
}
