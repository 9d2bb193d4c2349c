/*
 * Voucher exchange screen: the code is typed in, prefilled from the "exchange_code" intent extra,
 * or scanned. Tapping the header's right text opens MipcaActivityCapture with request code 1, and
 * onActivityResult puts its "result" extra into the code field. The submit button sends
 * ExchangeVoucherAction for the session user with this activity as callback; success shows a toast
 * and finishes, while onError does nothing, so the screen stays open with the code. onPause and
 * onResume report to MobclickAgent.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.ExchangeVoucherAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.umeng.analytics.MobclickAgent;

import zxing.MipcaActivityCapture;

public class ActivityExchangeActivity extends BaseActivity implements
		AbsHttpAction.HttpCallback {

	private ImageView backButton;
	private ImageButton headRightButton;
	private TextView rightText;
	private Button sweepButton;
	private EditText codeEdit;
    private ImageButton clearButton;
	private AccountManager user;

	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.headBar_ib_backs);
		headRightButton = (ImageButton) this
				.findViewById(R.id.headBar_ib_another);
		// The image button gets a scan icon but is hidden right after; scanning starts from the
		// right-hand text instead.
		headRightButton.setImageResource(R.drawable.btn_exchange_scan);
		rightText = (TextView) this.findViewById(R.id.headBar_tv_right);
		headRightButton.setVisibility(View.GONE);
		rightText.setText("扫描二维码");
		sweepButton = (Button) findViewById(R.id.ae_sweep_btn);
		((TextView) this.findViewById(R.id.headBar_tv_title))
				.setText(R.string.activity_exchange);
		codeEdit = (EditText) findViewById(R.id.ae_code_et);
		clearButton=(ImageButton) findViewById(R.id.clear_Btn);
	}

	private void bindListeners() {
		ExchangeClickListener l = new ExchangeClickListener();
		backButton.setOnClickListener(l);
		headRightButton.setOnClickListener(l);
        // sweepButton submits the typed code; clearButton empties the field.
        sweepButton.setOnClickListener(l);
		clearButton.setOnClickListener(l);
		rightText.setOnClickListener(l);
	}

	private class ExchangeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				finish();
			} else if (v == sweepButton) {
                submitExchange();
			}else if(v== rightText){
				Intent i = new Intent();
				i.setClass(ActivityExchangeActivity.this,
                        MipcaActivityCapture.class);
				// FLAG_ACTIVITY_CLEAR_TOP makes the launch reuse a scanner instance already in the
				// task, removing activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 1 is the one onActivityResult matches to read the scan.
				startActivityForResult(i, 1);
			}else if(v==clearButton){
				codeEdit.setText("");
			}
		}

	}

	private void initData() {
		// Read once here; submitExchange sends whatever user the session held when the screen
		// opened, possibly null.
		user = SessionManager.getInstance().getCurrentUser();
		Intent intent = getIntent();
		if (intent != null) {
			String code = intent.getStringExtra("exchange_code");
			// A missing extra leaves the field as inflated from the layout.
			if (code != null) {
				codeEdit.setText(code);
			}
		}
	}

	private void submitExchange() {
		String code = codeEdit.getText().toString();
		// Only an empty field is rejected; the code is not trimmed, so " " is sent as is.
		if (code.length() > 0) {
			ExchangeVoucherAction httpOut = new ExchangeVoucherAction(user,
					code);
			httpOut.onResultReceived(this);
			HttpManager.getInstance().send(httpOut);
		}
	}
	@Override
	public void onResult(Object obj, AbsHttpAction httpOut) {
		// Only the exchange action is handled, since it is the only one this screen sends.
		if (httpOut instanceof ExchangeVoucherAction) {
			ToastUtils.show(R.string.exchange_success, this);
			finish();
		}
	}

	@Override
	public void onError(Object obj, Throwable tr) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 扫描二维码
		case 1:
			// Cancelling the scanner returns another result code and leaves the field unchanged.
			if (resultCode == RESULT_OK) {
				Bundle bunde = data.getExtras();
				codeEdit.setText(bunde.getString("result"));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_exchange_act);

		initViews();
		bindListeners();

		// Runs after initViews because it writes into codeEdit.
		initData();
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

}
