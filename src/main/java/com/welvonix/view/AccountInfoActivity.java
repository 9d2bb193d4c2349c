/*
 * Profile screen: shows the current user's avatar, name, mobile number and sex, lets name and sex
 * be edited and saved, and offers logout behind a confirm popup. onCreate finds the views, fills
 * them from the session user, and only then binds listeners, so the initial setText and setChecked
 * calls do not reveal the save text. Editing the name or changing sex shows it; tapping it sends
 * UpdateUserHttpAction with this activity as callback, and onResult or onError hides the loading
 * view. Logout clears the session through the user and goes to LoginActivity.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.GetUserInfoHttpAction;
import com.welvonix.car.httpaction.UpdateUserHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.custom.view.CustomConfirmCancelPopup;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

public class AccountInfoActivity extends BaseActivity implements AbsHttpAction.HttpCallback {

	private ImageView backButton;
	private ImageButton headRightButton;
	private TextView saveText;

	private ImageView headPic;
	private EditText nameEdit;
	private ViewGroup nameLayout;
	private TextView mobileText;
	private RadioGroup sexGroup;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	private Button logoutButton;

	private RelativeLayout logoutLayout;

	/**
	 * Taken from SessionManager in fillUserInfo and reused by the save request and logout; may be
	 * null when no user is signed in.
	 */
	private AccountManager user;
	private CustomConfirmCancelPopup logoutDialog;

	private void initViews() {

		logoutLayout = (RelativeLayout) findViewById(R.id.logout);

		backButton = (ImageView) this.findViewById(R.id.headBar_ib_backs);
		headRightButton = (ImageButton) this
				.findViewById(R.id.headBar_ib_another);
		saveText = (TextView) this.findViewById(R.id.headBar_tv_right);
		saveText.setText(R.string.save);

		// The save text starts hidden and appears only after an edit through showSaveButton.
		headRightButton.setVisibility(View.GONE);
		saveText.setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.headBar_tv_title))
				.setText(R.string.account_info);

		headPic = (ImageView) findViewById(R.id.ai_headpic_iv);
		nameEdit = (EditText) findViewById(R.id.ai_name_et);
		nameLayout = (ViewGroup) findViewById(R.id.ai_name_layout);
		mobileText = (TextView) findViewById(R.id.ai_mobile_tv);
		sexGroup = (RadioGroup) findViewById(R.id.ai_sex_rg);
		maleButton = (RadioButton) findViewById(R.id.ai_sex_male_rb);
		femaleButton = (RadioButton) findViewById(R.id.ai_sex_female_rb);
		logoutButton = (Button) findViewById(R.id.ai_logout_btn);
	}

	private void bindListeners() {
		AccountInfoClickListener l = new AccountInfoClickListener();
		backButton.setOnClickListener(l);
		saveText.setOnClickListener(l);
		nameLayout.setOnClickListener(l);
		logoutButton.setOnClickListener(l);
		// A sex change both reveals save and swaps the avatar; any checked id other than the
		// female button shows the male image.
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showSaveButton();
				if (checkedId == femaleButton.getId()) {
					headPic.setImageResource(R.drawable.woman);
				} else {
					headPic.setImageResource(R.drawable.man);
				}
			}
		});
		// Every text change, including setText called from code once listeners are bound, reveals
		// the save text.
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				showSaveButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private class AccountInfoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				finish();
			} else if (v == saveText) {
				showLoading();
				// Sex is coded 1 for male and 2 for female, matching the values fillUserInfo
				// reads; with neither button checked the request sends 1.
				int sex = femaleButton.isChecked() ? 2 : 1;
				String name = nameEdit.getText().toString().trim();
				UpdateUserHttpAction httpOut = new UpdateUserHttpAction(user,
						name, sex);
				// Registering the callback before send lets onResult close the screen on success
				// and onError report failure.
				httpOut.onResultReceived(AccountInfoActivity.this);
				HttpManager.getInstance().send(httpOut);
			} else if (v == nameLayout) {
				// Tapping the name row selects the whole current name, e.g. 0 to 5 for "Alice".
				nameEdit.setSelection(0, nameEdit.getText().length());
			} else if (v == logoutButton) {
				// A new popup is made on each tap; confirm runs logout and cancel leaves the
				// screen unchanged.
				logoutDialog = new CustomConfirmCancelPopup(
						AccountInfoActivity.this,
						new CustomConfirmCancelPopup.ConfirmCancelListener() {

							@Override
							public void onConfirm() {
								logout();
							}

							@Override
							public void onCancel() {
								// do nothing
							}
						}, "退出", "确认退出账户", "确定", "取消", R.layout.dd_logout_dialog);
				// Shown at the center, anchored to the logout layout's window.
				logoutDialog.showAtLocation(logoutLayout, Gravity.CENTER, 0, 0);
			}
		}

	}

	private void initData() {
		fillUserInfo();
	}

	private void showSaveButton() {
		saveText.setVisibility(View.VISIBLE);
	}

	private void fillUserInfo() {
		user = SessionManager.getInstance().getCurrentUser();
		if (user != null) {
			headPic.setImageResource(user.getSexImageResource());
			String name = user.getAccount().getName();
			// An empty or null name clears the field and shows a hint.
			if (!TextUtils.isEmpty(name)) {
				nameEdit.setText(name);
			} else {
				nameEdit.setText("");
				nameEdit.setHint(R.string.not_set);
			}
			mobileText.setText(user.getMobileno());
			// without a stored sex neither button is checked
			if (user.getAccount().getSex() == 1) {
				maleButton.setChecked(true);
			} else if (user.getAccount().getSex() == 2) {
				femaleButton.setChecked(true);
			}
			// Hiding the save text last undoes the showSaveButton calls that setText and
			// setChecked trigger when this runs after listeners are bound, as it does from
			// onResult.
			saveText.setVisibility(View.GONE);
		}
	}

	private void logout() {
		if (user != null) {
			// With no user, logout skips this step but still opens LoginActivity and finishes.
			user.logout(this);
		}
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onResult(Object obj, AbsHttpAction httpOut) {
		if (httpOut instanceof GetUserInfoHttpAction) {
			fillUserInfo();
		} else if (httpOut instanceof UpdateUserHttpAction) {
			// A successful save hides save, shows a toast and closes the screen; hideLoading below
			// runs for both branches.
			saveText.setVisibility(View.GONE);
			ToastUtils.show(R.string.save_success, AccountInfoActivity.this);
			this.finish();
		}
		hideLoading();
	}

	@Override
	public void onError(Object obj, Throwable tr) {
		// Any failure hides loading and shows one generic failure toast; the edits stay in place
		// for another try.
		hideLoading();
		ToastUtils.show(R.string.submit_failure, AccountInfoActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_info_act);

		// initData must follow initViews because fillUserInfo writes into the found views, and
		// must precede bindListeners so filling does not count as an edit.
		initViews();
		initData();
		bindListeners();
	}
}
