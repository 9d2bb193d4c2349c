/*
 * Top-up screen: it shows the user's balance, fetches the recharge promotion list into a grid of
 * preset amounts, and lets the user pick an amount, a payment channel (Alipay preselected) and
 * agree to the terms before submitting. onCreate runs initViews, bindListeners and loadData in
 * that order, since the later steps use the views and adapter the first one creates. Clicks and
 * grid taps only update shared fields (payWay, money, presetMoney, customMoneyMode, activityId,
 * agreed). submitRecharge reads those fields, validates them and hands a CreatePayModel to an
 * Alipay or WeChat channel. Pay-model callbacks clear the loading state, and onResume re-requests
 * the balance each time the screen returns.
 */
package com.welvonix.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.util.DateUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.activitys.TransferActivity;
import com.welvonix.car.adapter.RecharActivityAdapter;
import com.welvonix.car.custom.marqueeTextView.AutoScrollTextView;
import com.welvonix.car.httpaction.GetAccountBalanceHttpAction;
import com.welvonix.car.httpaction.GetRechargeActivityListHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.BasePayModel;
import com.welvonix.car.model.CreatePayModel;
import com.welvonix.car.model.PayStateListener;
import com.welvonix.car.model.RechargeActivityItem;
import com.welvonix.car.model.RechargePromotion;
import com.welvonix.car.model.pay.AliPay;
import com.welvonix.car.model.pay.WechatPay;
import com.welvonix.car.server.data.RechargeActivityResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.custom.view.MyGridView;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *充值
 **/
public class RechargeActivityNew extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RecharActivityAdapter.InputListener, PayStateListener, AbsHttpAction.HttpCallback {
    public static String EXTRA_MONEY = "money"; // 充值金额
    /**
     * Boolean extra set to true in the result intent that onStart returns with RESULT_OK.
     */
    public static String EXTRA_RECHARGE_RESULT = "recharge_result";
    private ImageView backIcon;// 返回图标
    private TextView titleText;// 标题
    private ImageButton recordButton;// 交易记录
    private RelativeLayout alipayLayout;// 选择支付宝布局
    private RelativeLayout wxpayLayout;// 选择微信
    private ImageView alipayIcon;// 选择支付宝图标
    private ImageView wxpayIcon;// 选择微信
    private Button rechargeButton;//充值按钮
    private TextView balanceText;//余额
    private TextView protocolLinkText;//车主协议
    private AutoScrollTextView marqueeText;// 跑马灯
    private CheckBox agreementCheckBox;// 同意服务协议
    private TextView serviceProtocolText;//服务协议
    private MyGridView moneyGridView;// 金额数组
    private RecharActivityAdapter adapter;// 充值数额适配器
    private TextView translateText;//转账

    /**
     * Promotion from the latest activity-list reply; it is null until onResult stores it, and
     * isActivityValid treats null as no running promotion.
     */
    private RechargePromotion activityInfo;// 充值活动信息
    private AccountManager account;
    /**
     * True once the custom-amount field is tapped, so submitRecharge parses inputMoney instead of
     * using presetMoney; a grid tap turns it back off.
     */
    private boolean customMoneyMode = false;// 手动输入金额模式
    /**
     * Starts true, so submission is not blocked unless the user unchecks the box; the checkbox
     * listener keeps it in step with the box.
     */
    private boolean agreed = true;// 协议
    /**
     * Promotion item id sent with the recharge; it stays 0 until a grid item is chosen and keeps
     * the last chosen id afterwards.
     */
    private long activityId = 0;// 活动id
    /**
     * -1 means no channel, but loadData sets 0 (Alipay) at start, so a channel is always chosen
     * once the screen is set up.
     */
    private int payWay = -1;// 支付方式 0 支付宝 1微信
    /**
     * -1 is the "nothing chosen" value that submitRecharge checks; custom mode sets 0 so that
     * check passes, and submitRecharge overwrites it with the final amount.
     */
    private float money = -1;// 金额
    /**
     * Amount of the last tapped grid item, used when customMoneyMode is false.
     */
    private float presetMoney; // 预设金额
    /**
     * Text of the custom amount; a grid tap resets it to "0".
     */
    private String inputMoney; // 输入金额

    /**
     * A promotion counts as running only when it and its end time exist and the end time is not
     * before now; for example, an end time one second in the past gives false, and the marquee is
     * hidden.
     */
    private boolean isActivityValid(RechargePromotion item) {
        return item != null && item.getEndTime() != null && item.getEndTime().getTime() >= new Date().getTime();
    }

    /**
     * 初始化view
     **/
    private void initViews() {
        backIcon = (ImageView) this.findViewById(R.id.headBar_ib_backs);
        titleText = (TextView) findViewById(R.id.headBar_tv_title);
        recordButton = (ImageButton) findViewById(R.id.headBar_ib_another);
        alipayLayout = (RelativeLayout) findViewById(R.id.choose_alipay_rl);
        wxpayLayout = (RelativeLayout) findViewById(R.id.choose_wxpay_rl);
        protocolLinkText = (TextView) findViewById(R.id.protocol_qq);
        protocolLinkText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
        alipayIcon = (ImageView) findViewById(R.id.choose_alipay_iv);
        wxpayIcon = (ImageView) findViewById(R.id.choose_wxpay_iv);
        rechargeButton = (Button) findViewById(R.id.recharge_btn);
        balanceText = (TextView) findViewById(R.id.balance);
        translateText = (TextView) findViewById(R.id.tv_translate);
        marqueeText = (AutoScrollTextView) findViewById(R.id.rp_item_tv);
        agreementCheckBox = (CheckBox) findViewById(R.id.recharge_agreement_cb);
        serviceProtocolText = (TextView) findViewById(R.id.protocol_tv);
        moneyGridView = (MyGridView) findViewById(R.id.money_gridview);
        // The adapter is created empty and filled later by onResult; this screen acts as both its
        // item-click listener and its input listener.
        adapter = new RecharActivityAdapter(this);
        moneyGridView.setAdapter(adapter);
        moneyGridView.setOnItemClickListener(this);// 设置item点击事件
        adapter.setInputLisener(this);
        protocolLinkText.setOnClickListener(this); // 自定义协议连接
        translateText.setOnClickListener(this);
    }

    /**
     * 加载数据
     **/
    private void loadData() {
        titleText.setText(R.string.recharge);
        recordButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_chargre_record));
        // The session user is kept in account and reused by the balance refresh in onResume and by
        // the pay channels in submitRecharge; a null user leaves the balance text as laid out.
        account = SessionManager.getInstance().getCurrentUser();
        if (account != null && account.getBalance() != null) {// 显示余额
            balanceText.setText("￥" + account.getBalance().getAmount());// 余额显示
        }
        // 请求充值活动列表
        GetRechargeActivityListHttpAction action = new GetRechargeActivityListHttpAction(account);
        // This activity receives the reply in onResult, which fills the grid and the marquee.
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
        getIntent().getIntExtra(EXTRA_MONEY, -1);// 金额
        // Alipay is preselected: icons are reset, Alipay is marked and payWay becomes 0, exactly
        // as the Alipay click in onClick does.
        resetPayIcons();
        alipayIcon.setImageResource(R.drawable.icon_mall_pay_select);
        payWay = 0;
    }

    /**
     * 绑定点击事件
     **/
    private void bindListeners() {
        backIcon.setOnClickListener(this);//点击返回
        recordButton.setOnClickListener(this);//交易记录
        alipayLayout.setOnClickListener(this);//选择支付宝层
        wxpayLayout.setOnClickListener(this);//选择微信支付
        rechargeButton.setOnClickListener(this);//充值按钮
        recordButton.setOnClickListener(this);//选择交易记录
        serviceProtocolText.setOnClickListener(this);//服务协议
        // 设置协议选择状态改变监听器
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                agreed = checked;
            }
        });
    }

    /**
     * 提交充值信息
     **/
    private void submitRecharge() {
        // The checks run in this order, so an unchecked agreement is reported before a missing
        // amount or channel.
        if (!agreed) { // 协议未勾选,点击充值直接提示
            ToastUtils.show("请同意服务协议", this);
            return;
        } else if (money == -1 && !customMoneyMode) { // 未选择金额
            ToastUtils.show("请选择支付金额", this);
            return;
        } else if (payWay == -1) { // 未选择支付方式
            ToastUtils.show("请选择支付方式", this);
            return;
        }

        // 金额获取
        try {
            if (customMoneyMode) { // 手动输入金额模式
                if (inputMoney.length() < 1) {
                    ToastUtils.show(R.string.please_input_correct_recharge_money, this);
                    return;
                }
                // For example, inputMoney "50.5" gives money 50.5, while "0" parses to 0 and is
                // rejected by the check below.
                money = Float.parseFloat(inputMoney);
            } else
                // 选择金额模式
                money = presetMoney;
            // Rejects zero and negatives; anything below 0.000001 counts as zero.
            if (money < 0.000001) { // 金额为0判断
                ToastUtils.show("请输入合法的金额", this);
                return;
            }
        } catch (Exception e) {
            ToastUtils.show(R.string.please_input_correct_recharge_money, this);
            return; // 不合法的金额输入,直接退出
        }
        // The loading state is cleared in onFinish or onStart when the pay model reports back.
        showLoading();// 交易接口调用

        // The listener is set before attach and createRechargePay so that the model's start and
        // finish callbacks reach this activity.
        BasePayModel model = new CreatePayModel(money);
        model.setStateListener(this); // 添加付款开始,成功等监听器
        if (payWay == 0) // 支付宝
        {
            model.attach(new AliPay(this, account, model));
            // "10" is the Alipay channel code and "20" below is WeChat; activityId ties the
            // payment to the chosen promotion item, or is 0 if no grid item was ever chosen.
            model.createRechargePay("10", activityId);
        } else if (payWay == 1) // 微信
        {
            // For WeChat the loading state is dropped before the order is created, so only the
            // Alipay path keeps it shown until a callback arrives.
            hideLoading();
            model.attach(new WechatPay(this, account, model));
            model.createRechargePay("20", activityId);
        }
    }

    /**
     * 将所有支付渠道背景色重置
     **/
    private void resetPayIcons() {
        // Both channels get the unselected image so that the caller can then mark just the chosen
        // one.
        alipayIcon.setImageResource(R.drawable.icon_mall_pay_unselect);// 支付宝背景图
        wxpayIcon.setImageResource(R.drawable.icon_mall_pay_unselect);// 微信背景图
    }

    /**
     * 显示充值活动信息
     **/
    private void showActivityInfo() {
        // Shows the scrolling text only for a running promotion; otherwise GONE removes it from
        // the layout.
        if (isActivityValid(activityInfo)) {
            marqueeText.setVisibility(View.VISIBLE);
            String result = getString(R.string.activity_close) + DateUtils.formatDate(activityInfo.getEndTime());
            List<String> itemInfoList = activityInfo.getItemDescriptions();
            for (String itemInfoStr : itemInfoList) {
                result += itemInfoStr + " ";
            }
            // The marquee is given the promotion's item description list as it is.
            marqueeText.setTextList((ArrayList<String>) itemInfoList);
        } else {
            marqueeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart(BasePayModel model) {
        // The pay model reports a successful payment: the loading indicator is dropped, and the
        // order panel's top-up (request 106) learns that the recharge succeeded.
        hideLoading();
        // RESULT_OK plus the recharge_result flag inform the caller that started this screen for a
        // result; the screen itself stays open.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RECHARGE_RESULT, true));
    }

    /**
     * 充值活动请求返回
     **/
    @Override
    public void onResult(Object obj, AbsHttpAction action) {
        // Only the promotion-list reply is handled; other reply types are ignored.
        if (obj instanceof RechargeActivityResult) {
            activityInfo = ((RechargeActivityResult) obj).activity;
            showActivityInfo();
            // Grid items come from the promotion, and after notifyDataSetChanged the grid redraws
            // with them.
            adapter.setList(activityInfo.getItems());// 适配器中设置活动内容
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 错误返回
     **/
    @Override
    public void onError(Object obj, Throwable throwable) {

    }

    @Override
    public void onFinish(BasePayModel model) {
        // Called when the pay model finishes; only the loading state is cleared.
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && data != null) {
            data.getBooleanExtra("pay_result", false);
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 获取输入法管理
        // Each id below maps to one control; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.tv_translate:// 进入中转页
                startActivity(new Intent(this, TransferActivity.class));
                break;
            case R.id.choose_alipay_rl:// 选择支付宝支付
                resetPayIcons();
                alipayIcon.setImageResource(R.drawable.icon_mall_pay_select);
                payWay = 0;// 支付方式 0 支付宝 1微信
                break;
            case R.id.choose_wxpay_rl:// 选择微信支付
                resetPayIcons();
                wxpayIcon.setImageResource(R.drawable.icon_mall_pay_select);
                payWay = 1;// 微信支付方式
                break;
            case R.id.recharge_btn:// 选择充值按钮
                submitRecharge();
                break;
            case R.id.protocol_qq:// 车主协议
                // Opens the owner agreement page in the in-app web view, passing it title and url
                // extras.
                Intent c = new Intent(this, SimpleWebViewActivity.class);
                c.putExtra("title", "66车主协议");
                c.putExtra("url", "https://www.carservice.example/website/introduce/user_service_protocol.html");
                startActivity(c);
                break;
            case R.id.headBar_ib_backs:// 点击返回
                this.finish();
                break;
            case R.id.headBar_ib_another:// 交易记录
                Intent intent1 = new Intent(this, TransactionRecordActivity.class);
                this.startActivity(intent1);
                break;
            // Tapping the custom amount field switches to custom mode and sets money to 0 so that
            // the "select an amount" check in submitRecharge passes.
            case R.id.input_money_et:// 选中等输入
                v.setBackgroundResource(R.drawable.ll_bg_white_with_blue_stroke);// 选中输入框
                customMoneyMode = true;
                money = .0f;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before bindListeners and loadData, which both use the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();// 初始化view
        bindListeners();// 绑定点击事件
        loadData();// 加载数据
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid items are cast to RechargeActivityItem, the type onResult fills the adapter with.
        RechargeActivityItem item = (RechargeActivityItem) adapter.getItem(position);
        hideKeyboard();
        // money and presetMoney both get the item amount; for example, a 100 item gives 100, which
        // submitRecharge then uses because custom mode is switched off.
        money = item.getMoney();// 充值金额
        presetMoney = item.getMoney();
        customMoneyMode = false;// 改变标志位(关闭输入模式,开启优惠模式)
        // The custom text is reset to "0", so if custom mode is entered again without new input,
        // parsing gives 0 and the amount is rejected.
        inputMoney = "0";
        activityId = item.getActivityId();// 活动id
        // The adapter is told the chosen position and then redrawn.
        adapter.setNum(position);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scrolling stops while the screen is hidden and restarts in onResume.
        marqueeText.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is requested on every resume, including the first one after onCreate.
        if (account != null) {
            // 获取账户余额
            GetAccountBalanceHttpAction accountBalanceHttpAction = new GetAccountBalanceHttpAction(account);
            accountBalanceHttpAction.onResultReceived(new AbsHttpAction.HttpCallback() {

                @Override
                public void onResult(Object obj, AbsHttpAction action) {
                    // The callback ignores obj and redisplays whatever balance the account object
                    // holds when the reply arrives.
                    if (action instanceof GetAccountBalanceHttpAction) {
                        if (account.getBalance() != null) {
                            balanceText.setText("￥" + account.getBalance().getAmount());// 余额显示
                        }
                    }
                }

                @Override
                public void onError(Object obj, Throwable throwable) {

                }
            });
            HttpManager.getInstance().send(accountBalanceHttpAction);
        }
        marqueeText.startAutoScroll();
    }


}
