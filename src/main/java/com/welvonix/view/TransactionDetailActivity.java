/*
 * Shows one order, identified by the "transactionid" intent extra, and offers pay, cancel, renew,
 * calling the car waiter and opening the before and after records. onCreate runs initViews,
 * bindListeners and loadData in that order; loadData reads the session user, shows loading and
 * requests the order info. This activity is the HttpCallback for the info, cancel, review and
 * renew requests, and onResult tells them apart by action class. transactionInfo stays null until
 * the info result arrives, and most buttons check it, so taps made before loading finishes do
 * nothing. Paying goes through a balance request and then PayPopupWindow, whose callback refreshes
 * the view.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvonix.util.ExceptionUtils;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.CarWaitorInfoActivity;
import com.welvonix.car.R;
import com.welvonix.car.RecordActivity;
import com.welvonix.car.httpaction.CancelTransactionHttpAction;
import com.welvonix.car.httpaction.GetAccountBalanceHttpAction;
import com.welvonix.car.httpaction.GetTransactionInfoHttpAction;
import com.welvonix.car.httpaction.RenewTransactionHttpAction;
import com.welvonix.car.httpaction.ReviewTransactionHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.server.data.TransactionInfoResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.transaction.PayPopupWindow;
import com.welvonix.custom.view.ConfirmCancelPopup;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.log4j.Logger;

public class TransactionDetailActivity extends BaseActivity implements PayPopupWindow.PayCallback, AbsHttpAction.HttpCallback
{
	/**
	 * Used only to log failures when starting a call to the car waiter.
	 */
	private static final Logger logger = Logger.getLogger(TransactionDetailActivity.class);

	private Button payButton;
	private Button renewButton;
	private ConfirmCancelPopup cancelDialog;
	private TextView moneyView;
	private TextView usernameView;
	private TextView mobileView;
	private TextView carInfoView;
	private TextView carAddressView;
	private TextView remarkView;
	private TextView carWaitorNameView;
	private TextView carWaitorMobileView;
	private TextView orderNumberView;
	private TextView orderTimeView;
	private ViewGroup carWaitorLayout;
	private ViewGroup carWaitorNameLayout;
	private ViewGroup operateLayout;
	private CheckBox waxCheckBox;
	private ViewGroup waxLayout;
	private ViewGroup recordBeforeLayout;
	private ViewGroup recordAfterLayout;

	private ViewStub appraisedStub;
	private ViewStub unappraisedStub;

	private Button leftButton;
	private Button rightButton;

	private View mainView;

	/**
	 * -1 when the intent carries no id. The same id is sent with the cancel, renew and pay
	 * requests and passed to the record screen.
	 */
	private long transactionId;

	private PayPopupWindow payWindow;
	private AccountManager currentUser;
	/**
	 * Null until the GetTransactionInfoHttpAction result arrives; the pay, cancel, renew, call and
	 * waiter-info taps are ignored while it is null.
	 */
	private TransactionInfo transactionInfo;

	private void initViews()
	{
		mainView = findViewById(R.id.main_view);
		leftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		rightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		rightButton.setText(R.string.cancel);
		rightButton.setVisibility(View.GONE);
		TextView titleView = (TextView) findViewById(R.id.common_titlebar_titletv);
		titleView.setText(R.string.order_detail);

		moneyView = (TextView) findViewById(R.id.td_money_tv);
		payButton = (Button) findViewById(R.id.td_pay_btn);
		renewButton = (Button) findViewById(R.id.td_renew_transaction_btn);
		usernameView = (TextView) findViewById(R.id.td_username_tv);
		mobileView = (TextView) findViewById(R.id.td_mobileno_tv);
		carInfoView = (TextView) findViewById(R.id.td_car_info_tv);
		carAddressView = (TextView) findViewById(R.id.td_car_address_tv);
		remarkView = (TextView) findViewById(R.id.td_remark_tv);
		carWaitorLayout = (ViewGroup) findViewById(R.id.td_carwaitor_layout);
		carWaitorNameView = (TextView) findViewById(R.id.td_carwaitor_name_tv);
		carWaitorMobileView = (TextView) findViewById(R.id.td_carwaitor_mobileno_tv);
		carWaitorNameLayout = (ViewGroup) findViewById(R.id.td_carwaitor_name_layout);
		orderNumberView = (TextView) findViewById(R.id.td_order_number_tv);
		orderTimeView = (TextView) findViewById(R.id.td_order_time_tv);
		operateLayout = (ViewGroup) findViewById(R.id.td_operate_layout);

		appraisedStub = (ViewStub) findViewById(R.id.td_appriased_vs);
		unappraisedStub = (ViewStub) findViewById(R.id.td_unappriased_vs);

		waxLayout = (ViewGroup) findViewById(R.id.td_wax_layout);
		recordBeforeLayout = (ViewGroup) findViewById(R.id.td_record_before_layout);
		recordAfterLayout = (ViewGroup) findViewById(R.id.td_record_after_layout);

		waxCheckBox = (CheckBox) findViewById(R.id.td_iswax_chb);

		// On confirm, the cancel request is sent with this activity as its callback, so success
		// arrives in onResult, which closes the screen. The dialog's only non-null text argument
		// is the confirmation question.
		cancelDialog = new ConfirmCancelPopup(this, new ConfirmCancelPopup.ConfirmCancelListener()
		{
			@Override
			public void onConfirm()
			{
				showLoading();
				// currentUser and transactionId are read when the user confirms; by then loadData
				// has set both.
				CancelTransactionHttpAction action = new CancelTransactionHttpAction(currentUser, transactionId);
				action.onResultReceived(TransactionDetailActivity.this);
				HttpManager.getInstance().send(action);
			}

			@Override
			public void onCancel()
			{

			}
		}, null, "您确定要取消订单吗?", null, null);
	}

	private void bindListeners()
	{
		// One listener serves all eight views and tells them apart by reference in
		// ButtonClickListener.
		ButtonClickListener clickListener = new ButtonClickListener();
		leftButton.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		renewButton.setOnClickListener(clickListener);
		carWaitorMobileView.setOnClickListener(clickListener);
		recordBeforeLayout.setOnClickListener(clickListener);
		recordAfterLayout.setOnClickListener(clickListener);
		carWaitorNameLayout.setOnClickListener(clickListener);
	}

	private void loadData()
	{
		currentUser = SessionManager.getInstance().getCurrentUser();//取得当前用户

		showLoading();
		// The getLongExtra default gives -1 when the extra is absent; the request is sent with
		// that value anyway.
		transactionId = this.getIntent().getLongExtra("transactionid", -1);
		GetTransactionInfoHttpAction action = new GetTransactionInfoHttpAction(transactionId, currentUser);
		action.onResultReceived(this);
		HttpManager.getInstance().send(action);
	}

	@Override
	public void onResult(Object arg0, AbsHttpAction arg1)
	{
		// Checks action classes in order. An action matching none of them still reaches the
		// hideLoading at the end.
		if (arg1 instanceof GetTransactionInfoHttpAction)
		{
			// The cast assumes the info action always delivers a TransactionInfoResult.
			TransactionInfoResult result = (TransactionInfoResult) arg0;
			transactionInfo = result.transactionInfo;
			refreshView();
		}
		else if (arg1 instanceof CancelTransactionHttpAction)
		{
			// After a successful cancel the screen finishes, and the toast is then shown with this
			// finishing activity as its context.
			refreshView();
			this.finish();
			ToastUtils.show(R.string.cancel_transaction_success, this);
		}
		else if(arg1 instanceof ReviewTransactionHttpAction)
		{
			// The new remark is copied from the request object that was sent, not from the server
			// result.
			ReviewTransactionHttpAction action = (ReviewTransactionHttpAction) arg1;
			transactionInfo.setRemark(action.getRemark());
			refreshView();
		}
		else if(arg1 instanceof RenewTransactionHttpAction)
		{
			ToastUtils.show(R.string.renew_transaction_success, this);
			this.finish();
		}
		// Runs after every branch, including the cancel and renew branches that have already
		// called finish.
		this.hideLoading();
	}

	@Override
	public void onError(Object arg0, Throwable arg1)
	{
		// Failures only stop the loading indicator; the user sees no message.
		hideLoading();
	}

	@Override
	public void onPayResult(boolean arg0)
	{
		// A false payment result leaves the screen as it is.
		if (arg0)
		{
			refreshView();
		}
	}

	public void refreshView()
	{
		// Fills the name and mobile number from the session user; with no user, both views keep
		// their layout text.
		if (currentUser != null)
		{
			usernameView.setText(currentUser.getAccount().getName());
			mobileView.setText(currentUser.getMobileno());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_detail_act);
		initViews();
		bindListeners();
		loadData();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private class ButtonClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (v == leftButton)
			{
				TransactionDetailActivity.this.finish();
			}
			else if (v == payButton)// 付款
			{
				if(transactionInfo != null)
				{
					GetAccountBalanceHttpAction action = new GetAccountBalanceHttpAction(currentUser);
					HttpManager.getInstance().send(action);
					action.onResultReceived(new AbsHttpAction.HttpCallback()
					{
						@Override
						public void onResult(Object arg0, AbsHttpAction arg1)
						{
							// The popup is built once and then reused. The price string is parsed
							// with Float.parseFloat, so "25.5" becomes 25.5f and non-numeric text
							// throws NumberFormatException. The balance result itself is not read.
							if (payWindow == null)
							{
								payWindow = new PayPopupWindow(TransactionDetailActivity.this, transactionId, Float.parseFloat(transactionInfo.getPrice()));
								payWindow.setPayCallback(TransactionDetailActivity.this);
							}
							payWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}

						@Override
						public void onError(Object arg0, Throwable arg1)
						{
						}
					});
				}
			}
			else if (v == rightButton)
			{
				if (transactionInfo != null)
				{
					// The cancel confirmation is shown only after the order has loaded.
					cancelDialog.showAtLocation(mainView, Gravity.CENTER, 0, 0);
				}
			}
			else if(v == renewButton)
			{
				if(transactionInfo != null)
				{
					RenewTransactionHttpAction action = new RenewTransactionHttpAction(currentUser, transactionId);
					action.onResultReceived(TransactionDetailActivity.this);
					HttpManager.getInstance().send(action);
					// Here loading is shown after the request is sent; the renew result hides it
					// and closes the screen.
					showLoading();
				}
			}
			else if(v == carWaitorMobileView)//点击维修人员的手机号
			{
				if(transactionInfo != null)
				{
					try
					{
						// The number is taken from the text view, not from transactionInfo. Any
						// exception, such as an unusable number, is logged and reported with a
						// toast.
						Intent intent = IntentUtils.createCallIntent(carWaitorMobileView.getText().toString());
						startActivity(intent);
					}
					catch (Exception e)
					{
						logger.error(ExceptionUtils.getStackTraceString(e));
						ToastUtils.show(R.string.call_failure, TransactionDetailActivity.this);
					}
				}
			}
			else if(v == recordBeforeLayout)
			{
				Intent intent = new Intent(TransactionDetailActivity.this, RecordActivity.class);
				// record_type 0 means the before record and 1 the after record. Neither record
				// branch checks transactionInfo, so both work before the order loads, using the id
				// from the intent.
				intent.putExtra("record_type", 0);
				intent.putExtra("tid", transactionId);
				startActivity(intent);
			}
			else if(v == recordAfterLayout)
			{
				Intent intent = new Intent(TransactionDetailActivity.this, RecordActivity.class);
				intent.putExtra("tid", transactionId);
				intent.putExtra("record_type", 1);
				startActivity(intent);
			}
			else if(v == carWaitorNameLayout)
			{
				if(transactionInfo != null)
				{
					// No extras are passed to the waiter info screen.
					Intent intent = new Intent(TransactionDetailActivity.this, CarWaitorInfoActivity.class);
					startActivity(intent);
				}
			}
		}
	}
}
