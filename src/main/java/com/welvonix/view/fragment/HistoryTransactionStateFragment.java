/*
 * Shows the live state of one service order on a map screen and lets the user act on it. initData,
 * run from onResume, reads the order id and a longitude,latitude string from the arguments, drops
 * a map marker and, for a positive id, starts a background thread with a
 * GetTransactionInfoHttpAction whose results come back through onSuccess. The first result fills
 * the order panels through showTransactionInfo, and each result received while the fragment is
 * visible calls updateStateView, which switches the visible layouts by the numeric state and sets
 * canCancelFlag and canReview. onClick reads those flags and the cached transactionInfo to choose
 * between the cancel dialog, the detail and record activities, the review page or a read-only
 * review dialog, and phone calls. The polling flag and thread are stopped in onPause and when the
 * state reaches 0 or 60.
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
import android.view.View;
import android.view.ViewGroup;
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

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.telbenix.android_custom_ratingbarview.RatingBarView.OnRatingListener;
import com.telbenix.android_custom_ratingbarview.RatingBarView;
import com.welvonix.car.R;
import com.welvonix.car.RecordActivity;
import com.welvonix.car.account.UserManager;
import com.welvonix.car.httpaction.CancelTransactionHttpAction;
import com.welvonix.car.httpaction.GetRedPacketAction;
import com.welvonix.car.httpaction.GetTransactionInfoHttpAction;
import com.welvonix.car.httpaction.ReviewTransactionHttpAction;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.model.User;
import com.welvonix.car.redpacket.RedPacketApi;
import com.welvonix.car.server.data.GetRedPacketResult;
import com.welvonix.car.server.data.TransactionInfoResult;
import com.welvonix.car.transaction.ReViewDecsAdapter;
import com.welvonix.car.transaction.ReviewTagListener;
import com.welvonix.custom.view.ConfirmDialog;
import com.welvonix.custom.view.ReviewActivity;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpActionListener;
import com.welvonix.http.HttpExecutor;
import com.welvonix.location.LocationHelper;
import com.welvonix.util.DateUtils;
import com.welvonix.util.DensityUtil;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.view.NewTransactionDetailActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click, rating, review-tag and HTTP listener for its own views and requests, so
 * onClick branches on view id and onSuccess on action type. canCancelFlag false means the order
 * may be cancelled: updateStateView sets it false when getIs_can_cancel() is 1, and the action
 * button then opens the cancel dialog; true makes the same button open detail or record screens.
 * canReview true sends the review entry to ReviewActivity, false to the read-only review dialog.
 */
public class HistoryTransactionStateFragment extends Fragment implements
        View.OnClickListener, OnRatingListener, ReviewTagListener, HttpActionListener {


    /**
     * Created together with pollRunnable in initData, only when the order id is positive; both
     * stay null otherwise.
     */
    Handler handler;
    Runnable pollRunnable;
    /**
     * Set to true just before the poll thread starts and to false before it is interrupted;
     * volatile makes a write from the main thread visible to any other thread that reads it,
     * without locking.
     */
    volatile boolean polling;
    /**
     * Read from the "tId" argument with -1 as default; only a value above 0 starts polling, and
     * the same id goes to the red-packet request and the photo calls.
     */
    long transactionId;
    /**
     * First read from the "processState" argument, later overwritten by submitReview with the
     * joined review tags.
     */
    private String processState;
    LinearLayout expandLayout;
    private TextView serviceNameText;
    private TextView addressText;
    private ImageButton expandButton;
    private Button callButton;
    private Button actionButton;
    private LinearLayout detailPanel;
    private RelativeLayout dialogAnchorLayout;
    // fragment_transaction_state_appointment
    private LinearLayout appointmentLayout;
    private TextView appointmentServiceText;
    private TextView appointmentTimeText;
    private TextView appointmentPlateText;
    private TextView appointmentAddressText;
    private TextView hotlineText;
    private boolean flagged = false;
    // fragment_transaction_state_completed
    private LinearLayout completedLayout;
    private TextView reviewStaffNameText;
    private TextView reviewRatingText;
    private TextView serviceHotlineText;
    private TextView originPriceText;
    private TextView voucherText;
    private TextView reviewServiceText;
    private LinearLayout reviewEntryLayout;
    private RelativeLayout bottomBarLayout;
    private Button detailButton;
    private TextView reviewButtonText;
    private ImageView reviewIconView;
    // fragment_transaction_state_processing
    private LinearLayout infoPanel;
    private TextView staffNameText;
    private ImageButton navigateButton;
    private Button callStaffButton;
    private TextView ratingSummaryText;
    // fragment_transaction_state_waiting
    private LinearLayout waitingLayout;
    // toolbar
    private ImageView backView;
    private ImageButton closeButton;
    private TextView stateText;
    private ImageButton shareButton;
    // cancel dialog
    private ConfirmDialog cancelDialog;
    /**
     * True while expandLayout is collapsed: showTransactionInfo sets it, and the expand button
     * reveals the layout when it is true and starts the slide-out when it is false.
     */
    private boolean detailShown;
    private Animation slideOutAnimation;
    private Animation slideInAnimation;
    /**
     * Runs a PollTask; it is stopped by clearing polling, interrupting and joining it, which
     * blocks the calling thread until the task returns. Stays null when the order id is not
     * positive.
     */
    private Thread pollThread;
    GetTransactionInfoHttpAction transactionInfoAction;
    /**
     * Both stay 0 unless the coordinate argument was parsed; the navigate button treats values
     * that are not above 0 as no position.
     */
    private double latitude;
    private double longitude;
    private String coordinate;
    private TransactionInfo transactionInfo;
    /**
     * Set by initData so that the next info result also fills the fixed order panels; cleared
     * after that one use and raised again on every resume.
     */
    private boolean pendingInfoLoad;
    Dialog photoDialog;
    private View photoDialogView;
    private Window photoDialogWindow;
    private ImageView photoCameraView;
    private ImageView photoAlbumView;
    private ImageView reviewCloseView;
    private int stateCode;
    View rootView;
    // 验证用户是否可以取消订单的状态标志位
    private boolean canCancelFlag = true;
    // 验证用户是否可以评论的状态标志位
    private boolean canReview = true;
    /**
     * Holds "-1" until a GetRedPacketAction succeeds, then the id its result returns.
     */
    String redPacketId = "-1";
    private TextView cancelOrderText;
    private LinearLayout acceptingLayout;
    /**
     * Lets state 50 open ReviewActivity on its own just once per fragment instance; no shown code
     * sets it back to true.
     */
    private boolean reviewPending = true;


    /**
     * LocationHelper singleton fetched in initData; its map receives the marker and the camera
     * moves.
     */
    LocationHelper mapManager;

    /**
     * Applied as the FrameLayout size of rootView after a review is accepted.
     */
    int reviewWidth;
    int reviewHeight;

    private Dialog reviewDialog;
    private View reviewDialogView;
    private Window reviewDialogWindow;
    private LinearLayout reviewStarsLayout;
    private ReViewDecsAdapter reviewTagsAdapter;
    /**
     * Raw list reused across ratings: setReviewTags clears and refills it before handing it to the
     * adapter.
     */
    private List reviewTags = new ArrayList<>();
    private RatingBarView ratingBar;
    private GridView reviewTagsGrid;
    /**
     * 评论页面输入框
     */
    private EditText reviewInputEdit;
    private Button reviewSubmitButton;
    private ImageView reviewDoneIcon;
    private TextView reviewDoneText;
    /**
     * Last star count from onRating, sent as the review type by submitReview.
     */
    private int reviewType;

    /**
     * While true, every onRating call registers another global layout listener on rootView.
     */
    boolean layoutListenerPending = true;
    private String reviewContent;

    /**
     * Added in initData whenever arguments exist; updateStateView sets its snippet and shows or
     * hides its info window by state.
     */
    private Marker marker;

    /** 评论页面第一个标签是否有点击的值 */
    private String selectedTagOneValue = "";
    /** 评论页面第二个标签是否有点击的值 */
    private String selectedTagTwoValue = "";
    /** 评论页面第三个标签是否有点击的值 */
    private String selectedTagThreeValue = "";
    /** 评论页面第四个标签是否有点击的值 */
    private String selectedTagFourValue = "";

    /**
     * Inflates without attaching, since the fragment manager adds the returned view to the
     * container; view lookups happen here, but data loading waits for onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_transaction_map,
                container, false);
        this.bindViews(view);
        return view;
    }

    /*
     * 绑定布局文件
     */
    private void bindViews(View view) {
        // fragment_transaction_state_processing
        waitingLayout = (LinearLayout) view
                .findViewById(R.id.fragment_transaction_custom_state_waiting);

        backView = (ImageView) view.findViewById(R.id.history_transaction_back);
        closeButton = (ImageButton) view
                .findViewById(R.id.fragment_transaction_state_close);
        stateText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_text);
        shareButton = (ImageButton) view
                .findViewById(R.id.fragment_transaction_state_share);

        infoPanel = (LinearLayout) view
                .findViewById(R.id.fragment_transaction_state_order_info);
        serviceNameText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_current_service_name);
        extraInfoText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_current_service_info);
        plateNumText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_current_plate_num);
        remarkText = (TextView) view.findViewById(R.id.map_order_remark_text);
        addressText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_order_address);
        expandButton = (ImageButton) view
                .findViewById(R.id.fragment_transaction_state_order_expand);
        expandLayout = (LinearLayout) view
                .findViewById(R.id.fragment_transaction_state_order_info_expand);

        staffNameText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_current_staff);
        navigateButton = (ImageButton) view
                .findViewById(R.id.fragment_transaction_state_navigate);
        callButton = (Button) view
                .findViewById(R.id.fragment_transaction_state_call);
        actionButton = (Button) view
                .findViewById(R.id.fragment_transaction_state_action);
        detailPanel = (LinearLayout) view
                .findViewById(R.id.fragment_transaction_state_order_pane);

        // fragment_transaction_state_appointment
        appointmentLayout = (LinearLayout) view
                .findViewById(R.id.fragment_transaction_state_appointment);
        appointmentServiceText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_appointment_service_product);
        appointmentTimeText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_appointment_time);
        appointmentPlateText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_appointment_plate_num);
        appointmentAddressText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_appointment_service_address);
        hotlineText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_appointment_hotline);

        // fragment_transaction_state_completed
        completedLayout = (LinearLayout) view
                .findViewById(R.id.fragment_transaction_state_completed);
        reviewStaffNameText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_comment_staff_name);
        reviewRatingText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_comment_rating_number);
        serviceHotlineText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_hotline);
        originPriceText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_origin_price);
        voucherText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_voucher);
        reviewServiceText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_service);
        reviewEntryLayout = (LinearLayout) view
                .findViewById(R.id.fragment_transaction_state_review_entry);
        bottomBarLayout = (RelativeLayout) view.findViewById(R.id.map_transaction_state_bottom_pane);
        detailButton = (Button) view
                .findViewById(R.id.fragment_transaction_state_bottom_detail);
        callStaffButton = (Button) view
                .findViewById(R.id.fragment_transaction_state_call_staff);
        reviewButtonText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_review_text);
        reviewIconView = (ImageView) view
                .findViewById(R.id.fragment_transaction_state_review);
        ratingSummaryText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_current_staff_rate);

        dialogAnchorLayout = (RelativeLayout) view
                .findViewById(R.id.fragment_custom_transaction_map_layout);

        // Starts with close and share hidden and the order panels gone; showTransactionInfo makes
        // infoPanel and detailPanel visible when the first info result arrives.
        backView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        expandLayout.setVisibility(View.GONE);
        infoPanel.setVisibility(View.GONE);
        detailPanel.setVisibility(View.GONE);

        // One PanelTouchListener, built with this fragment, serves both panels.
        PanelTouchListener listener = new PanelTouchListener(this);

        infoPanel.setOnTouchListener(listener);
        detailPanel.setOnTouchListener(listener);

        // All these clicks go to onClick, which branches on the view id.
        backView.setOnClickListener(this);
        callButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        hotlineText.setOnClickListener(this);
        serviceHotlineText.setOnClickListener(this);
        reviewEntryLayout.setOnClickListener(this);
        callStaffButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        // The accepting layout and its cancel link are bound last; the link goes straight to
        // showCancelDialog in onClick, without checking canCancelFlag.
        acceptingLayout = (LinearLayout) view
                .findViewById(R.id.fragment_transaction_state_accepting); // 分配中

        cancelOrderText = (TextView) view
                .findViewById(R.id.fragment_transaction_state_accepting_cancel_order);
        cancelOrderText.setOnClickListener(this);

    }

    private TextView extraInfoText;
    private TextView plateNumText;
    private TextView remarkText;

    /**
     * Refuses to dial until order info has loaded, even for the fixed hotline number: with no
     * transactionInfo or an empty number it shows the alert_user_coordinate toast (duration 0 is
     * Toast.LENGTH_SHORT). Any exception from building or starting the call intent, such as no
     * activity to handle it, is printed and dropped.
     */
    private void callPhone(String phone) {
        if (transactionInfo == null || TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), R.string.alert_user_coordinate, 0)
                    .show();
        } else {
            Intent intent;
            try {
                intent = IntentUtils.getCallIntent(phone);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the order id as an int extra under "tid"; called from the review entry click and once
     * on its own at state 50.
     */
    private void openReviewPage(int tID) {
        Intent intent = new Intent(getActivity(), ReviewActivity.class);
        intent.putExtra("tid", tID);
        startActivity(intent);
    }

    /*
     * 初始化数据，取参数里的数据
     */
    private void initData() {

        // initData runs on every onResume, so each resume re-reads the arguments, adds another
        // marker and, for a positive id, starts a fresh action and poll thread.
        mapManager = LocationHelper.getInstance();

        // 从Arguments中获取各参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.transactionId = bundle.getLong("tId", -1);
            this.processState = bundle.getString("processState", "");
            this.stateCode = bundle.getInt("state");
            this.flagged = bundle.getBoolean("flag");
            this.coordinate = bundle.getString("coordinate");
            marker = mapManager.map.addMarker();
            // The coordinate argument is longitude first: "121.5,31.2" splits into longitude 121.5
            // and latitude 31.2. It must hold two numeric comma-separated parts for the split and
            // parse to succeed.
            if (!TextUtils.isEmpty(coordinate)) {
                String[] coordinates = coordinate.split(",");
                this.latitude = Double.parseDouble(coordinates[1]);
                this.longitude = Double.parseDouble(coordinates[0]);

                marker.setDraggable(true);
                // initlize marker
                marker.setPosition(new LatLng(latitude, longitude));
                mapManager.map.moveTo(latitude, longitude);
            }
        }

        // Polling starts only for a positive id; with the default -1 the handler, action and
        // thread stay null.
        if (this.transactionId > 0) {

            this.pendingInfoLoad = true;

            User user = UserManager.getInstance().getUser();
            this.transactionInfoAction = new GetTransactionInfoHttpAction(
                    this.transactionId, user);
            this.transactionInfoAction.setListener(this);

            this.handler = new Handler();
            this.pollRunnable = new PollRunnable(this);
            // The flag is raised before start() so it is already true when the new thread begins
            // running.
            this.polling = true;

            // A new thread object replaces pollThread on each call; onPause and the state 0 and 60
            // branches of updateStateView are the places that stop it.
            this.pollThread = new Thread(new PollTask(this));
            this.pollThread.start();
        }

        // Both animations are loaded again on every resume; only the slide-out one gets an
        // AnimationEndListener bound to this fragment.
        this.slideOutAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.order_info_slide_out);
        this.slideInAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.order_info_slide_in);
        this.slideOutAnimation
                .setAnimationListener(new AnimationEndListener(this));

    }

    /*
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {

        // Ids from the photo, review and tip dialogs land here too, because those dialogs register
        // this fragment as their click listener.
        switch (v.getId()) {
            case R.id.history_transaction_back:
                getActivity().finish();
                break;
            case R.id.fragment_transaction_state_order_expand: {

                // detailShown true means expandLayout is hidden, so this branch makes it visible
                // and slides it in; the other branch starts the slide-out animation without
                // changing visibility here.
                if (this.detailShown) {
                    this.expandLayout.setVisibility(View.VISIBLE);
                    this.expandLayout.startAnimation(this.slideInAnimation);
                    this.detailShown = false;
                    this.expandButton.setImageResource(R.drawable.btn_expand);
                } else {
                    this.expandLayout.startAnimation(this.slideOutAnimation);
                    this.detailShown = true;
                    this.expandButton
                            .setImageResource(R.drawable.btn_collapse);
                }

            }

            break;
            case R.id.fragment_transaction_state_navigate:
                // Both coordinates must be above 0; the zero defaults left when no coordinate
                // argument was parsed fall to the toast.
                if (latitude > 0 && longitude > 0) {
                    mapManager.map.moveTo(latitude, longitude);
                } else {
                    Toast.makeText(getActivity(),
                            R.string.alert_user_coordinate, 0).show();
                }
                break;
            case R.id.fragment_transaction_state_call_staff:
                // Both staff call buttons dial the number from the loaded order info; callPhone
                // shows the toast when that number is empty.
                callPhone(this.transactionInfo.getStaff_telephone());
                break;
            case R.id.fragment_transaction_state_call:
                callPhone(this.transactionInfo.getStaff_telephone());
                break;
            case R.id.fragment_transaction_state_appointment_hotline:
                // The hotline entries pass a fixed number through the same callPhone path, so they
                // also wait for loaded order info.
                callPhone("0000-00000000");
                break;
            case R.id.fragment_transaction_state_hotline:
                callPhone("0000-00000000");
                break;
            case R.id.fragment_transaction_state_review_entry: {

                // canReview is set true at state 50 and false at state 60 or after a successful
                // review, so this opens ReviewActivity for a finished order and the read-only
                // dialog once a review exists.
                if (canReview) {
                    openReviewPage(transactionInfo.getId());
                } else {
                    this.showReviewDialog();
                }

            }
            break;
            case R.id.fragment_transaction_state_action:
                // False here means the server allows cancelling (getIs_can_cancel() == 1 in
                // updateStateView), so the button opens the cancel dialog; otherwise it opens a
                // screen chosen by the order state.
                if (!canCancelFlag) {
                    showCancelDialog();
                } else {
                    if (this.transactionInfo != null) {
                        /**
                         * 当已经接单时显示订单详情页
                         */
                        if (this.transactionInfo.getState() == 30) {

                            // Long.parseLong("" + id) widens the int id to a long, so this extra
                            // has the same long type as the one the bottom detail button sends
                            // under "transactionid".
                            Intent i = new Intent(getActivity(),
                                    NewTransactionDetailActivity.class);
                            i.putExtra("transactionid",
                                    Long.parseLong(""
                                            + this.transactionInfo.getId()));

                            startActivity(i);

                        } else if (this.transactionInfo.getState() == 40) {
                            // States 40 and 50 both open RecordActivity, told apart by record_type
                            // 0 or 1; any other state with cancelling disallowed does nothing on
                            // this click.
                            Intent i = new Intent(getActivity(),
                                    RecordActivity.class);
                            i.putExtra("record_type", 0);
                            i.putExtra("tid", this.transactionInfo.getId());
                            startActivity(i);
                        } else if (this.transactionInfo.getState() == 50) {
                            Intent i = new Intent(getActivity(),
                                    RecordActivity.class);
                            i.putExtra("record_type", 1);
                            i.putExtra("tid", this.transactionInfo.getId());
                            startActivity(i);
                        }

                    } else {
                        Toast.makeText(getActivity(),
                                R.string.alert_user_coordinate, 0).show();
                    }
                }
                break;
            case R.id.fragment_transaction_state_bottom_detail: {
                Intent i = new Intent(getActivity(),
                        NewTransactionDetailActivity.class);
                // Uses the id from the arguments rather than the loaded info, so it works before
                // the first poll result.
                i.putExtra("transactionid", this.transactionId);

                startActivity(i);
            }
            break;
            case R.id.fragment_transaction_state_accepting_cancel_order:
                showCancelDialog();
                break;
            case R.id.fragment_review_popup_album: {
                // The red-packet request is sent before the picker opens and answers through
                // onSuccess, which stores redPacketId; the album branch keeps the photo dialog
                // open while the camera branch dismisses it.
                this.fetchRedPacket();
                RedPacketApi.openAlbum(new CancelCallback(this), this.transactionId);

            }
            break;
            case R.id.fragment_review_popup_camera: {
                this.fetchRedPacket();
                RedPacketApi
                        .openCamera(new TransactionCallback(this), this.transactionId);
                if (this.photoDialog != null)
                    this.photoDialog.dismiss();
            }
            break;
            case R.id.fragment_review_popup_camera_layout: {
                this.showPhotoDialog();
            }
            break;
            case R.id.fragment_transaction_state_review_close_img: {
                // One close id serves two dialogs: a held tipDialog is dismissed and cleared
                // first, and the review dialog is closed only when no tipDialog is held.
                if (this.tipDialog != null) {
                    this.tipDialog.dismiss();
                    this.tipDialog = null;
                } else {
                    if (this.reviewDialog != null) {
                        this.reviewDialog.dismiss();
                        this.reviewDialog = null;
                    }
                }

            }
            break;
            case R.id.fragment_transaction_state_review_submit: {
                this.submitReview();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Sends a GetRedPacketAction for this order with the id as a decimal string, so 1024 becomes
     * "1024"; with no logged-in user nothing is sent and redPacketId keeps its value.
     */
    private void fetchRedPacket() {

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            GetRedPacketAction getRedPacketAction = new GetRedPacketAction(
                    user, this.transactionId + "");
            getRedPacketAction.setListener(this);
            HttpExecutor.getInstance().execute(getRedPacketAction);
        }

    }

    /*
     * 取消订单的提示弹窗
     */
    private void showCancelDialog() {

        // Builds a new ConfirmDialog on every call with a CancelOrderListener bound to this
        // fragment; the title reads "cancel order" and the message asks for confirmation and warns
        // that a cancelled order cannot be restored. It is shown centered over dialogAnchorLayout.
        cancelDialog = new ConfirmDialog(getActivity(),
                new CancelOrderListener(this),
                "取消订单",
                "您确定要取消订单吗?订单取消后，不可恢复。", null, null);
        cancelDialog.showAtLocation(this.dialogAnchorLayout, Gravity.CENTER, 0,
                0);

    }

    /**
     * Creates a fresh dialog on each call, whose camera and album buttons report to onClick. Its
     * width is the screen width minus DensityUtil.dip2px(60): if that helper returns 180 on a
     * 1080-pixel-wide screen, the dialog is 900 pixels wide.
     */
    private void showPhotoDialog() {

        photoDialog = new Dialog(getActivity(), R.style.dialogTheme);
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        this.photoDialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_transaction_red_popup, null);
        this.photoCameraView = (ImageView) this.photoDialogView
                .findViewById(R.id.fragment_review_popup_camera);
        this.photoAlbumView = (ImageView) this.photoDialogView
                .findViewById(R.id.fragment_review_popup_album);
        this.photoCameraView.setOnClickListener(this);
        this.photoAlbumView.setOnClickListener(this);
        photoDialog.setContentView(this.photoDialogView);
        this.photoDialogWindow = photoDialog.getWindow();
        this.photoDialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = this.photoDialogWindow.getAttributes();
        params.width = screenWidth - DensityUtil.dip2px(getActivity(), 60.0F);
        this.photoDialogWindow.setAttributes(params);
        photoDialog.show();
    }

    /**
     * Checked first by the review close button; when non-null it is dismissed and cleared instead
     * of the review dialog.
     */
    private Dialog tipDialog;

    /**
     * 显示评论要填写的内容
     */
    private void showReviewDialog() {

        // Builds a full-width dialog anchored at the bottom that shows the stored rating; its
        // stars row opens showPhotoDialog through onClick, and touches outside do not cancel it.
        this.reviewDialog = new Dialog(this.getActivity(), R.style.dialogTheme);
        int screenWidth = this.getActivity().getWindowManager()
                .getDefaultDisplay().getWidth();
        this.reviewDialogView = LayoutInflater.from(this.getActivity())
                .inflate(R.layout.fragment_transaction_review_popup, null);
        this.reviewCloseView = (ImageView) this.reviewDialogView
                .findViewById(R.id.fragment_transaction_state_review_close_img);
        this.ratingBar = (RatingBarView) this.reviewDialogView
                .findViewById(R.id.fragment_review_ratingbar);
        this.reviewStarsLayout = (LinearLayout) this.reviewDialogView
                .findViewById(R.id.fragment_review_popup_camera_layout);
        this.reviewCloseView.setOnClickListener(this);
        this.reviewStarsLayout.setOnClickListener(this);
        // Review levels 1, 2 and 3 map to setStar(0), setStar(2) and setStar(4); any other level
        // leaves the bar as the layout inflated it. onSuccess repeats the same mapping.
        if (this.transactionInfo.getReviews_level() == 1) {
            this.ratingBar.setStar(0);
        } else if (this.transactionInfo.getReviews_level() == 2) {
            this.ratingBar.setStar(2);
        } else if (this.transactionInfo.getReviews_level() == 3)
            this.ratingBar.setStar(4);
        // setmClickable(false) keeps the bar display-only, so the rating cannot be changed in this
        // dialog.
        this.ratingBar.setmClickable(false);
        this.reviewDialog.setContentView(this.reviewDialogView);
        this.reviewDialogWindow = reviewDialog.getWindow();
        this.reviewDialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = this.reviewDialogWindow.getAttributes();
        params.width = screenWidth;
        this.reviewDialogWindow.setAttributes(params);
        this.reviewDialog.setCanceledOnTouchOutside(false);
        this.reviewDialog.show();

    }

    /**
     * Reads the typed text and builds a ReviewTransactionHttpAction with the current user, the
     * star count from onRating and the loaded order id, then executes it; the reply comes to
     * onSuccess, which switches the dialog to its done view.
     */
    private void submitReview() {
        /**
         * 得到用户评论的内容
         */
        this.reviewContent = this.reviewInputEdit.getText().toString();
        /**
         * 得到用户
         */
        User user = UserManager.getInstance().getUser();
        ReviewTransactionHttpAction reviewAction = new ReviewTransactionHttpAction(
                user, this.reviewType, this.reviewContent,
                this.transactionInfo.getId());
        reviewAction.setListener(this);
        /**
         * 将标签的选择情况提交到服务器
         */
        this.processState = this.selectedTagOneValue
                + this.selectedTagTwoValue + this.selectedTagThreeValue
                + this.selectedTagFourValue;
        // The four tag slots are joined in position order before the action runs, so tags at
        // positions 0 and 3 give "态度好服务棒;形象好", because only the first three slots carry a trailing
        // semicolon.
        reviewAction.showToast(this.processState);
        /**
         * 执行
         */
        HttpExecutor.getInstance().execute(reviewAction);
    }

    /**
     * 设置某评论等级的文本框内容
     *
     * @param num
     */
    private void setReviewTags(int num) {
        // A rating of 1 loads four complaint tags; ratings 2 to 5 all load the same four praise
        // tags; any other value keeps the previous list and skips the adapter refresh.
        if (num == 1) {
            this.reviewTags.clear();
            this.reviewTags.add("态度恶劣");
            this.reviewTags.add("洗不干净");
            this.reviewTags.add("迟到");
            this.reviewTags.add("乱动物品");
            this.reviewTagsAdapter.setListAndFlag(this.reviewTags, true);
            this.reviewTagsAdapter.notifyDataSetChanged();
        } else if (num == 2) {
            this.reviewTags.clear();
            this.reviewTags.add("态度好服务棒");
            this.reviewTags.add("洗的干净");
            this.reviewTags.add("准时");
            this.reviewTags.add("形象好");
            this.reviewTagsAdapter.setListAndFlag(this.reviewTags, true);
            this.reviewTagsAdapter.notifyDataSetChanged();
        } else if (num == 3) {
            this.reviewTags.clear();
            this.reviewTags.add("态度好服务棒");
            this.reviewTags.add("洗的干净");
            this.reviewTags.add("准时");
            this.reviewTags.add("形象好");
            this.reviewTagsAdapter.setListAndFlag(this.reviewTags, true);
            this.reviewTagsAdapter.notifyDataSetChanged();
        } else if (num == 4 || num == 5) {
            this.reviewTags.clear();
            this.reviewTags.add("态度好服务棒");
            this.reviewTags.add("洗的干净");
            this.reviewTags.add("准时");
            this.reviewTags.add("形象好");
            this.reviewTagsAdapter.setListAndFlag(this.reviewTags, true);
            this.reviewTagsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when a star is chosen: stores the count as reviewType, reveals the tag grid, text box
     * and submit button, and reloads the tags for that count.
     */
    @Override
    public void onRating(Object object, int rating) {
        // Star selected for review
        this.reviewType = rating;
        this.reviewTagsGrid.setVisibility(View.VISIBLE);
        this.reviewInputEdit.setVisibility(View.VISIBLE);
        this.reviewSubmitButton.setVisibility(View.VISIBLE);
        // A new LayoutChangeListener bound to this fragment is added on every call for as long as
        // the flag stays true.
        if (this.layoutListenerPending) {
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LayoutChangeListener(this));
        }
        this.setReviewTags(rating);
    }

    /**
     * 请求，更新数据
     */
    @Override
    public void onSuccess(Object result, AbsHttpAction httpAction) {
        // Info results are dropped while the fragment is not visible, so transactionInfo keeps its
        // previous value and no view is touched.
        if (httpAction instanceof GetTransactionInfoHttpAction) {
            if (this.isVisible()) {
                this.transactionInfo = ((TransactionInfoResult) result).transactionInfo;
                // Only the first result after a resume fills the fixed order panels;
                // updateStateView runs for every accepted result so state changes show up.
                if (this.pendingInfoLoad) {
                    this.showTransactionInfo();
                    this.pendingInfoLoad = false;
                }
                this.updateStateView();
            }
        } else if (httpAction instanceof ReviewTransactionHttpAction) {
            // A successful review switches the dialog to its done view: canReview becomes false so
            // the next tap on the review entry opens the read-only dialog, rootView gets the
            // stored review size, the input parts hide and the done icon and text appear.
            ToastUtils.show("评价成功!", this.getActivity());
            this.canReview = false;
            // Show done effect
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.reviewWidth,
                    this.reviewHeight);
            this.rootView.setLayoutParams(params);
            this.reviewTagsGrid.setVisibility(View.GONE);
            this.reviewInputEdit.setVisibility(View.GONE);
            this.reviewSubmitButton.setVisibility(View.GONE);
            this.reviewDoneIcon.setVisibility(View.VISIBLE);
            this.reviewDoneText.setVisibility(View.VISIBLE);

            // The bar shows the level held in the loaded order info, which is the value from the
            // last poll, not the star count just submitted.
            if (this.transactionInfo.getReviews_level() == 1) {
                this.ratingBar.setStar(0);
            } else if (this.transactionInfo.getReviews_level() == 2) {
                this.ratingBar.setStar(2);
            } else if (this.transactionInfo.getReviews_level() == 3)
                this.ratingBar.setStar(4);
            this.ratingBar.setmClickable(false);

        } else if (httpAction instanceof CancelTransactionHttpAction) {
            ToastUtils.show("订单取消成功!", this.getActivity());
        } else if (httpAction instanceof GetRedPacketAction) {
            // Stores the id returned for the request that fetchRedPacket sent.
            GetRedPacketResult redPacketResult = (GetRedPacketResult) result;
            this.redPacketId = redPacketResult.getRedPacketId();
        }

    }

    /**
     * Sets the title from getState_cn() and the action button from getIs_can_cancel(), then lets
     * the state switch override title, button, flags and which of the four layouts shows. Example:
     * is_can_cancel 1 with state 40 first labels the button 取消订单 with canCancelFlag false, then
     * case 40 sets the flag true and relabels the button twice, ending with
     * transaction_action_detail.
     */
    private void updateStateView() {
        stateText.setText(this.transactionInfo.getState_cn());

        int state = this.transactionInfo.getState();

        long appointmentTime = 0;
        try {
            appointmentTime = DateUtils.parse(
                    this.transactionInfo.getCreate_time_cn()).getTime();
            long current = System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Default for the action button: is_can_cancel 1 shows the cancel label with canCancelFlag
        // false, any other value shows the detail label with true. States 40, 50 and 60 overwrite
        // this below.
        if (this.transactionInfo.getIs_can_cancel() == 1) {
            // 可以取消
            canCancelFlag = false;
            actionButton.setText("取消订单");
        } else {
            // 不可取消
            canCancelFlag = true;
            actionButton.setText("订单详情");
        }

        // States outside 0, 10, 20, 30, 37, 40, 50 and 60 leave the layouts as the previous result
        // set them.
        switch (state) {
            case 0:
                this.acceptingLayout.setVisibility(View.GONE);
                this.waitingLayout.setVisibility(View.GONE);
                this.appointmentLayout.setVisibility(View.VISIBLE);
                this.completedLayout.setVisibility(View.GONE);
                appointmentServiceText.setText(transactionInfo
                        .getService_name());
                appointmentTimeText.setText(transactionInfo
                        .getAppointment_time());
                appointmentPlateText.setText(transactionInfo.getCar_info()
                        .getPlate_num());
                appointmentAddressText.setText(transactionInfo.getAddress());

                this.marker.hideInfoWindow();
                this.bottomBarLayout.setVisibility(View.GONE);

                // Stop the polling thread
                if (this.isVisible() && this.pollThread.isAlive()) {
                    // Stops polling only while the fragment is visible and the thread is alive;
                    // join waits on the calling thread until the poll thread finishes.
                    this.polling = false;
                    this.pollThread.interrupt();
                    try {
                        this.pollThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // States 10 and 30 both show the waiting layout and a snippet built from the
            // transaction_time_pending format with the appointment time.
            case 10:
                this.acceptingLayout.setVisibility(View.GONE);
                this.waitingLayout.setVisibility(View.VISIBLE);
                this.appointmentLayout.setVisibility(View.GONE);
                this.completedLayout.setVisibility(View.GONE);

                this.marker.setSnippet(String.format(
                        this.getString(R.string.transaction_time_pending),
                        this.transactionInfo.getAppointment_time()));
                this.marker.showInfoWindow();

                break;
            // State 20 replaces the server's state text with 等待接单 (waiting for acceptance) and
            // shows the accepting layout with its cancel link.
            case 20:
                stateText.setText("等待接单");

                this.acceptingLayout.setVisibility(View.VISIBLE);
                this.waitingLayout.setVisibility(View.GONE);
                this.appointmentLayout.setVisibility(View.GONE);
                this.completedLayout.setVisibility(View.GONE);

                this.marker.setSnippet("感谢您使用示例服务，请您届时保持手机畅通");
                this.marker.showInfoWindow();
                break;
            case 30:// 接单
                this.acceptingLayout.setVisibility(View.GONE);
                stateText.setText("接单成功");
                this.waitingLayout.setVisibility(View.VISIBLE);
                this.appointmentLayout.setVisibility(View.GONE);
                this.completedLayout.setVisibility(View.GONE);

                this.marker.setSnippet(String.format(
                        this.getString(R.string.transaction_time_pending),
                        this.transactionInfo.getAppointment_time()));

                // The staff summary starts with a fixed 4.9 followed by the order count, so 12
                // orders read "4.9  12单".
                this.ratingSummaryText.setText("4.9  "
                        + this.transactionInfo.getStaff_order_num() + "单");

                this.marker.showInfoWindow();

                break;
            // State 37 only retitles and hides the accepting layout; the other layouts and the
            // marker stay as the previous result left them.
            case 37:
                stateText.setText("接单成功");
                this.acceptingLayout.setVisibility(View.GONE);
                break;
            // State 40 forces the detail behaviour of the action button even when the server
            // allows cancelling.
            case 40:
                stateText.setText("开始服务");
                this.canCancelFlag = true;
                actionButton.setText("订单详情");
                this.acceptingLayout.setVisibility(View.GONE);

                this.waitingLayout.setVisibility(View.VISIBLE);
                this.appointmentLayout.setVisibility(View.GONE);
                this.completedLayout.setVisibility(View.GONE);
                this.marker.setSnippet(this
                        .getString(R.string.transaction_time_servce_pending));

                this.actionButton.setText(this
                        .getString(R.string.transaction_action_detail));
                this.marker.showInfoWindow();
                break;
            case 50:
                // The first time state 50 is seen, ReviewActivity opens on its own; later polls in
                // state 50 only refresh the completed layout.
                if (this.reviewPending) {
                    this.openReviewPage(this.transactionInfo.getId());
                    this.reviewPending = false;
                }
                this.acceptingLayout.setVisibility(View.GONE);
                stateText.setText("完成订单");
                this.canCancelFlag = true;
                this.canReview = true;
                actionButton.setText("订单详情");
                this.waitingLayout.setVisibility(View.GONE);
                this.appointmentLayout.setVisibility(View.GONE);
                this.completedLayout.setVisibility(View.VISIBLE);
                this.bottomBarLayout.setVisibility(View.GONE);
                this.reviewStaffNameText
                        .setText(this.transactionInfo.getStaff_name() != null ? this.transactionInfo
                                .getStaff_name() : "");

                this.reviewRatingText.setText("4.9 "
                        + this.transactionInfo.getStaff_order_num() + "单");
                this.originPriceText.setText(this.transactionInfo
                        .getOrigin_price() + "");
                // An empty voucher price leaves the line blank; otherwise the value is prefixed,
                // so "5" shows as "优惠券-5".
                this.voucherText
                        .setText(this.transactionInfo.getVoucher_price().equals(
                                "") ? "" : "优惠券-"
                                + this.transactionInfo.getVoucher_price());
                this.reviewServiceText.setText(this.transactionInfo
                        .getService_name());

                this.reviewButtonText.setText("评价本次服务");
                this.marker.hideInfoWindow();
                break;
            case 60:
                this.acceptingLayout.setVisibility(View.GONE);
                this.canCancelFlag = true;
                // State 60 turns the action button into delete, marks the review as done and, like
                // state 0, stops polling.
                this.canReview = false;
                actionButton.setText(this
                        .getString(R.string.transaction_action_delete));
                this.marker.hideInfoWindow();
                this.reviewButtonText.setText("评价成功");
                this.waitingLayout.setVisibility(View.GONE);
                this.appointmentLayout.setVisibility(View.GONE);
                this.completedLayout.setVisibility(View.VISIBLE);
                this.bottomBarLayout.setVisibility(View.GONE);
                this.reviewStaffNameText
                        .setText(this.transactionInfo.getStaff_name() != null ? this.transactionInfo
                                .getStaff_name() : "");
                this.reviewRatingText.setText("4.9 "
                        + this.transactionInfo.getStaff_order_num() + "单");
                this.originPriceText.setText(this.transactionInfo
                        .getOrigin_price() + "");
                this.voucherText
                        .setText(this.transactionInfo.getVoucher_price().equals(
                                "") ? "" : "优惠券-"
                                + this.transactionInfo.getVoucher_price());
                this.reviewServiceText.setText(this.transactionInfo
                        .getService_name());
                // Stop the polling thread
                if (this.isVisible() && this.pollThread.isAlive()) {
                    // Same stop sequence as state 0: clear the flag, interrupt, then join, only
                    // while visible and alive.
                    this.polling = false;
                    this.pollThread.interrupt();
                    try {
                        this.pollThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                marker.hideInfoWindow();
                break;
            default:
                break;

        }

    }

    /**
     * Fills the fields that do not change with state: service name, address, staff name, plate and
     * remark. It also sets detailShown so the first expand click reveals expandLayout.
     */
    private void showTransactionInfo() {

        this.infoPanel.setVisibility(View.VISIBLE);
        this.detailPanel.setVisibility(View.VISIBLE);
        this.serviceNameText.setText(this.transactionInfo.getService_name());

        this.addressText.setText(this.transactionInfo.getAddress());

        /**
         * 订单详情上的洗车人
         */
        staffNameText
                .setText(this.transactionInfo.getStaff_name() != null ? this.transactionInfo
                        .getStaff_name() : "");
        // getCar_info() must be non-null here and in state 0, since its plate number is read
        // directly.
        this.plateNumText.setText(this.transactionInfo.getCar_info()
                .getPlate_num());
        // An empty or null remark shows 无 (none) instead of a blank line.
        if (TextUtils.isEmpty(this.transactionInfo.getRemark())) {
            this.remarkText.setText("无");
        } else {
            this.remarkText.setText(this.transactionInfo.getRemark());
        }
        this.detailShown = true;

    }

    /**
     * Failed requests are ignored: no message is shown, and flags such as pendingInfoLoad stay
     * set, so the panels fill on the next successful info result.
     */
    @Override
    public void onFailure(Object result, Throwable t) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Data setup lives here rather than in onCreateView, so the arguments are re-read and polling
     * restarts each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop the polling thread
        if (this.isVisible() && this.pollThread.isAlive()) {
            // Stops polling before the fragment leaves the foreground, but only while it is still
            // visible and the thread is alive; join blocks the main thread until the poll task
            // returns.
            this.polling = false;
            this.pollThread.interrupt();
            try {
                this.pollThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only lowers the flag, without interrupting or joining the thread.
     */
    @Override
    public void onDestroy() {
        // Stop the polling thread
        this.polling = false;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 填写评论按钮的点击事件
     */
    @Override
    public void onTagClick(String content, boolean onclick, int position) {

        // Keeps one slot per tag position 0 to 3: selecting fills the slot with the tag text,
        // deselecting empties it, and other positions are ignored.
        if (position == 0) {
            if (onclick) {
                this.selectedTagOneValue = content + ";";

            } else {
                this.selectedTagOneValue = "";
            }
        } else if (position == 1) {
            if (onclick) {
                this.selectedTagTwoValue = content + ";";

            } else {
                this.selectedTagTwoValue = "";
            }
        } else if (position == 2) {
            if (onclick) {
                this.selectedTagThreeValue = content + ";";

            } else {
                this.selectedTagThreeValue = "";
            }
        } else if (position == 3) {
            if (onclick) {

                // Position 3 stores the text without a trailing semicolon, so the joined string in
                // submitReview does not end with one when the fourth tag is set.
                this.selectedTagFourValue = content;
            } else {
                this.selectedTagFourValue = "";
            }
        }

    }
}
