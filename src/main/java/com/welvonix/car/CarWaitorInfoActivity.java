/*
 * Shows one staff member's profile. onCreate binds the views and click listeners, then
 * loadStaffInfo reads a "staff_id" extra and, when it is positive, sends a GetStaffInfoHttpAction
 * with this activity as the callback. When onResult fires, the returned staff is kept in staffInfo
 * and bindStaffInfo copies the mobile number, head picture, name and rating into the views.
 * Tapping the mobile row builds a call intent from the stored number, so it does nothing until a
 * result has arrived.
 */
package com.welvonix.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvonix.util.ExceptionUtils;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.httpaction.GetStaffInfoHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.StaffInfo;
import com.welvonix.car.server.data.StaffInfoResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;
import com.welvonix.view.TransactionDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.apache.log4j.Logger;

public class CarWaitorInfoActivity extends BaseActivity implements AbsHttpAction.HttpCallback{
	
	/**
	 * Stays 0 when the intent or the extra is missing, and then no request is made.
	 */
	private long staffId;
	/**
	 * Null until onResult runs; bindStaffInfo and the mobile-row click both check it before use.
	 */
	private StaffInfo staffInfo;
	private Button backButton;
	private Button rightButton;
	private TextView mobileText;
	private RatingBar ratingBar;
	private ImageView headImage;
	private TextView nameText;
	private ViewGroup mobileLayout;
	
	private static final Logger logger = Logger
			.getLogger(TransactionDetailActivity.class);
	
	private void initViews(){
		this.backButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		this.rightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		// The right title-bar button has no action on this screen, so it is hidden.
		this.rightButton.setVisibility(View.GONE);
		this.mobileText = (TextView) findViewById(R.id.cwi_waitor_mobile_tv);
		this.headImage = (ImageView) findViewById(R.id.cwi_headpic_iv);
		this.nameText = (TextView) findViewById(R.id.cwi_waitor_name_tv);
		this.ratingBar = (RatingBar) findViewById(R.id.cwi_appraise_rb);
		this.mobileLayout = (ViewGroup) findViewById(R.id.cwi_waitor_mobile_layout);
		
	}
	
	private void initListeners(){
		WaitorActionListener listener= new WaitorActionListener();
		backButton.setOnClickListener(listener);
		mobileLayout.setOnClickListener(listener);
	}
	
	private void loadStaffInfo(){
		Intent intent = getIntent();
		if (intent != null){
			// The default of 0 makes a missing extra look the same as an invalid id.
			this.staffId = intent.getLongExtra("staff_id", 0);
		}

		// Only ids above zero are requested; with 0 the views keep whatever the layout gives them.
		if (this.staffId > 0){
			AccountManager currentUser = SessionManager.getInstance().getCurrentUser();
			GetStaffInfoHttpAction action = new GetStaffInfoHttpAction(currentUser,this.staffId);
			// The callback is attached before send so the response can reach onResult.
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
		}
		
	}
	
	
	private void bindStaffInfo(){
		if (this.staffInfo != null){
			mobileText.setText(this.staffInfo.getMobile());
			ImageLoader.getInstance().displayImage(staffInfo.getHeadPicUrl(), headImage);
			nameText.setText(staffInfo.getName());
			// The rating is applied as raw progress units, not through setRating, so its scale
			// depends on the bar's max and step settings.
			ratingBar.setProgress(staffInfo.getRating());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_waitor_info_act);
		initViews();
		initListeners();
		// Views must be looked up before listeners are attached and before any result can be
		// bound.
		loadStaffInfo();
	}
	

	private class WaitorActionListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (v == backButton){
				CarWaitorInfoActivity.this.finish();
			}else if(v == mobileLayout){
				if (staffInfo != null){
					try{
						// Building or starting the call intent can throw, for example when nothing
						// can handle it; the failure is logged and a toast is shown instead of
						// crashing.
						Intent intent = IntentUtils.buildCallIntent(staffInfo.getMobile());
						startActivity(intent);
					}catch(Exception e){
						logger.error(ExceptionUtils.getStackTrace(e));
						ToastUtils.show(R.string.call_failure, CarWaitorInfoActivity.this);
					}
				}

			}
			
		}
		
	}

	@Override
	public void onResult(Object result, AbsHttpAction httpAction) {
		// The result is cast to StaffInfoResult without a check, so this callback expects only the
		// staff-info action.
		staffInfo = ((StaffInfoResult)result).staff;
		bindStaffInfo();
		
	}

	@Override
	public void onError(Object result, Throwable error) {
		
	}

    @Override
	public void onPause() {
		super.onPause();
		// Pairs with the analytics onResume call below so session time is tracked per screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
