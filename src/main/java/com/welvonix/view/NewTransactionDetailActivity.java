/*
 * Shows one transaction on two ViewPager pages, with radio tabs kept in step with the pager in
 * both directions. onCreate runs initViews, which reads the transaction id and finds views; then
 * bindListeners; then setupPager, which reads the session account and starts loading. Results form
 * a chain: transaction info fills the detail fragment and triggers the flow request, and the flow
 * result fills the state fragment and hides loading. Confirming in the cancel popup sends a cancel
 * request, and its result reloads the info, which restarts the chain.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.httpaction.CancelTransactionHttpAction;
import com.welvonix.car.httpaction.GetTransactionFlowHttpAction;
import com.welvonix.car.httpaction.GetTransactionInfoHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.server.data.TransactionFlowResult;
import com.welvonix.car.server.data.TransactionInfoResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.transaction.TransactionDetailFragment;
import com.welvonix.car.transaction.TransactionFragmentAdapter;
import com.welvonix.car.transaction.TransactionStateFragment;
import com.welvonix.custom.view.ConfirmCancelPopup;
import com.welvonix.custom.view.ConfirmCancelPopup.ConfirmCancelListener;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.AbsHttpAction.HttpCallback;
import com.welvonix.http.HttpManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.log4j.Logger;

public class NewTransactionDetailActivity extends BaseActivity implements HttpCallback {
	private static final Logger LOG = Logger.getLogger(NewTransactionDetailActivity.class);
	private ImageView backImage; 
	private ImageButton imageButton;
	private TextView headBarTitle , rightText ;
	private TransactionInfo transactionInfo;
	private RadioGroup tabGroup;
	private RadioButton stateTab, detailTab;
	private ViewPager contentPager;
	private TransactionFragmentAdapter pagerAdapter;
	/**
	 * Read from the "transactionid" extra with default -1. loadTransactionInfo only sends when the
	 * id is above 0, so a missing extra loads nothing.
	 */
	private long transactionId;
	/**
	 * Assigned in setupPager, after initViews has built the cancel popup; the popup reads it only
	 * when confirm is pressed.
	 */
	private AccountManager account;
	private TransactionDetailFragment detailFragment;
	private TransactionStateFragment stateFragment;
	private ViewGroup rootView;
	private ConfirmCancelPopup cancelDialog;
	
	private void applyState(TransactionInfo transactionInfo) {
		// State 0 gets the cancel label; the text stays hidden in both branches.
		if(transactionInfo.getState()==0){
			rightText.setText(R.string.cancel);
			rightText.setVisibility(View.GONE);
		}else{
			rightText.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		Intent intent = getIntent();
		transactionId = intent.getLongExtra("transactionid", -1);
		rootView = (ViewGroup) findViewById(R.id.root_view);
		backImage = (ImageView) findViewById(R.id.headBar_ib_backs) ;
		imageButton = (ImageButton)findViewById(R.id.headBar_ib_another);
		rightText = (TextView) findViewById(R.id.headBar_tv_right);
		imageButton.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		headBarTitle = (TextView) findViewById(R.id.headBar_tv_title);
		headBarTitle.setText(R.string.order_detail);
		tabGroup = (RadioGroup) findViewById(R.id.td_label_rg);
		stateTab = (RadioButton) findViewById(R.id.td_label_state_rb);
		detailTab = (RadioButton) findViewById(R.id.td_label_detail_rb);
		contentPager = (ViewPager) findViewById(R.id.td_content_vp);

		cancelDialog = new ConfirmCancelPopup(this, new ConfirmCancelListener() {
			@Override
			public void onConfirm() {
				//点击确定取消后取消订单
				showLoading();
				CancelTransactionHttpAction action = new CancelTransactionHttpAction(account, transactionId);
				action.onResultReceived(NewTransactionDetailActivity.this); //这里的this是一回调函数
				HttpManager.getInstance().send(action);
			}

			@Override
			public void onCancel() {
			}
		}, "取消订单", "您确定要取消订单吗?订单取消后，不可恢复。",
				null, null);
	}

	private void bindListeners() {
		HeadBarClickListener hbcl = new HeadBarClickListener();
		backImage.setOnClickListener(hbcl);
		rightText.setOnClickListener(hbcl);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The state tab maps to page 0; any other checked id goes to page 1.
				if (checkedId == stateTab.getId()) {
					contentPager.setCurrentItem(0); 
				} else {
					contentPager.setCurrentItem(1);
				}
			}
		});
		contentPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pageNum) {
				// Both radio buttons are set explicitly, so a swipe leaves exactly one tab
				// checked.
				if (pageNum == 0) {
					stateTab.setChecked(true);
					detailTab.setChecked(false);
				} else {
					stateTab.setChecked(false);
					detailTab.setChecked(true);
				}
			}
		});
	}

	private void setupPager() {
		account = SessionManager.getInstance().getCurrentUser();
		pagerAdapter = new TransactionFragmentAdapter(getSupportFragmentManager());		
		contentPager.setAdapter(pagerAdapter);
		// Needs account from the line above, because the info request carries it.
		loadTransactionInfo(); 
	}

	@Override
	public void onResult(Object result, AbsHttpAction action) {
		if (action instanceof GetTransactionInfoHttpAction) {
			TransactionInfoResult ret = (TransactionInfoResult) result;
			transactionInfo = ret.transactionInfo;
			// getFragment can return null before the pager has created that page; the update is
			// skipped then and the data is not applied later.
			detailFragment = (TransactionDetailFragment) pagerAdapter.getFragment(0);
			if(detailFragment!=null&&transactionInfo!=null){
				detailFragment.setTransactionInfo(transactionInfo);
			}
			applyState(transactionInfo);
			// The flow request is sent only after the info result, so it always uses the latest
			// transactionInfo.
			GetTransactionFlowHttpAction gtfAction = new GetTransactionFlowHttpAction(account, transactionInfo);
			gtfAction.onResultReceived(this);
			HttpManager.getInstance().send(gtfAction);
		}
		if (action instanceof GetTransactionFlowHttpAction) {
			hideLoading();
			TransactionFlowResult ret = (TransactionFlowResult) result;
			stateFragment = (TransactionStateFragment) pagerAdapter.getFragment(1);
			if(stateFragment!=null && transactionInfo!=null){
				stateFragment.updateData(transactionInfo, ret.flows);
			}
		}

		// 取消订单返回后
		if(action instanceof CancelTransactionHttpAction) {
			// Reloading after cancel refreshes the state, which updates the cancel label and both
			// fragments.
			loadTransactionInfo();
		}

	}

	@Override
	public void onError(Object reasonObj, Throwable exception) {
		hideLoading();
	}

	public void loadTransactionInfo() {
		if (transactionId > 0) {
			GetTransactionInfoHttpAction action = new GetTransactionInfoHttpAction(transactionId, account);
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
		}
	}


	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_transaction_detail_act);
		initViews();
		bindListeners();
		setupPager();
	}

	private class HeadBarClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Clicks are routed by comparing the view reference with the header views.
			if (v == backImage) {
				finish();
			} else if (v == rightText) {
				// The confirmation popup is centred over the whole root view.
				cancelDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			}
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }
    
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
