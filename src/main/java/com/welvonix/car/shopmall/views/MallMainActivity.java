/*
 * Hosts the shop's three tabs (home, orders and cart) and swaps a new fragment into one container
 * whenever the radio selection changes. checkedIndex remembers the chosen tab so that onResume can
 * show it again after a login screen. The order and cart tabs need a current user; without one
 * they open login instead.
 */
package com.welvonix.car.shopmall.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.view.BaseActivity;
import com.welvonix.view.LoginActivity;

/**
 * 购物商城主界面
 */
public class MallMainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioButton         mainRadio;          // 首页RadioButton
    private RadioButton         orderRadio;         // 订单RadioButton
    private RadioButton         cartRadio;          // 购物车RadioButton
    private FragmentTransaction transaction;
    private RadioGroup          radioGroup;
    private AccountManager      accountManager;
    private int checkedIndex = -1; // 初始状态为首页,-1选中首页,1选中订单,2选中购物车,

    /**
     * 设置fragment跳转
     */
    private void switchFragment(Fragment fragment) {
        // Each switch replaces the container content with a new fragment instance, so the tab's
        // content is built anew.
        transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_shopmall, fragment);
        transaction.commit();
    }

    private void initViews() {
        accountManager = SessionManager.getInstance().getCurrentUser();
        mainRadio = (RadioButton) this.findViewById(R.id.main_rbtn);
        orderRadio = (RadioButton) this.findViewById(R.id.order_rbtn);
        cartRadio = (RadioButton) this.findViewById(R.id.cart_rbtn);
        radioGroup = (RadioGroup) this.findViewById(R.id.group);
        radioGroup.setOnCheckedChangeListener(this);
        mainRadio.setOnClickListener(this);
        orderRadio.setOnClickListener(this);
        cartRadio.setOnClickListener(this);
        mainRadio.setChecked(true);
        switchFragment(new MallMainFragment());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        if (id == mainRadio.getId()) {
            checkedIndex = -1;
            switchFragment(new MallMainFragment());
        } else if (id == orderRadio.getId()) {
            checkedIndex = 1;
            // Without a user the tab stays checked but its fragment is not shown; onResume shows
            // it after login.
            if (accountManager == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                switchFragment(new MallOrderFragment());
            }
        } else if (id == cartRadio.getId()) {
            checkedIndex = 2;
            if (accountManager == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                switchFragment(new MallCartFragment());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mainRadio) {

        } else if (v == orderRadio) {

        } else if (v == cartRadio) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmall);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again because a login screen may have just closed. For example, picking
        // orders while logged out sets checkedIndex to 1, and after a login returns here the order
        // fragment is shown.
        accountManager = SessionManager.getInstance().getCurrentUser();
        if (accountManager == null) {
            // Still logged out, so the screen falls back to the home tab.
            checkedIndex = -1;
        } else {
            if (checkedIndex == 1) {
                switchFragment(new MallOrderFragment());
            } else if (checkedIndex == 2) {
                switchFragment(new MallCartFragment());
            }
        }
        if(checkedIndex == -1){
            mainRadio.setChecked(true);
        }
    }
}
