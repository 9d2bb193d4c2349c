/*
 * Post-order review screen shown in a transparent, dialog-style window: the user rates with stars,
 * optionally checks tags and writes a remark, then submits. The star callback decides which
 * sections are visible, the tag adapter reports checks into four fixed slots, and the remark
 * dialog stores its text in content. Submitting builds a ReviewTransactionHttpAction from the
 * rating, the remark and the order passed in the "transaction" extra. onResult returns the outcome
 * to the caller and closes the screen, while onError keeps it open.
 */
package com.welvonix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbenix.android_custom_ratingbarview.RatingBarView;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.ReviewTransactionHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.Transaction;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.transaction.ReViewDecsAdapter;
import com.welvonix.custom.dialog.InputTextDialog;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

/**
 * 订单完成之后评价界面
 */
public class ReviewTransactionActivity extends BaseActivity implements ReViewDecsAdapter.CheckBoxSelector, AbsHttpAction.HttpCallback {
    private ImageView closeIcon;// 关闭图标
    private Button helpButton;
    private ViewGroup transactionInfoLayout;// 订单信息
    private TextView carInfoText;// 车的信息
    private TextView serviceText;// 服务内容
    private TextView timeText;// 时间
    private TextView priceText;// 价格
    private TextView staffNameText;// 技师名
    private TextView staffIdText;// 技师id
    private ViewGroup contentLayout;// 评论内容
    private ViewGroup decsLayout;// 评论标签
    private GridView decsGridView;// 标签选择
    private RatingBarView ratingBar;// 评分标签
    private TextView contentText; // 评论内容
    private Button submitButton;// 提交评价
    /**
     * Star count from the rating bar; it stays 0 until the user rates.
     */
    private int score; // 评论分数

    /**
     * Remark text; it is empty when none was entered or when the dialog returns blank.
     */
    private String content = "";
    private String decsText = "";
    /**
     * One slot per tag position 0–3, filled by onItemChecked and joined into decsText on a
     * low-score submit.
     */
    private String decsOne = "";
    private String decsTwo = "";
    private String decsThree = "";
    private String decsFour = "";
    private ReViewDecsAdapter decsAdapter;
    /**
     * Order under review, read from the "transaction" extra; its id goes into the review request.
     */
    private Transaction transaction;// 交易

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and window flags are set before setContentView, because Android requires
        // requestWindowFeature to come before the content is set.
        setTheme(R.style.customDialogActivityStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the activity appear as a floating panel over the
        // previous screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.review_transaction_act);
        initViews();
        bindListeners();
        loadTransaction();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        closeIcon = (ImageView) findViewById(R.id.rt_close_iv);
        helpButton = (Button) findViewById(R.id.rt_help_tv);
        transactionInfoLayout = (ViewGroup) findViewById(R.id.rt_transaction_info_layout);
        carInfoText = (TextView) findViewById(R.id.rt_car_info_tv);
        serviceText = (TextView) findViewById(R.id.rt_service_tv);
        timeText = (TextView) findViewById(R.id.rt_time_tv);
        priceText = (TextView) findViewById(R.id.rt_price_tv);
        staffNameText = (TextView) findViewById(R.id.rt_staff_name_tv);
        staffIdText = (TextView) findViewById(R.id.rt_staff_id_tv);
        contentLayout = (ViewGroup) findViewById(R.id.rt_content_layout);
        decsLayout = (ViewGroup) findViewById(R.id.rt_decs_layout);// 评论标签
        decsGridView = (GridView) findViewById(R.id.rt_decs_gv);// 评论标签内容
        ratingBar = (RatingBarView) findViewById(R.id.rt_level_rbv);// 评分
        contentText = (TextView) findViewById(R.id.rt_content_tv);
        submitButton = (Button) findViewById(R.id.rt_submit_btn);
        // Enables touch rating so that onRating below fires.
        ratingBar.setmClickable(true);// 允许点击评分
        decsAdapter = new ReViewDecsAdapter(this);
        decsGridView.setAdapter(decsAdapter);
        decsAdapter.setCheckBoxLisener(this);// 复选框被选中是监听

        ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object obj, int position) {
                score = position;// 获取选中的星数
                // The rating decides the layout: 0 shows only the order info; 1–3 hides the order
                // info and shows the tags and remark box; 4 or more shows the order info and
                // remark box without tags.
                if (position < 1) {
                    transactionInfoLayout.setVisibility(View.VISIBLE);
                    decsLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                } else if (position >= 1 && position <= 3) {
                    transactionInfoLayout.setVisibility(View.GONE);
                    decsLayout.setVisibility(View.VISIBLE);
                    // The tag grid is refreshed each time it is shown.
                    decsAdapter.notifyDataSetChanged();
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    transactionInfoLayout.setVisibility(View.VISIBLE);
                    decsLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindListeners() {
        // One handler serves all four controls and tells them apart by view identity.
        ClickHandler handler = new ClickHandler();
        closeIcon.setOnClickListener(handler);// 关闭点击事件
        helpButton.setOnClickListener(handler);// 帮助点击事件
        contentLayout.setOnClickListener(handler);// 评论布局点击事件
        submitButton.setOnClickListener(handler);// 提交点击事件
    }

    /**
     * 加载数据
     */
    private void loadTransaction() {
        Intent intent = getIntent();
        // 获取选中的订单信息
        if (intent != null) {
            // The order arrives as a Serializable extra put there by the starting screen.
            transaction = (Transaction) intent.getSerializableExtra("transaction");
        }
        loadDefaults();
    }

    private void loadDefaults() {
    }

    /**
     * 评论点击事件
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 关闭图标
            if (v == closeIcon)
                finish();
                // 帮助图标
            else if (v == helpButton) {
                Intent c = new Intent(ReviewTransactionActivity.this, SimpleWebViewActivity.class);
                c.putExtra("title", getString(R.string.help_and_ask));
                c.putExtra("url", "https://www.carservice.example/introduce/intro_home.html");
                startActivity(c);
            }
            // 评论
            else if (v == contentLayout) {
                // The dialog result is the only path that sets content; a blank result restores
                // the placeholder text and its color.
                InputTextDialog.getInstance(new InputTextDialog.TextInputListener() {

                    @Override
                    public void onTextInput(String text) {
                        if (text.length() > 0) {
                            content = text;
                            contentText.setText(content);
                            contentText.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            content = "";
                            contentText.setText("留言...");
                            contentText.setTextColor(getResources().getColor(R.color.review_transaction_content));
                        }
                    }
                }).show(getSupportFragmentManager(), "");

            }
            // 提交评价
            else if (v == submitButton) {
                showLoading();
                AccountManager account = SessionManager.getInstance().getCurrentUser();
                // 评价的内容(分数,评论,订单id)
                ReviewTransactionHttpAction action = new ReviewTransactionHttpAction(account, score, content,transaction.getId());
                action.onResultReceived(ReviewTransactionActivity.this );
                // 选中低分拼接标签
                if (score < 4) {
                    decsText = decsOne + decsTwo + decsThree + decsFour;
                    // The joined tag text is handed to the action through showToast before the
                    // request is sent.
                    action.showToast( decsText );
                }
                HttpManager.getInstance().send(action);

            }

        }
    }

    /**
     * 评论请求返回
     */
    @Override
    public void onResult(Object obj, AbsHttpAction action) {
        // Any reply counts as success: the caller gets appraise_result true with the remark and
        // level read back from the action, and then the screen closes.
        hideLoading();
        Intent intent = new Intent();
        // The cast holds because the submit path is the only one that registers this activity as a
        // callback.
        ReviewTransactionHttpAction action1 =(ReviewTransactionHttpAction)action;
        intent.putExtra("appraise_result", true);
        intent.putExtra("content", action1.getRemark());
        intent.putExtra("level", action1.getLevel());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(Object obj, Throwable throwable) {
        // On failure the screen stays open with its entries, so the user can submit again.
        hideLoading();
        Toast.makeText(ReviewTransactionActivity.this, R.string.appraise_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemChecked(String text, boolean isChecked, int position) {
        // Positions 0–2 store the text with a trailing ';' and position 3 stores it without one,
        // so "A;" alone keeps its separator but "A;D" ends cleanly. Other positions are ignored,
        // and unchecking clears the slot.
        if (position == 0) {
            if (isChecked) {
                decsOne = text + ";";
            } else {
                decsOne = "";
            }
        } else if (position == 1) {
            if (isChecked) {
                decsTwo = text + ";";
            } else {
                decsTwo = "";
            }
        } else if (position == 2) {
            if (isChecked) {
                decsThree = text + ";";
            } else {
                decsThree = "";
            }
        } else if (position == 3) {
            if (isChecked) {
                decsFour = text;
            } else {
                decsFour = "";
            }
        }
    }
}
