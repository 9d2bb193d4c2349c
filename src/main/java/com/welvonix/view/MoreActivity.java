/*
 * Settings screen that opens the about, feedback, service agreement and FAQ pages, clears cached
 * files and logs the user out. onCreate binds the views, then attaches one shared click listener
 * that dispatches on the tapped view, then builds the FileLogger over two cache directories. The
 * logout row is visible only while the session has a current user, and onResume checks this again
 * each time the screen returns. Logout asks for confirmation in a yes/no dialog, ends the user's
 * session and replaces this screen with the login screen.
 */
package com.welvonix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.util.DiskUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.filelog.FileLogger;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MoreActivity extends BaseActivity {
	private ViewGroup clearCacheLayout;
	private TextView clearCacheText;
	private FileLogger cacheManager;
	private ViewGroup aboutLayout;
	private ViewGroup serviceAgreementLayout;
	private ViewGroup feedbackLayout;
	
	private LinearLayout logoutButton;
	
	private AccountManager user;
	
	private ViewGroup faqLayout;
	private ImageView backImage;
	private LinearLayout gradeLayout;
	private RelativeLayout logoutLayout;
	
	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == backImage) {
				finish();
			} else if (v == clearCacheLayout) {
				// The loading indicator is shown on the UI thread before the worker starts, and
				// the finally block posts hideLoading back to the UI thread whether logAll
				// succeeds or throws.
				showLoading();
				new Thread() {
					@Override
					public void run() {
						//清理缓存
						try {
							cacheManager.logAll();
						} catch (Exception e) {
							// On failure the error toast is posted first; the return then runs the
							// finally block, which posts hideLoading after the toast.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show("清理失败!", MoreActivity.this);
								}
							});
							return;
						} finally {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoading();
								}
							});
						}
					}
				}.start();
			} else if (v == aboutLayout) {
				Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
				startActivity(intent);
			} else if (v == feedbackLayout) {
				
				Intent intent = new Intent(MoreActivity.this, FeedbackActivity.class);
				// Feedback is started through startAfterLogin; the other pages start directly.
				startAfterLogin(intent);
			} else if (v == serviceAgreementLayout) {
				Intent intent = new Intent(MoreActivity.this, SimpleWebViewActivity.class);
				// The web view screen takes its heading from the title extra and the page to load
				// from the url extra.
				intent.putExtra("title", getString(R.string.service_protocol));
				intent.putExtra("url", "https://www.sudsy.example/website/introduce/user_service_protocol.html");
				startActivity(intent);
			} else if(v ==  faqLayout){
				Intent intent = new Intent(MoreActivity.this, SimpleWebViewActivity.class);
				intent.putExtra("title", getString(R.string.faq));
				intent.putExtra("url", "https://www.sudsy.example/website/introduce/question.html");
				startActivity(intent);
			} else if (v == gradeLayout) {
			} else if(v ==logoutLayout){
				showLogoutDialog();
			}
		}
	}
	
	private void initViews() {
		// The user is read at creation and read again on every resume, so a login made
		// elsewhere is picked up.
		user = SessionManager.getInstance().getCurrentUser();

		
		logoutButton = (LinearLayout) findViewById(R.id.logout);
		
		clearCacheLayout = (ViewGroup) findViewById(R.id.more_clear_cache_layout);
		clearCacheText = (TextView) findViewById(R.id.more_clear_cache_tv);
		aboutLayout = (ViewGroup) findViewById(R.id.more_about_layout);
		feedbackLayout = (ViewGroup) findViewById(R.id.more_feedback_layout);
		serviceAgreementLayout = (ViewGroup) findViewById(R.id.more_service_agreement_layout);
		faqLayout = (ViewGroup) findViewById(R.id.more_faq_layout);
		backImage = (ImageView) findViewById(R.id.img_back);
		gradeLayout = (LinearLayout) findViewById(R.id.grade_layout);
		logoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);
	}
	
	private void initListeners() {
		ViewClickListener listener = new ViewClickListener();
		clearCacheLayout.setOnClickListener(listener);
		aboutLayout.setOnClickListener(listener);
		feedbackLayout.setOnClickListener(listener);
		serviceAgreementLayout.setOnClickListener(listener);
		faqLayout.setOnClickListener(listener);
		backImage.setOnClickListener(listener);
		gradeLayout.setOnClickListener(listener);
		
		logoutLayout.setOnClickListener(listener);
	}
	
	private void initData() {
		// Registers the image loader's per-app cache directory and a folder under the disk root;
		// the clear-cache action runs logAll over these two entries.
		cacheManager = new FileLogger();
		cacheManager.addFile(StorageUtils.getIndividualCacheDirectory(this));
		cacheManager.addFile(new File(DiskUtils.getRootPath() + File.separator + "liuliuwashcar"));
	}
	/**
	 * Only the positive button acts; the negative button's handler is empty, so tapping it just
	 * closes the dialog.
	 */
	private void showLogoutDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage("是否退出？")
				.setPositiveButton("是", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//退出
						logout();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
					
				}).show();
	}
	
	private void logout(){
		// With no user, the logout call is skipped, but the login screen still opens and this
		// screen still closes.
		if(user!=null){
			user.logout(MoreActivity.this);
		}
		startActivity(new Intent(MoreActivity.this, LoginActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_act);
		initViews();
		initListeners();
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
		// Reading the user again keeps the logout row and logout() in step with the session's
		// current state.
		user = SessionManager.getInstance().getCurrentUser();
		try {
			// A null user hides the whole logout row, so logout cannot be reached while nobody is
			// signed in.
			if(user == null){
				logoutLayout.setVisibility(View.GONE);
			}else{
				logoutLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
