/*
 * Base for payment channels that keeps the activity, account manager, parent page and a
 * PayCallback. Subclasses report results through notifySuccess or fireFailure, which reach the
 * callback only when one is set. showMessage and showPayResult just forward to startPay and
 * startWxPay.
 */
package com.welvonix.car.model.pay;

import android.app.Activity;

import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.BasePayModel;

public abstract class PayListener implements PayChannel{
	protected Activity activity;
	protected AccountManager daoHost;
	protected BasePayModel parentPage;
	protected PayCallback listener;
	
	public PayListener(Activity activity, AccountManager daoHost, BasePayModel parent) {
		this.activity = activity;
		this.daoHost = daoHost;
		this.parentPage = parent;
	}

	protected void notifySuccess() {
		this.fireSuccess();
	}
	
	public void setListener(PayCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * A BasePayModel can be passed here only because it is a PayCallback; it replaces any listener
	 * set earlier.
	 */
	public void setPayModel(BasePayModel payModel) {
		setListener(payModel);
	}
	
	public void showMessage(String payInfo) {
		startPay(payInfo);
	}
	
	public void showPayResult(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
			String timeStamp, String sign) {
		startWxPay(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
	}
	
	protected void fireSuccess() {
		if (listener != null) {
			listener.onPaySuccess();
		}
	}
	
	protected void fireFailure() {
		if (listener != null) 
			listener.onPayFailure();
	}
}
