/*
 * Shows a fixed list of car colors from Constants.CAR_COLORS and returns the tapped one to the
 * caller under "car_color". Only the back button and the list react to input.
 */
package com.welvonix.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.car.usercar.SimpleSingleTextAdapter;
import com.welvonix.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

public class CarColorActivity extends BaseActivity {

	private Button backButton;
	private Button rightButton;
	private ListView colorList;
	private SimpleSingleTextAdapter adapter;

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.common_titlebar_leftbtn);
		rightButton = (Button) this.findViewById(R.id.common_titlebar_rightbtn);

		TextView titleView = (TextView) this.findViewById(R.id.common_titlebar_titletv);
		titleView.setText(R.string.car_color);

		colorList = (ListView) this.findViewById(R.id.car_color_colos_lv);

        // The right title button has no role here, so it is hidden but keeps its space.
        rightButton.setVisibility(View.INVISIBLE);
	}

	private void bindListeners() {
		CarColorBackListener backListener = new CarColorBackListener();
		backButton.setOnClickListener(backListener);
		colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's string is returned as is, then the screen closes.
				String color = adapter.getItem(position).toString();
				Intent intent = new Intent();
				intent.putExtra("car_color", color);
				// Sent with RESULT_CANCELED, so a caller must read the extra rather than test for
				// RESULT_OK; leaving with back returns no color.
				setResult(RESULT_CANCELED, intent);
				CarColorActivity.this.finish();
			}
		});
	}

	private void initData() {
		// Arrays.asList wraps the constant array as a fixed-size list in the same order.
		adapter = new SimpleSingleTextAdapter(this, Arrays.asList(com.welvonix.car.constant.Constants.CAR_COLORS));
		colorList.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_color_act);
		initViews();
		bindListeners();
		initData();
	}

	private class CarColorBackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				CarColorActivity.this.finish();
			}
		}
	}

    @Override
    public void onPause() {
        super.onPause();
        // Reports page pauses and resumes to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
