/*
 * Lets the user type a remark or pick one of their recent remarks, then returns the text to the
 * calling screen as an activity result. Recent remarks come from the session user's
 * AccountBehavior and appear as tappable chips in a FlowLayout. Tapping a chip copies its text
 * into the edit field. Confirming sends the text back under the "remark" extra and records it as a
 * recent remark when it is new.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.util.DensityUtil;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.AccountBehavior;
import com.welvonix.car.session.SessionManager;
import com.welvonix.custom.flowlayout.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class EditRemarkActivity extends BaseActivity {
	private ImageView backButton;
	private TextView confirmButton;
	private EditText remarkEditText;
	private TextView titleView;
	
	private AccountManager carModel;
	private FlowLayout remarkFlowLayout;
	
	/**
	 * Chip sizes in pixels, converted once from dp values in initViews so every chip built in
	 * addRemarkViews reuses them.
	 */
	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	private int itemMargin;
	
	private class HeadBarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				EditRemarkActivity.this.finish();
			} else if (v == confirmButton) {
				Intent intent = new Intent();
				String remark = remarkEditText.getText().toString();
				intent.putExtra("remark", remark);
				// The result is set before the recent-remark bookkeeping, and an empty field is
				// returned like any other text.
				setResult(RESULT_OK, intent);
				
				AccountBehavior behavior = carModel.getBehavior();
				// Duplicates are filtered through isNewRemark before the text is added to the
				// recent list.
				if (behavior.isNewRemark(remark)) {
					behavior.addRecentRemark(remark);
				}
				EditRemarkActivity.this.finish();
			}
		}

	}
	
	private void initViews() {
		paddingTop = DensityUtil.dp2px(this, 5);
		paddingBottom = DensityUtil.dp2px(this, 5);
		paddingLeft = DensityUtil.dp2px(this, 10);
		paddingRight = DensityUtil.dp2px(this, 10);
		itemMargin = DensityUtil.dp2px(this, 5);
		
		backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
		confirmButton = (TextView) findViewById(R.id.headBar_tv_right);
		titleView = (TextView) findViewById(R.id.headBar_tv_title);
		remarkEditText = (EditText) findViewById(R.id.edit_remark_et);
		remarkFlowLayout = (FlowLayout) findViewById(R.id.usual_remark_fl);
		
		titleView.setText(R.string.edit_remark);
	}
	
	private void bindListeners() {
		HeadBarClickListener listener = new HeadBarClickListener();
		backButton.setOnClickListener(listener);
		confirmButton.setOnClickListener(listener);
	}
	
	/**
	 * Must run after initViews, because addRemarkViews relies on the padding fields and the
	 * FlowLayout looked up there.
	 */
	private void initData() {
		carModel = SessionManager.getInstance().getCurrentUser();
		
		addRemarkViews();
	}
	
	private void addRemarkViews() {
		List<String> recentRemarks = carModel.getBehavior().getRecentRemarks();
		// One chip is built per stored remark, in list order; an empty list leaves the FlowLayout
		// empty.
		for (final String remark : recentRemarks) {
			TextView remarkView = new TextView(this);
			remarkView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			remarkView.setText(remark + "");
			// The size is in scaled pixels, the default unit of TextView.setTextSize.
			remarkView.setTextSize(12);
			remarkView.setTextColor(getResources().getColor(R.color.text_color_dark));
			remarkView.setBackgroundResource(R.drawable.remark_flowlayout_item_bg);
			
			FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
			remarkView.setLayoutParams(lp);
			
			remarkFlowLayout.addView(remarkView);
			
			remarkView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chip's text replaces whatever the field held; the loop variable is
					// final, so each listener keeps its own remark.
					remarkEditText.setText(remark);
				}
			});
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_remark);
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
