/*
 * Order payment screen: it receives the amount, balance, order tid and order number through
 * extras, shows them, and lets the user pay by balance, Alipay or WeChat. initViews reads the
 * extras, wires the listeners and preselects a channel from a balance check. Clicks change payWay,
 * whose code (60 balance, 10 Alipay, 20 WeChat) submitPay uses to choose between a direct
 * TransactionCreatePayAction and a CreatePayModel with a channel attached. Both the pay-model
 * start callback and the balance-payment reply end the screen with result code 77, carrying the
 * order tid.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.httpaction.TransactionCreatePayAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.BasePayModel;
import com.welvonix.car.model.CreatePayModel;
import com.welvonix.car.model.PayStateListener;
import com.welvonix.car.model.pay.AliPay;
import com.welvonix.car.model.pay.WechatPay;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ToastUtils;

/**
 * 选择订单支付方式界面
 **/

public class SelectCarOrderPayWayActivity extends BaseActivity implements View.OnClickListener, PayStateListener, AbsHttpAction.HttpCallback {

    private LinearLayout wxLayout;// 微信
    private ImageView wxIcon; // 微信图标
    private LinearLayout aliLayout;// 支付宝
    private ImageView aliIcon; // 支付宝图标
    private LinearLayout balanceLayout;// 余额
    private ImageView balanceIcon; // 余额图标
    private TextView balanceText; // 余额
    private TextView moneyText;// 支付金额
    private TextView orderIdText; // 订单编号 + id
    private TextView payMoneyText; // 需要支付金额
    private TextView submitText; // 确认支付
    private ImageView backIcon; // 返回

    // 金额 余额
    private float payMoney = -1, balance = .0f;
    /**
     * 支付方式
     **/
    private int payWay = 0, orderTid;
    /**
     * Order number shown to the user; the payment requests use orderTid instead.
     */
    private String orderId;
    private AccountManager account;

    /**
     * 初始化view
     **/
    private void initViews() {
        Intent intent = getIntent();
        // Missing extras fall back to -1, or null for order_id; for example, missing balance and
        // pay_money both give -1, which lands in the Alipay branch below because -1 <= -1.
        payMoney = intent.getFloatExtra("pay_money", -1);
        balance = intent.getFloatExtra("balance", -1);
        orderTid = intent.getIntExtra("tid", -1);
        orderId = intent.getStringExtra("order_id");
        account = SessionManager.getInstance().getCurrentUser();

        submitText = (TextView) findViewById(R.id.text_submit);
        wxLayout = (LinearLayout) findViewById(R.id.linea_payby_wx);
        wxIcon = (ImageView) findViewById(R.id.img_wx);
        aliLayout = (LinearLayout) findViewById(R.id.linea_payby_ali);
        aliIcon = (ImageView) findViewById(R.id.img_ali);
        balanceLayout = (LinearLayout) findViewById(R.id.linea_payby_balance);
        balanceIcon = (ImageView) findViewById(R.id.img_balance);
        backIcon = (ImageView) findViewById(R.id.ib_back);
        balanceText = (TextView) findViewById(R.id.balance);
        moneyText = (TextView) findViewById(R.id.tv_money);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        payMoneyText = (TextView) findViewById(R.id.need_pay_money);
        submitText = (TextView) findViewById(R.id.text_submit);
        // 设置点击监听器
        wxLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        submitText.setOnClickListener(this);

        // All icons start unselected so that the branch below marks exactly one.
        resetPayIcons();
        orderIdText.setText("订单编号：" + orderId);
        payMoneyText.setText("\u00a5" + payMoney);
        moneyText.setText("\u00a5" + payMoney);
        balanceText.setText("余额：" + balance);
        // 余额支付逻辑 : 如果当前余额大于支付金额,余额默认选中,其他隐藏,如果余额不足,系统默认使用支付宝支付(微信放开)
        if (balance <= payMoney) { // 余额不够
            // Set after the listener was attached, so the balance row ignores taps when the
            // balance does not cover the amount.
            balanceLayout.setClickable(false);
            payWay = 10;// 支付宝支付
            aliIcon.setImageResource(R.drawable.icon_mall_pay_select);// 支付宝
            aliLayout.setVisibility(View.VISIBLE);
            wxLayout.setVisibility(View.VISIBLE);
        } else {
            balanceLayout.setClickable(true);// 余额可用
            payWay = 60;
            balanceIcon.setImageResource(R.drawable.icon_mall_pay_select);
            aliLayout.setVisibility(View.GONE);
            wxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 将所有支付渠道背景色重置
     **/
    private void resetPayIcons() {
        balanceIcon.setImageResource(R.drawable.icon_mall_pay_unselect);
        aliIcon.setImageResource(R.drawable.icon_mall_pay_unselect);
        wxIcon.setImageResource(R.drawable.icon_mall_pay_unselect);
    }

    /**
     * 提交支付
     **/
    private void submitPay() {
        // With no session user, nothing happens on submit.
        if (account != null) {// 如果用户信息非空,则可以支付
            BasePayModel model = new CreatePayModel(payMoney);
            model.setStateListener(this); // 添加付款开始，成功等监听器
            // Balance payment skips the pay model and goes straight to the server through
            // createTransaction; the other codes pass payWay as the channel to
            // createTransactionPay.
            if (payWay == 60) { // 余额支付
                createTransaction();
            } else if (payWay == 10) {// 支付宝
                model.attach(new AliPay(this, account, model));
                model.createTransactionPay(orderTid, payWay);
            } else if (payWay == 20) { // 微信
                model.attach(new WechatPay(this, account, model));
                model.createTransactionPay(orderTid, payWay);
            }
        }
    }

    /**
     * 余额支付
     **/
    private void createTransaction() {
        // Reads the current user again instead of the cached account; the reply comes back to
        // onResult.
        TransactionCreatePayAction action = new TransactionCreatePayAction(orderTid, payWay, SessionManager.getInstance().getCurrentUser());
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
    }

    @Override
    public void onStart(BasePayModel model) {
        // The pay-model start ends this screen with result 77 and the order tid, the same as a
        // balance-payment reply, and then fades out.
        Intent data = new Intent();
        data.putExtra("TId", orderTid);
        data.putExtra("desc", "");
        setResult(77, data);
        finish();
        overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
    }

    @Override
    public void onResult(Object obj, AbsHttpAction action) {
        // Only the balance-payment reply is acted on.
        if (action instanceof TransactionCreatePayAction) {
            Intent data = new Intent();
            data.putExtra("TId", orderTid);
            data.putExtra("desc", "");
            setResult(77, data);
            finish();
            overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
        }
    }

    @Override
    public void onError(Object obj, Throwable throwable) {
        // A failure shows a toast and leaves the screen open for another try.
        ToastUtils.show(R.string.pay_failure, this);
    }

    @Override
    public void onFinish(BasePayModel model) {
    }

    /**
     * 点击事件
     **/
    @Override
    public void onClick(View v) {
        // A channel tap resets all icons, marks one and sets its code; hidden channels receive no
        // taps.
        switch (v.getId()) {
            case R.id.linea_payby_wx:// 选择微信
                resetPayIcons();
                wxIcon.setImageResource(R.drawable.icon_mall_pay_select);// 选择微信支付
                payWay = 20;// 选择微信支付方式
                break;
            case R.id.linea_payby_ali:
                resetPayIcons();
                aliIcon.setImageResource(R.drawable.icon_mall_pay_select);
                payWay = 10;// 选择支付宝方式
                break;
            case R.id.linea_payby_balance:// 选择余额支付
                resetPayIcons();
                balanceIcon.setImageResource(R.drawable.icon_mall_pay_select);
                payWay = 60;
                break;
            case R.id.ib_back:
                // Back opens the order history and closes this screen, instead of returning to the
                // caller.
                startActivity(new Intent(this, OrderHistoryActivity.class));
                finish();
                break;
            case R.id.text_submit:
                submitPay();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup, including listener binding, happens in initViews once the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_way);
        initViews();
    }

}
