/*
 * Runs a dialog-styled activity that lets the user pick one of three star groups, type a review
 * and send it for the transaction id passed in the intent. onCreate applies the theme and window
 * settings before setContentView, then initViews reads the "tid" extra and routes all four clicks
 * to onClick. onClick either records a star level and repaints the stars, or submits. submitReview
 * builds a ReviewTransactionHttpAction with the current user, starLevel and the text, and hands it
 * to HttpManager. The outcome comes back through the HttpCallback methods: an error shows a
 * failure toast, and a result for the review action shows a success toast and closes the activity.
 */
package com.welvonix.custom.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvonix.car.R;
import com.welvonix.car.httpaction.ReviewTransactionHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ToastUtils;

public class ReviewActivity extends AppCompatActivity implements View.OnClickListener, AbsHttpAction.HttpCallback{
	private int transactionId;
	private LinearLayout oneStarLayout, threeStarLayout, fiveStarLayout;
	private Button submitButton;
	private EditText reviewInput;
	private ImageView starOne, starThreeOne, starThreeTwo, starThreeThree, starFiveOne,
	 starFiveTwo, starFiveThree, starFiveFour, starFiveFive;
	/**
	 * Holds 1, 2 or 3 for the one-, three- and five-star groups. It defaults to 1, so submitting
	 * without tapping a group sends level 1.
	 */
	private int starLevel = 1;
	
	private void initViews(){
		// If the intent has no "tid" extra the id is -1, and that value is what submitReview
		// sends.
		this.transactionId = getIntent().getIntExtra("tid", -1);
		submitButton = (Button) findViewById(R.id.btn_submit);
		reviewInput = (EditText) findViewById(R.id.ed_input_review);
		starOne = (ImageView) findViewById(R.id.rt_level_one);
		starThreeOne = (ImageView) findViewById(R.id.rt_level_three1);
		starThreeTwo = (ImageView) findViewById(R.id.rt_level_three2);
		starThreeThree = (ImageView) findViewById(R.id.rt_level_three3);
		starFiveOne = (ImageView) findViewById(R.id.rt_level_five1);
		starFiveTwo = (ImageView) findViewById(R.id.rt_level_five2);
		starFiveThree = (ImageView) findViewById(R.id.rt_level_five3);
		starFiveFour = (ImageView) findViewById(R.id.rt_level_five4);
		starFiveFive = (ImageView) findViewById(R.id.rt_level_five5);
		
		oneStarLayout = (LinearLayout) findViewById(R.id.linea_one_star);
		threeStarLayout = (LinearLayout) findViewById(R.id.linea_three_star);
		fiveStarLayout = (LinearLayout) findViewById(R.id.linea_five_star);
		
		oneStarLayout.setOnClickListener(this);
		threeStarLayout.setOnClickListener(this);
		fiveStarLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Reads the input text when submit is pressed, so it sends whatever the field holds at that
	 * moment, including an empty string.
	 */
	private void submitReview(){
		String content = reviewInput.getText().toString();
		AccountManager accountManager = SessionManager.getInstance().getCurrentUser();
		ReviewTransactionHttpAction action = new ReviewTransactionHttpAction(accountManager, starLevel, content,
				Long.parseLong(transactionId + ""));
		// This activity is registered as the callback before the action is sent, so onResult or
		// onError receives the outcome.
		action.onResultReceived(this);
		action.showToast(content);
		HttpManager.getInstance().send(action);
	}
	
	/**
	 * Greys all nine star images. The group cases in onClick then light only their own stars, so
	 * exactly one group appears yellow.
	 */
	private void resetStars(){
		starOne.setImageResource(R.drawable.icon_review_grey_star);
		starThreeOne.setImageResource(R.drawable.icon_review_grey_star);
		starThreeTwo.setImageResource(R.drawable.icon_review_grey_star);
		starThreeThree.setImageResource(R.drawable.icon_review_grey_star);
		starFiveOne.setImageResource(R.drawable.icon_review_grey_star);
		starFiveTwo.setImageResource(R.drawable.icon_review_grey_star);
		starFiveThree.setImageResource(R.drawable.icon_review_grey_star);
		starFiveFour.setImageResource(R.drawable.icon_review_grey_star);
		starFiveFive.setImageResource(R.drawable.icon_review_grey_star);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme and requestWindowFeature are applied before setContentView. Window features
		// must be requested before the content is set.
		setTheme(R.style.customDialogActivityStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.popu_review);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitReview();
			break;
			
		case R.id.linea_one_star:
			starLevel = 1;
			resetStars();
			starOne.setImageResource(R.drawable.icon_review_yellow_star);
			break;
			
		case R.id.linea_three_star:
			// The level counts groups, not stars: the three-star group sends 2 and the five-star
			// group sends 3.
			starLevel = 2;
			resetStars();
			starThreeOne.setImageResource(R.drawable.icon_review_yellow_star);
			starThreeTwo.setImageResource(R.drawable.icon_review_yellow_star);
			starThreeThree.setImageResource(R.drawable.icon_review_yellow_star);
			break;
			
		case R.id.linea_five_star:
			starLevel = 3;
			resetStars();
			starFiveOne.setImageResource(R.drawable.icon_review_yellow_star);
			starFiveTwo.setImageResource(R.drawable.icon_review_yellow_star);
			starFiveThree.setImageResource(R.drawable.icon_review_yellow_star);
			starFiveFour.setImageResource(R.drawable.icon_review_yellow_star);
			starFiveFive.setImageResource(R.drawable.icon_review_yellow_star);
			break;
		}
	}

	@Override
	public void onError(Object data, Throwable e) {
		ToastUtils.show("评价失败", this);
	}

	@Override
	public void onResult(Object data, AbsHttpAction action) {
		// Only a review action closes the activity. Results for other action types are ignored.
		if (action instanceof ReviewTransactionHttpAction) {
			ToastUtils.show("评价成功", this);
			finish();
		}
	}

}
