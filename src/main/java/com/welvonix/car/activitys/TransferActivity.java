/*
 * Lets the current user move part of their balance to another account identified by a phone
 * number. initViews reads the session user, binds the inputs and shows the transferable amount.
 * The confirm button calls transfer, which sends a TransBlanceAction through HttpManager and shows
 * a loading indicator. onResult and onError both hide the indicator, then either report success
 * and close the screen or report failure. The "transfer all" text copies the full balance into the
 * amount field.
 */
package com.welvonix.car.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.TransBlanceAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;

public class TransferActivity extends BaseActivity implements View.OnClickListener,
AbsHttpAction.HttpCallback {
	private ImageView backButton;
	private TextView titleText;
	private EditText accountInput;
	private EditText moneyInput;
	private TextView canTransferText;
	private TextView transferAllText;
	private Button confirmButton;
	/**
	 * Current session user, read once in initViews and used for the balance label, the "transfer
	 * all" value and the request.
	 */
	private AccountManager userInfo;

	private void initViews() {
		userInfo = SessionManager.getInstance().getCurrentUser();

		// 初始化控件
		backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
		titleText = (TextView) findViewById(R.id.headBar_tv_title);

		accountInput = (EditText) findViewById(R.id.ed_input_account);
		moneyInput = (EditText) findViewById(R.id.input_ed_money);
		canTransferText = (TextView) findViewById(R.id.tv_can_trancfer);
		transferAllText = (TextView) findViewById(R.id.tv_trancfer_all);
		confirmButton = (Button) findViewById(R.id.btn_confirm_trancfer);

		// 注册点击事件
		backButton.setOnClickListener(this);
		transferAllText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		titleText.setText("转账");
		// The balance is read once when the screen is created, so the label is not refreshed
		// afterwards.
		canTransferText.setText("可转出金额" + userInfo.getBalance().getAmount() + "元,");
	}

	/**
	 * Only the account is checked before sending; the amount text goes to TransBlanceAction
	 * unparsed.
	 */
	private void transfer() {
		if (userInfo != null) {
			String account = accountInput.getText().toString().trim();
			String money = moneyInput.getText().toString().trim();

			// The result of toString().trim() is never null, so this only tests that the account
			// is non-empty; an empty account shows a toast asking for a phone number instead.
			if (account != null && account.length() > 0) {
				TransBlanceAction transBalance = new TransBlanceAction(money, account, userInfo);
				transBalance.onResultReceived(this);
				HttpManager.getInstance().send(transBalance);
				// The loading indicator is shown after the send, and each callback below hides it
				// again.
				showLoading();
			} else {
				ToastUtils.showToast("请输入手机号", this);
			}
		}
	}

	@Override
	public void onResult(Object data, AbsHttpAction action) {
		hideLoading();
		// hideLoading runs for any reply, but only a TransBlanceAction reply shows the success
		// toast and closes the screen.
		if (action instanceof TransBlanceAction) {
			ToastUtils.showToast("转账成功", this);
			finish();
		}
	}

	@Override
	public void onError(Object data, Throwable error) {
		hideLoading();
		ToastUtils.showToast("转账失败", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headBar_ib_backs:
			finish();
			hideKeyboard();
			break;
		case R.id.tv_trancfer_all:
			// Appending "" turns the amount into text, so a balance of 25.5 fills the field with
			// "25.5".
			moneyInput.setText(userInfo.getBalance().getAmount() + "");
			break;
		case R.id.btn_confirm_trancfer:
			transfer();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer);
		initViews();
	}
}
