/*
 * Shows one car-service order and offers cancel, review, pay, call and record actions according to
 * flags in the order data. Data comes from setTransactionInfo, or from a
 * GetTransactionInfoHttpAction sent in onResume and again after each successful cancel or review;
 * onResult stores it and calls bindTransactionInfo, which does nothing until onCreateView has set
 * rootView and initViews has found the views. The fragment also handles clicks, rating changes and
 * check-box picks; these fill selectedRating and the four desc strings that submitReview reads
 * later.
 */
package com.welvonix.car.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbenix.android_custom_ratingbarview.RatingBarView;
import com.welvonix.util.ExceptionUtils;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.StringUtil;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.CarWaitorInfoActivity;
import com.welvonix.car.R;
import com.welvonix.car.RecordActivity;
import com.welvonix.car.flagment.BaseFragment;
import com.welvonix.car.httpaction.CancelTransactionHttpAction;
import com.welvonix.car.httpaction.GetTransactionInfoHttpAction;
import com.welvonix.car.httpaction.ReviewTransactionHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.server.data.TransactionInfoResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.userinfo.CanvasRounds;
import com.welvonix.custom.view.ConfirmCancelPopup;
import com.welvonix.custom.view.ReviewActivity;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.OrderProcessingActivity;
import com.welvonix.view.SelectCarOrderPayWayActivity;
import com.welvonix.view.TransactionDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TransactionDetailFragment extends BaseFragment implements View.OnClickListener, RatingBarView.OnRatingListener,
        ReViewDecsAdapter.CheckBoxSelector, AbsHttpAction.HttpCallback {
    /**
     * Logs under the activity class's name, not this fragment's.
     */
    private static final Logger logger = Logger.getLogger(TransactionDetailActivity.class);
    private ConfirmCancelPopup cancelDialog;
    private Dialog reviewDialog;
    private View reviewView;
    private LinearLayout mainView;
    private EditText reviewEdit;
    private RatingBarView starRatingBar;
    private ReViewDecsAdapter decsAdapter;
    private Button doneButton;
    private ImageView doneIv;
    private TextView doneTv;
    private GridView decsGrid;
    /**
     * One list reused for every rating: onRating clears and refills it, then hands the same
     * reference to decsAdapter.
     */
    private List<String> decsList = new ArrayList<String>();
    /**
     * One slot per tag position, each empty or holding that label; the first three end with a
     * semicolon. submitReview joins them in order.
     */
    private String firstDesc = "";
    private String secondDesc = "";
    private String thirdDesc = "";
    private String fourthDesc = "";
    private String reviewDesc;
    /**
     * Set by onRating and sent by submitReview; after a successful review onResult passes
     * selectedRating - 1 to setStar.
     */
    private int selectedRating; // 默认为0星
    private String reviewContent;
    /**
     * Stays true until a layout pass after a rating records the review view's size; onResult pins
     * the view to that size before it hides the inputs.
     */
    private boolean needsSizeCapture = true;
    private TransactionInfo transactionInfo;
    //layout
    private TextView orderNumberTv;
    private TextView usernameTv;
    private TextView carInfoTv;
    private TextView carAddressTv;
    private TextView timeTv;
    private TextView remarkTv;
    private TextView serviceNameTv;
    private TextView servicePriceTv;
    private CanvasRounds userPhotoView;
    private ViewGroup carWaitorLayout;
    private ViewGroup carWaitorInfoLayout;
    private TextView carWaitorNameTv;
    private TextView carWaitorMobileTv;
    private ImageView carWaitorCallIv;
    private RelativeLayout voucherLayout;
    private TextView voucherPriceTv;
    private TextView totalPriceTv;
    private ViewGroup recordBeforeLayout;
    private ViewGroup recordAfterLayout;
    private View recordDividerView;
    private ViewGroup recordLayout;
    private ViewGroup appraiseLayout;
    private RatingBar appraiseRatingBar;
    private ViewGroup appraiseContentLayout;
    private TextView appraiseContentTv;
    private LayoutInflater layoutInflater;
    private AccountManager currentUser;
    private TextView cancelOrderTv;
    private TextView reviewTv;
    private ImageView offTheStocksIv;
    private LinearLayout consumeItemsLayout;
    /**
     * Written by the layout listener added in onRating; both stay 0 if no size was recorded.
     */
    private int dialogWidth;
    private int dialogHeight;

    /**
     * Opens the separate review screen with the order id under "tid"; the review button in onClick
     * uses this.
     */
    private void openReviewPage(int tid) {
        Intent intent = new Intent(getActivity(), ReviewActivity.class);
        intent.putExtra("tid", tid);
        startActivity(intent);
    }

    /**
     * Only confirm sends the cancel request, with this fragment as callback so a success reloads
     * the order; cancel does nothing.
     */
    private void showCancelDialog(final int transactionId) {
        cancelDialog = new ConfirmCancelPopup(getActivity(), new ConfirmCancelPopup.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                // 执行取消订单操作
                CancelTransactionHttpAction cancelAction = new CancelTransactionHttpAction(
                        SessionManager.getInstance().getCurrentUser(), transactionId);
                cancelAction.onResultReceived(TransactionDetailFragment.this);
                HttpManager.getInstance().send(cancelAction);
            }

            @Override
            public void onCancel() {

            }
        }, "取消订单", "您确定要取消订单吗?订单取消后，不可恢复。", null, null);
        // The popup is anchored to mainView, which initViews must already have found.
        cancelDialog.showAtLocation(mainView, Gravity.CENTER, 0, 0);
    }

    /**
     * Must run after rootView is inflated. It caches the session user for later requests and makes
     * this fragment the click listener of eight views, which onClick tells apart by id.
     */
    private void initViews() {
        currentUser = SessionManager.getInstance().getCurrentUser();
        orderNumberTv = (TextView) rootView.findViewById(R.id.tdf_order_number_tv);
        usernameTv = (TextView) rootView.findViewById(R.id.tdf_username_tv);
        carInfoTv = (TextView) rootView.findViewById(R.id.tdf_car_info_tv);
        carAddressTv = (TextView) rootView.findViewById(R.id.tdf_car_address_tv);
        timeTv = (TextView) rootView.findViewById(R.id.tdf_time_tv);
        remarkTv = (TextView) rootView.findViewById(R.id.tdf_remark_tv);
        serviceNameTv = (TextView) rootView.findViewById(R.id.tv_service_name_detail);
        servicePriceTv = (TextView) rootView.findViewById(R.id.tv_service_price);
        userPhotoView = (CanvasRounds) rootView.findViewById(R.id.img_userphoto);
        carWaitorLayout = (ViewGroup) rootView.findViewById(R.id.tdf_carwaitor_layout);
        carWaitorInfoLayout = (ViewGroup) rootView.findViewById(R.id.tdf_carwaitor_info_layout);
        carWaitorNameTv = (TextView) rootView.findViewById(R.id.tdf_carwaitor_name_tv);
        carWaitorMobileTv = (TextView) rootView.findViewById(R.id.tdf_carwaitor_mobileno_tv);
        carWaitorCallIv = (ImageView) rootView.findViewById(R.id.tdf_carwaitor_call_iv);
        consumeItemsLayout = (LinearLayout) rootView.findViewById(R.id.consume_items_ll);
        voucherLayout = (RelativeLayout) rootView.findViewById(R.id.voucher_layout);
        voucherPriceTv = (TextView) rootView.findViewById(R.id.voucher_price_tv);
        totalPriceTv = (TextView) rootView.findViewById(R.id.tdf_total_count_price_tv);
        recordBeforeLayout = (ViewGroup) rootView.findViewById(R.id.tdf_record_before_layout);
        recordAfterLayout = (ViewGroup) rootView.findViewById(R.id.tdf_record_after_layout);
        recordDividerView = rootView.findViewById(R.id.tdf_record_divider_view);
        recordLayout = (ViewGroup) rootView.findViewById(R.id.tdf_record_layout);
        appraiseLayout = (ViewGroup) rootView.findViewById(R.id.tdf_appraise_layout);
        appraiseRatingBar = (RatingBar) rootView.findViewById(R.id.tdf_appraise_rb);
        // A max of 5 matches the progress values 1, 3 and 5 that bindTransactionInfo sets from the
        // review level.
        appraiseRatingBar.setMax(5);
        appraiseContentLayout = (ViewGroup) rootView.findViewById(R.id.tdf_appraise_content_layout);
        appraiseContentTv = (TextView) rootView.findViewById(R.id.tdf_appraise_content_tv);
        mainView = (LinearLayout) rootView.findViewById(R.id.main_view);
        cancelOrderTv = (TextView) rootView.findViewById(R.id.rv_cancle_order);
        reviewTv = (TextView) rootView.findViewById(R.id.tv_review);
        offTheStocksIv = (ImageView) rootView.findViewById(R.id.tv_off_the_stocks);
        carWaitorMobileTv.setOnClickListener(this);
        carWaitorInfoLayout.setOnClickListener(this);
        recordBeforeLayout.setOnClickListener(this);
        recordAfterLayout.setOnClickListener(this);
        carWaitorCallIv.setOnClickListener(this);
        cancelOrderTv.setOnClickListener(this);
        reviewTv.setOnClickListener(this);
        offTheStocksIv.setOnClickListener(this);
    }

    /**
     * With no order there is no id to fetch, so nothing is sent; the reply reaches onResult, which
     * replaces transactionInfo and rebinds.
     */
    private void loadTransactionInfo() {
        if (transactionInfo != null) {
            GetTransactionInfoHttpAction getTransactionInfoAction = new GetTransactionInfoHttpAction(
                    transactionInfo.getId(), currentUser);
            getTransactionInfoAction.onResultReceived(this);
            HttpManager.getInstance().send(getTransactionInfoAction);
        }
    }

    /**
     * Sends the typed text with selectedRating for the current order, so reviewEdit and
     * transactionInfo must be set by then. The joined check-box labels go only to showToast on the
     * action, not to its constructor.
     */
    private void submitReview() {
        reviewContent = reviewEdit.getText().toString();
        AccountManager tempAccountManager = SessionManager.getInstance().getCurrentUser();
        ReviewTransactionHttpAction reviewAction = new ReviewTransactionHttpAction(tempAccountManager,
                selectedRating, reviewContent, transactionInfo.getId());
        reviewAction.onResultReceived(this);
        // Example: ticking positions 0 and 3 with labels A and D gives "A;" + "" + "" + "D" =
        // "A;D".
        reviewDesc = firstDesc + secondDesc + thirdDesc + fourthDesc;
        reviewAction.showToast(reviewDesc);
        HttpManager.getInstance().send(reviewAction);
    }

    /**
     * Binding is tried at once; before the view exists it does nothing, and the reload in onResume
     * binds later.
     */
    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
        bindTransactionInfo();
    }

    /**
     * Reveals the tag grid, text box and submit button, then swaps the tag list to match the star
     * count.
     */
    @Override
    public void onRating(Object obj, int currentrating) {
        selectedRating = currentrating;
        decsGrid.setVisibility(View.VISIBLE);
        reviewEdit.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        // A listener is added only while needsSizeCapture is true; the first layout pass it sees
        // records the review view's size and clears the flag.
        if (needsSizeCapture) {
            reviewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dialogHeight = reviewView.getHeight();
                    dialogWidth = reviewView.getWidth();
                    needsSizeCapture = false;
                }
            });
        }
        // Rating 1 loads one set of four labels and ratings 2 to 5 all load the same other set;
        // any other value leaves the current list. Each loading branch resets the adapter's check
        // states through setListAndFlag.
        switch (currentrating) {
            case 1:
                decsList.clear();
                decsList.add("态度恶劣");
                decsList.add("洗不干净");
                decsList.add("迟到");
                decsList.add("乱动物品");
                decsAdapter.setListAndFlag(decsList, true);
                decsAdapter.notifyDataSetChanged();
                break;
            case 2:
                decsList.clear();
                decsList.add("态度好服务棒");
                decsList.add("洗的干净");
                decsList.add("准时");
                decsList.add("形象好");
                decsAdapter.setListAndFlag(decsList, true);
                decsAdapter.notifyDataSetChanged();
                break;
            case 3:
                decsList.clear();
                decsList.add("态度好服务棒");
                decsList.add("洗的干净");
                decsList.add("准时");
                decsList.add("形象好");
                decsAdapter.setListAndFlag(decsList, true);
                decsAdapter.notifyDataSetChanged();
                break;
            case 4:
            case 5:
                decsList.clear();
                decsList.add("态度好服务棒");
                decsList.add("洗的干净");
                decsList.add("准时");
                decsList.add("形象好");
                decsAdapter.setListAndFlag(decsList, true);
                decsAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches by the action's class: review and cancel both reload the order and show a toast,
     * while a fetch replaces transactionInfo with the server's copy and rebinds.
     */
    @Override
    public void onResult(Object result, AbsHttpAction action) {
        if (action instanceof ReviewTransactionHttpAction) {
            loadTransactionInfo();
            ToastUtils.show("评价成功", getActivity());
            if (reviewDialog != null) {
                // Pins the view to the size recorded in onRating before the inputs are hidden;
                // with no recorded size both are 0.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
                reviewView.setLayoutParams(params);
                decsGrid.setVisibility(View.GONE);
                reviewEdit.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                doneIv.setVisibility(View.VISIBLE);
                doneTv.setVisibility(View.VISIBLE);
                starRatingBar.setStar(selectedRating - 1);
                // Disabling clicks freezes the bar at the submitted rating.
                starRatingBar.setmClickable(false);
            }
        } else if (action instanceof CancelTransactionHttpAction) {
            loadTransactionInfo();
            ToastUtils.show("取消成功", getActivity());
        } else if (action instanceof GetTransactionInfoHttpAction) {
            // The result is cast without a check, so a GetTransactionInfoHttpAction must deliver a
            // TransactionInfoResult.
            transactionInfo = ((TransactionInfoResult) result).transactionInfo;
            bindTransactionInfo();
        }
    }

    @Override
    public void onError(Object result, Throwable tr) {

    }

    /**
     * Only positions 0 to 3 are kept, one slot each, and other positions are ignored. Unchecking
     * clears the slot, so the latest click on a position wins.
     */
    @Override
    public void onItemChecked(String desc, boolean isChecked, int position) {
        if (position == 0) {
            if (isChecked) {
                firstDesc = desc + ";";
            } else {
                firstDesc = "";
            }
        } else if (position == 1) {
            if (isChecked) {
                secondDesc = desc + ";";
            } else {
                secondDesc = "";
            }
        } else if (position == 2) {
            if (isChecked) {
                thirdDesc = desc + ";";
            } else {
                thirdDesc = "";
            }
        } else if (position == 3) {
            if (isChecked) {
                // This slot gets no semicolon, so when it is ticked the joined text ends without a
                // separator.
                fourthDesc = desc;
            } else {
                fourthDesc = "";
            }
        }
    }

    /**
     * Returns early until rootView exists and transactionInfo is set. getCar_info must be
     * non-null, since its four fields are read without a check.
     */
    public void bindTransactionInfo() {
        if (rootView != null) {
            if (transactionInfo == null) {
                return;
            }
            usernameTv.setText(transactionInfo.getUser_username());
            orderNumberTv.setText(transactionInfo.getOrder_id());
            carInfoTv.setText(transactionInfo.getCar_info().getModels() + " " + transactionInfo.getCar_info().getPlate_num() + " "
                    + transactionInfo.getCar_info().getColor() + " " + transactionInfo.getCar_info().getSeat());
            carAddressTv.setText(transactionInfo.getAddress());
            timeTv.setText(transactionInfo.getShowTime());
            remarkTv.setText(transactionInfo.getRemark());
            serviceNameTv.setText(transactionInfo.getService_name());
            servicePriceTv.setText("¥" + transactionInfo.getOrigin_price());
            // Each of the three flags toggles one action view; values other than 0 or 1 leave that
            // view's visibility as it was.
            if (transactionInfo.getIs_can_cancel() == 0) {
                cancelOrderTv.setVisibility(View.GONE);
            } else if (transactionInfo.getIs_can_cancel() == 1) {
                cancelOrderTv.setVisibility(View.VISIBLE);
            }
            if (transactionInfo.getIs_can_review() == 0) {
                reviewTv.setVisibility(View.GONE);
            } else if (transactionInfo.getIs_can_review() == 1) {
                reviewTv.setVisibility(View.VISIBLE);
            }
            if (transactionInfo.getIs_can_pay() == 0) {
                offTheStocksIv.setVisibility(View.GONE);
            } else if (transactionInfo.getIs_can_pay() == 1) {
                offTheStocksIv.setVisibility(View.VISIBLE);
            }
            // If starting the avatar load throws, the trace is only printed and the rest of the
            // binding still runs.
            try {
                Picasso.with(getActivity()).load(transactionInfo.getUser_avatar()).into(userPhotoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty staff name counts as no waiter: name and number are blanked and the
            // call icon stops taking clicks, while its visibility is left as it was.
            if (transactionInfo.getStaff_name() != null && transactionInfo.getStaff_name().length() > 0) {
                carWaitorNameTv.setText(transactionInfo.getStaff_name());
                carWaitorMobileTv.setText(transactionInfo.getStaff_telephone());
                carWaitorCallIv.setClickable(true);
                carWaitorCallIv.setVisibility(View.VISIBLE);
            } else {
                carWaitorNameTv.setText("");
                carWaitorMobileTv.setText("");
                carWaitorCallIv.setClickable(false);
            }
            // 只保留代金券、合计和标题这几行，移除其余消费项
            for (int i = 0; i < consumeItemsLayout.getChildCount(); i++) {
                View childView = consumeItemsLayout.getChildAt(i);
                if (childView.getId() == R.id.voucher_layout || childView.getId() == R.id.tdf_total_count_layout
                        || childView.getId() == R.id.server_item_title_tv) {
                } else {
                    consumeItemsLayout.removeView(childView);
                    // Stepping i back keeps the loop on the same index, because the next child
                    // shifts into the removed one's place; with children title, X, Y, total,
                    // removing X at 1 moves Y to 1, which is then checked.
                    i--;
                }
            }
            // A non-empty voucher price shows the discount row with a leading minus sign;
            // otherwise the row is hidden.
            if (!StringUtil.isEmpty(transactionInfo.getVoucher_price())) {
                voucherLayout.setVisibility(View.VISIBLE);
                voucherPriceTv.setText("-¥" + transactionInfo.getVoucher_price());
            } else {
                voucherLayout.setVisibility(View.GONE);
            }
            totalPriceTv.setText("¥" + transactionInfo.getPrice());
            // Only state 60 shows the appraisal block. Review levels 1, 2 and 3 become progress 1,
            // 3 and 5 out of the max of 5 from initViews; any other level keeps the previous
            // progress.
            if (transactionInfo.getState() == 60) {
                appraiseLayout.setVisibility(View.VISIBLE);
                if (transactionInfo.getReviews_level() == 1) {
                    appraiseRatingBar.setProgress(1);
                } else if (transactionInfo.getReviews_level() == 2) {
                    appraiseRatingBar.setProgress(3);
                } else if (transactionInfo.getReviews_level() == 3) {
                    appraiseRatingBar.setProgress(5);
                }
            } else {
                appraiseLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the pay screen started with request code 107: on result code 77 with data it opens
     * the processing screen for the returned order and finishes the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 107) {
            if(resultCode==77){
                if(data!=null){
                    int tid=data.getIntExtra("TId",-1);
                    String desc=data.getStringExtra("desc");
                    Intent intent=new Intent(getActivity(), OrderProcessingActivity.class);
                    // The int id becomes a long through its decimal string, so the extra is stored
                    // as a long under "tId"; a missing id gives -1.
                    intent.putExtra("tId",Long.parseLong(tid+""));
                    intent.putExtra("processState",desc);
                    // transactionInfo must be non-null here, since its coordinate is read without
                    // a check.
                    intent.putExtra("coordinate",transactionInfo.getCoordinate());
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Routes clicks by view id; the review, cancel and pay cases read transactionInfo without a
     * null check, while the call, staff and record cases check it first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitReview();
                break;
            case R.id.img_colse_dialog:
                if (reviewDialog != null) {
                    reviewDialog.dismiss();
                }
                break;
            case R.id.tv_review:
                openReviewPage(transactionInfo.getId());
                break;
            case R.id.rv_cancle_order:
                showCancelDialog(transactionInfo.getId());
                break;
            case R.id.tv_off_the_stocks:
                Intent offTheStockIntent=new Intent(getActivity(), SelectCarOrderPayWayActivity.class);
                // The price string must parse as a float, or parseFloat throws
                // NumberFormatException.
                offTheStockIntent.putExtra("pay_money",Float.parseFloat(transactionInfo.getPrice()));
                offTheStockIntent.putExtra("balance",SessionManager.getInstance().getCurrentUser().getBalance().getAmount());
                offTheStockIntent.putExtra("tid",transactionInfo.getId());
                offTheStockIntent.putExtra("order_id",transactionInfo.getOrder_id());
                // Request code 107 ties the pay screen's result back to onActivityResult.
                startActivityForResult(offTheStockIntent,107);
                break;
            case R.id.tdf_carwaitor_call_iv:
                if (transactionInfo != null) {
                    try {
                        // The number comes from the displayed text, so it is whatever
                        // bindTransactionInfo last set, an empty string when no waiter is
                        // assigned. A failure to build or start the call is logged and shown as a
                        // toast.
                        Intent callPhoneIntent = IntentUtils.getCallIntent(carWaitorMobileTv
                                .getText().toString());
                        startActivity(callPhoneIntent);
                    } catch (Exception e) {
                        logger.error(ExceptionUtils.getStackTraceString(e));
                        ToastUtils.showRes(R.string.call_failure, activity);
                    }
                }
                break;
            case R.id.tdf_carwaitor_info_layout:
                // Uses the same non-empty staff-name test as bindTransactionInfo, so staff details
                // open only when a waiter is assigned.
                if (transactionInfo != null && transactionInfo.getStaff_name() != null && transactionInfo.getStaff_name().length() > 0) {
                    Intent carWaitorIntent = new Intent(activity, CarWaitorInfoActivity.class);
                    // The cast stores the extra as a long under "staff_id".
                    carWaitorIntent.putExtra("staff_id", (long) transactionInfo.getStaff_id());
                    startActivity(carWaitorIntent);
                }
                break;
            case R.id.tdf_record_before_layout:
                if (transactionInfo != null) {
                    Intent beforeIntent = new Intent(activity, RecordActivity.class);
                    // The before and after layouts open the same RecordActivity for this order and
                    // differ only in record_type 0 or 1.
                    beforeIntent.putExtra("record_type", 0);
                    beforeIntent.putExtra("tid", transactionInfo.getId());
                    startActivity(beforeIntent);
                }
                break;
            case R.id.tdf_record_after_layout:
                if (transactionInfo != null) {
                    Intent afterIntent = new Intent(activity, RecordActivity.class);
                    afterIntent.putExtra("tid", transactionInfo.getId());
                    afterIntent.putExtra("record_type", 1);
                    startActivity(afterIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        // Inflated without a parent, and initViews then looks up the views; rootView is the field
        // bindTransactionInfo checks before binding.
        rootView = inflater.inflate(R.layout.transaction_detail_fragment, null);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches the order again, so returning from the review, pay or record screens
        // shows the server's current state.
        loadTransactionInfo();

    }
}
