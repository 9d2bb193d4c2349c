/*
 * Pages through vouchers for the session user in a pull-to-refresh list, sending every request
 * with a fixed second argument of 2. initViews reads the user, hides the list, wires the pulls and
 * the back button, sets the adapter and requests page 1. A pull-down resets the page to 1 and a
 * pull-up advances it; both set loadingMore. onResult picks between the empty hint, a "no more
 * data" toast, replacing, refreshing or appending. onError stops the refresh, rolls back a failed
 * next page, and shows the list after a failed first load.
 */
package com.welvonix.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.adapter.UseableVoucherAdapter;
import com.welvonix.car.httpaction.GetVoucherListAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.GetVoucherListResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

public class VoucherUnuseActivty extends BaseActivity implements View.OnClickListener, AbsHttpAction.HttpCallback {

    /**
     * Page number of the latest request, starting at 1; pull-down resets it and pull-up raises it.
     */
    private int page = 1;
    /**
     * False only for the first load from initViews. Any pull sets it true and nothing resets it.
     */
    private boolean loadingMore = false;
    private PullToRefreshListView voucherList;
    private LinearLayout emptyHintLayout;
    private AccountManager user;
    private UseableVoucherAdapter adapter;
    private ImageView backButton;

    private void requestVouchers(int pageNumber) {
        // Each request carries the session user, the fixed value 2 and the page number; the reply
        // comes back to onResult or onError here.
        GetVoucherListAction h = new GetVoucherListAction(user, 2, pageNumber);

        h.setCallback(this);
        HttpManager.getInstance().send(h);
    }

    private void initViews() {
        // The user must be read before the first request at the end of this method.
        user = SessionManager.getInstance().getCurrentUser();
        voucherList = (PullToRefreshListView) findViewById(R.id.coupon_usable_lv);
        // Hidden until the first non-empty result arrives or the first load fails.
        voucherList.setVisibility(View.GONE);
        // BOTH enables pull-down and pull-up, which map to the two callbacks below.
        voucherList.setMode(PullToRefreshBase.Mode.BOTH);
        voucherList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and goes through the paging branch of onResult.
                page = 1;
                loadingMore = true;
                requestVouchers(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is rolled back in onError when a page fails; it is not rolled back when a page comes back empty.
                page++;
                loadingMore = true;
                requestVouchers(page);
            }
        });
        emptyHintLayout = (LinearLayout) findViewById(R.id.empty_hint_rl);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        adapter = new UseableVoucherAdapter(this);
        voucherList.setAdapter(adapter);
        // The first request, sent while loadingMore is still false.
        requestVouchers(page);
    }

    @Override
    public void onResult(Object result, AbsHttpAction action) {
        // Stops the refresh animation before the result is handled.
        if (voucherList.isRefreshing()) {
            voucherList.onRefreshComplete();
        }
        if (action instanceof GetVoucherListAction) {
            GetVoucherListResult rs = (GetVoucherListResult) result;
            // An empty first load or pull-down refresh clears the list and shows the empty hint; an
            // empty next page only shows a toast and keeps the current list.
            if (rs.getVouchers().size() <= 0) {
                if (!loadingMore || page == 1) {
                    adapter.setData(rs.getVouchers());
                    emptyHintLayout.setVisibility(View.VISIBLE);
                    voucherList.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast("无更多数据", this);
                }
            } else {
                emptyHintLayout.setVisibility(View.GONE);
                voucherList.setVisibility(View.VISIBLE);
                // For a non-empty page, the first load replaces the data, a pull-down refreshes
                // the list, and a pull-up appends. For example, page 3 is added after pages 1 and
                // 2.
                if (loadingMore) {
                    if (page == 1) {
                        if (rs.getVouchers().size() > 0) {
                            adapter.refreshList(rs.getVouchers());
                        }
                    } else {
                        adapter.addData(rs.getVouchers());
                    }
                } else {
                    adapter.setData(rs.getVouchers());
                }
            }
        }
    }

    @Override
    public void onError(Object result, Throwable t) {
        // On failure the refresh animation is stopped and a failed next page is rolled back.
        if (voucherList.isRefreshing()) {
            voucherList.onRefreshComplete();
        }
        if (loadingMore && page > 1) {
            page--;
        }
        // Only the first load from initViews has loadingMore false.
        if (!loadingMore) {
            // Show the list so a pull-down can retry the first load.
            voucherList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_useable);
        // Also sends the first page request, so the user is loaded by the time any reply arrives.
        initViews();
    }
}
