/*
 * Shows one mall order's details and lets the user pay for it, cancel it or confirm receipt. The
 * order id comes from the launching intent's "order_id" extra. Each onResume reloads the detail
 * through MallGetDetailAction, and onResult fills the views, stores the order amount and decides
 * which buttons appear. Paying opens a bottom dialog where the user picks a pay type: balance
 * (type 5) sends MallCreatePayAction directly after a local balance check, while types 1 and 2 go
 * through a CreatePayModel with an AliPay or WechatPay channel. Pay callbacks and successful
 * create-pay, cancel and confirm responses all reload the detail, so the screen shows the server's
 * state after each action.
 */
package com.welvonix.car.shopmall.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.util.DensityUtil;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.BasePayModel;
import com.welvonix.car.model.CreatePayModel;
import com.welvonix.car.model.PayStateListener;
import com.welvonix.car.model.pay.AliPay;
import com.welvonix.car.model.pay.PayCallback;
import com.welvonix.car.model.pay.WechatPay;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.shopmall.adapters.MallOrderDetailAdapter;
import com.welvonix.car.shopmall.customutil.MyListView;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallCancleOrderAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallConfirmOrderAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallCreatePayAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallGetDetailAction;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallGetDetailDataResult;
import com.welvonix.car.shopmall.models.OrderDetailInfo;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;

/**
 * Listens for clicks on its own views and on the views inside both dialogs, and is the callback
 * for every HTTP action it sends, so onClick dispatches by view id and onResult by action type.
 */
public class MallOrderDetailActivity extends BaseActivity implements  View.OnClickListener, PayCallback, PayStateListener, AbsHttpAction.HttpCallback {


    private ImageView backButton;
    private MyListView goodsListView;
    private MallOrderDetailAdapter adapter;
    private TextView orderNumberView;//订单编号
    private TextView createTimeView;//创建时间
    private TextView transactionStateView;//交易状态
    private TextView transactionTimeView;//交易时间
    private TextView consigneeView;//收货人
    private TextView consigneePhoneView;//手机号
    private TextView consigneeAddressView;//收货地址
    private TextView totalView;
    private Button receiveButton;//确认收货
    private Button payButton;//去支付
    private LinearLayout connectServiceLayout;//联系客服
    private LinearLayout callLayout;//拨打电话
    /**
     * Read once in initViews from the "order_id" extra and passed to every request this screen
     * sends.
     */
    private String orderId;
    /**
     * Set to "1" or "0" by onResult from each detail response; together with confirmEnabled it
     * tells the shared receive button which action to run.
     */
    private String cancelEnabled;
    private String confirmEnabled;
    private Button cancelOrderButton;//取消订单
    private Button closeDialogButton;//关闭取消订单dialog
    private View cancelDialogView;
    private Dialog cancelDialog;
    private Dialog payDialog;
    private View payDialogView;
    private Window payWindow;
    private ImageView dismissImage;
    /**
     * showPayDialog resets this to 5 each time the dialog opens, and the three choice rows in
     * onClick overwrite it.
     */
    private int payType = 5;// 1支付宝 2微信支付 5余额支付

    private TextView confirmPayView;
    /**
     * The order amount as the server's string, refreshed by each detail response; it is parsed
     * with Float.parseFloat when paying and passed unparsed to the pay requests.
     */
    private String amount;
    private TextView balanceText;// 余额
    private ImageView balanceCheckImage, alipayCheckImage, wxCheckImage;

    private RelativeLayout balanceLayout;// 余额支付
    private RelativeLayout alipayLayout, wxpayLayout;
    private AccountManager account;

    /**
     * Starts a third-party payment and shows the loading indicator, which the PayStateListener or
     * PayCallback methods hide later. The float parameter only seeds CreatePayModel, while
     * createMallPay receives the string field this.amount.
     */
    private void startPay(float amount) {
        showLoading();
        BasePayModel payModel = new CreatePayModel(amount);
        payModel.setStateListener(this);
        // This activity is the model's state listener; AliPay or WechatPay is attached as the
        // model's pay channel. Only WechatPay also reports back to this activity through setListener.
        if (payType == 1) {
            AliPay aliPay = new AliPay(this, account, payModel);
            payModel.attach(aliPay);
        } else if (payType == 2) {
            WechatPay wechatPay = new WechatPay(this, account, payModel);
            payModel.attach(wechatPay);
            wechatPay.setListener(this);
        }
        // For any payType other than 1 or 2, no pay channel is attached before createMallPay runs.
        payModel.createMallPay(orderId, this.amount, payType, account);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallorderdetail);
        initViews();

    }

    /**
     * Reloading here rather than only in onCreate refreshes the order each time the user returns
     * to this activity from another one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDetail();
    }

    /**
     * Reads the current user and the order id before wiring listeners, because loadDetail, called
     * next from onResume, needs both.
     */
    private void initViews() {
        account = SessionManager.getInstance().getCurrentUser();
        orderId = getIntent().getStringExtra("order_id");
        backButton = (ImageView) findViewById(R.id.ib_back);
        goodsListView = (MyListView) findViewById(R.id.mlv_order_detail);
        orderNumberView = (TextView) findViewById(R.id.tv_order_number);
        createTimeView = (TextView) findViewById(R.id.tv_order_createtime);
        transactionStateView = (TextView) findViewById(R.id.tv_transaction_state);
        transactionTimeView = (TextView) findViewById(R.id.tv_transaction_time);
        consigneeView = (TextView) findViewById(R.id.tv_consignee);
        consigneePhoneView = (TextView) findViewById(R.id.tv_consignee_phone);
        consigneeAddressView = (TextView) findViewById(R.id.tv_consignee_address);
        totalView = (TextView) findViewById(R.id.tv_order_total);
        receiveButton = (Button) findViewById(R.id.btn_mall_comfirmorcancle_receiving);
        payButton = (Button) findViewById(R.id.btn_mall_comfirm_pay);
        connectServiceLayout = (LinearLayout) findViewById(R.id.liean_connet_service);
        callLayout = (LinearLayout) findViewById(R.id.liean_make_call);
        payButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        connectServiceLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        adapter = new MallOrderDetailAdapter(this);
        goodsListView.setAdapter(adapter);
        backButton.setOnClickListener(this);

    }

    /**
     * The response is handled in the MallGetDetailAction branch of onResult.
     */
    private void loadDetail() {
        MallGetDetailAction action = new MallGetDetailAction(orderId, account);
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
    }

    /**
     * Inflates a new cancel dialog on each call and replaces the earlier references; both of its
     * buttons route back into onClick by id.
     */
    private void showCancelDialog() {
        cancelDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mall_cancleorder, null);
        cancelDialog = new Dialog(this, R.style.customDialogActivityStyle);
        cancelOrderButton = (Button) cancelDialogView.findViewById(R.id.btn_cancle_order);
        closeDialogButton = (Button) cancelDialogView.findViewById(R.id.btn_cloose_dialog);
        cancelOrderButton.setOnClickListener(this);
        closeDialogButton.setOnClickListener(this);
        cancelDialog.setContentView(cancelDialogView);
        Window window = cancelDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is four fifths of the screen, for example 864 px on a 1080 px wide screen; height
        // is a fixed 96 dp converted to pixels.
        lp.width = DensityUtil.getScreenWidth(this) * 4 / 5;
        lp.height = DensityUtil.dp2px(this, 96);
        cancelDialog.show();
    }

    /**
     * onResult's MallConfirmOrderAction branch shows the success toast and reloads the detail.
     */
    private void confirmReceipt() {
        MallConfirmOrderAction action = new MallConfirmOrderAction(orderId, account);
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
    }

    /**
     * Builds a new pay dialog each time, anchored to the bottom, full screen width and 277 dp
     * tall. It preselects balance payment by marking its check image and setting payType to 5, so
     * an earlier choice does not carry over.
     */
    private void showPayDialog() {
        payDialog = new Dialog(this, R.style.customDialogActivityStyle);
        payDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mall__submitpayway, null);
        dismissImage = (ImageView) payDialogView.findViewById(R.id.img_dimss_dialog);
        balanceText = (TextView) payDialogView.findViewById(R.id.tv_blance);
        balanceCheckImage = (ImageView) payDialogView.findViewById(R.id.balance_alipay_iv);
        alipayCheckImage = (ImageView) payDialogView.findViewById(R.id.choose_alipay_iv);
        wxCheckImage = (ImageView) payDialogView.findViewById(R.id.choose_wxpay_iv);
        confirmPayView = (TextView) payDialogView.findViewById(R.id.tv_confirm_pay);
        balanceLayout = (RelativeLayout) payDialogView.findViewById(R.id.choose_balance_rl);
        alipayLayout = (RelativeLayout) payDialogView.findViewById(R.id.choose_alipay_rl);
        wxpayLayout = (RelativeLayout) payDialogView.findViewById(R.id.choose_wxpay_rl);
        dismissImage.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wxpayLayout.setOnClickListener(this);
        confirmPayView.setOnClickListener(this);

        payDialog.setContentView(payDialogView);
        payWindow = payDialog.getWindow();
        payWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = payWindow.getAttributes();
        lp.width = DensityUtil.getScreenWidth(this);
        lp.height = DensityUtil.dp2px(this, 277);
        balanceCheckImage.setImageResource(R.drawable.icon_mall_pay_select);
        // The same balance value is compared with the order amount when the user confirms a
        // balance payment.
        balanceText.setText("余额:" + account.getBalance().getAmount());
        payType = 5;
        payDialog.show();
    }

    /**
     * Clears all three marks so the caller can then mark exactly one; the images must already have
     * been bound by showPayDialog.
     */
    private void resetPayChecks() {
        balanceCheckImage.setImageResource(R.drawable.icon_mall_pay_unselect);
        alipayCheckImage.setImageResource(R.drawable.icon_mall_pay_unselect);
        wxCheckImage.setImageResource(R.drawable.icon_mall_pay_unselect);
    }

    /**
     * The balance payment path: it sends the string amount and payType, and onResult reports
     * success only while payType is still 5.
     */
    private void createPay() {
        MallCreatePayAction action = new MallCreatePayAction(orderId, amount, payType, account);
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
    }

    /**
     * PayCallback methods are registered in startPay only on the WechatPay channel; like the other
     * pay callbacks, this one closes the dialog and reloads the detail.
     */
    @Override
    public void onPaySuccess() {
        hideLoading();
        if (payDialog != null) {
            payDialog.dismiss();
        }
        loadDetail();
    }

    /**
     * PayStateListener hook from the pay model; it hides loading, closes the dialog and reloads,
     * just as onFinish does.
     */
    @Override
    public void onStart(BasePayModel basePayModel) {
        hideLoading();
        if (payDialog != null) {
            payDialog.dismiss();
        }
        loadDetail();
    }

    /**
     * One callback serves all four request types sent from this screen, so the branches test the
     * concrete action class.
     */
    @Override
    public void onResult(Object data, AbsHttpAction action) {
        hideLoading();
        if (action instanceof MallGetDetailAction) {
            MallGetDetailDataResult mallGetOrderDetailResult = (MallGetDetailDataResult) data;
            // For a null result the views keep their previous values; only the loading indicator
            // is hidden.
            if (mallGetOrderDetailResult != null) {
                adapter.setListGoods(mallGetOrderDetailResult.getGoodsList());
                OrderDetailInfo orderDetailInfo =  mallGetOrderDetailResult.getOrderInfo();
                transactionStateView.setText(orderDetailInfo.getTransactionState());
                transactionTimeView.setText(orderDetailInfo.getTransactionTime());
                consigneeView.setText("收货人: " + orderDetailInfo.getConsignee());
                consigneePhoneView.setText(orderDetailInfo.getConsigneePhone());
                consigneeAddressView.setText("收货地址: " + orderDetailInfo.getConsigneeAddress());
                orderNumberView.setText("订单编号: " + mallGetOrderDetailResult.getOrderNumber());
                createTimeView.setText("创建时间: " + mallGetOrderDetailResult.getCreateTime());
                totalView.setText("¥" + mallGetOrderDetailResult.getOrderAmount());
                // The same string is shown with a yuan sign; for example, "128.00" displays as
                // ¥128.00 and later parses to 128.0f for payment.
                amount = mallGetOrderDetailResult.getOrderAmount();
                if (orderDetailInfo.getCanPay().equals("1")) {
                    payButton.setVisibility(View.VISIBLE);
                } else {
                    payButton.setVisibility(View.GONE);
                }
                // One button serves both cancel and confirm. When both flags are "1", the cancel
                // branch runs, so the button reads 取消订单 with cancelEnabled "1". With only
                // canConfirm "1" it becomes the confirm button, and with neither flag it is
                // hidden.
                if (orderDetailInfo.getCanConfirm().equals("1") || orderDetailInfo.getCanCancel().equals("1")) {
                    receiveButton.setVisibility(View.VISIBLE);
                    if (orderDetailInfo.getCanCancel().equals("1")) {
                        receiveButton.setText("取消订单");
                        cancelEnabled = "1";
                        confirmEnabled = "0";
                    } else if (orderDetailInfo.getCanConfirm().equals("1")) {
                        cancelEnabled = "0";
                        confirmEnabled = "1";
                        receiveButton.setText("确认收货");
                    }
                } else if (!orderDetailInfo.getCanConfirm().equals("1") && !orderDetailInfo.getCanCancel().equals("1")) {
                    receiveButton.setVisibility(View.GONE);
                }
            }
        } else if (action instanceof MallCreatePayAction) {
            // The success toast and dialog dismissal happen only for payType 5; the detail is
            // reloaded for every pay type.
            if (payType == 5) {
                ToastUtils.showToast("支付成功", this);
                if (payDialog != null) {
                    payDialog.dismiss();
                }
            }
            loadDetail();
        } else if (action instanceof MallCancleOrderAction) {
            loadDetail();
            ToastUtils.showToast("订单取消成功", this);
        } else if (action instanceof MallConfirmOrderAction) {
            ToastUtils.showToast("确认收货成功", this);
            loadDetail();
        }
    }

    /**
     * Shared by all four requests: it shows a generic retry message and does not reload, so the
     * views keep the last loaded detail.
     */
    @Override
    public void onError(Object data, Throwable error) {
        hideLoading();
        ToastUtils.showToast(R.string.exception_try_later, this);
    }

    @Override
    public void onPayFailure() {
        hideLoading();
        if (payDialog != null) {
            payDialog.dismiss();
        }
        loadDetail();
    }

    @Override
    public void onFinish(BasePayModel basePayModel) {
        hideLoading();
        if (payDialog != null) {
            payDialog.dismiss();
        }
        loadDetail();
    }

    /**
     * Works for the main layout and for both dialogs because each of their clickable views
     * registers this activity as listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.liean_make_call:
            case R.id.liean_connet_service:
                try {
                    // If starting the dial intent throws, for example because no app can handle
                    // it, the exception is caught and only logged.
                    startActivity(IntentUtils.createDialIntent(getString(R.string.service_tel)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_mall_comfirmorcancle_receiving:
                // Cancel is tested first, matching onResult, which sets at most one of the two
                // flags to "1".
                if (cancelEnabled.equals("1")) {
                    showCancelDialog();
                } else if (confirmEnabled.equals("1")) {
                    confirmReceipt();
                }
                break;
            case R.id.btn_mall_comfirm_pay://现在支付
                showPayDialog();
                break;
            case R.id.choose_wxpay_rl:
                resetPayChecks();
                payType = 2;
                wxCheckImage.setImageResource(R.drawable.icon_mall_pay_select);
                break;
            case R.id.choose_alipay_rl:
                resetPayChecks();
                payType = 1;
                alipayCheckImage.setImageResource(R.drawable.icon_mall_pay_select);
                break;
            case R.id.choose_balance_rl:// 余额支付
                resetPayChecks();
                payType = 5;
                balanceCheckImage.setImageResource(R.drawable.icon_mall_pay_select);
                break;
            case R.id.tv_confirm_pay:
                if (payType == 5) {
                    // With an amount of "128.00" and a balance of 100.0, the toast asks the user
                    // to top up or switch method and no request is sent; with a balance of 200.0,
                    // createPay runs. The dialog stays open in both cases until a response or the
                    // close icon dismisses it.
                    if (Float.parseFloat(amount) > account.getBalance().getAmount()) {
                        ToastUtils.showToast("余额不足,请先充值或使用其他支付方式", this);
                    } else {
                        createPay();
                    }
                } else {
                    // Types 1 and 2 go through startPay with the parsed amount; a pay callback
                    // later closes the dialog.
                    startPay(Float.parseFloat(amount));
                }
                break;
            case R.id.img_dimss_dialog:
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                break;
            case R.id.btn_cloose_dialog:
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                break;
            // The dialog closes before the cancel request is sent; onResult then shows the success
            // toast and reloads.
            case R.id.btn_cancle_order:
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                MallCancleOrderAction action = new MallCancleOrderAction(orderId, account);
                action.onResultReceived(this);
                HttpManager.getInstance().send(action);
                break;
        }
    }
}
