/*
 * Bottom popup that offers three ways to pay one order: account balance, the alipay row and
 * WeChat. The constructor inflates the layout, attaches one shared click listener to the three
 * rows, shows the current user's balance and sets the window behaviour. Each click sends an
 * HttpManager request and then dismisses the window. Account payment reports back through this
 * class's own onResult and onError, which pass a boolean to the PayCallback given to
 * setPayCallback. The WeChat path creates its helper lazily and hands it the amount in cents once
 * the config request returns.
 */
package com.welvonix.car.transaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvonix.util.ToastUtils;
import com.welvonix.share.WxShareHelper;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.GetTaobaoConfigHttpAction;
import com.welvonix.car.httpaction.GetWeiXingConfigHttpAction;
import com.welvonix.car.httpaction.PayTransactionHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.PayOrderType;
import com.welvonix.car.server.data.TaoBaoConfigResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;

public class PayPopupWindow extends PopupWindow implements AbsHttpAction.HttpCallback{
	private View contentView;
	private BaseActivity activity;
	private ViewGroup accountLayout;
	private ViewGroup alipayLayout;
	private ViewGroup weixinLayout;
	private TextView accountTv;
	private AccountManager userInfo;
	private PayHandler handler;
	//微信操作类
	private WxShareHelper weixinPay;
	//支付回调接口
	private PayCallback payCallback;

	public interface PayCallback{
		void onPayResult(boolean isSuccess);
	}

	@SuppressLint({ "InflateParams", "DefaultLocale" })
	public PayPopupWindow(final BaseActivity activity, long orderId, float price) {
		super(activity);

		this.activity = activity;
		this.orderId = orderId;
		this.price = price;
		this.contentView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pay_popwin, null);
		this.setContentView(contentView);
		accountLayout = (ViewGroup) contentView.findViewById(R.id.pay_popwin_account);
		alipayLayout = (ViewGroup) contentView.findViewById(R.id.pay_popwin_alipay);
		weixinLayout = (ViewGroup) contentView.findViewById(R.id.pay_popwin_weixing_pay);
		accountTv=(TextView) contentView.findViewById(R.id.pay_popwin_account_tv);
		
		PayClickListener listener = new PayClickListener();
		accountLayout.setOnClickListener(listener);
		alipayLayout.setOnClickListener(listener);
		weixinLayout.setOnClickListener(listener);
		
		handler=new PayHandler();
		
		userInfo=SessionManager.getInstance().getCurrentUser();
		// A null balance shows "--"; otherwise the amount has two decimals, so 12.5 becomes
		// "12.50" and the label reads like "<account_balance>(12.50)".
		String money=userInfo.getBalance()==null?"--":String.format("%.2f", userInfo.getBalance().getAmount());
		accountTv.setText(this.activity.getString(R.string.account_balance)+"("+money+")");

		initWindow();
	}

	private void initWindow() {

		// PopupWindow only dismisses on outside touches when it has a background, so an empty
		// BitmapDrawable is set together with setOutsideTouchable.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// Focusable lets the back key and outside taps close the popup, which covers the whole
		// screen in both directions.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.bottomPopwinAnimStyle);
	}

	/**
	 * The order this window pays for, given by its caller.
	 */
	private float price;
	/**
	 * Passed to the account payment request and, with the user's mobile number, used to build the
	 * WeChat trade number.
	 */
	private long orderId;
	/**
	 * One listener serves all three rows and tells them apart by comparing the clicked view with
	 * the stored row references.
	 */
	private class PayClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Account payment registers the popup itself as the callback, so its outcome arrives
			// in onResult or onError below.
			if(v==accountLayout){
				final PayTransactionHttpAction pta=
						new PayTransactionHttpAction(userInfo,orderId);
				pta.onResultReceived(PayPopupWindow.this);
			    HttpManager.getInstance().send(pta);
			}else if(v==alipayLayout){
				activity.showLoading();
				GetTaobaoConfigHttpAction ta=new GetTaobaoConfigHttpAction(SessionManager.getInstance().getCurrentUser());
				ta.onResultReceived(new AbsHttpAction.HttpCallback() {

					@Override
					public void onResult(Object object, AbsHttpAction action) {
	                    if(object instanceof TaoBaoConfigResult){
	                    	final TaoBaoConfigResult result=(TaoBaoConfigResult) object;
	                    }
					}
					
					@Override
					public void onError(Object object, Throwable exception) {
						activity.hideLoading();
					}
				});
				HttpManager.getInstance().send(ta);
			}else if(v==weixinLayout){
				// The WeChat helper is created on first use and reused for later clicks on the
				// same popup.
				if(weixinPay==null){
					weixinPay=new WxShareHelper(activity);
				}
				// When WeChat is unavailable the method returns early, so the popup stays open and
				// no request is sent.
				if(!weixinPay.isAvailable()){
					ToastUtils.show(R.string.weixing_not_available, activity);
					return;
				}
				GetWeiXingConfigHttpAction ta=
						new GetWeiXingConfigHttpAction(userInfo);
				ta.onResultReceived(new AbsHttpAction.HttpCallback() {
					
					@Override
					public void onResult(Object object, AbsHttpAction action) {
                        // The config response object is not read. The price is converted to whole
                        // cents, so 25.5 becomes Math.round(2550.0) = 2550.
                        weixinPay.onResult(Math.round(price*100),
                        		PayOrderType.WASHCAR.getWeiXinOrderOutTradeNo(orderId,userInfo.getMobileno()),
                        		PayOrderType.WASHCAR.getDesc());
					}
					
					@Override
					public void onError(Object object, Throwable exception) {
						
						activity.hideLoading();
					}
				});
				HttpManager.getInstance().send(ta);
				// Loading is shown after the request is queued. onError hides it.
				activity.showLoading();
			}
			// Runs after the account and alipay branches and after the WeChat request is sent, so
			// responses arrive after the window has closed.
			dismiss();
		}
	}

	public void onPayConfirmed(){
	}
	
	public void setPayCallback(PayCallback payCallback){
		this.payCallback=payCallback;
	}
	
	/**
	 * Bound to the activity's main looper, so handleMessage runs on the UI thread whichever thread
	 * sends the message.
	 */
	@SuppressLint("HandlerLeak")
	private class PayHandler extends Handler{

		public PayHandler() {
			super(activity.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 2 is handled, and msg.obj must then be a Boolean. True calls
			// onPayConfirmed, false shows a toast, and loading is hidden in both cases.
			switch(msg.what){
			case 2:
				boolean isSuccess=(Boolean)msg.obj;
			    if(isSuccess){
			    	onPayConfirmed();
			    }else{
			    	ToastUtils.show(R.string.cannot_pay_by_alipay,activity);
			    }
			    activity.hideLoading();
				break;
		    default:
		    	break;
			}
		}
	}
	
	/**
	 * Reached only by the account payment request. The success toast appears only when a
	 * PayCallback is set.
	 */
	@Override
	public void onResult(Object object, AbsHttpAction action) {
		if(payCallback!=null){
			payCallback.onPayResult(true);
			ToastUtils.show(R.string.pay_success, activity);
		}
	}

	@Override
	public void onError(Object object, Throwable exception) {
		// A failure is reported as onPayResult(false) with no toast.
		if(payCallback!=null){
			payCallback.onPayResult(false);
		}
		
	}
}
