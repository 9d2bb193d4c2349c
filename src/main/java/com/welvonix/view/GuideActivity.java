/*
 * First-run walkthrough: a ViewPager shows the guide pages, a PageIndexView tracks the current
 * page, and a start control appears only on the last page. Tapping it marks the app as no longer
 * first-run and opens NewMainActivity. This screen then finishes half a second later through
 * delayHandler. Pressing back exits the whole program rather than returning to a previous screen.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.guide.GuideViewPagerAdapter;
import com.welvonix.car.session.SessionManager;
import com.welvonix.custom.view.PageIndexView;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends BaseActivity {

	private class StartClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == startButton) {
				// Clearing the first-in flag makes LoadingActivity route to the main screen on
				// later launches.
				SessionManager.getInstance().getSystemPrefs().markNotFirstIn();
				Intent intent = new Intent(GuideActivity.this, NewMainActivity.class);
				startActivity(intent);
				// The finish is deferred by 500 ms instead of following startActivity directly.
				// delayHandler already exists at this point because initPager runs in onCreate
				// before any tap can arrive.
				delayHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						GuideActivity.this.finish();
					}
				}, 500);
			}
		}

	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.guide_vp);
		startButton = (TextView) findViewById(R.id.guide_start_iv);
		indexView = (PageIndexView) findViewById(R.id.guide_index_layout);

		// The indicator count is fixed here rather than read from the adapter, so it must match
		// the number of pages GuideViewPagerAdapter provides.
		indexView.setCount(3, this);
	}

	private void bindListeners() {
		StartClickListener listener = new StartClickListener();
		startButton.setOnClickListener(listener);
	}

	private void initPager() {
		delayHandler = new UiHandler();
		pagerAdapter = new GuideViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indexView.setSelectIndex(position);
				// With three pages, positions run from 0 to 2, so only position 2 shows the
				// button, and swiping back to 1 hides it again.
				if (position == pagerAdapter.getCount() - 1) {
					startButton.setVisibility(View.VISIBLE);
				} else {
					startButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// The program-wide exit follows this activity's own finish.
		CarApplication.getInstance().finishProgram();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide_act);

		initViews();
		bindListeners();
		initPager();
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

	private ViewPager viewPager;
	private GuideViewPagerAdapter pagerAdapter;
	private TextView startButton;
	private PageIndexView indexView;
	private UiHandler delayHandler;
	
	private class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
}
