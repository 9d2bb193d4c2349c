/*
 * Hosts the voucher pages in a ViewPager linked to a fixed-width TabLayout. The back button closes
 * the screen, and the exchange text opens VoucherUnuseActivty through startAfterLogin. Umeng
 * analytics tracks pause and resume.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.coupon.VoucherFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 优惠券
 */
public class VoucherActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private VoucherFragmentAdapter adapter;
    private ImageView backButton;
    private TextView exchangeButton;
    private TabLayout tabLayout;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back);
        exchangeButton = (TextView) findViewById(R.id.tv_exchange);
        viewPager = (ViewPager) findViewById(R.id.coupon_vp);
        // The pages are fragments managed by this activity's support FragmentManager.
        adapter = new VoucherFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tb_voucher);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText("未使用"));
        tabLayout.addTab(tabLayout.newTab().setText("已使用"));
        // Links the tabs and the pager, so selecting a tab and swiping a page stay in step.
        tabLayout.setupWithViewPager(viewPager);
        backButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        // Opens on the first page.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == exchangeButton) {
            Intent intent = new Intent(this, VoucherUnuseActivty.class);
            // Goes through startAfterLogin instead of a direct startActivity.
            startAfterLogin(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
