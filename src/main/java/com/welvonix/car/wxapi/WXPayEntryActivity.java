/*
 * Receives the result of a WeChat payment. On create, and on each new intent, it passes the intent
 * to the WeChat SDK API, which calls back onResp. onResp shows a success or failure toast, tells
 * the static listener, and closes the activity. Because the listener is static, one registered
 * callback serves whichever instance gets the result, and it stays set until it is replaced.
 * onPause and onResume report the page to the Umeng analytics agent.
 */
package com.welvonix.car.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.view.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

	private static PayResultListener listener;

	private IWXAPI wxApi;

	public static void setPayResultListener(PayResultListener payResultListener){
		listener = payResultListener;
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		//微信支付结果返回
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		
		// type 5: pay command; errCode 0: success
		if (resp.getType() == 5
				&& resp.errCode == 0) {
			ToastUtils.show(R.string.pay_success, this);
			Log.e("WXPayEntryActivity", "listener= " + listener + ",listener.get()=");
			
			if(listener != null){
				listener.onPaySuccess();
			}
			
			finish();
		} else {
			ToastUtils.show(R.string.pay_failure, this);

			if(listener != null){
				listener.onPayFailure();
			}
			
			finish();
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent matching the latest delivery before the SDK parses it.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
		
	}
	
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public interface PayResultListener{
		
		public void onPaySuccess();
		
		public void onPayFailure();
	}
	
}
