/*
 * Sends the seven prepay fields to WxShareHelper.setShareContent. The constructor registers this
 * object with WXPayEntryActivity, so results arriving there come back through onPaySuccess and
 * onPayFailure and are passed on to the PayCallback.
 */
package com.welvonix.car.model.pay;

import android.app.Activity;

import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.BasePayModel;
import com.welvonix.car.wxapi.WXPayEntryActivity;
import com.welvonix.share.WxShareHelper;

public class WechatPay extends PayListener implements WXPayEntryActivity.PayResultListener{
	private WxShareHelper wxApi;
	
	public WechatPay(Activity activity, AccountManager daoHost,	BasePayModel parent) {
		super(activity, daoHost, parent);
		wxApi = new WxShareHelper(activity);
		WXPayEntryActivity.setPayResultListener(this);
	}
	
	@Override
	public void startPay(final String payInfo) {
		
	}

	@Override
	public void startWxPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
			String timeStamp, String sign) {
		wxApi.setShareContent(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
	}

	@Override
	public int getPayType() {
		// 1 identifies this channel; AliPay returns 0.
		return 1;
	}

	@Override
	public void onPaySuccess() {
		notifySuccess();
	}

	@Override
	public void onPayFailure() {
		this.fireFailure();
	}

	
}
