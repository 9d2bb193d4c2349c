/*
 * Drives order history paging: pulling down reloads page 1, pulling up asks for the next page, and
 * both send the same list request with the activity as listener.
 */
package com.welvonix.view;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welvonix.car.account.UserManager;
import com.welvonix.car.httpaction.GetTransactionListHttpAction;
import com.welvonix.http.HttpExecutor;

/**
 * 下拉刷新第一页，上拉加载下一页
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private OrderHistoryActivity activity;

    RefreshListener(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page, so after pages 1 to 3 a pull down requests page 1 again.
        activity.pageIndex = 1;
        activity.isLoadingMore = true;
        load();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request, so after page 3 a pull up requests page 4.
        activity.pageIndex++;
        activity.isLoadingMore = true;
        load();
    }

    private void load() {
        // The request reads pageIndex when it is built, so the field must be updated first.
        GetTransactionListHttpAction action = new GetTransactionListHttpAction(UserManager.getInstance().getUser(),
                "", activity.pageIndex);
        action.setListener(activity);
        HttpExecutor.getInstance().execute(action);
    }
}
