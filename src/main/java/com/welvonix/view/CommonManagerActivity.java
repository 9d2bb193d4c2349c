/*
 * Menu screen that opens either the saved-car list or the saved-address list, with a back control
 * in the header. onCreate inflates the layout, looks up the views, then attaches one shared click
 * listener to all three controls.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.car.R;

public class CommonManagerActivity extends BaseActivity {
    private ImageView backButton;
    private ImageButton anotherButton;
    private ViewGroup carLayout;
    private ViewGroup addressLayout;

    /**
     * Views are matched by reference against fields set in initViews, so bindListeners must run
     * after initViews; taps on any other view do nothing.
     */
    private class NavClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == backButton) {
                CommonManagerActivity.this.finish();
            } else if (v == carLayout) {
                // Each tap pushes a new activity; this screen stays in the back stack and is shown
                // again when that activity finishes.
                CommonManagerActivity.this.startActivity(new Intent(
                        CommonManagerActivity.this, CommonCarActivity.class));
            } else if (v == addressLayout) {
                CommonManagerActivity.this.startActivity(new Intent(
                        CommonManagerActivity.this, CommonAddressActivity.class));
            }
        }

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
        anotherButton = (ImageButton) findViewById(R.id.headBar_ib_another);
        TextView titleTV = (TextView) findViewById(R.id.headBar_tv_title);
        titleTV.setText(R.string.common_manager);

        carLayout = (ViewGroup) findViewById(R.id.cm_car_layout);
        addressLayout = (ViewGroup) findViewById(R.id.cm_address_layout);

        // GONE removes the extra header button from layout entirely rather than just making it
        // invisible.
        anotherButton.setVisibility(View.GONE);
    }

    private void bindListeners() {
        NavClickListener listener = new NavClickListener();
        backButton.setOnClickListener(listener);
        carLayout.setOnClickListener(listener);
        addressLayout.setOnClickListener(listener);
    }

    private void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_manager_act);

        initViews();
        bindListeners();
        initData();
    }
}
