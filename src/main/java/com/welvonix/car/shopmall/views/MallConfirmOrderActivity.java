/*
 * Drives the order confirmation screen. It shows the goods passed in the "order" extra, a total
 * price and a default delivery address. It then creates the order on the server and offers a
 * bottom payment dialog for balance, AliPay or WeChat payment. Every server request goes through
 * HttpManager with this activity as callback, so onResult must tell the finished action apart by
 * its type. State moves one way: addressId must be set before an order is created, the order reply
 * sets orderId and orderCreated, and payment uses that orderId. Each pay outcome, success or
 * failure, opens the order detail screen for orderId and closes this one.
 */
package com.welvonix.car.shopmall.views;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.util.DensityUtil;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.BasePayModel;
import com.welvonix.car.model.CreatePayModel;
import com.welvonix.car.model.PayStateListener;
import com.welvonix.car.model.pay.AliPay;
import com.welvonix.car.model.pay.PayCallback;
import com.welvonix.car.model.pay.PayListener;
import com.welvonix.car.model.pay.WechatPay;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.shopmall.adapters.MallConfirmOrderAdapter;
import com.welvonix.car.shopmall.mallhttp.mallaction.GetPriceInfoAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallAddOrderAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallCreatePayAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallGetAddressListAction;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallAddOrderResult;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallPriceInfoResult;
import com.welvonix.car.shopmall.models.MallAddressListModels;
import com.welvonix.car.shopmall.models.MallCartSaleGoodsListModels;
import com.welvonix.car.shopmall.models.MallGetAddressListResult;
import com.welvonix.custom.view.MeasureListView;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;
import com.welvonix.view.LoginActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 */
public class MallConfirmOrderActivity extends BaseActivity implements View.OnClickListener,
        PayCallback, PayStateListener, AbsHttpAction.HttpCallback {
    private ImageView       backButton;
    private TextView        submitButton;
    private MeasureListView listView;
    private MallConfirmOrderAdapter adapter;
    private TextView        totalMoneyText;
    /**
     * Goods taken from the "order" extra; each item is sent to the server as goods_id, goods_type
     * and goods_num.
     */
    private List<MallCartSaleGoodsListModels> goods;
    private RelativeLayout  selectAddrLayout;               // 选择地址Layout
    /**
     * Total as a string, taken from the "total_price" extra and replaced by the server price when
     * that extra is "1". It is parsed with Float.parseFloat when the user confirms payment.
     */
    private String          totalPrice;
    private AccountManager accountManager;
    private LinearLayout    topLayout;
    private RelativeLayout  addressDetailLayout;            // 地址显示Layout
    private RelativeLayout  hintLayout;
    private TextView        consigneeNameText;              // 收货人
    private TextView        consigneePhoneText;             // 联系电话
    private TextView        consigneeAddressText;           // 所在地区
    private Dialog          payDialog;                      // 支付Dialog
    private View            dialogView;
    private Window          dialogWindow;
    /**
     * The value "-1" means no address is chosen yet; submitOrder refuses to create an order while
     * it holds this value.
     */
    private String          addressId    = "-1";            // 收货地址ID
    private ImageView       dismissButton;
    private RelativeLayout  balanceLayout;                  // 余额支付详情Layout
    private RelativeLayout  alipayLayout;                   // 支付宝支付详情Layout
    private RelativeLayout  wxpayLayout;                    // 微信支付详情Layout
    private TextView        balanceText;
    private ImageView       balanceIcon;                    // 余额支付Icon
    private ImageView       alipayIcon;                     // 支付宝支付Icon
    private ImageView       wxpayIcon;                      // 微信支付Icon
    private TextView        confirmPayButton;               // 确认支付
    /**
     * Balance is the default, and showPayDialog resets it to 5 each time the dialog opens.
     */
    private int             payType      = 5;               // 支付类型(支付宝:1    微信:2    余额:5)
    private String          orderId;                        // 订单ID
    /**
     * Set once the order request succeeds. After that, submitting again reopens the payment dialog
     * instead of creating a second order, and closing the dialog leads to the order detail.
     */
    private boolean         orderCreated = false;           // 是否生成订单
    /**
     * True after an order is created, so that back opens the detail of the unpaid order once; it
     * is cleared when that happens.
     */
    private boolean         pendingOrderDetail = false;

    /**
     * 支付宝/微信支付
     */
    private void payWithThirdParty(float totalPrice) {
        // Loading stays shown until one of the pay callbacks hides it. The float total sizes the
        // CreatePayModel, while createMallPay below gets the string field this.totalPrice together
        // with orderId and payType.
        showLoading();
        CreatePayModel model = new CreatePayModel(totalPrice);
        model.setStateListener(this);
        // payType 1 routes to AliPay and 2 to WechatPay; any other value attaches no pay channel,
        // so only the two third-party types should reach this method.
        if (payType == 1) {
            model.attach(new AliPay(this, accountManager, model));
        } else if (payType == 2) {
            PayListener listener = new WechatPay(this, accountManager, model);
            model.attach(listener);
            // WechatPay reports its result to this activity directly; AliPay reports to the model,
            // which passes it on to this activity through setStateListener(this).
            listener.setListener(this);
        }
        model.createMallPay(orderId, this.totalPrice, payType, accountManager);
    }

    private void initViews() {
        // Reads the user, the goods and the total, binds views and click handlers, then starts the
        // price and address requests, whose replies land in onResult.
        accountManager = SessionManager.getInstance().getCurrentUser();
        goods = (List<MallCartSaleGoodsListModels>) getIntent().getSerializableExtra("order");
        totalPrice = getIntent().getStringExtra("total_price");
        selectAddrLayout = (RelativeLayout) findViewById(R.id.rela_mall_comfirm_select_addr);
        backButton = (ImageView) findViewById(R.id.ib_back);
        submitButton = (TextView) findViewById(R.id.tv_mall_submit);
        listView = (MeasureListView) findViewById(R.id.measure_listview);
        totalMoneyText = (TextView) findViewById(R.id.tv_confim_totalmoney);
        addressDetailLayout = (RelativeLayout) findViewById(R.id.rela_detail_addr);
        consigneeNameText = (TextView) findViewById(R.id.tv_consignee_name);
        consigneePhoneText = (TextView) findViewById(R.id.tv_consignee_phone);
        consigneeAddressText = (TextView) findViewById(R.id.tv_consignee_address);
        hintLayout = (RelativeLayout) findViewById(R.id.rela_hint);
        topLayout = (LinearLayout) findViewById(R.id.linea_top);
        // Moves initial focus to the top layout rather than to any other focusable view.
        topLayout.setFocusable(true);
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();
        submitButton.setOnClickListener(this);
        selectAddrLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        adapter = new MallConfirmOrderAdapter(this);
        listView.setAdapter(adapter);
        adapter.setList(goods);

        // When the extra is exactly "1", the shown total comes from GetPriceInfoAction; any other
        // value is shown as given, so "59.9" displays as ¥59.9.
        if(totalPrice.equals("1")){
            loadPriceInfo();
        }else{
            totalMoneyText.setText("¥" + totalPrice);
        }
        loadAddress();
    }

    /**
     * 获取商品价格
     */
    private void loadPriceInfo() {
        // Without a logged-in user, opens the login screen and sends nothing.
        if (accountManager == null || !SessionManager.getInstance().getCurrentUser().isLogined()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        if (goods != null) {
            try {
                // Only the first item is priced, sent as a one-element JSON array.
                MallCartSaleGoodsListModels model = goods.get(0);
                object.put("goods_id", model.getGoods_id());
                object.put("goods_type", model.getGoods_type());
                object.put("goods_num", model.getGoods_num());
                array.put(object);

                GetPriceInfoAction action = new GetPriceInfoAction(array, accountManager.getMobileno(), accountManager);
                action.setCallback(this);
                HttpManager.getInstance().send(action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交订单(并确认支付)
     */
    private void submitOrder() {
        // Read again, so a login from the started screen is seen on return.
        accountManager = SessionManager.getInstance().getCurrentUser();
        if (accountManager == null || !SessionManager.getInstance().getCurrentUser().isLogined()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // One JSON object per item; an item whose fields fail to go into JSON is skipped with its
        // stack trace printed, and the rest are still sent.
        JSONArray array = new JSONArray();
        if (goods != null) {
            for (int i = 0; i < goods.size(); i++) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("goods_id", goods.get(i).getGoods_id());
                    object.put("goods_type", goods.get(i).getGoods_type());
                    object.put("goods_num", goods.get(i).getGoods_num());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The order already exists, so only the payment dialog is reopened and a repeated tap
        // never creates a duplicate order.
        if (orderCreated) {
            showPayDialog();
        } else if (!addressId.equals("-1")) {
            // The array goes as its JSON text; onResult stores the returned orderId and opens the
            // payment dialog.
            MallAddOrderAction action = new MallAddOrderAction(array + "", addressId, totalPrice, accountManager);
            action.setCallback(this);
            HttpManager.getInstance().send(action);
        } else {
            ToastUtils.showToast("请选择地址", this);
        }
    }

    /**
     * 获取地址
     */
    private void loadAddress() {
        // Sent at start; onResult takes the first address in the reply as the default.
        MallGetAddressListAction action = new MallGetAddressListAction(accountManager);
        action.setCallback(this);
        HttpManager.getInstance().send(action);
    }

    /**
     * 恢复支付方式选择的图标
     */
    private void resetPayIcons() {
        // Clears the mark on all three options so the caller can mark just one.
        balanceIcon.setImageResource(R.drawable.icon_mall_pay_unselect);
        alipayIcon.setImageResource(R.drawable.icon_mall_pay_unselect);
        wxpayIcon.setImageResource(R.drawable.icon_mall_pay_unselect);
    }

    /**
     * 显示支付方式选择Dialog
     */
    @SuppressWarnings("deprecation")
    private void showPayDialog() {
        // A fresh dialog and view are built on each call, so the icon and layout fields always
        // point into the latest dialog.
        payDialog = new Dialog(MallConfirmOrderActivity.this, R.style.customDialogActivityStyle);
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mall__submitpayway, null);
        dismissButton = (ImageView) dialogView.findViewById(R.id.img_dimss_dialog);
        balanceText = (TextView) dialogView.findViewById(R.id.tv_blance);
        balanceIcon = (ImageView) dialogView.findViewById(R.id.balance_alipay_iv);
        alipayIcon = (ImageView) dialogView.findViewById(R.id.choose_alipay_iv);
        wxpayIcon = (ImageView) dialogView.findViewById(R.id.choose_wxpay_iv);
        confirmPayButton = (TextView) dialogView.findViewById(R.id.tv_confirm_pay);
        balanceLayout = (RelativeLayout) dialogView.findViewById(R.id.choose_balance_rl);
        alipayLayout = (RelativeLayout) dialogView.findViewById(R.id.choose_alipay_rl);
        wxpayLayout = (RelativeLayout) dialogView.findViewById(R.id.choose_wxpay_rl);

        dismissButton.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wxpayLayout.setOnClickListener(this);
        confirmPayButton.setOnClickListener(this);

        payDialog.setContentView(dialogView);
        dialogWindow = payDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Full screen width and 277 dp tall, anchored to the bottom by the gravity above.
        layoutParams.width = DensityUtil.getScreenWidth(this);
        layoutParams.height = DensityUtil.dp2px(this, 277.0F);
        // Shows the balance that the confirm button compares against the total.
        balanceText.setText("余额:" + accountManager.getBalance().getAmount());
        // Balance is preselected on every opening, matching payType 5 set below.
        balanceIcon.setImageResource(R.drawable.icon_mall_pay_select);
        payType = 5;
        // Only the dismiss button or back can close the dialog, not a tap outside it.
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.show();
    }

    /**
     * 余额支付
     */
    private void createOrderPay() {
        // Pays from balance; on success onResult takes the payType 5 branch and opens the order
        // detail.
        MallCreatePayAction action = new MallCreatePayAction(orderId, totalPrice, payType, accountManager);
        action.setCallback(this);
        HttpManager.getInstance().send(action);
    }

    /**
     * The four pay outcomes here (success, start, failure, finish) end the same way: hide loading,
     * close the dialog, open the order detail for orderId and finish this screen.
     */
    @Override
    public void onPaySuccess() {
        hideLoading();
        if (payDialog != null)
            payDialog.dismiss();
        Intent intent = new Intent(this, MallOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * Same ending as onPaySuccess, so the order detail opens as soon as the pay model reports that
     * it has started.
     */
    @Override
    public void onStart(BasePayModel model) {
        hideLoading();
        if (payDialog != null)
            payDialog.dismiss();
        Intent intent = new Intent(this, MallOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * Shared by every request made here. It only shows a toast, so orderCreated, orderId and
     * addressId keep their values and the user can retry.
     */
    @Override
    public void onError(Object result, Throwable error) {
        ToastUtils.showToast(R.string.exception_try_later, this);
    }

    @Override
    public void onResult(Object result, AbsHttpAction action) {
        if (action instanceof MallAddOrderAction) {
            MallAddOrderResult result1 = (MallAddOrderResult) result;
            orderId = result1.getOrderId();
            ToastUtils.showToast("下单成功", this);
            // From here on, submitOrder only reopens the dialog, and both back and dismiss lead to
            // the order detail.
            orderCreated = true;
            pendingOrderDetail = true;
            showPayDialog();
        } else if (action instanceof MallCreatePayAction) {
            // Only balance payment is handled here; third-party results arrive through the pay
            // callbacks instead.
            switch (payType) {
                case 5:
                    ToastUtils.showToast("支付成功", this);
                    if (payDialog != null)
                        payDialog.dismiss();
                    Intent intent = new Intent(this, MallOrderDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                    finish();
                    break;
            }
        } else if (action instanceof GetPriceInfoAction) {
            MallPriceInfoResult result1 = (MallPriceInfoResult) result;
            totalMoneyText.setText("¥" + result1.getPrice());
            // The server price replaces the string total, which later goes into the order request
            // and the payment.
            totalPrice = result1.getPrice();
        } else if (action instanceof MallGetAddressListAction) {
            MallGetAddressListResult result1 = (MallGetAddressListResult) result;
            // An empty list leaves the hint visible and addressId at "-1", so submitting asks the
            // user to pick an address.
            if (result1 != null && result1.getAddressList().size() > 0) {
                MallAddressListModels models = (MallAddressListModels) result1.getAddressList().get(0);
                hintLayout.setVisibility(View.GONE);
                addressDetailLayout.setVisibility(View.VISIBLE);
                consigneeNameText.setText(models.getConsignee());
                consigneePhoneText.setText(models.getMobile());
                consigneeAddressText.setText(models.getAddress_info());
                addressId = models.getAddress_id();
            }
        }
    }

    /**
     * A failed payment also leads to the order detail for the same orderId.
     */
    @Override
    public void onPayFailure() {
        hideLoading();
        if (payDialog != null)
            payDialog.dismiss();
        Intent intent = new Intent(this, MallOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * Same ending as the other pay outcomes.
     */
    @Override
    public void onFinish(BasePayModel model) {
        hideLoading();
        if (payDialog != null)
            payDialog.dismiss();
        Intent intent = new Intent(this, MallOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries the picked address in the "models" extra; the request code is not
        // checked, and any other result keeps the current address.
        if (resultCode == 1) {
            MallAddressListModels models = (MallAddressListModels) data.getSerializableExtra("models");
            hintLayout.setVisibility(View.GONE);
            addressDetailLayout.setVisibility(View.VISIBLE);
            consigneeNameText.setText(models.getConsignee());
            consigneePhoneText.setText(models.getMobile());
            consigneeAddressText.setText(models.getAddress_info());
            addressId = models.getAddress_id();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a created but unpaid order sends the user to its detail
        // once; otherwise an open dialog is dismissed, and with no dialog the screen finishes.
        super.onBackPressed();
        if(pendingOrderDetail){
            if(payDialog != null){
                payDialog.dismiss();
            }
            Intent intent = new Intent(this, MallOrderDetailActivity.class);
            intent.putExtra("order_id", orderId);
            startActivity(intent);
            pendingOrderDetail = false;
            finish();
        }else if (payDialog != null) {
            payDialog.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rela_mall_comfirm_select_addr:// 跳到地址选择页面
                Intent intent = new Intent(this, MallChooseAddressActivity.class);
                // Request code 0; the picked address arrives in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_mall_submit:// 提交订单
                submitOrder();
                break;
            case R.id.choose_alipay_rl:// 支付宝支付
                resetPayIcons();
                payType = 1;
                alipayIcon.setImageResource(R.drawable.icon_mall_pay_select);
                break;
            case R.id.choose_wxpay_rl:// 微信支付
                resetPayIcons();
                payType = 2;
                wxpayIcon.setImageResource(R.drawable.icon_mall_pay_select);
                break;
            case R.id.img_dimss_dialog:// 支付方式Dialog
                if (payDialog != null) {
                    payDialog.dismiss();
                    // Once an order exists, closing the dialog still leads to its detail rather
                    // than back to this screen.
                    if(orderCreated){
                        Intent intent1 = new Intent(this, MallOrderDetailActivity.class);
                        intent1.putExtra("order_id", orderId);
                        startActivity(intent1);
                        finish();
                    }
                }
                break;
            case R.id.choose_balance_rl:
                resetPayIcons();
                payType = 5;
                balanceIcon.setImageResource(R.drawable.icon_mall_pay_select);
                break;
            case R.id.tv_confirm_pay:
                // Balance payment is refused here when the total exceeds the balance. For example,
                // a total of "128.5" against a balance of 100 shows the shortfall toast and sends
                // nothing.
                if (payType == 5) {
                    if (Float.parseFloat(totalPrice) > accountManager.getBalance().getAmount()) {
                        ToastUtils.showToast("余额不足,请先充值或使用其他支付方式", this);
                    } else {
                        createOrderPay();
                    }
                } else {
                    // Types 1 and 2 go to payWithThirdParty with the parsed total.
                    this.payWithThirdParty(Float.parseFloat(totalPrice));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_mallconfirmorder);
        initViews();
    }
}
