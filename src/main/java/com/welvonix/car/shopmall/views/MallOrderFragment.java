/*
 * Lists the user's mall orders page by page in a pull-to-refresh list and lets each row be paid,
 * cancelled or confirmed. Pull-down requests page 1 and replaces the adapter's list, while pull-up
 * requests the next page and appends to it; pageNumber advances only when a list response arrives.
 * Row buttons reach this fragment through the adapter's OnOrderButtonClickListener, which stores
 * the chosen order's id and amount, or its position, for the later dialog clicks. Balance payments
 * (type 5) send MallCreatePayAction after a local check, and types 1 and 2 go through
 * CreatePayModel with an AliPay or WechatPay channel. Successful actions and pay callbacks put the
 * list back into its refreshing state.
 */
package com.welvonix.car.shopmall.views;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.util.DensityUtil;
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
import com.welvonix.car.shopmall.adapters.MallOrderAdapter;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallCancleOrderAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallConfirmOrderAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallCreatePayAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallGetOrderListAction;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallOrderListResult;
import com.welvonix.car.shopmall.models.MallOrderListModels;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

/**
 * Registered as listener for list rows, row buttons, dialog views, pay callbacks and every HTTP
 * action it sends, so onClick dispatches by view id and onResult by action type.
 */
public class MallOrderFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PayCallback, PayStateListener, MallOrderAdapter.OnOrderButtonClickListener, AbsHttpAction.HttpCallback {

    private PullToRefreshListView orderListView;
    private MallOrderAdapter orderAdapter;
    /**
     * Pages count from 1. Pull-down resets to 1, and pull-up moves to the next page once it loads.
     */
    private int pageNumber = 1;
    /**
     * The page of the request in flight. onResult copies it into pageNumber, so a failed pull-up
     * leaves pageNumber unchanged: with pageNumber 2, a pull-up for page 3 that errors leads the
     * next pull-up to ask for page 3 again.
     */
    private int requestedPage = 1;
    /**
     * Chooses between replacing and appending in onResult. Pull-down sets it to true and pull-up
     * sets it to false; it starts false, so the first load from initViews appends to the empty
     * adapter.
     */
    private boolean refreshMode = false;
    private AccountManager account;
    /**
     * The order targeted by the pay dialog, set from the row in onPayClick; the cancel dialog uses
     * lastPosition instead.
     */
    private String orderId;
    private Button cancelOrderButton;//取消订单
    private Button closeDialogButton;//关闭取消订单dialog
    private View cancelDialogView;
    private Dialog cancelDialog;
    private Dialog payDialog;
    private View payDialogView;
    private Window payWindow;
    private ImageView dismissImage;
    private int payType = 5;//	1支付宝 2微信支付 5余额支付
    /**
     * The string amount of the row being paid; it is parsed only when the user confirms payment.
     */
    private String orderAmount;

    private TextView confirmPayView;
    private TextView balanceText;// 余额
    private ImageView balanceCheckImage, alipayCheckImage, wxCheckImage;

    private RelativeLayout balanceLayout;// 余额支付
    private RelativeLayout alipayLayout, wxpayLayout;

    /**
     * The last row position and flags passed to onOrderAction; the dialog's cancel button reads
     * lastPosition to find the order.
     */
    private int lastPosition = -1;
    private int lastAction = -1;
    private int lastStatus = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mallorder, null);
        initViews(view);
        return view;
    }

    /**
     * The model gets this fragment as state listener and a channel for type 1 or 2; createMallPay
     * receives the string orderAmount, while the float only seeds CreatePayModel.
     */
    private void startPay(float amount) {
        BasePayModel payModel = new CreatePayModel(amount);
        payModel.setStateListener(this);
        if (payType == 1) {
            AliPay aliPay = new AliPay(getActivity(), account, payModel);
            payModel.attach(aliPay);
        } else if (payType == 2) {
            WechatPay wechatPay = new WechatPay(getActivity(), account, payModel);
            payModel.attach(wechatPay);
            wechatPay.setListener(this);
        }
        payModel.createMallPay(orderId, orderAmount, payType, account);
    }

    /**
     * Does nothing when no user is logged in; otherwise it records the requested page so that
     * onResult can commit it.
     */
    private void loadOrders(int numberPage) {
        if (account != null) {
            requestedPage = numberPage;
            MallGetOrderListAction action = new MallGetOrderListAction(numberPage, account);
            action.onResultReceived(this);
            HttpManager.getInstance().send(action);
        }
    }

    private void initViews(View v) {
        account = SessionManager.getInstance().getCurrentUser();
        orderListView = (PullToRefreshListView) v.findViewById(R.id.pull_to_mall_order);
        // BOTH enables both pull-down and pull-up refresh on the list.
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Page 1 is committed at once, before the response arrives.
                pageNumber = 1;
                loadOrders(1);
                refreshMode = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refreshMode = false;
                // Asks for one page past the last loaded one; for example, pageNumber 2 requests
                // page 3, and pageNumber becomes 3 only in onResult.
                loadOrders(pageNumber + 1);
            }
        });
        orderListView.setOnItemClickListener(this);
        orderAdapter = new MallOrderAdapter(getActivity());
        orderListView.setAdapter(orderAdapter);
        orderAdapter.setButtonOnClick(this);
        // The first load of page 1 happens as soon as the views are built.
        loadOrders(pageNumber);
    }

    private void confirmOrder(String orderId) {
        MallConfirmOrderAction action = new MallConfirmOrderAction(orderId, account);
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
    }

    /**
     * Looks the order up by adapter position, so the list must not change between the row click
     * and the dialog confirmation.
     */
    private void cancelOrder(int position) {
        MallOrderListModels mallOrderListModels = (MallOrderListModels) orderAdapter.getItem(position);
        MallCancleOrderAction action = new MallCancleOrderAction(mallOrderListModels.getOrder_id(), account);
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
    }

    /**
     * A new dialog is built on each call, sized to four fifths of the screen width and 96 dp tall,
     * with both buttons routed to onClick.
     */
    private void showCancelDialog() {
        cancelDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mall_cancleorder, null);
        cancelDialog = new Dialog(getActivity(), R.style.customDialogActivityStyle);
        cancelOrderButton = (Button) cancelDialogView.findViewById(R.id.btn_cancle_order);
        closeDialogButton = (Button) cancelDialogView.findViewById(R.id.btn_cloose_dialog);
        cancelOrderButton.setOnClickListener(this);
        closeDialogButton.setOnClickListener(this);
        cancelDialog.setContentView(cancelDialogView);
        Window window = cancelDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.getScreenWidth(getActivity()) * 4 / 5;
        lp.height = DensityUtil.dp2px(getActivity(), 96);
        cancelDialog.show();
    }

    /**
     * A new bottom dialog is built on each call, with balance preselected and payType reset to 5.
     */
    private void showPayDialog() {
        payDialog = new Dialog(getActivity(), R.style.customDialogActivityStyle);
        payDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mall__submitpayway, null);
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
        lp.width = DensityUtil.getScreenWidth(getActivity());
        lp.height = DensityUtil.dp2px(getActivity(), 277);
        balanceText.setText("余额:" + account.getBalance().getAmount());

        balanceCheckImage.setImageResource(R.drawable.icon_mall_pay_select);
        payType = 5;
        payDialog.show();
    }

    private void resetPayChecks() {
        balanceCheckImage.setImageResource(R.drawable.icon_mall_pay_unselect);
        alipayCheckImage.setImageResource(R.drawable.icon_mall_pay_unselect);
        wxCheckImage.setImageResource(R.drawable.icon_mall_pay_unselect);
    }

    private void createPay() {
        MallCreatePayAction action = new MallCreatePayAction(orderId, orderAmount, payType, account);
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
    }

    /**
     * Puts the list back into refreshing and closes the pay dialog, which the confirm click may
     * already have dismissed.
     */
    @Override
    public void onPaySuccess() {
        orderListView.setRefreshing();
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * Saves the row's id and amount before opening the dialog, because the confirm click later
     * reads only these fields; resID is not read here.
     */
    @Override
    public void onPayClick(int position, int resID) {
        MallOrderListModels mallOrderListModels = (MallOrderListModels) orderAdapter.getItem(position);
        orderId = mallOrderListModels.getOrder_id();
        orderAmount = mallOrderListModels.getOrder_amount();
        showPayDialog();
    }

    /**
     * The two checks are independent: status 1 opens the cancel dialog and action 1 confirms at
     * once, and both can run in one call. The arguments are saved afterwards for the cancel
     * dialog's button.
     */
    @Override
    public void onOrderAction(int position, int action, int status) {
        if (status == 1) {
            //取消订单
            showCancelDialog();
        }
        if (action == 1) {
            MallOrderListModels mallOrderListModels = (MallOrderListModels) orderAdapter.getItem(position);
            confirmOrder(mallOrderListModels.getOrder_id());
        }
        lastPosition = position;
        lastAction = action;
        lastStatus = status;
    }

    @Override
    public void onStart(BasePayModel basePayModel) {
        orderListView.setRefreshing();
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * Any running refresh animation is stopped first, whatever the action type.
     */
    @Override
    public void onResult(Object data, AbsHttpAction action) {
        if (orderListView.isRefreshing()) {
            orderListView.onRefreshComplete();
        }
        if (action instanceof MallGetOrderListAction) {
            MallOrderListResult mallOrderListResult = (MallOrderListResult) data;
            // The page is committed only on success; after a pull-up for page 3 succeeds, the next
            // pull-up asks for page 4.
            pageNumber = requestedPage;
            if (refreshMode) {
                orderAdapter.setMallOrderListModelses(mallOrderListResult.getOrderList());
            } else {
                orderAdapter.addList(mallOrderListResult.getOrderList());
            }
        } else if (action instanceof MallCancleOrderAction) {
            ToastUtils.showToast("订单取消成功", getActivity());
            orderListView.setRefreshing();
        } else if (action instanceof MallCreatePayAction) {
            // The toast and list refresh happen only while payType is 5.
            if (payType == 5) {
                ToastUtils.showToast("支付成功", getActivity());
                orderListView.setRefreshing();
            }
        } else if (action instanceof MallConfirmOrderAction) {
            ToastUtils.showToast("确认收货成功", getActivity());
            orderListView.setRefreshing();
        }
    }

    /**
     * Stops the refresh animation and shows a generic message; pageNumber keeps its old value.
     */
    @Override
    public void onError(Object data, Throwable error) {
        if (orderListView.isRefreshing()) {
            orderListView.onRefreshComplete();
        }
        ToastUtils.showToast(R.string.exception_try_later, getActivity());
    }

    @Override
    public void onPayFailure() {
        orderListView.setRefreshing();
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    @Override
    public void onFinish(BasePayModel basePayModel) {
        orderListView.setRefreshing();
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                    // With an amount of "50.00" and a balance of 30.0, the toast is shown and the
                    // break leaves the dialog open; otherwise createPay sends the request.
                    if (Float.parseFloat(orderAmount) > account.getBalance().getAmount()) {
                        ToastUtils.showToast("余额不足,请先充值或使用其他支付方式", getActivity());
                        break;
                    } else {
                        createPay();
                    }
                } else {
                    startPay(Float.parseFloat(orderAmount));
                }
                // Reached after createPay or startPay; it closes the dialog right away instead of
                // waiting for a response.
                if (payDialog != null) {
                    payDialog.dismiss();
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
            case R.id.btn_cancle_order:
                // Uses the position saved by onOrderAction; the request is sent before the dialog
                // closes.
                cancelOrder(lastPosition);
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting 1 skips the header row that PullToRefreshListView adds, so tapping the first
        // order gives position 1 and adapter item 0.
        MallOrderListModels mallOrderListModels = (MallOrderListModels) orderAdapter.getItem(position - 1);
        Intent intent = new Intent(getActivity(), MallOrderDetailActivity.class);
        intent.putExtra("order_id", mallOrderListModels.getOrder_id());
        startActivity(intent);
    }

    /**
     * Re-reads the current user so that later requests use the account that is active when the
     * fragment resumes; the list is not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        account = SessionManager.getInstance().getCurrentUser();
    }
}
