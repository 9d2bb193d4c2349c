/*
 * Shows one service order over the shared map page and keeps it up to date by polling the server
 * until the order reaches a final state. onStart calls initData, which starts a background loop
 * that posts a request runnable to a main-thread handler about every 3 seconds.
 * GetTransactionInfoHttpAction replies reach onResult, which fills the static fields once and then
 * lets updateStateUi choose the visible panel by the numeric state. The same onResult also takes
 * the replies to the cancel, review and red-packet requests, because the fragment is the callback
 * for every action it sends. Clicks from the header, the footer, the finished-order panel and the
 * review and share dialogs all go through onClick.
 */
package com.welvonix.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.telbenix.android_custom_ratingbarview.RatingBarView;
import com.welvonix.car.R;
import com.welvonix.car.RecordActivity;
import com.welvonix.car.httpaction.CancelTransactionHttpAction;
import com.welvonix.car.httpaction.GetRedPacketAction;
import com.welvonix.car.httpaction.GetTransactionInfoHttpAction;
import com.welvonix.car.httpaction.ReviewTransactionHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.server.data.GetRedPacketResult;
import com.welvonix.car.server.data.TransactionInfoResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.share.ShareHelper;
import com.welvonix.car.transaction.ReViewDecsAdapter;
import com.welvonix.custom.view.ConfirmCancelPopup;
import com.welvonix.custom.view.ReviewActivity;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.location.BookingController;
import com.welvonix.util.DateUtils;
import com.welvonix.util.DensityUtil;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.view.BaseActivity;
import com.welvonix.view.NewTransactionDetailActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the state of a single transaction on the map and polls the server
 * for updates while the transaction is in progress.
 */
public class TransactionStateFragment extends Fragment implements View.OnClickListener, RatingBarView.OnRatingListener,
        ReViewDecsAdapter.CheckBoxSelector, AbsHttpAction.HttpCallback {


    /**
     * When false, the detail button opens the cancel dialog instead of a detail page.
     * updateStateUi sets it for each state, and it is false only during the first minutes of state
     * 30.
     */
    private boolean canViewDetail = true;
    /**
     * view instances
     */
    private RelativeLayout rootLayout;
    private LinearLayout headerLayout;
    private ImageButton headNotificationButton;
    private ImageButton headMenuButton;
    private TextView headTitleText;
    private TextView washTypeText;
    private ImageButton addressUnfoldButton;
    private TextView staffNameText;
    private Button connectButton;
    private TextView addressText;
    private TextView carText;
    private TextView cleanInnerText;
    private TextView noteText;
    private Button detailButton;
    private LinearLayout footerLayout;
    private LinearLayout foldableLayout;
    private ImageView headBackImage;
    private LinearLayout successLayout; // 预约成功提示
    private ImageButton locateButton;
    private RelativeLayout addressLayout;
    private LinearLayout waiterOrderLayout; // 约着洗的提示
    private TextView cancelOrderText;

    /* 取消订单UI */
    private LinearLayout cancelOrderLayout;
    private TextView cancelServiceItemText;
    private TextView cancelServicePhoneText;
    private TextView cancelCarNumText;
    private TextView cancelAddressText;
    private TextView cancelTimeText;

    /* 订单完成UI */
    private LinearLayout overOrderLayout;
    private TextView overStaffNameText;
    private TextView overWaiterText;
    private Button overConnectButton;
    private Button overDetailButton;
    private TextView overServicePhoneText;
    private TextView overPriceText;
    private TextView overVoucherText;
    private TextView overServiceItemText;
    private LinearLayout evaluateLayout;
    private TextView reviewText;

    /**
     * The map and the page controller come from the BookingController singleton, so this fragment
     * draws on a map it does not own. Marker, camera and progress calls all go through
     * mapController.pageView.
     */
    private AMap aMap;
    private BookingController mapController;
    private long transactionId; // current transactionId
    private String processState; // current transaction's processState
    /**
     * Both stay 0 until fillTransactionInfo parses a coordinate. The locate button treats values
     * that are not positive as not yet loaded.
     */
    private double longitude, latitude; // current transaction's location
    private TransactionInfo transactionInfo = null; // holding data get from
    // server
    private GetTransactionInfoHttpAction transactionInfoAction;
    /**
     * Created on the thread that runs onStart, so pollRunnable runs on the main thread. Only the
     * sleeping loop lives on pollThread.
     */
    private Handler handler;
    private Runnable pollRunnable;
    /**
     * Volatile because the loop compares it with its own thread on every pass. That comparison
     * lets a thread started by a later initData take over from an earlier one.
     */
    private volatile Thread pollThread;
    /**
     * Cleared by onDestroy, by states 0 and 60 in updateStateUi, and by a poll tick that finds no
     * logged-in user. The loop notices the change after its current sleep.
     */
    private volatile boolean polling; // indicates the polling thread status

    // indicates whether is the first activity loading and initialization
    private boolean firstLoad;

    private boolean addressFolded; // whether the address is folded
    private Animation foldAnimation, unfoldAnimation;
    private Marker locationMarker; // location icon to show
    private ConfirmCancelPopup cancelDialog;

    /*
     * 评价相关的参数
     */
    private boolean reviewPending = true; // 是否尚未评价
    /**
     * Starts true and is cleared the first time state 50 is seen. initData never resets it, so
     * ReviewActivity opens automatically at most once per fragment instance, even across repeated
     * onStart calls.
     */
    private boolean reviewPrompted = true; // 是否需要评价弹窗提示
    private String reviewContent; // 评价的文本
    /**
     * Amount from the latest GetRedPacketAction reply, read by the share callbacks. The request is
     * asynchronous, so when a share completes this may still hold its initial value or an older
     * amount.
     */
    private String redPacketValue = "";

    private View reviewPanelView; // 评价面板的View
    private View reviewDialogView; // 星级评价对话框的布局
    private Dialog reviewDialog; // 星级评价的对话框
    private Window reviewDialogWindow; // 弹窗对应的窗体对象
    private ImageView closeDialogButton; // 对话框右上角的关闭按钮
    private RatingBarView reviewRatingBar; // 自定义星级评价工具类
    private LinearLayout shareLayout; // 对话框内部右上角的分享按钮(现只做弹窗展示)

    private GridView tagGridView; // 评价标签选择列表
    private EditText reviewEditText; // 评价条目输入框
    /**
     * A list that is reused: setReviewTagsForLevel clears and refills it, then hands it to
     * reviewTagAdapter.
     */
    private List<String> reviewTags = new ArrayList<String>(); // 评价标签内容
    private Button submitButton; // 提交评价内容的按钮
    /**
     * Set by onRating. submitReview sends it unchanged, and the success branch of onResult shows
     * it as star index reviewLevel - 1.
     */
    private int reviewLevel; // 评价等级[1-5星]
    // 评价标签选择适配器
    private ReViewDecsAdapter reviewTagAdapter;

    private ImageView reviewDoneImage; // 评价完成后在底部显示"已评价"标注图
    private TextView reviewDoneText; // 评价完成后在底部显示"已评价"文本
    /**
     * Only stops onRating from adding the layout listener more than once. The listener itself
     * clears the flag after the first layout pass.
     */
    private boolean firstLayout = true; // 标记是否是第一次布局评价面板
    /**
     * Captured after layout so that onResult can fix the panel at this size once the tag grid, the
     * input and the submit button are hidden.
     */
    private int reviewPanelHeight; // 记录评价弹窗的高度
    private int reviewPanelWidth; // 记录评价弹窗的宽度

    /**
     * One slot for each tag position 0 to 3. onItemChecked fills the slots and submitReview joins
     * them in order.
     */
    private String selectedTagOne = "";
    private String selectedTagTwo = "";
    private String selectedTagThree = "";
    private String selectedTagFour = "";

    private Dialog shareDialog; // 分享的弹窗
    private View shareDialogView; // 分享对话框对应的布局
    private Window shareDialogWindow; // 分享对话框的Window窗口
    private ImageView wechatShareButton; // 分享到微信好友
    private ImageView momentsShareButton; //  分享到微信朋友圈
    /**
     * The close button checks this first, so an open secondary dialog is dismissed before the
     * review dialog.
     */
    private Dialog secondaryDialog; // 二级对话框

    private TextView waiterOrderNumText;

    /**
     * Initialize some necessary data
     */
    private void initData() {

        // Fetched before anything else, since the poll runnable, fillTransactionInfo and the else
        // branch below all use mapController.
        mapController = BookingController.getInstance();
        aMap = mapController.pageView.getMap();

        // Missing arguments leave transactionId at 0, and a missing tId key gives -1. In both
        // cases only the page progress is hidden and no polling starts.
        Bundle bundle = getArguments();
        if (bundle != null) {
            transactionId = bundle.getLong("tId", -1);
            processState = bundle.getString("processState", "");
        }
        if (transactionId > 0) {
            // Makes the first accepted reply fill the static views before updateStateUi runs for
            // it.
            firstLoad = true;
            transactionInfoAction = new GetTransactionInfoHttpAction(
                    transactionId, SessionManager.getInstance()
                    .getCurrentUser());
            transactionInfoAction.setCallback(this);
            handler = new Handler();
            // Runs on the main thread through the handler. Without a network the tick is skipped
            // and polling goes on; without a logged-in user polling is stopped, so the loop ends
            // after its sleep.
            pollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mapController.isNetworkAvailable()) {
                        if (SessionManager.getInstance().getCurrentUser() != null
                                && SessionManager.getInstance().getCurrentUser().isLogined()) {
                            HttpManager.getInstance().send(
                                    transactionInfoAction);
                        } else {
                            polling = false;
                        }
                    }
                }
            };

            // Set before the thread starts so the new loop can enter. Setting it to true also
            // resumes polling if onDestroy or a final state had cleared it earlier.
            polling = true;
            pollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A later initData's thread takes over, so each onStart leaves one poll running.
                    while (polling && pollThread == Thread.currentThread()) {
                        // Only the posting happens on this thread; the request is sent from the
                        // handler's thread. The first request is posted at once and the next one
                        // roughly 3000 ms later.
                        handler.post(pollRunnable);
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            pollThread.start();
            ((BaseActivity) getActivity()).showLoading();
        } else {
            // Without a valid id the page only drops its progress indicator; no request action,
            // handler or thread is created.
            mapController.pageView.hideProgress();
        }

        // Both animations are loaded again on every initData. Only the fold animation needs a
        // listener, because the layout must be hidden after it finishes, while unfolding makes the
        // layout visible before it starts.
        foldAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fragment_transaction_state_fold);
        unfoldAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fragment_transaction_state_unfold);
        foldAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the layout here, and not when the fold starts, lets the fold animation
                // play on a visible layout.
                foldableLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 打开评价页面
     *
     * @param id 订单的id
     */
    private void openReviewActivity(int id) {
        // The id goes in as an int extra under the key tid, the same key and type the
        // RecordActivity intents in onClick use.
        Intent intent = new Intent(getActivity(), ReviewActivity.class);
        intent.putExtra("tid", id);
        startActivity(intent);
    }

    private void bindViews(View rootView) {

        // Header and footer start hidden and stay hidden until fillTransactionInfo runs on the
        // first reply. The three state panels also start hidden, and updateStateUi chooses among
        // them.
        headBackImage = (ImageView) rootView.findViewById(R.id.headBar_ib_backs);
        headMenuButton = (ImageButton) rootView.findViewById(R.id.headBar_ib_menu);
        headTitleText = (TextView) rootView.findViewById(R.id.headBar_tv_title);
        headNotificationButton = (ImageButton) rootView
                .findViewById(R.id.headBar_ib_notification);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.main_header);
        washTypeText = (TextView) rootView.findViewById(R.id.washType_tv);
        cleanInnerText = (TextView) rootView.findViewById(R.id.cleanInner_tv);
        carText = (TextView) rootView.findViewById(R.id.car_tv);
        noteText = (TextView) rootView.findViewById(R.id.note_tv);
        addressText = (TextView) rootView.findViewById(R.id.address_tv);
        addressUnfoldButton = (ImageButton) rootView.findViewById(R.id.address_ib_unfold);
        foldableLayout = (LinearLayout) rootView
                .findViewById(R.id.fragment_transactionState_ll_foldable);
        staffNameText = (TextView) rootView.findViewById(R.id.fragment_transactionState_tv_name);
        locateButton = (ImageButton) rootView.findViewById(R.id.btn_locate);
        connectButton = (Button) rootView.findViewById(R.id.fragment_transactionState_btn_connect);
        detailButton = (Button) rootView.findViewById(R.id.fragment_transactionState_btn_detail);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.main_footer);
        waiterOrderNumText = (TextView) rootView.findViewById(R.id.tv_waiter_order_num);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootView);

        headBackImage.setVisibility(View.VISIBLE);

        headMenuButton.setVisibility(View.GONE);
        headNotificationButton.setVisibility(View.GONE);
        // updateStateUi replaces this title with the server's state text on every reply.
        headTitleText.setText(processState);
        foldableLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        successLayout = (LinearLayout) rootView.findViewById(R.id.linea_sucess);
        addressLayout = (RelativeLayout) rootView
                .findViewById(R.id.fragment_transactionState_rl_address);

        // 订单取消UI视图
        cancelOrderLayout = (LinearLayout) rootView.findViewById(R.id.linear_over_order_cancle);
        cancelServiceItemText = (TextView) rootView.findViewById(R.id.tv_cancle_order_service_item);
        cancelServicePhoneText = (TextView) rootView
                .findViewById(R.id.tv_cancle_order_service_phone);
        cancelCarNumText = (TextView) rootView.findViewById(R.id.tv_cancle_order_car_num);
        cancelAddressText = (TextView) rootView.findViewById(R.id.tv_cancle_order_adress);
        cancelTimeText = (TextView) rootView.findViewById(R.id.tv_cancle_order_time);

        overOrderLayout = (LinearLayout) rootView.findViewById(R.id.linear_over_order);
        overStaffNameText = (TextView) rootView.findViewById(R.id.over_fragment_transactionState_tv_name);
        overWaiterText = (TextView) rootView.findViewById(R.id.tv_over_waiter);
        overConnectButton = (Button) rootView
                .findViewById(R.id.over_fragment_transactionState_btn_connect);
        overDetailButton = (Button) rootView
                .findViewById(R.id.over_fragment_transactionState_btn_detail);
        overServicePhoneText = (TextView) rootView.findViewById(R.id.tv_over_service_phone);
        overPriceText = (TextView) rootView.findViewById(R.id.tv_over_order_price);
        overVoucherText = (TextView) rootView.findViewById(R.id.tv_over_order_voucher);
        overServiceItemText = (TextView) rootView.findViewById(R.id.tv_over_order_service_item);
        evaluateLayout = (LinearLayout) rootView.findViewById(R.id.linear_over_order_evaluate);
        reviewText = (TextView) rootView.findViewById(R.id.tv_review);

        overConnectButton.setOnClickListener(this);
        overDetailButton.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        cancelServicePhoneText.setOnClickListener(this);
        overServicePhoneText.setOnClickListener(this);

        successLayout.setVisibility(View.GONE);
        cancelOrderLayout.setVisibility(View.GONE);
        overOrderLayout.setVisibility(View.GONE);

        // Avoid map touch event
        android.view.View.OnTouchListener onTouchListener = new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }

        };
        // The listener returns true, so it consumes every touch, drags included. A pan or tap that
        // starts on the header or the footer therefore never reaches the map underneath.
        headerLayout.setOnTouchListener(onTouchListener);
        footerLayout.setOnTouchListener(onTouchListener);

        // Every click goes to onClick, which dispatches on the view id.
        headBackImage.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        addressUnfoldButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);

        // The cancel text in the waiting panel opens the same confirm dialog that the detail
        // button opens while canViewDetail is false.
        waiterOrderLayout = (LinearLayout) rootView.findViewById(R.id.linea_waiter_order);
        cancelOrderText = (TextView) rootView.findViewById(R.id.tv_cancle_order);
        cancelOrderText.setOnClickListener(this);
    }

    private void dialPhone(String staffTel) {
        // A call is tried only after transactionInfo has arrived and the number is not empty;
        // otherwise the still-loading toast is shown. If the call intent fails to start, the
        // exception is printed and nothing else happens.
        if (transactionInfo != null && !TextUtils.isEmpty(staffTel)) {
            try {
                startActivity(IntentUtils.getCallIntent(staffTel));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(),
                    R.string.getting_transaction_detail, Toast.LENGTH_SHORT)
                    .show();

        }
    }

    /**
     * Fill the UI page with some data get from the server
     */
    private void fillTransactionInfo() {
        // Runs once per initData, on the first accepted reply. Header and footer become visible
        // only now, when their text is available.
        headerLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        // The coordinate is read as longitude,latitude: for 120.15,30.28 the marker goes to
        // LatLng(30.28, 120.15) and the camera moves there. An empty value leaves marker and
        // camera where they were, but the marker reference is still taken for updateStateUi.
        String coordinate = transactionInfo.getCoordinate();
        locationMarker = mapController.pageView.getMarker();
        if (!TextUtils.isEmpty(coordinate)) {
            String[] coor = coordinate.split(",");
            longitude = Double.parseDouble(coor[0]);
            latitude = Double.parseDouble(coor[1]);

            locationMarker.setPosition(new LatLng(latitude, longitude));

            locationMarker.showInfoWindow();
            mapController.pageView.moveToLocation(latitude, longitude);
        }

        washTypeText.setText(transactionInfo.getService_name());
        addressText.setText(transactionInfo.getAddress());
        staffNameText.setText(transactionInfo.getStaff_name() == null ? ""
                : transactionInfo.getStaff_name());

        carText.setText(transactionInfo.getCar_info().getModels());
        if (TextUtils.isEmpty(transactionInfo.getRemark())) {
            noteText.setText("");
        } else {
            noteText.setText(transactionInfo.getRemark());
        }

        // Marks the address section as folded to match the GONE state that bindViews set, so the
        // first tap on the unfold button opens it.
        addressFolded = true;
        ((BaseActivity) getActivity()).hideLoading();
    }

    /**
     * 根据评价等级来设置评价标签的展示列表
     *
     * @param ratingBarNumber 评价等级[1-5星]
     */
    private void setReviewTagsForLevel(int ratingBarNumber) {
        // Each branch refills the shared list with four entries and makes the adapter redraw.
        // Levels 2 and 3 share one list, and so do 4 and 5. A level outside 1 to 5 leaves the
        // current tags on screen.
        switch (ratingBarNumber) {
            case 1:
                reviewTags.clear();
                reviewTags.add("");
                reviewTags.add("");
                reviewTags.add("");
                reviewTags.add("");
                reviewTagAdapter.setListAndFlag(reviewTags, true);
                reviewTagAdapter.notifyDataSetChanged();
                break;
            case 2:
            case 3:
                reviewTags.clear();
                reviewTags.add("");
                reviewTags.add("");
                reviewTags.add("");
                reviewTags.add("");
                reviewTagAdapter.setListAndFlag(reviewTags, true);
                reviewTagAdapter.notifyDataSetChanged();
                break;
            case 4:
            case 5:
                reviewTags.clear();
                reviewTags.add("态度好服务棒");
                reviewTags.add("");
                reviewTags.add("");
                reviewTags.add("");
                reviewTagAdapter.setListAndFlag(reviewTags, true);
                reviewTagAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    private void updateStateUi() {
        // Runs on every accepted poll reply. The server's state text is shown first, and state 20
        // then overrides it.
        headTitleText.setText(transactionInfo.getState_cn());
        int state = transactionInfo.getState();
        // Both times stay 0 if the creation time fails to parse. The state-30 window test is then
        // 0 <= 300000, which is true, so canViewDetail becomes false.
        long lastCreateTime = 0;
        long processedTime = 0;
        try {
            lastCreateTime = DateUtils.parse(transactionInfo.getCreate_time_cn()).getTime();
            processedTime = System.currentTimeMillis();

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // Handles states 0, 20, 30, 40, 50 and 60. Any other state only resets the detail button,
        // and the panels and marker keep what the previous reply set.
        switch (state) {
            case 0: // 订单已取消
                waiterOrderLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                cancelOrderLayout.setVisibility(View.VISIBLE);
                overOrderLayout.setVisibility(View.GONE);

                cancelServiceItemText.setText(transactionInfo.getService_name());
                cancelTimeText.setText(transactionInfo.getAppointment_time());
                cancelCarNumText.setText(transactionInfo.getCar_info().getPlate_num());
                cancelAddressText.setText(transactionInfo.getAddress());
                // Cancelled: the cancel panel replaces the others, the marker bubble and the
                // address row are hidden, and polling stops.
                locationMarker.hideInfoWindow();
                addressLayout.setVisibility(View.GONE);
                // The stop runs only while the fragment is visible and the thread is alive.
                // polling is cleared, the thread's sleep is interrupted, and join waits for the
                // loop to exit, so no new tick is posted after this.
                if (isVisible() && pollThread.isAlive()) {
                    polling = false;
                    pollThread.interrupt();
                    try {
                        pollThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 20: // 等待中
                headTitleText.setText("");
                // Waiting: the waiting panel with its cancel option is shown, and the marker
                // bubble carries a fixed message.
                waiterOrderLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                cancelOrderLayout.setVisibility(View.GONE);
                overOrderLayout.setVisibility(View.GONE);
                locationMarker.setSnippet("感谢您使用示例洗车服务，请您届时保持手机畅通");
                locationMarker.showInfoWindow();
                break;

            case 30: // 待服务
                waiterOrderLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                cancelOrderLayout.setVisibility(View.GONE);
                overOrderLayout.setVisibility(View.GONE);
                // For 300000 ms (five minutes) after creation the detail button acts as a cancel
                // button. An order polled 4 minutes after creation gets canViewDetail false; one
                // polled at 5 minutes 1 second gets true.
                if (processedTime <= lastCreateTime + 300000) {
                    canViewDetail = false;
                    detailButton.setText("");
                } else {
                    canViewDetail = true;
                    detailButton.setText("");
                }
                // The bubble text is a string resource formatted with the appointment time.
                locationMarker.setSnippet(String.format(
                        getString(R.string.info_window_msg_before_wash),
                        transactionInfo.getAppointment_time()));
                locationMarker.showInfoWindow();
                break;

            case 40: // 服务中
                waiterOrderLayout.setVisibility(View.GONE);
                // In service: the detail button leads to RecordActivity with record_type 0 (the
                // state < 50 branch in onClick).
                canViewDetail = true;
                detailButton.setText("查看洗前照片");
                successLayout.setVisibility(View.VISIBLE);
                cancelOrderLayout.setVisibility(View.GONE);
                overOrderLayout.setVisibility(View.GONE);
                locationMarker
                        .setSnippet(getString(R.string.info_window_msg_washing));
                locationMarker.showInfoWindow();
                break;

            case 50: // 待评价
                // 订单完成后: 提示要评价,请先完成评价(只第一次弹窗,之后不弹)
                if (reviewPrompted) {
                    openReviewActivity(transactionInfo.getId());
                    reviewPrompted = false;
                }

                waiterOrderLayout.setVisibility(View.GONE);
                canViewDetail = true;
                // Forced to true on every reply in this state, so a local success in onResult is
                // overwritten until the server reports state 60.
                reviewPending = true; // 未评价
                detailButton.setText("");
                locationMarker.hideInfoWindow();
                successLayout.setVisibility(View.GONE);
                cancelOrderLayout.setVisibility(View.GONE);
                overOrderLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);

                overStaffNameText.setText(transactionInfo.getStaff_name() == null ? ""
                        : transactionInfo.getStaff_name());
                overPriceText.setText("" + transactionInfo.getPrice());
                overServiceItemText.setText(transactionInfo.getService_name());
                reviewText.setText("评价本次服务");
                break;

            case 60: // 已评价
                // Reviewed: the same finished panel as state 50, with polling stopped as in the
                // cancelled branch. The detail button now leads to RecordActivity with record_type
                // 1.
                canViewDetail = true;
                reviewPending = false; // 评价完成
                waiterOrderLayout.setVisibility(View.GONE);
                detailButton
                        .setText(getString(R.string.show_pics_after_service));
                locationMarker.hideInfoWindow();
                reviewText.setText("");
                successLayout.setVisibility(View.GONE);
                cancelOrderLayout.setVisibility(View.GONE);
                overOrderLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);

                overStaffNameText.setText(transactionInfo.getStaff_name() == null ? ""
                        : transactionInfo.getStaff_name());
                overPriceText.setText("" + transactionInfo.getPrice());
                overServiceItemText.setText(transactionInfo.getService_name());
                if (isVisible() && pollThread.isAlive()) {
                    polling = false;
                    pollThread.interrupt();
                    try {
                        pollThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                break;

            default:
                // Only the detail button is reset here; the panels and marker stay as the previous
                // reply left them.
                canViewDetail = true;
                detailButton.setText(getString(R.string.order_detail));
                break;
        }
    }

    /**
     * 显示取消订单的对话框
     */
    private void showCancelDialog() {

        // A new popup is built on every call. Confirming sends CancelTransactionHttpAction for
        // transactionId, and its reply arrives in the cancel branch of onResult; cancelling does
        // nothing.
        cancelDialog = new ConfirmCancelPopup(getActivity(),
                new ConfirmCancelPopup.ConfirmCancelListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        CancelTransactionHttpAction action = new CancelTransactionHttpAction(
                                SessionManager.getInstance().getCurrentUser(),
                                transactionId);
                        action.setCallback(TransactionStateFragment.this);
                        HttpManager.getInstance().send(action);
                    }
                }, "", "您确定要取消订单吗?订单取消后，不可恢复。", null, null);
        // Shown centred over rootLayout, which is why bindViews keeps a reference to that view.
        cancelDialog.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

    }

    /**
     * 弹出评价对话框
     */
    private void showReviewedDialog() {
        // Builds a new read-only dialog each time it is shown. Its close button and share row are
        // routed through onClick.
        reviewDialog = new Dialog(getActivity(), R.style.CustomProgressDialogStyle);
        int width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        reviewDialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dd_reviewsed, null);
        closeDialogButton = (ImageView) reviewDialogView.findViewById(R.id.img_colse_dialog);
        reviewRatingBar = (RatingBarView) reviewDialogView.findViewById(R.id.rt_level_rbv);
        shareLayout = (LinearLayout) reviewDialogView.findViewById(R.id.img_share);

        closeDialogButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        // Maps the server's review level to a star index: 1 gives 0, 2 gives 2 and 3 gives 4. Any
        // other level leaves the bar as inflated.
        if (transactionInfo.getReviews_level() == 1) {
            reviewRatingBar.setStar(0);
        } else if (transactionInfo.getReviews_level() == 2) {
            reviewRatingBar.setStar(2);
        } else if (transactionInfo.getReviews_level() == 3) {
            reviewRatingBar.setStar(4);
        }
        // Turning clicks off keeps the shown rating fixed, so this dialog cannot change it.
        reviewRatingBar.setmClickable(false);

        reviewDialog.setContentView(reviewDialogView);
        reviewDialogWindow = reviewDialog.getWindow();
        // Anchored at the bottom at full screen width. A tap outside it does not dismiss it.
        reviewDialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = reviewDialogWindow.getAttributes();
        p.width = width;
        reviewDialogWindow.setAttributes(p);
        reviewDialog.setCanceledOnTouchOutside(false);
        reviewDialog.show();
    }

    /**
     * 提交评价
     */
    private void submitReview() {
        // Sends the level, the typed text and the id. The joined tags go to showToast on the
        // action, not to its constructor, and are also kept in processState. For example, tags
        // checked at positions 0 and 3 with texts A and B give A;B.
        reviewContent = reviewEditText.getText().toString();
        AccountManager accountManager = SessionManager.getInstance().getCurrentUser();
        ReviewTransactionHttpAction action = new ReviewTransactionHttpAction(accountManager, reviewLevel, reviewContent, transactionInfo.getId());
        action.setCallback(this);
        processState = selectedTagOne + selectedTagTwo + selectedTagThree + selectedTagFour;
        action.showToast(processState);
        HttpManager.getInstance().send(action);
    }

    @Override
    public void onRating(Object data, int level) {
        // The rating bar calls this when a star is picked. It records the level, shows the tag
        // grid, the input and the submit button, and reloads the tags for that level.
        this.reviewLevel = level;
        tagGridView.setVisibility(View.VISIBLE);
        reviewEditText.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);

        if (firstLayout) {
            // 监听（回调）对话框弹出之后的View当前对应的View宽高参数
            ViewTreeObserver vto = reviewPanelView.getViewTreeObserver();
            // Sizes are read in a global layout callback because getWidth and getHeight return 0
            // until the panel has been laid out.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // 监听弹窗布局完毕的时机
                @Override
                public void onGlobalLayout() {
                    reviewPanelHeight = reviewPanelView.getHeight();
                    reviewPanelWidth = reviewPanelView.getWidth();
                    firstLayout = false;
                }
            });
        }
        // 根据评价等级来设置评价标签的展示
        setReviewTagsForLevel(level);
    }

    @Override
    public void onResult(Object result, AbsHttpAction action) {
        // Dispatches on the class of the action, since every request this fragment sends shares
        // this callback.
        if (action instanceof GetTransactionInfoHttpAction) {
            // Poll replies are dropped while the fragment is not visible, so hidden or detached
            // views are never touched. The first accepted reply after initData also fills the
            // static fields.
            if (isVisible()) {
                transactionInfo = ((TransactionInfoResult) result).transactionInfo;
                if (firstLoad) {
                    fillTransactionInfo();
                    firstLoad = false;
                }
                updateStateUi();
            }
        } else if (action instanceof CancelTransactionHttpAction) {
            // When a cancel succeeds, only a toast is shown and the page progress is hidden.
            ToastUtils.show("订单取消成功!", getActivity());
            mapController.pageView.hideProgress();
        } else if (action instanceof ReviewTransactionHttpAction) {
            // 评价提交成功
            ToastUtils.show("", getActivity());
            reviewPending = false; // 评价完成
            // The panel is fixed at the size measured in onRating so that hiding the inputs does
            // not shrink it. The done image and text take the place of the inputs.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(reviewPanelWidth, reviewPanelHeight);
            reviewPanelView.setLayoutParams(params);
            tagGridView.setVisibility(View.GONE);
            reviewEditText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            reviewDoneImage.setVisibility(View.VISIBLE);
            reviewDoneText.setVisibility(View.VISIBLE);
            // reviewLevel is shown as star index reviewLevel - 1, so level 5 shows index 4.
            reviewRatingBar.setStar(reviewLevel - 1);
            reviewRatingBar.setmClickable(false);
        } else if (action instanceof GetRedPacketAction) {
            // Stores the amount, which the share callbacks read when a share completes.
            GetRedPacketResult getRedPacketResult = (GetRedPacketResult) result;
            redPacketValue = getRedPacketResult.getAmount();
        }

    }

    @Override
    public void onError(Object result, Throwable e) {
        // Any error reported while the review dialog is showing gives the appraise-failure toast.
        // At other times this callback shows nothing.
        if (reviewDialog != null && reviewDialog.isShowing()) {
            ToastUtils.show(R.string.appraise_failure, getActivity());
        }
    }

    @Override
    public void onItemChecked(String item, boolean isChecked, int index) {
        // Positions 0 to 2 store the tag with a trailing semicolon and position 3 stores it
        // without one, so the join in submitReview has separators between slots. Unchecking clears
        // the slot, and indices above 3 are ignored.
        if (index == 0) {
            if (isChecked) {
                selectedTagOne = item + ";";
            } else {
                selectedTagOne = "";
            }
        } else if (index == 1) {
            if (isChecked) {
                selectedTagTwo = item + ";";
            } else {
                selectedTagTwo = "";
            }
        } else if (index == 2) {
            if (isChecked) {
                selectedTagThree = item + ";";
            } else {
                selectedTagThree = "";
            }
        } else if (index == 3) {
            if (isChecked) {
                selectedTagFour = item;
            } else {
                selectedTagFour = "";
            }
        }
    }

    /**
     * Deal with all the click event
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headBar_ib_backs:// Back button
                // Back only hides the page progress; the fragment itself is not removed here.
                mapController.pageView.hideProgress();
                break;

            case R.id.btn_locate: // Relocate the location icon

                if (latitude > 0 && longitude > 0) {
                    mapController.pageView.moveToLocation(latitude, longitude);
                } else {
                    Toast.makeText(getActivity(), R.string.getting_transaction_detail, Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case R.id.address_ib_unfold: // Fold and unfold button

                // Unfold makes the layout visible and then animates it. Fold animates first, and
                // the animation listener set in initData hides the layout at the end.
                if (addressFolded) {
                    foldableLayout.setVisibility(View.VISIBLE);
                    foldableLayout.startAnimation(unfoldAnimation);
                    addressFolded = false;
                    addressUnfoldButton.setImageResource(R.drawable.address_fold);
                } else {
                    foldableLayout.startAnimation(foldAnimation);
                    addressFolded = true;
                    addressUnfoldButton.setImageResource(R.drawable.address_unfold);
                }
                break;

            case R.id.fragment_transactionState_btn_connect: // Connect button
                // Uses the staff number from the latest poll reply.
                dialPhone(transactionInfo.getStaff_telephone());
                break;

            case R.id.fragment_transactionState_btn_detail: // Detail button

                // While canViewDetail is false (the first five minutes of state 30), this button
                // opens the cancel dialog instead.
                if (canViewDetail) {
                    if (transactionInfo != null) {
                        // A state below 40 opens the order detail with the id as a long. States 40
                        // to 49 open RecordActivity with record_type 0, and 50 and above use
                        // record_type 1; RecordActivity receives the id as an int.
                        if (transactionInfo.getState() < 40) {
                            Intent showDetailIntent = new Intent(getActivity(), NewTransactionDetailActivity.class);
                            showDetailIntent.putExtra("transactionid", (long) transactionInfo.getId());
                            startActivity(showDetailIntent);
                        } else if (transactionInfo.getState() < 50) {
                            Intent before_wash = new Intent(getActivity(), RecordActivity.class);
                            before_wash.putExtra("record_type", 0);
                            before_wash.putExtra("tid", transactionInfo.getId());
                            startActivity(before_wash);
                        } else {
                            Intent after_wash = new Intent(getActivity(), RecordActivity.class);
                            after_wash.putExtra("record_type", 1);
                            after_wash.putExtra("tid", transactionInfo.getId());
                            startActivity(after_wash);
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.getting_transaction_detail, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    showCancelDialog();
                }
                break;

            case R.id.btn_submit:
                // Sends the current level, the text and the checked tags. The reply arrives in the
                // review branch of onResult, and failures arrive in onError.
                submitReview();
                break;

            case R.id.img_colse_dialog:
                // Closes only one layer per tap: the secondary dialog if one is open, otherwise
                // the review dialog. The reference is cleared so the next tap moves on.
                if (secondaryDialog != null) {
                    secondaryDialog.dismiss();
                    secondaryDialog = null;
                } else {
                    if (reviewDialog != null) {
                        reviewDialog.dismiss();
                        reviewDialog = null;
                    }
                }
                break;

            case R.id.img_share:
                // 在对话框上点击右上角图标弹出二级对话框供分享
                showShareDialog();
                break;

            case R.id.img_share_wx:
                // 点击微信好友图标进行微信分享
                requestRedPacket();
                ShareHelper.shareVoucherToWechat(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String,
                            Object> stringObjectHashMap) {
                        if (redPacketValue.equals("-1")) {
                            ToastUtils.show(R.string.share_success, getActivity());
                        } else if (redPacketValue.equals("")) {
                            ToastUtils.show(R.string.share_success, getActivity());
                        } else {
                            ToastUtils.show("分享成功,获得" + redPacketValue + "", getActivity());
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.show(R.string.share_fail, getActivity());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                }, transactionId);
                // The friends share dismisses the share dialog right after the share starts. The
                // moments share below dismisses it only in onComplete.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;

            case R.id.img_share_wx_moments:
                // 点击分享到朋友圈图标
                requestRedPacket();
                ShareHelper.shareVoucherToWechatMoments(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String,
                            Object> stringObjectHashMap) {
                        if (redPacketValue.equals("-1")) {
                            ToastUtils.show(R.string.share_success, getActivity());
                        } else if (redPacketValue.equals("")) {
                            ToastUtils.show(R.string.share_success, getActivity());
                        } else {
                            ToastUtils.show("分享成功,获得" + redPacketValue + "", getActivity());
                        }
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.show(R.string.share_fail, getActivity());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                }, transactionId);
                break;

            case R.id.over_fragment_transactionState_btn_connect:
                // The finished-panel buttons mirror the in-progress ones, except that the detail
                // button here always opens the order detail.
                dialPhone(transactionInfo.getStaff_telephone());
                break;

            case R.id.over_fragment_transactionState_btn_detail:
                Intent showDetailIntent = new Intent(getActivity(),
                        NewTransactionDetailActivity.class);
                // transactionId is already a long, which matches the cast used for the same extra
                // in the detail-button branch.
                showDetailIntent.putExtra("transactionid", transactionId);
                startActivity(showDetailIntent);
                break;

            case R.id.tv_over_service_phone:
                dialPhone("");
                break;

            case R.id.linear_over_order_evaluate: // 未评价时打开评价页面,已评价时弹出评价弹窗
                // Follows reviewPending: before a review the review page opens, and after one the
                // read-only rating dialog opens.
                if (reviewPending) {
                    openReviewActivity(transactionInfo.getId());
                } else {
                    showReviewedDialog();
                }
                break;

            case R.id.tv_cancle_order_service_phone:
                dialPhone("");
                break;

            case R.id.tv_cancle_order:
                showCancelDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 弹出一级分享对话框(微信、朋友圈)
     */
    private void showShareDialog() {
        // A new dialog is built on every call, and both share icons route back through onClick.
        shareDialog = new Dialog(getActivity(), R.style.CustomProgressDialogStyle);
        // 获得当前窗体的尺寸，用来设置弹出的对话框的宽高
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        shareDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dd_over_oreder_share_dialog, null);
        // 分享到微信
        wechatShareButton = (ImageView) shareDialogView.findViewById(R.id.img_share_wx);
        // 分享到朋友圈
        momentsShareButton = (ImageView) shareDialogView.findViewById(R.id.img_share_wx_moments);
        wechatShareButton.setOnClickListener(this);
        momentsShareButton.setOnClickListener(this);

        shareDialog.setContentView(shareDialogView);
        shareDialogWindow = shareDialog.getWindow();
        shareDialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = shareDialogWindow.getAttributes();
        //设置了两边各有30dp的空白
        p.width = width - DensityUtil.dip2px(getActivity(),
                60.0F);
        shareDialogWindow.setAttributes(p);
        shareDialog.show();
    }

    /**
     * 请求抵用券的服务器接口
     */
    private void requestRedPacket() {
        // Without a current user nothing is sent, and redPacketValue keeps its previous value. The
        // id is sent as a decimal string.
        AccountManager account = SessionManager.getInstance().getCurrentUser();
        if (account != null) {
            GetRedPacketAction action = new GetRedPacketAction(account, ""
                    + transactionId);
            action.setCallback(this);
            HttpManager.getInstance().send(action);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Prepare view indicators
        View rootView = inflater.inflate(
                R.layout.fragment_transaction_state, container, false);
        // Views are bound here, before initData starts polling in onStart, so the first reply
        // always finds them in place.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Ends the poll loop after its current sleep without interrupting it. A tick already
        // queued on the handler can still run.
        polling = false;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // initData runs on every start, so coming back to the fragment builds a new request action
        // and a new thread that replaces the old one. Because firstLoad is set again, the static
        // fields are filled again.
        initData();
    }

}
