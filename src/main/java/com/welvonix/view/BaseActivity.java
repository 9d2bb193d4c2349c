/*
 * Base for the app's activities. On create it registers itself with the application-wide list,
 * reports app start to the push agent and styles the status and navigation bars through
 * ImmersionBar, and on destroy it undoes the registration and the bar state. Analytics pause and
 * resume follow the lifecycle. It also offers a loading dialog built on first use, keyboard
 * hiding, and a login gate that parks an intent until the login screen reports success to
 * onActivityResult under request code 100.
 */
package com.welvonix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.ImmersionBar;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.session.SessionManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 所有Activity的基类
 * 
 *
 */
public class BaseActivity extends AppCompatActivity {
	/**
	 * Created on the first showLoading call and reused after that, so repeated calls show the same
	 * dialog.
	 */
	protected Dialog loadingDialog;
	/**
	 * Set when startAfterLogin defers a launch; a later deferral overwrites it.
	 */
	private Intent pendingIntent;
	/**
	 * A null user or a user who is not logged in sends the login screen first; request code 100
	 * must match the check in onActivityResult.
	 */
	public void startAfterLogin(Intent intent) {
		if (SessionManager.getInstance().getCurrentUser() == null || !SessionManager.getInstance().getCurrentUser().isLogined())
		{//没有登录，则先启动登录页面
			pendingIntent = intent;
			Intent loginIntent = new Intent(BaseActivity.this, LoginActivity.class);
			loginIntent.putExtra("should_start_main", false);
			startActivityForResult(loginIntent, 100);
		}
		else
		{
			startActivity(intent);
		}
	}
	
	protected void hideKeyboard()
	{
		if (getCurrentFocus() != null)
		{
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void showLoading()
	{
		if (loadingDialog == null)
		{
			loadingDialog = ToastUtils.createLoadingDialog(BaseActivity.this, R.string.please_wait);
		}
		loadingDialog.show();
	}
	
	public void hideLoading()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.cancel();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
		{
			// Starts the parked intent only when the result carries login_result true, so a login
			// that returns no data does nothing.
			if (requestCode == 100 && data.getBooleanExtra("login_result", false) && pendingIntent != null)
			{//登录成功，且登录之后需要启动其他页面
				startActivity(pendingIntent);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		CarApplication.getInstance().add(this);
        ImmersionBar.with(this).navigationBarColor(R.color.white).statusBarColor(R.color.common_blue_bg).statusBarAlpha(0.1f).statusBarDarkFont(true).fitsSystemWindows(true).init();
	}
	
	@Override
	protected void onDestroy() {
		CarApplication.getInstance().remove(this);
		ImmersionBar.with(this).destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
