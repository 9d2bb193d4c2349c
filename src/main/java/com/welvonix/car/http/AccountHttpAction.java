/*
 * Base for requests made for a signed-in account. Before sending, it adds the account's mobile
 * number and sso token, then lets the subclass append its own parameters. On a 1038 result it logs
 * the account out and forces the login screen.
 */
package com.welvonix.car.http;

import com.welvonix.car.application.CarApplication;
import com.welvonix.car.model.AccountManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.view.LoginActivity;

public abstract class AccountHttpAction extends AbsHttpAction{
	
	protected AccountManager account;

	public AccountHttpAction(String actionName, AccountManager account) {
		super(actionName);
		this.account = account;
	}

	@Override
	protected void beforeSend() {
		// Credentials go in first, and addExtraParams runs after them on every send.
		putString("username", account.getMobileno());
		putString("sso", account.getSso());
		addExtraParams();
	}
	
	@Override
	protected void onResultReceived(AbsServerReturnData data){
		// 1038: the sso token was rejected, log out and go back to login
		if (data.ret == 1038){
			account.logout(CarApplication.getInstance());
			CarApplication.getInstance().forceStartActivity(LoginActivity.class);
		}
	}
	
	protected abstract void addExtraParams();

}
