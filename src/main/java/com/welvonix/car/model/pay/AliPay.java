/*
 * Starts an Alipay payment by running PayTask.payV2 on a new thread. The result map is carried
 * back through a Handler bound to the activity's main looper. There the result status picks a
 * toast and then either notifySuccess or fireFailure, which reach the PayCallback set on the
 * PayListener base.
 */
package com.welvonix.car.model.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welvonix.util.ToastUtils;
import com.welvonix.util.alipay.PayResult;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.BasePayModel;

import java.util.Map;

public class AliPay extends PayListener {
	/**
	 * Field initializers run after the PayListener constructor has stored activity, so this
	 * handler's constructor can read the activity's main looper.
	 */
	private PayResultHandler handler = new PayResultHandler();
	
	public AliPay(Activity activity, AccountManager daoHost, BasePayModel parent) {
		super(activity, daoHost, parent);
	}
	
	@Override
	public void startPay(final String payInfo) {
		// payV2 waits for the payment to finish, so it runs on its own thread and hands its result
		// back through the handler.
		Runnable payRunnable = new Runnable() {  
  
            @Override  
            public void run() {  
                // 构造PayTask 对象  
                PayTask alipay = new PayTask(activity);  
                // 调用支付接口，获取支付结果  
                Map<String, String> result = alipay.payV2(payInfo, true);
                  
                Message msg = new Message();  
                // Must match case 1 in PayResultHandler.handleMessage; any other value is ignored
                // there.
                msg.what = 1;  
                msg.obj = result;  
                handler.sendMessage(msg);  
            }  
        };  
        
        new Thread(payRunnable).start();
	}

	@Override
	public void startWxPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
			String timeStamp, String sign) {
		//不做处理
	}

	@Override
	public int getPayType() {
		// 0 identifies this channel; WechatPay returns 1.
		return 0;
	}
	
	private class PayResultHandler extends Handler {  
	    private PayResultHandler() {
			super(activity.getMainLooper());
		}
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {  
            case 1: {  
                @SuppressWarnings("unchecked")  
                Map<String, String> map = (Map<String, String>) msg.obj;  
                PayResult payResult = new PayResult(map);
                
                String resultStatus = payResult.getResultStatus();  
                  
                // Only "9000" counts as success; it shows the success toast and then notifies the
                // callback.
                if (TextUtils.equals(resultStatus, "9000")) {  
                    ToastUtils.show(R.string.recharge_success, activity);
                    notifySuccess();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败  
                    // "8000"代表支付结果还在等待确认  
                    if (TextUtils.equals(resultStatus, "8000")) {  
                        Toast.makeText(activity, R.string.pay_result_conforming,  
                                Toast.LENGTH_SHORT).show();  
  
                    } else {  
                        // 其他值判断为支付失败  
                        Toast.makeText(activity, R.string.pay_failure,  
                                Toast.LENGTH_SHORT).show();  
  
                    }
                    
                    // Reached for "8000" as well as for every other status, so a pending result is
                    // reported to the callback as a failure.
                    fireFailure();
                }  
                break;  
            }  
            default:  
                break;  
            }  
        }  
    }; 
}
