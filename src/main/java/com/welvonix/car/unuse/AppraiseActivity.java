/*
 * Lets the user rate a transaction and write a remark, sends both to the server and returns the
 * outcome to the calling screen. onCreate binds views, wires listeners and reads the transaction
 * id from the "tid" extra; the submit button appears only once the remark has text. Tapping it
 * reads the rating, sends a review request with this activity as callback and shows a loading
 * indicator. On success the activity finishes with RESULT_OK carrying the remark, level and id; on
 * error it hides the indicator and shows a failure toast.
 */
package com.welvonix.car.unuse;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.httpaction.ReviewTransactionHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ToastUtils;
import com.welvonix.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 进行交易评级的activity
 */
public class AppraiseActivity extends BaseActivity implements AbsHttpAction.HttpCallback {

	private EditText contentEdit;
	private Button titleLeftButton;
	private Button titleRightButton;
	private ImageView clearImage;
	private int level;
	private long transactionId;
	private RatingBar ratingBar;

	/* -----------------methods------------------- */

	private void submit(String content) {
		// The level is the rating bar's progress read at submit time, not tracked through a
		// listener.
		level = ratingBar.getProgress();
		// An id of 0 means the intent had no "tid" extra; the screen then reports failure and
		// closes without sending anything.
		if (transactionId > 0) {
			AccountManager acManager = SessionManager.getInstance()
					.getCurrentUser();
			ReviewTransactionHttpAction action = new ReviewTransactionHttpAction(
					acManager, level, content, transactionId);
			// Registers this activity so onResult or onError runs when the request ends.
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
		} else {
			ToastUtils.show(R.string.appraise_failure, this);
			finish();
		}
	}

	private void initViews() {
		titleLeftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		titleRightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		TextView titleTextView = (TextView) findViewById(R.id.common_titlebar_titletv);
		titleTextView.setText(R.string.appraise);
		contentEdit = (EditText) findViewById(R.id.aa_content_et);
		clearImage = (ImageView) findViewById(R.id.aa_clear_iv);
		ratingBar = (RatingBar) findViewById(R.id.aa_appraise_rb);

	}

	private void initListeners() {
		ClickHandler clickHandler = new ClickHandler();
		titleLeftButton.setOnClickListener(clickHandler);
		titleRightButton.setOnClickListener(clickHandler);
		clearImage.setOnClickListener(clickHandler);

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int number = s.length();
				// The clear icon and submit button show only while the text is non-empty; the
				// button becomes INVISIBLE rather than GONE, so it keeps its place in the title
				// bar.
				if (number > 0) {
					clearImage.setVisibility(View.VISIBLE);
					titleRightButton.setVisibility(View.VISIBLE);
				} else {
					clearImage.setVisibility(View.GONE);
					titleRightButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

			}
		});
	}

	/**
	 * 从intent获取交易的id值
	 */
	private void readTransactionId() {
		transactionId = getIntent().getLongExtra("tid", 0);
	}

	/* -----------------implement------------------- */

	@Override
	public void onResult(Object result, AbsHttpAction task) {
		if (task instanceof ReviewTransactionHttpAction) {
			hideLoading();
			Intent intent = new Intent();
			ReviewTransactionHttpAction action = (ReviewTransactionHttpAction) task;
			// The caller reads these extras; the values come from the sent action, so they match
			// what was submitted.
			intent.putExtra("appraise_result", true);
			intent.putExtra("content", action.getRemark());
			intent.putExtra("level", action.getLevel());
			intent.putExtra("tid", transactionId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onError(Object task, Throwable e) {
		hideLoading();
		ToastUtils.show(R.string.appraise_failure, this);
	}

	/* ------------------overrides-------------------- */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appraise_act);

		initViews();
		initListeners();
		readTransactionId();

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

	/* ------------------inner class-------------------- */

	private class ClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == titleLeftButton) {
				finish();
			} else if (v == clearImage) {
				contentEdit.setText("");
			} else if (v == titleRightButton) {
				// The remark is trimmed, so text of only spaces is sent as an empty string.
				String text = contentEdit.getText().toString().trim();
				submit(text);
				showLoading();
			}
		}
	}

}
