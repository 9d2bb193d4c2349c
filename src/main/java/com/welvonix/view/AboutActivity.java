/*
 * Shows the app version and two tappable rows: one opens a fixed help page in
 * SimpleWebViewActivity, the other sends UpgradeHttpAction to check for updates. onCreate must set
 * the layout before initViews, since findViewById needs it, and bindListeners needs the views
 * initViews found. A single listener tells the clicked view apart by comparing references. onPause
 * and onResume report the screen to MobclickAgent.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.util.DensityUtil;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.UpgradeHttpAction;
import com.welvonix.http.HttpManager;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity {

	private ImageView backButton;
	private ImageButton rightButton;
	private ViewGroup serviceLayout;
	private ViewGroup checkUpdateLayout;
	private TextView versionText;

	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.headBar_ib_backs);
		rightButton = (ImageButton) this.findViewById(R.id.headBar_ib_another);
		// The header's right button has no use on this screen, so it is hidden.
		rightButton.setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.headBar_tv_title))
				.setText(R.string.about);

		checkUpdateLayout = (ViewGroup) findViewById(R.id.about_check_update_layout);
		serviceLayout = (ViewGroup) findViewById(R.id.about_service_layout);
		versionText = (TextView) findViewById(R.id.about_check_update_version_tv);
	}

	private void bindListeners() {
		AboutClickListener l = new AboutClickListener();
		backButton.setOnClickListener(l);
		serviceLayout.setOnClickListener(l);
		checkUpdateLayout.setOnClickListener(l);
	}

	private class AboutClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Identity comparison works because each view was stored from findViewById and the
			// listener is attached only to these three.
			if (v == backButton) {
				finish();
			} else if (v == serviceLayout) {
				Intent intent = new Intent(AboutActivity.this,
						SimpleWebViewActivity.class);
				// SimpleWebViewActivity gets the page title and address through the "title" and
				// "url" extras.
				intent.putExtra("title", AboutActivity.this.getString(R.string.help_and_ask));
				intent.putExtra("url", "https://www.service.example/protocolPage/ios.html");
				startActivity(intent);
			} else if (v == checkUpdateLayout) {
				// No result callback is registered on this action, so this activity receives
				// nothing back from the check.
				UpgradeHttpAction httpOut = new UpgradeHttpAction(
						AboutActivity.this, 0);
				HttpManager.getInstance().send(httpOut);
			}
		}

	}

	private void showVersion() {
		// The version name comes from DensityUtil and is shown as returned.
		String versionName = DensityUtil.getVersionName(this);
		versionText.setText(versionName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_act);

		initViews();
		bindListeners();
		showVersion();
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
