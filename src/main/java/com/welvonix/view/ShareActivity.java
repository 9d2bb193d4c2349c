/*
 * Shows an invite-sharing screen with three targets (WeChat friend, WeChat Moments, QQ friend) and
 * a back icon. onCreate inflates the layout, and initViews routes every click to this activity and
 * caches the session's current user. onClick dispatches by view id to ShareHelper, passing the
 * user's mobile number; each target's listener toasts success or failure and ignores cancel. The
 * QQ client and its listener are created on the first QQ tap and kept in fields, so
 * onActivityResult can hand the returned result to that same listener.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.share.ShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout wxMomentsLayout;
	private LinearLayout wxFriendLayout;
	private LinearLayout qqFriendLayout;
	private ImageButton menuButton;
	private ImageView backIcon;
	private TextView titleView;

	private Tencent qqAuthApi;
	private IUiListener qqListener;
	private AccountManager currentUser;

	private void initViews()
	{
		wxFriendLayout = (LinearLayout) findViewById(R.id.share_ll_wx_friend);
		wxMomentsLayout = (LinearLayout) findViewById(R.id.share_ll_wx_moments);
		qqFriendLayout = (LinearLayout) findViewById(R.id.share_ll_qq_friend);

		backIcon = (ImageView) findViewById(R.id.headBar_ib_backs);
		backIcon.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.headBar_tv_title);
		menuButton = (ImageButton) findViewById(R.id.headBar_ib_menu);
		menuButton.setVisibility(View.GONE);

		wxFriendLayout.setOnClickListener(this);
		wxMomentsLayout.setOnClickListener(this);
		qqFriendLayout.setOnClickListener(this);
		backIcon.setOnClickListener(this);

		titleView.setText("邀请有奖");
		// Read only once, at creation; if there is no session user here, all three share taps do
		// nothing for the life of this activity.
		currentUser = SessionManager.getInstance().getCurrentUser();
	}


	/**
	 * Results reach the Tencent SDK only after a QQ share has created both qqAuthApi and
	 * qqListener; before that they go only to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(qqAuthApi != null)
		{
			if(qqListener != null) {
				Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
			}
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.share_ll_wx_friend:
				// A missing user makes the tap a silent no-op. The user's mobile number goes to
				// ShareHelper as the invite payload, and the same guard is repeated for the other
				// two targets.
				if(currentUser != null) {
					ShareHelper.shareInviteToWechat(new PlatformActionListener() {
						@Override
						public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
							ToastUtils.show(R.string.share_success, ShareActivity.this);
						}

						@Override
						public void onError(Platform platform, int i, Throwable throwable) {
							ToastUtils.show(R.string.share_fail, ShareActivity.this);
						}

						// Cancelling shows no toast, unlike success and error.
						@Override
						public void onCancel(Platform platform, int i) {

						}
					}, currentUser.getMobileno());
				}
				break;
			case R.id.share_ll_wx_moments:
				if(currentUser != null) {
					ShareHelper.shareInviteToWechatMoments(new PlatformActionListener() {
						@Override
						public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
							ToastUtils.show(R.string.share_success, ShareActivity.this);
						}

						@Override
						public void onError(Platform platform, int i, Throwable throwable) {
							ToastUtils.show(R.string.share_fail, ShareActivity.this);
						}

						@Override
						public void onCancel(Platform platform, int i) {

						}
					}, currentUser.getMobileno());
				}
				break;
			case R.id.share_ll_qq_friend:
				if(currentUser != null) {
					// Lazy creation on the first QQ tap: later taps reuse the same client and
					// listener. The client is built with the application context, not this
					// activity.
					if(qqAuthApi == null) {
						qqAuthApi = Tencent.createInstance("YOUR_QQ_APP_ID", CarApplication.getInstance().getApplicationContext());
						qqListener = new IUiListener() {
							@Override
							public void onComplete(Object o) {
								ToastUtils.show(R.string.share_success, ShareActivity.this);
							}

							@Override
							public void onError(UiError error) {
								ToastUtils.show(R.string.share_fail, ShareActivity.this);
							}

							@Override
							public void onCancel() {

							}
						};
					}
					// The listener passed here is the one onActivityResult forwards to, so QQ's
					// outcome toasts through it either way.
					ShareHelper.shareInviteToQq(qqListener, currentUser.getMobileno(), this, qqAuthApi);
				}
				break;
			case R.id.headBar_ib_backs:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initViews();
	}


	@Override
	public void onPause()
	{
		super.onPause();
		// The analytics agent's pause and resume calls are paired across the two lifecycle
		// methods.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
