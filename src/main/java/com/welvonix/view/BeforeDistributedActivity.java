/*
 * Shows an order that has not yet been dispatched, over a snapshot bitmap taken from
 * BookingController, and keeps its status current. onCreate binds the views, then initData fetches
 * the transaction by the id from the intent. The first response fills in the details and starts a
 * thread that posts a task to the main handler every three seconds to resend the same fetch. Each
 * fetch result goes through updateFooterForState, which sets the title and footer button, or
 * returns result 77 and closes for any state it does not list. Cancel and renew requests share
 * this callback, and a separate thread counts a round progress bar down from 100 once per second.
 */
package com.welvonix.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonix.car.R;
import com.welvonix.car.httpaction.CancelTransactionHttpAction;
import com.welvonix.car.httpaction.GetTransactionInfoHttpAction;
import com.welvonix.car.httpaction.RenewTransactionHttpAction;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.server.data.TransactionInfoResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.custom.view.ConfirmCancelPopup;
import com.welvonix.custom.view.RoundProgressBar;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.location.BookingController;
import com.welvonix.server.data.IdCommonResult;

/**
 * 交易开始之前的页面
 * 
 *
 */
public class BeforeDistributedActivity extends BaseActivity implements OnClickListener, AbsHttpAction.HttpCallback {

    /**
     * -1 until read from the intent extra TId.
     */
    private long transactionId = -1;
    private TransactionInfo transactionInfo;
    private int stateCode = -1;
    private Handler handler;
    private Runnable pollTask;
    private Thread pollThread;
    /**
     * Shared with the poll thread and the posted task; setting it false ends the loop at its next
     * check.
     */
    private volatile boolean polling;
    /**
     * The same action object is resent on every poll tick, because pollTask reads this field each
     * time, so a replacement here takes effect on the next tick.
     */
    private GetTransactionInfoHttpAction getInfoAction;
    /**
     * Counts down from 100 on the countdown thread; setting it above 100, as cancel and onDestroy
     * do with 102, also fails the loop condition.
     */
    private volatile int countdown = 100;
    private volatile boolean countdownStopped;
    private Thread countdownThread;
    /**
     * True until the first fetch result, which alone binds the details and starts the poll thread.
     */
    private boolean firstLoad;
    private View.OnClickListener renewClickListener;
    private ConfirmCancelPopup cancelDialog;

    private RelativeLayout rootView;
    private ImageView backButton;
    private ImageButton menuButton;
    private TextView titleText;
    private ImageButton notificationButton;
    private RelativeLayout headBar;
    private TextView addressText;
    private RelativeLayout addressContainer;
    private TextView carText;
    private RelativeLayout carContainer;
    private ImageView noteIcon;
    private TextView noteText;
    private RelativeLayout noteContainer;
    private LinearLayout headContainers;
    private RadioButton cleanInnerYes;
    private RadioButton cleanInnerNo;
    private RadioGroup cleanInnerGroup;
    private LinearLayout cleanInnerContainer;
    private TextView appointmentTimeText;
    private LinearLayout appointmentTimeContainer;
    private TextView priceText;
    private Button couponsButton;
    private Button cancelOrderButton;
    private LinearLayout footer;
    private RoundProgressBar progressBar;

    private BookingController sharedCache;

    /**
     * Maps a transaction state to the title and footer button: 0 is the local cancel result, 25
     * offers renew, and 10 and 20 offer cancel. Example: state 25 sets the dispatch-fail title and
     * wires the button to renewClickListener. Any other state sends result 77 with the id and the
     * state_cn text, then closes.
     */
    private void updateFooterForState(int state)
    {
        switch (state) {
            case 0:
                titleText.setText(getString(R.string.order_canceled_success));
                cancelOrderButton.setText(getString(R.string.reorder));
                cancelOrderButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(78);
                        closeActivity();
                    }
                });
                break;
            case 25:
                titleText.setText(getString(R.string.dispatch_fail));
                cancelOrderButton.setText(getString(R.string.reorder));
                cancelOrderButton.setOnClickListener(renewClickListener);
                break;
            case 10:
                titleText.setText(getString(R.string.add_order_success));
                cancelOrderButton.setText(getString(R.string.cancel_order));
                cancelOrderButton.setOnClickListener(this);
                break;
            case 20:
                titleText.setText("等待接单");
                cancelOrderButton.setText(getString(R.string.cancel_order));
                cancelOrderButton.setOnClickListener(this);
                break;
            default:
                Intent data = new Intent();
                data.putExtra("TId", (int) transactionId);
                // transactionInfo is set here because this branch is reached only from a fetch
                // result; the constant calls with 0 and 10 never get here.
                data.putExtra("desc", transactionInfo.getState_cn());
                setResult(77, data);
                closeActivity();
                break;
        }
    }

    private void initData()
    {
        sharedCache = BookingController.getInstance();
        getIntent();
        // TId is read as an int extra and widened; if it is absent, the id stays -1 and the first
        // fetch is sent with -1.
        transactionId = getIntent().getIntExtra("TId", -1);
        getInfoAction = new GetTransactionInfoHttpAction(transactionId, SessionManager.getInstance().getCurrentUser());
        getInfoAction.onResultReceived(this);
        // The first fetch is sent before the poll thread runs; its result is what starts polling.
        HttpManager.getInstance().send(getInfoAction);
        showLoading();
        firstLoad = true;
        renewClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                RenewTransactionHttpAction action = new RenewTransactionHttpAction(SessionManager.getInstance().getCurrentUser(), transactionId);
                action.onResultReceived(BeforeDistributedActivity.this);
                HttpManager.getInstance().send(action);
                showLoading();
            }
        };
        handler = new Handler();
        pollTask = new Runnable() {
            public void run() {
                // Runs on the main thread through handler. A tick is skipped while
                // isNetworkAvailable is false, so it is lost rather than queued.
                if (polling && sharedCache.isNetworkAvailable())
                {
                    // A logged-out session stops polling for good; the poll thread ends after its
                    // current sleep.
                    if (SessionManager.getInstance().getCurrentUser() == null || !SessionManager.getInstance().getCurrentUser().isLogined()) {
                        polling = false;
                    } else {
                        HttpManager.getInstance().send(getInfoAction);
                    }
                }
            }
        };
        pollThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Only posts the task, so the request itself is sent from the main thread. An
                // interrupt from onDestroy cuts the current three-second sleep short, and the loop
                // then exits because polling is already false.
                while (polling) {
                    handler.post(pollTask);
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                }
            }
        });

        //倒计时
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 100 and decrements before each one-second sleep, so 99 is the first
                // value shown. When the value is 0 after a sleep, the bar is hidden on the UI
                // thread and the loop breaks. Example: after 100 ticks, countdown is 0 and the
                // loop ends.
                while (!countdownStopped && countdown <= 100) {
                    countdown--;
                    System.out.println(countdown);
                    progressBar.setProgress(countdown);
                    try {
                        Thread.sleep(1000);
                        if (countdown <= 0) {
                            progressBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        countdownThread.start();
    }

    private void initViews()
    {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
        menuButton = (ImageButton) findViewById(R.id.headBar_ib_menu);
        titleText = (TextView) findViewById(R.id.headBar_tv_title);
        notificationButton = (ImageButton) findViewById(R.id.headBar_ib_notification);
        headBar = (RelativeLayout) findViewById(R.id.head_bar);
        addressText = (TextView) findViewById(R.id.address_tv);
        addressContainer = (RelativeLayout) findViewById(R.id.addressContainer);
        carText = (TextView) findViewById(R.id.car_tv);
        carContainer = (RelativeLayout) findViewById(R.id.carContainer);
        noteIcon = (ImageView) findViewById(R.id.note_iv);
        noteText = (TextView) findViewById(R.id.note_tv);
        noteContainer = (RelativeLayout) findViewById(R.id.noteContainer);
        headContainers = (LinearLayout) findViewById(R.id.head_containers);
        cleanInnerYes = (RadioButton) findViewById(R.id.cleanInner_rb_yes);
        cleanInnerNo = (RadioButton) findViewById(R.id.cleanInner_rb_no);
        cleanInnerGroup = (RadioGroup) findViewById(R.id.cleanInner_rg);
        cleanInnerContainer = (LinearLayout) findViewById(R.id.cleanInnerContainer);
        appointmentTimeText = (TextView) findViewById(R.id.appointmentTime_tv);
        appointmentTimeContainer = (LinearLayout) findViewById(R.id.appointmentTimeContainer);
        priceText = (TextView) findViewById(R.id.price_tv);
        couponsButton = (Button) findViewById(R.id.coupons_btn);
        cancelOrderButton = (Button) findViewById(R.id.cancelOrder_btn);
        footer = (LinearLayout) findViewById(R.id.footer);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);

        backButton.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.GONE);
        notificationButton.setVisibility(View.GONE);
        titleText.setText("");
        // Confirming sends the cancel request with the current transactionId; the dialog's cancel
        // choice does nothing.
        cancelDialog = new ConfirmCancelPopup(this, new ConfirmCancelPopup.ConfirmCancelListener() {

            @Override
            public void onConfirm() {
                showLoading();
                CancelTransactionHttpAction action = new CancelTransactionHttpAction(SessionManager.getInstance().getCurrentUser(), transactionId);
                action.onResultReceived(BeforeDistributedActivity.this);
                HttpManager.getInstance().send(action);
            }

            @Override
            public void onCancel() {

            }
        }, "取消订单", "您确定要取消订单吗?订单取消后，不可恢复。", null,null);
        backButton.setOnClickListener(this);
        // Both buttons route through onClick by view id; updateFooterForState later rebinds the
        // cancel button for each state.
        cancelOrderButton.setOnClickListener(this);
    }

    /**
     * Called only on the first fetch result; later polls update the title and footer, not these
     * fields.
     */
    private void bindTransactionInfo()
    {
        addressText.setText(transactionInfo.getAddress());
        carText.setText(transactionInfo.getCar_info().getPlate_num());
        if (!TextUtils.isEmpty(transactionInfo.getRemark()))
        {
            noteText.setText(transactionInfo.getRemark());
        }
        else
        {
            noteText.setText("无");
        }
        priceText.setText(getString(R.string.rmb_symbol) + transactionInfo.getPrice());
        couponsButton.setVisibility(View.GONE);
        headContainers.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the poll loop before finishing and replaces the exit animation with a fade-out.
     */
    private void closeActivity()
    {
        polling = false;
        finish();
        overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
    }
    @Override
    public void onResult(Object result, AbsHttpAction action) {
        if (action instanceof GetTransactionInfoHttpAction)
        {
            // Every fetch, including each poll, replaces the cached info before the footer is
            // updated.
            transactionInfo = ((TransactionInfoResult)result).transactionInfo;
            if (firstLoad)
            {
                hideLoading();
                bindTransactionInfo();
                firstLoad = false;
                polling = true;
                // A Thread can be started only once; firstLoad keeps later poll results from
                // starting it again.
                pollThread.start();
            }
            updateFooterForState(transactionInfo.getState());
        }
        else if (action instanceof CancelTransactionHttpAction)
        {
            hideLoading();
            Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show();
            // Stops polling and the countdown the same way onDestroy does, then waits on the main
            // thread for the countdown thread to end before hiding the bar.
            polling = false;
            countdown = 102;
            countdownStopped = true;
            countdownThread.interrupt();
            try {
                countdownThread.join();
                progressBar.setVisibility(View.GONE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // State 0 is applied locally rather than fetched, since polling has stopped.
            updateFooterForState(0);
        }
        else if (action instanceof RenewTransactionHttpAction)
        {
            hideLoading();
            // After a renew, the poll and later cancel and renew requests use the new record id.
            transactionId = ((IdCommonResult)result).recordId;
            getInfoAction = new GetTransactionInfoHttpAction(transactionId, SessionManager.getInstance().getCurrentUser());
            getInfoAction.onResultReceived(this);
            Toast.makeText(this, "重新下单成功", Toast.LENGTH_SHORT).show();
            // The footer shows state 10 at once, before any poll result confirms it.
            updateFooterForState(10);
        }
    }

    @Override
    public void onError(Object result, Throwable error) {
        // Shared by fetch, cancel and renew failures, so every failed poll tick also shows this
        // toast.
        hideLoading();
        Toast.makeText(this, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.cancelOrder_btn:
                cancelDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            case R.id.headBar_ib_backs:
                closeActivity();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_transaction_detail_before_distributed,null);
        // The background comes from a bitmap parked on BookingController, and the reference is
        // cleared right after so later screens do not keep it.
        view.setBackgroundDrawable(new BitmapDrawable(BookingController.getInstance().snapshot));
        setContentView(view);
        BookingController.getInstance().snapshot=null;
        // initViews must run first, because initData's countdown thread and listeners use
        // progressBar and the footer views.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flags are set before the interrupts so the woken threads re-check polling and
        // countdownStopped and exit; removeCallbacks drops a task that was posted but has not yet
        // run.
        polling = false;
        countdown = 102;
        countdownStopped = true;
        countdownThread.interrupt();
        handler.removeCallbacks(pollTask);
        pollThread.interrupt();
        try {
            // Waits for the countdown thread to end so it no longer touches progressBar after
            // destroy.
            countdownThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
