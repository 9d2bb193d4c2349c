/*
 * Shows the signed-in user's order history as a pull-to-refresh list and sends each order on to
 * payment, cancelling, review or a detail screen. onResume resets to page 1 and requests the list.
 * Every HTTP reply comes back through onHttpSuccess or onHttpError, which branch on the action
 * type and update the adapter, the empty view and the refresh state. Row buttons arrive in
 * onTransactionOperation and row taps in onItemClick. The payment screen's result arrives in
 * onActivityResult, which forwards to the processing screen using the coordinate saved before
 * payment. The rating and tag callbacks fill reviewLevel and the four tag strings, which
 * submitReview later reads.
 */
package com.welvonix.view;

import com.welvonix.car.R;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.util.DensityUtil;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.adapter.OrderHistoryAdapter;
import com.welvonix.car.adapter.OrderItemClickListener;
import com.welvonix.car.account.UserManager;
import com.welvonix.car.redpacket.RedPacketApi;
import com.welvonix.car.httpaction.CancelTransactionHttpAction;
import com.welvonix.car.httpaction.GetRedPacketAction;
import com.welvonix.car.httpaction.GetTransactionListHttpAction;
import com.welvonix.car.httpaction.ReviewTransactionHttpAction;
import com.welvonix.car.model.Transaction;
import com.welvonix.car.model.User;
import com.welvonix.car.server.data.GetRedPacketResult;
import com.welvonix.car.server.data.TransactionListResult;
import com.welvonix.car.transaction.ReViewDecsAdapter;
import com.welvonix.car.transaction.ReviewTagListener;
import com.welvonix.custom.view.ConfirmDialog;
import com.welvonix.custom.view.ReviewActivity;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpActionListener;
import com.welvonix.http.HttpExecutor;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, list taps, ratings, row operations, tag toggles and
 * HTTP replies, so every callback runs on this one object and shares its fields.
 */
public class OrderHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, com.telbenix.android_custom_ratingbarview.RatingBarView.OnRatingListener, OrderItemClickListener, ReviewTagListener, HttpActionListener {

    private ImageView backButton;
    private LinearLayout listContainer;
    private View loadingView;
    private LinearLayout emptyView;
    private PullToRefreshListView orderListView;
    private Button submitButton;
    private GridView tagGridView;
    private OrderHistoryAdapter orderAdapter;
    private ConfirmDialog cancelOrderDialog;
    private EditText reviewEditText;
    /**
     * Set to the rating last reported by onRating and sent as the review level by submitReview.
     */
    private int reviewLevel;

    private List tagList = new ArrayList();
    private ReViewDecsAdapter reviewDescAdapter;
    private  LinearLayout anchorLayout;
    View rootView;

    int rootViewHeight;
    int visibleHeight;
    /**
     * Holds "-1" until a GetRedPacketAction reply stores the server's red packet id here.
     */
    String redPacketId = "-1";

    /**
     * Page asked for by the list; onResume resets it to 1, and onHttpError steps it back while it
     * is above 1.
     */
    int pageIndex = 1;
    boolean isLoadingMore = false;
    /**
     * Saved from the order being paid, so onActivityResult can pass it to the processing screen
     * after payment returns.
     */
    private String coordinate = "";

    /**
     * Order id sent with both red packet requests; starts at -1.
     */
    private long transactionId = -1;

    @Override
    public void onTransactionOperation(int operation, Transaction transaction) {
        // Operation codes from a row: 1 opens the cancel confirmation, 2 keeps the order for
        // submitReview and opens the review screen, and 0 starts payment. Any other code is
        // ignored.
        switch (operation) {
            case 1:
                showCancelDialog(transaction.getId());
                break;
            case 2:
                selectedTransaction = transaction;
                openReview(transaction);
                break;
            case 0:
                Intent intent = new Intent(this,SelectCarOrderPayWayActivity.class);
                coordinate = transaction.getCoordinate();
                // The price string is parsed with Float.parseFloat, so a price that is not numeric
                // throws NumberFormatException here.
                intent.putExtra("pay_money", Float.parseFloat(transaction.getPrice()));
                intent.putExtra("balance", UserManager.getInstance().getUser().getBalance().getAmount());
                intent.putExtra("tid", transaction.getId());
                intent.putExtra("order_id",transaction.getOrder_id());
                // onActivityResult matches request code 107 together with result code 77 to go on
                // to the processing screen.
                startActivityForResult(intent, 107);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRating(Object tags, int flag) {
        // Shows the tag grid, text box and submit button once a rating is picked, then refills
        // tagList. Rating 1 gets four negative tags, and ratings 2 through 5 all get the same four
        // positive tags. Any other flag keeps the previous tags.
        reviewLevel = flag;
        tagGridView.setVisibility(View.VISIBLE);
        reviewEditText.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);

        // While shouldAdjustLayout is true, each call registers a new ReviewLayoutListener on
        // rootView's tree observer.
        if(shouldAdjustLayout) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ReviewLayoutListener(this));
        }
        if (flag == 1){
            tagList.clear();
            tagList.add("态度恶劣");
            tagList.add("洗不干净");
            tagList.add("迟到");
            tagList.add("乱动物品");
            reviewDescAdapter.setListAndFlag(tagList,true);
            reviewDescAdapter.notifyDataSetChanged();
        }else if (flag == 2){
            tagList.clear();
            tagList.add("态度好服务棒");
            tagList.add("洗的干净");
            tagList.add("准时");
            tagList.add("形象好");
            reviewDescAdapter.setListAndFlag(tagList,true);
            reviewDescAdapter.notifyDataSetChanged();
        }else if (flag == 3){
            tagList.clear();
            tagList.add("态度好服务棒");
            tagList.add("洗的干净");
            tagList.add("准时");
            tagList.add("形象好");
            reviewDescAdapter.setListAndFlag(tagList,true);
            reviewDescAdapter.notifyDataSetChanged();
        }else if (flag == 4 || flag == 5){
            tagList.clear();
            tagList.add("态度好服务棒");
            tagList.add("洗的干净");
            tagList.add("准时");
            tagList.add("形象好");
            reviewDescAdapter.setListAndFlag(tagList,true);
            reviewDescAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one page of the current user's orders; the reply is handled in onHttpSuccess.
     */
    private void loadTransactionList(int pageIndex) {
        GetTransactionListHttpAction action = new GetTransactionListHttpAction(UserManager.getInstance().getUser(),
                "", pageIndex);
        action.setListener(this);
        HttpExecutor.getInstance().execute(action);
    }

    /**
     * Only the order id goes to the review screen, and it starts without asking for a result, so
     * this list sees the review only when onResume reloads it.
     */
    private void openReview(Transaction transaction) {
        Intent intent = new Intent(this, ReviewActivity.class);
        intent.putExtra("tid", transaction.getId());
        startActivity(intent);

    }

    /**
     * The mode argument carries the order id and is handed to CancelOrderCallback. The dialog is
     * centred on anchorLayout, so initViews must have run first.
     */
    private void showCancelDialog(int mode) {
        cancelOrderDialog = new ConfirmDialog(OrderHistoryActivity.this,
                new CancelOrderCallback(this, mode), "取消订单",
                "您确定要取消订单吗?订单取消后，不可恢复。", null,null);
        cancelOrderDialog.showAtLocation(anchorLayout, Gravity.CENTER,0,0);
    }

    private void initViews() {
        anchorLayout = (LinearLayout) findViewById((R.id.anchor));

        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        listContainer = (LinearLayout) findViewById(R.id.list_container);
        loadingView = (View) findViewById(R.id.loading_view);
        emptyView = (LinearLayout) findViewById(R.id.default_view);

        orderListView = (PullToRefreshListView) findViewById(R.id.history_list);
        // Mode BOTH enables both pull-down and pull-up, and both go to the same RefreshListener.
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        orderListView.setOnRefreshListener(new RefreshListener(this));
        orderAdapter = new OrderHistoryAdapter(this);
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(this);
        // The adapter reports row button taps back through onTransactionOperation.
        orderAdapter.setOnclicklisener(this);
    }

    Dialog redPacketDialog;
    private ImageView confirmRedPacketButton;
    private ImageView skipRedPacketButton;
    private View dialogView;
    private Window dialogWindow;

    /**
     * Does nothing when no user is signed in. Otherwise it sends transactionId as a string and
     * leaves onHttpSuccess to store the returned id in redPacketId.
     */
    private void requestRedPacket() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            GetRedPacketAction getRedPacketAction = new GetRedPacketAction(user,""+transactionId);
            getRedPacketAction.setListener(this);
            HttpExecutor.getInstance().execute(getRedPacketAction);
        }
    }

    /**
     * Builds a new dialog on every call and wires its two buttons back to onClick. The dialog is
     * as wide as the screen minus 60dp: on a 1080 px screen where dipToPx turns 60dp into 180 px,
     * it is 900 px wide.
     */
    private void showRedPacketDialog() {
        redPacketDialog = new Dialog(this, R.style.MyCommonDialog);
        int dialogWidth = getWindowManager().getDefaultDisplay().getWidth(); // 获取屏幕宽度

        dialogView = LayoutInflater.from(this).inflate(R.layout.popwindow_red_packet, null);
        confirmRedPacketButton = (ImageView) dialogView .findViewById(R.id.iv_red_packet_confirm);
        skipRedPacketButton = (ImageView) dialogView.findViewById(R.id.iv_red_packet_skip);
        confirmRedPacketButton.setOnClickListener(this);
        skipRedPacketButton.setOnClickListener(this);

        redPacketDialog.setContentView(dialogView);
        dialogWindow = redPacketDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = dialogWidth - DensityUtil.dipToPx(this,60); // 宽度
        dialogWindow.setAttributes(lp);
        redPacketDialog.show();
    }

    /**
     * Reads the text box, the rating and the order saved by onTransactionOperation, then joins the
     * four tag fields in a fixed order. For example, service "A;" plus time "C;" gives "A;C;".
     * selectedTransaction must already be set, or getId throws.
     */
    private void submitReview() {

        reviewContent = reviewEditText.getText().toString();
        User user = UserManager.getInstance().getUser();

        ReviewTransactionHttpAction action = new ReviewTransactionHttpAction(user, reviewLevel,
                reviewContent, selectedTransaction.getId());
        action.setListener(this);
        reviewTags = serviceTags + cleanTags + timeTags + appearanceTags;
        action.showToast(reviewTags);
        HttpExecutor.getInstance().execute(action);

        showLoading();
    }


    @Override
    public void onHttpSuccess(Object result, AbsHttpAction action) {
        // Every successful reply first ends any running pull animation and then branches on the
        // action type. Action types not listed below get only that step.
        if (orderListView.isRefreshing()) {
            orderListView.onRefreshComplete();
        }

        if (action instanceof GetTransactionListHttpAction) {
            loadingView.setVisibility(View.GONE);
            TransactionListResult ts = (TransactionListResult) result;

            if (isLoadingMore) {
                // page 1 replaces the list, later pages are appended
                if (ts.transactions.size() > 0){
                    if (pageIndex == 1) {
                        orderAdapter.refreshList(ts.transactions);
                    }else {
                        orderAdapter.addTransactionList(ts.transactions);
                    }

                }else
                    ToastUtils.show("没有数据啦", OrderHistoryActivity.this);
            } else {
                // A normal load replaces all rows and shows either the list or the empty view,
                // depending on whether the page has any orders.
                orderAdapter.setTransactionList(ts.transactions);
                if (ts.transactions.size() > 0) {
                    listContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else if (action instanceof CancelTransactionHttpAction) {
            // Starts a refresh from code so the list reloads and shows the cancelled order's new
            // state.
            orderListView.setRefreshing();
            ToastUtils.show("取消成功", OrderHistoryActivity.this);
        }
        else if(action instanceof GetRedPacketAction){
            GetRedPacketResult getRedPacketResult = (GetRedPacketResult) result;
            redPacketId = getRedPacketResult.getRedPacketId();
        }
    }

    /**
     * No message is shown. This clears the loading state and any pull in progress, and steps a
     * failed pull-up page back so the next pull asks for it again.
     */
    @Override
    public void onHttpError(Object result, Throwable ex) {
        hideLoading();
        if (orderListView.isRefreshing()) {
            orderListView.onRefreshComplete();
        }
        // Either the action or the list result is accepted as the error payload; the page number
        // never drops below 1.
        if ((result instanceof GetTransactionListHttpAction || result instanceof TransactionListResult) && pageIndex > 1) {
            pageIndex--;
        }
    }

    private String reviewContent;
    private String reviewTags;
    private LinearLayout redPacketLayout;
    private Transaction selectedTransaction;
    private Dialog reviewDialog;
    private ImageView closeButton;

    private String serviceTags="";
    private String cleanTags="";
    private String timeTags="";
    private String appearanceTags="";

    @Override
    public void onTagClick(String tag, boolean isSelected, int etLabel) {
        // etLabel picks one of four slots, and each slot holds at most one tag: selecting replaces
        // the slot's tag and deselecting empties it. Slots 0 to 2 end with ";" and slot 3 does
        // not, so with all four set the joined string reads "a;b;c;d".
        if (etLabel == 0){
            if (isSelected){
                serviceTags = tag +";";
            }else {
                serviceTags ="";
            }
        }else if (etLabel == 1){
            if (isSelected){
                cleanTags = tag +";";
            }else {
                cleanTags ="";
            }
        }else if (etLabel == 2){
            if (isSelected){
                timeTags = tag +";";
            }else {
                timeTags ="";
            }
        }else if (etLabel == 3){
            if (isSelected){
                appearanceTags = tag;
            }else {
                appearanceTags ="";
            }
        }
    }

    /**
     * Starts true and is read by onRating before it adds a layout listener.
     */
    boolean shouldAdjustLayout = true;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Goes on only for a payment result with code 77 and non-null data. TId is read as an int,
        // -1 when missing, and turned into the long that the processing screen reads.
        if(requestCode == 107 && resultCode == 77 && data != null) {
            int tId = data.getIntExtra("TId",-1);
            String desc  = data.getStringExtra("desc");
            Intent intent = new Intent(this,OrderProcessingActivity.class);
            intent.putExtra("tId",Long.parseLong(""+tId));
            intent.putExtra("processState", desc);
            intent.putExtra("coordinate",coordinate);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view with stored fields; a field whose view was never created stays
        // null and so never matches a real click.
        if (v == backButton) {
            finish();
        } else if (v == submitButton) {
            submitReview();
        }else if(v == closeButton){
            reviewDialog.dismiss();
        }else if(v == redPacketLayout){
            showRedPacketDialog();
        }else if(v == confirmRedPacketButton){
            //领取红包
            requestRedPacket();
            // Confirm asks for the red packet id, sends the red packet, then closes the dialog.
            // Skip does the same two steps through skipRedPacket but leaves the dialog open.
            RedPacketApi.sendRedPacket(new RedPacketSendCallback(this),transactionId);
            if(redPacketDialog != null)
                redPacketDialog.dismiss();
        }else if(v == skipRedPacketButton){
            requestRedPacket();
            RedPacketApi.skipRedPacket(new RedPacketSkipCallback(this),transactionId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_record);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts 1 from position to skip the header row the pull-to-refresh list places at
        // position 0. States 20, 30, 40 and 50 open the processing screen, 0, 10 and 60 open the
        // detail screen, and any other state does nothing.
        int state = ((Transaction) orderAdapter.getItem(position-1)).getState();
        // The local transactionId and coordinate shadow the fields, so a tap leaves the fields
        // unchanged.
        long transactionId = ((Transaction) orderAdapter.getItem(position-1)).getId();
        String stateCn = ((Transaction) orderAdapter.getItem(position-1)).getState_cn();
        String coordinate = ((Transaction) orderAdapter.getItem(position-1)).getCoordinate();
        if (state == 20 || state == 30 || state == 40 || state == 50){
            Intent intent = new Intent(this, OrderProcessingActivity.class);
            intent.putExtra("tId", transactionId);
            intent.putExtra("processState",stateCn);
            intent.putExtra("coordinate",coordinate);
            startActivity(intent);
        }else if (state == 0 || state == 10 || state == 60){
            Intent intent = new Intent(this, NewTransactionDetailActivity.class);
            intent.putExtra("transactionid", transactionId);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call in onResume so the analytics session follows
        // the screen's visibility.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Every return to the screen reloads page 1, including after the payment and review
        // screens close.
        pageIndex = 1;
        loadTransactionList(pageIndex);
    }


}
