/*
 * Sign-in screen using a phone number and SMS code, with optional referrer and registration-code
 * fields and a required agreement checkbox. Tapping the SMS control requests a code. Tapping login
 * checks the code and the agreement, reads a device id, and sends a LoginHttpAction while a
 * spinner shows. In onResult, only a GetUserInfoHttpAction result closes the screen. Depending on
 * the should_start_main extra, it either opens NewMainActivity or returns login_result to the
 * caller. Any failure shows one generic toast.
 */
package com.welvonix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.util.PhoneUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.GetUserInfoHttpAction;
import com.welvonix.car.httpaction.LoginHttpAction;
import com.welvonix.car.login.GetSmsCodeHttpAction;
import com.welvonix.custom.view.TimeButton;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements AbsHttpAction.HttpCallback {

    /**
     * Set from the launching intent in initData; stays false when the extra is absent.
     */
    private boolean shouldStartMain = false;

    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText registerCodeEditText;
    private Button loginButton;
    private TimeButton smsButton;
    private RelativeLayout rootLayout;
    private EditText referrerEditText;
    private CheckBox agreeCheckBox;
    private TextView serviceTextView;

    private class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == smsButton) {
                // The phone number is sent as typed and no spinner is shown for this request;
                // onResult calls setStart on the button only after the request succeeds.
                String phoneNumber = phoneEditText.getText().toString();
                GetSmsCodeHttpAction httpAction = new GetSmsCodeHttpAction(phoneNumber);
                httpAction.onResultReceived(LoginActivity.this);
                HttpManager.getInstance().send(httpAction);
            } else if (v == loginButton) {
                String sms = codeEditText.getText().toString();
                // Only an empty code is rejected here; the phone field is not checked on this
                // path.
                if (sms.length() < 1) {
                    ToastUtils.showToast(R.string.please_input_smscode, LoginActivity.this);
                } else {
                    String phoneNumber = phoneEditText.getText().toString();
                    String deviceID = "";
                    // If reading the device id throws, for example a SecurityException without
                    // phone-state permission, the current time in milliseconds is sent as a
                    // decimal string instead.
                    try {
                        deviceID = ((TelephonyManager) getSystemService(
                                Context.TELEPHONY_SERVICE)).getDeviceId();
                    } catch (Exception e) {
                        e.printStackTrace();
                        deviceID = System.currentTimeMillis() + "";
                    }
                        
                    // The agreement is checked after the device id lookup; an unchecked box only
                    // shows a toast and sends nothing.
                    if (!agreeCheckBox.isChecked()) {
                        ToastUtils.showToast("请阅读并接受悦途车主协议", LoginActivity.this);
                    } else {
                        showLoading();
                        // The referrer and registration code are trimmed of surrounding
                        // whitespace, while the phone number and SMS code are sent untrimmed.
                        String referrer = referrerEditText.getText().toString().trim();
                        LoginHttpAction httpAction = new LoginHttpAction(phoneNumber, sms,
                            deviceID, referrer,registerCodeEditText.getText().toString().trim());
                        httpAction.onResultReceived(LoginActivity.this);
                        HttpManager.getInstance().send(httpAction);
                    }
                }
            } else if (v == serviceTextView) {
                // Opens the agreement page in SimpleWebViewActivity, passing its title and address
                // as the "title" and "url" extras.
                Intent intent = new Intent(LoginActivity.this, SimpleWebViewActivity.class);
                intent.putExtra("title", "悦途车主协议");
                intent.putExtra("url", "https://www.carservice.example/website/introduce/user_service_protocol.html");
                startActivity(intent);
            }
        }

    }

    private void initViews() {
        smsButton = (TimeButton) findViewById(R.id.login_get_smscode_btn);
        smsButton.setEnabled(true);
        loginButton = (Button) findViewById(R.id.login_login_btn);
        phoneEditText = (EditText) findViewById(R.id.login_et_mobileNo);
        codeEditText = (EditText) findViewById(R.id.login_et_verificationCode);
        registerCodeEditText = (EditText) findViewById(R.id.login_registe_code);
        rootLayout = (RelativeLayout) findViewById(R.id.rela);
        referrerEditText = (EditText) findViewById(R.id.login_et_referrer);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
        serviceTextView = (TextView) findViewById(R.id.tv_service);

        // Both fields get the phone keypad input type.
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        WindowManager manager = getWindowManager();  
        int width = manager.getDefaultDisplay().getWidth();  
        int height = manager.getDefaultDisplay().getHeight();  
        // Sizes the root layout to the full display width and half its height; a 1080 by 1920
        // display gives 1080 by 960 pixels.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height/2);  
        rootLayout.setLayoutParams(p);  
    }

    private void bindListeners() {
        LoginClickListener listener = new LoginClickListener();
        loginButton.setOnClickListener(listener);
        smsButton.setOnClickListener(listener);
        serviceTextView.setOnClickListener(listener);

        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String phone = s.toString();
                // Revalidated on every text change, so phoneValid reflects the current field text.
                phoneValid = PhoneUtils.isValidPhone(phone);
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

    private void initData() {
        handler = new UiHandler();

        Intent intent = getIntent();
        if (intent != null) {
            shouldStartMain = intent.getBooleanExtra(
                    "should_start_main", false);
        }
    }

    @Override
    public void onResult(Object result, AbsHttpAction httpAction) {
        hideLoading();
        // A LoginHttpAction result matches neither branch, so it only hides the spinner; the
        // screen stays open until a GetUserInfoHttpAction result arrives.
        if (httpAction instanceof GetUserInfoHttpAction) {
            if (shouldStartMain) {
                Intent intent = new Intent(LoginActivity.this, NewMainActivity.class);
                // CLEAR_TOP brings an existing NewMainActivity forward and removes the activities
                // above it in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                // Used when this screen was not asked to start the main screen; the caller gets
                // RESULT_OK with login_result set to true.
                intent.putExtra("login_result", true);
                setResult(RESULT_OK, intent);
            }
            LoginActivity.this.finish();
        } else if (httpAction instanceof GetSmsCodeHttpAction) {
            ToastUtils.showToast("发送成功", LoginActivity.this);
            smsButton.setStart();
        }
    }

    @Override
    public void onError(Object e2, Throwable e) {
        // Also runs for a failed SMS request, which never showed a spinner.
        hideLoading();
        ToastUtils.showToast(R.string.exception_try_later, LoginActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window rather than resizing it when the keyboard opens, and is set
        // before the layout is inflated.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The TimeButton is recycled before the superclass tears down the activity.
        smsButton.recycle();
        super.onDestroy();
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

    private UiHandler handler;
    @SuppressLint("HandlerLeak")
    private class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    }

    private boolean phoneValid = false;
}
