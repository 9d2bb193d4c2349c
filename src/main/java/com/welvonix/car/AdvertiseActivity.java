/*
 * Lists the entries held by SessionManager and opens the target of a tapped entry. Each row is a
 * JumpTarget that builds its own Intent. A target that needs login goes to startAfterLogin when
 * there is no current user or that user is not logged in. The title bar offers only a back button.
 */
package com.welvonix.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.adapter.AdvertiseAdapter;
import com.welvonix.car.model.JumpTarget;
import com.welvonix.car.session.SessionManager;
import com.welvonix.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AdvertiseActivity extends BaseActivity {

	private ListView advertiseList;
	private AdvertiseAdapter adapter;

	private Button backButton;
	private Button rightButton;

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.common_titlebar_leftbtn);
		rightButton = (Button) this.findViewById(R.id.common_titlebar_rightbtn);

		TextView titleView = (TextView) this.findViewById(R.id.common_titlebar_titletv);
		titleView.setText(R.string.activity);
        // GONE rather than INVISIBLE, so the right button takes no space in the title bar.
        rightButton.setVisibility(View.GONE);

		advertiseList = (ListView) findViewById(R.id.advertise_lv);
	}

	private void bindListeners() {
		AdvertiseBackListener backListener = new AdvertiseBackListener();
		backButton.setOnClickListener(backListener);

		advertiseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JumpTarget jumpTarget = (JumpTarget) adapter.getItem(position);

				// && binds tighter than ||, so this opens at once if login is not needed, or if a
				// current user exists and is logged in. A null user falls to the else branch
				// instead of throwing.
				if (!jumpTarget.isLoginRequired() || SessionManager.getInstance().getCurrentUser() != null && SessionManager.getInstance().getCurrentUser().isLogined()) {
					// Any exception from building or starting the intent becomes a toast rather
					// than a crash.
					try {
						Intent intent = jumpTarget.createIntent(AdvertiseActivity.this);
						AdvertiseActivity.this.startActivity(intent);
					} catch (Exception e) {
						ToastUtils.show(R.string.exception_try_later, AdvertiseActivity.this);
					}
				} else {
					Intent intent = jumpTarget.createIntent(AdvertiseActivity.this);
					// A null intent is skipped here, while the branch above relies on the catch.
					if (intent != null) {
						AdvertiseActivity.this.startAfterLogin(intent);
					}
				}
			}
		});

	}

	private void initData() {
		// The list shows whatever entries the session holds when the screen is created.
		adapter = new AdvertiseAdapter(SessionManager.getInstance().getEntries(), this);
		advertiseList.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertise_act);
		initViews();
		bindListeners();
		initData();
	}

	private class AdvertiseBackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				AdvertiseActivity.this.finish();
			}
		}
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
