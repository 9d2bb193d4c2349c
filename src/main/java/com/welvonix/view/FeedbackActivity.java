/*
 * Collects free-text feedback from the signed-in user and submits it through an HTTP action. The
 * header's right-hand text acts as the submit control. A non-empty message shows a spinner and
 * sends a FeedbackHttpAction that reports back to this activity. A result closes the screen after
 * a success toast, while an error keeps it open with the typed text still in place.
 */
package com.welvonix.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.FeedbackHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends BaseActivity implements AbsHttpAction.HttpCallback {
    private ImageView backButton;
    private TextView submitButton;
    private ImageButton anotherButton;
    private EditText feedbackEditText;

    private AccountManager carModel;

    private class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == backButton) {
                FeedbackActivity.this.finish();
            } else if (v == submitButton) {
                String msg = feedbackEditText.getText().toString();
                // Only a zero-length message is rejected; text made only of spaces passes and is
                // sent.
                if (msg.length() < 1) {
                    ToastUtils.showToast(R.string.please_input_feedback,
                            FeedbackActivity.this);
                } else {
                    // The spinner is shown before the request reaches HttpManager; both onResult
                    // and onError hide it.
                    showLoading();
                    FeedbackHttpAction httpAction = new FeedbackHttpAction(
                            carModel, msg, "");
                    httpAction.onResultReceived(FeedbackActivity.this);
                    HttpManager.getInstance().send(httpAction);
                }
            }
        }

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
        anotherButton = (ImageButton) findViewById(R.id.headBar_ib_another);
        submitButton = (TextView) findViewById(R.id.headBar_tv_right);

        anotherButton.setVisibility(View.GONE);
        submitButton.setText(R.string.submit);

        TextView titleTV = (TextView) findViewById(R.id.headBar_tv_title);
        titleTV.setText(R.string.feedback);

        feedbackEditText = (EditText) findViewById(R.id.feedback_feedback_et);
    }

    private void bindListeners() {
        SubmitClickListener listener = new SubmitClickListener();
        backButton.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
    }

    private void initData() {
        // carModel is read from the session once in onCreate and used for every submission made
        // from this screen.
        carModel = SessionManager.getInstance().getCurrentUser();
    }

    @Override
    public void onResult(Object result, AbsHttpAction httpAction) {
        hideLoading();
        ToastUtils.showToast(R.string.submit_success, FeedbackActivity.this);
        FeedbackActivity.this.finish();
    }

    @Override
    public void onError(Object e2, Throwable e) {
        // The activity stays open, so the message can be submitted again.
        hideLoading();
        ToastUtils.showToast(R.string.submit_failure, FeedbackActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_act);

        initViews();
        bindListeners();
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
