/*
 * Lets the user pick a plate area from a grid and type the plate number, then returns both to the
 * caller. The area button opens the grid and hides the keyboard; picking a cell writes it on the
 * button and closes the grid. The confirm button upper-cases and checks the number before
 * returning "car_plate_area" and "car_plate_num".
 */
package com.welvonix.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.usercar.CarPlateAreasAdapter;
import com.welvonix.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class CarPlateActivity extends BaseActivity {

	private Button backButton;
	private Button confirmButton;

	private Button areaButton;
	private EditText plateNumInput;

	private GridView areaGrid;

	private CarPlateAreasAdapter areaAdapter;

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.common_titlebar_leftbtn);
		confirmButton = (Button) this.findViewById(R.id.common_titlebar_rightbtn);

		// The right title button acts as the confirm button.
		confirmButton.setText(R.string.complete);
		TextView titleView = (TextView) this.findViewById(R.id.common_titlebar_titletv);
		titleView.setText(R.string.car_plate);

		areaButton = (Button) this.findViewById(R.id.cp_car_plate_area_btn);
		plateNumInput = (EditText) this.findViewById(R.id.cp_car_plate_num_et);
		areaGrid = (GridView) this.findViewById(R.id.cp_car_plate_ares_gv);
	}

	private void bindListeners() {
		CarPlateClickListener clickListener = new CarPlateClickListener();
		backButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		areaButton.setOnClickListener(clickListener);

		areaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell text becomes the button label, which confirm later reads as the area.
				String area = areaAdapter.getItem(position).toString();
				areaButton.setText(area);
				areaGrid.setVisibility(View.GONE);
			}
		});
	}

	private void initData() {
		areaAdapter = new CarPlateAreasAdapter(this);
		areaGrid.setAdapter(areaAdapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_plate_act);
		initViews();
		bindListeners();
		initData();
	}

	private class CarPlateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				CarPlateActivity.this.finish();
			} else if (v == confirmButton) {
				// The area is taken from the button label as it stands, with no check of its own.
				String carPlateArea = areaButton.getText().toString();
				// Upper-cased first, so "ab1234" becomes "AB1234" and passes the upper-case-only
				// pattern below.
				String carPlateNum = plateNumInput.getText().toString().toUpperCase();

				// Whole-string match: one letter, then five letters, digits or underscores.
				// "A1234" is too short and "1A2345" fails on its first char.
				if (!carPlateNum.matches("[A-Z]{1}[A-Z_0-9]{5}")) {
					ToastUtils.show(R.string.please_input_correct_car_plate, CarPlateActivity.this);
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("car_plate_area", carPlateArea);
				intent.putExtra("car_plate_num", carPlateNum);
				// The data travels with RESULT_CANCELED, so callers read the extras without
				// testing for RESULT_OK.
				setResult(RESULT_CANCELED, intent);

				CarPlateActivity.this.finish();
			} else if (v == areaButton) {
				areaGrid.setVisibility(View.VISIBLE);
				CarPlateActivity.this.hideKeyboard();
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
