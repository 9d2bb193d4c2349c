/*
 * Account request built on the strong-callback base. It takes the session's current user when
 * constructed and sends that user's mobile number and sso ahead of the subclass parameters. On
 * result 1038 it removes the push alias registered under the mobile number, then forces the login
 * screen.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.application.CarApplication;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.StrongCallbackHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.view.LoginActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public abstract class AccountStrongCallbackHttpAction extends StrongCallbackHttpAction {
	
	/**
	 * Holds whatever the session reports as the current user when this action is constructed.
	 */
	protected AccountManager account;

	@Override
	protected void beforeSend() {
		putString("username", account.getMobileno());
		putString("sso", account.getSso());
		
		addExtraParams();
	}
	
	@Override
	protected void onResultReceived(AbsServerReturnData data){
		// 1038: the sso token was rejected, drop the push alias and go back to login
		if (data.ret == 1038){
			String mobileno = account.getMobileno();
			// Alias removal runs only for a non-empty mobile number; the alias type string is
			// passed as is.
			if (mobileno != null && mobileno.length() > 0) {
				try {
					PushAgent mPushAgent = PushAgent
							.getInstance(CarApplication
									.getInstance()
									.getApplicationContext());
					mPushAgent.deleteAlias(mobileno,
							"QQ",
							new UTrack.ICallBack() {

								@Override
								public void onMessage(
										boolean isSuccess,
										String message) {

								}
							});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
			}
			
			CarApplication.getInstance().forceStartActivity(LoginActivity.class);
		}
	}
	
	protected abstract void addExtraParams();

	/**
	 * Passes a null action name to the base.
	 */
	protected AccountStrongCallbackHttpAction() {
		super(null);
		account = SessionManager.getInstance().getCurrentUser();
	}

}
