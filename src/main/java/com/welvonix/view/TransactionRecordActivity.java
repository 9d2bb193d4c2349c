/*
 * Shows the session account's transaction records in a pull-to-refresh list that is loaded page by
 * page. onCreate binds the views, wires the listeners, then reads the current user and requests
 * page 1. A pull-down resets the page to 1 and a pull-up advances it; both set loadingMore and
 * send a GetAccountOpListHttpAction with this activity as its callback. onResult uses page and
 * loadingMore to replace, refresh or append the adapter data, then shows either the list or the
 * empty hint. onError rolls the page counter back.
 */
package com.welvonix.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.GetAccountOpListHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.transactionrecord.TransactionRecordAdapter;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AccountDealListResult;
import com.umeng.analytics.MobclickAgent;

/**
 * 交易记录
 */
public class TransactionRecordActivity extends BaseActivity implements AbsHttpAction.HttpCallback {

    /**
     * Page number of the latest request, starting at 1. It is reset on pull-down, raised on
     * pull-up, and lowered by onError after a failure above page 1.
     */
    private int page = 1;
    /**
     * False only for the first load from initData. Every pull sets it true and nothing sets it
     * back, so after the first pull every result goes through the paging branch of onResult.
     */
    private boolean loadingMore = false;

    /**
     * Builds a request for one page of the current account's records; the reply arrives in
     * onResult or onError on this activity.
     */
    private void requestRecords(int pageNumber) {
        GetAccountOpListHttpAction h = new GetAccountOpListHttpAction(account, pageNumber);

        h.setCallback(this);
        HttpManager.getInstance().send(h);
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only backButton is given this listener, so any click here closes the screen.
            if (v == backButton) {
                finish();
            }
        }
    }

    private ImageView backButton;
    private ImageButton anotherButton;
    private PullToRefreshListView recordList;
    private TransactionRecordAdapter adapter;
    private LinearLayout emptyHintLayout;
    private AccountManager account;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
        anotherButton = (ImageButton) findViewById(R.id.headBar_ib_another);
        // The header's second button has no use on this screen.
        anotherButton.setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.headBar_tv_title);
        tvTitle.setText(R.string.transaction_record);
        recordList = (PullToRefreshListView) findViewById(R.id.tr_content_lv);
        // BOTH turns on pull-down and pull-up, which reach the two callbacks of the listener set
        // in initListeners.
        recordList.setMode(PullToRefreshBase.Mode.BOTH);
        emptyHintLayout = (LinearLayout) findViewById(R.id.empty_hint_rl);
    }

    private void initListeners() {
        //监听返回按钮，刷新状态
        View.OnClickListener l = new BackClickListener();
        backButton.setOnClickListener(l);
        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadingMore = true;
                requestRecords(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadingMore = true;
                requestRecords(page);
            }
        });
    }

    private void initData() {
        // The account must be set before the first request, because requestRecords builds every
        // request from it.
        account = SessionManager.getInstance().getCurrentUser();
        adapter = new TransactionRecordAdapter(this);
        recordList.setAdapter(adapter);
        requestRecords(page);
    }

    @Override
    public void onResult(Object result, AbsHttpAction action) {
        // Stops the refresh animation whichever pull started it, before the data are handled.
        if (recordList.isRefreshing()) {
            recordList.onRefreshComplete();
        }
        if (action instanceof GetAccountOpListHttpAction) {
            AccountDealListResult rs = (AccountDealListResult) result;
            // The first load replaces the adapter's data outright, even when the page is empty.
            if (!loadingMore) {
                adapter.setDataList(rs.deals);
            } else {
                // Pull-down: an empty page 1 leaves the current list untouched and only triggers
                // the toast below.
                if (page == 1) {
                    if (rs.deals.size() > 0) {
                        adapter.updataList(rs.deals);
                    }
                } else {
                    // Pull-up appends, so after pulls up to page 3 the list holds pages 1 to 3 in
                    // order.
                    adapter.addDataList(rs.deals);
                }
                // An empty page after any pull shows the toast but keeps the page counter. If page
                // 3 comes back empty, the next pull-up asks for page 4.
                if (rs.deals.size() <= 0) {
                    ToastUtils.showToast("无更多数据", this);
                }
            }
            // Visibility depends on the adapter's total count after the update, not on the size of
            // this page.
            if (adapter.getCount() == 0) {
                recordList.setVisibility(View.INVISIBLE);
                emptyHintLayout.setVisibility(View.VISIBLE);
            } else {
                recordList.setVisibility(View.VISIBLE);
                emptyHintLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onError(Object result, Throwable t) {
        // On failure the refresh animation is stopped and a failed pull-up page is rolled back;
        // the shown data stay as they were.
        if (recordList.isRefreshing()) {
            recordList.onRefreshComplete();
        }
        // Page 1 is never lowered, so the counter stays at 1 or more. If a pull-up from 2 to 3
        // fails, page returns to 2 and the next pull-up asks for 3 again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transaction_record_act);
        // Views must exist before listeners are attached, and initData goes last because it sets
        // the adapter on recordList and sends the first request.
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics session tracking, paired with the call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
