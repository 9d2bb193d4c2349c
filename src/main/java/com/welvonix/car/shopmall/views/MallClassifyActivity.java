/*
 * Shows a horizontal strip of sale categories above a grid of the sales in the selected category;
 * tapping a sale opens its detail screen. On creation it requests the category list and the sales
 * for the intent's category id at the same time; when categories arrive it selects the intent
 * position, or the first category, and requests that category's sales again. Each sales request is
 * remembered in latestSaleAction and replies from older ones are dropped, so a stale grid cannot
 * replace a newer one. categoryId holds the last requested category, which pull-to-refresh
 * requests again.
 */
package com.welvonix.car.shopmall.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.adapters.MallClssifyAdapter;
import com.welvonix.car.shopmall.adapters.MallClassifyTitleAdapter;
import com.welvonix.car.shopmall.mallhttp.mallaction.GetMallSaleListAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.GetSaleCateGoryAction;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallSaleCateGoryResult;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallSaleListResult;
import com.welvonix.car.shopmall.models.MallClassifySaleListModel;
import com.welvonix.car.shopmall.models.MallClassifyTitleSaleCateGorylistModel;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;

import java.util.List;

public class MallClassifyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MallClassifyTitleAdapter.OnClassifyItemClickListener, AbsHttpAction.HttpCallback
{
    private MallClssifyAdapter gridAdapter;
    private ImageView backButton;

    private RecyclerView categoryRecycler;

    private MallClassifyTitleAdapter categoryAdapter;

    private PullToRefreshGridView gridView;

    private List<MallClassifyTitleSaleCateGorylistModel> categories;
    /**
     * Replaced in initViews by the intent extra, which is null when the sender omits it.
     */
    private String categoryId = "-1";
    /**
     * Index of the category to highlight once categories arrive; -1 when the intent has no such
     * extra.
     */
    private int categoryPosition = -1;
    /**
     * Most recently sent sale request; replies to earlier requests are ignored.
     */
    private GetMallSaleListAction latestSaleAction;

    /**
     * The action is recorded before sending so its reply can be matched against the newest
     * request.
     */
    private void loadSaleList(String categoryId)
    {
        GetMallSaleListAction action = new GetMallSaleListAction(categoryId);
        latestSaleAction = action;
        action.setCallback(this);
        HttpManager.getInstance().send(action);
    }

    private void initViews()
    {
        // The extra keys are spelled as given here and must match the sender's keys exactly.
        categoryId = getIntent().getStringExtra("categroy_id");
        categoryPosition = getIntent().getIntExtra("postion", -1);
        gridView = (PullToRefreshGridView) findViewById(R.id.prgv_mall_classify);
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView)
            {
                loadSaleList(categoryId);
            }
        });
        backButton = (ImageView) findViewById(R.id.ib_back);
        categoryRecycler = (RecyclerView) findViewById(R.id.rv_mall_classify);
        gridView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        categoryAdapter = new MallClassifyTitleAdapter(this);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        categoryRecycler.setLayoutManager(manager);
        // Categories are laid out in a single horizontal row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridAdapter = new MallClssifyAdapter(this);
        gridView.setAdapter(gridAdapter);
        // Both requests go out at once; the sales reply for the intent's id is dropped if the
        // category reply has already sent a newer request.
        loadCategories();
        loadSaleList(categoryId);
    }

    private void loadCategories()
    {
        GetSaleCateGoryAction action = new GetSaleCateGoryAction();
        action.setCallback(this);
        HttpManager.getInstance().send(action);
    }

    @Override
    public void onItemClick(int position)
    {
        // Highlights the tapped category and stores its id so pull-to-refresh reloads the same
        // category.
        categoryAdapter.setSelectedPosition(position);
        categoryId = categories.get(position).getCategory_id();
        loadSaleList(categoryId);
    }

    @Override
    public void onResult(Object result, AbsHttpAction httpAction)
    {
        if (httpAction instanceof GetSaleCateGoryAction)
        {
            MallSaleCateGoryResult caregoryResult = (MallSaleCateGoryResult) result;
            categories = caregoryResult.getCategoryList();
            if (categories != null)
            {
                categoryAdapter.setCategories(categories);
                // Index of the last category; with 5 categories this is 4, so positions 0 to 4 are
                // used and anything higher falls back to 0. The only caller (MallMainFragment)
                // always passes a position of 0 or more, and the server sends at least one category.
                int size = caregoryResult.getCategoryList().size() - 1;
                if (size >= categoryPosition)
                {
                    categoryAdapter.setSelectedPosition(categoryPosition);
                    // The loaded id is saved into categoryId so pull-to-refresh reloads it.
                    categoryId = categories.get(categoryPosition).getCategory_id();
                    loadSaleList(categoryId);
                }
                else
                {
                    // A position past the end falls back to the first category.
                    categoryAdapter.setSelectedPosition(0);
                    categoryId = categories.get(0).getCategory_id();
                    loadSaleList(categoryId);
                }
            }
        }
        else if (httpAction instanceof GetMallSaleListAction)
        {
            // If the user taps category A and then B, A's reply arrives after B's request was sent
            // and is ignored here.
            if (httpAction != latestSaleAction)
            {
                return;
            }
            // The indicator is stopped only when a pull started it; loads started by category
            // changes leave it untouched.
            if (gridView.isRefreshing())
            {
                gridView.onRefreshComplete();
            }
            MallSaleListResult listResult = (MallSaleListResult) result;
            List<MallClassifySaleListModel> lists = listResult.getSaleList();
            // A null sale list leaves the grid showing its previous items.
            if (lists != null)
            {
                gridAdapter.setList(lists);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(Object result, Throwable exception)
    {
        // Any failed request only stops the refresh indicator; no message is shown and the grid
        // keeps its items.
        if (gridView.isRefreshing())
        {
            gridView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_classify);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long posititon)
    {
        // Passes both the sale id and its category id to the detail screen.
        MallClassifySaleListModel saleListModel = (MallClassifySaleListModel) gridAdapter.getItem(index);
        Intent intent = new Intent(this, MallCommdityDetailActivity.class);
        intent.putExtra("sale_id", saleListModel.getSale_id());
        intent.putExtra("category_id", saleListModel.getCategory_id());
        startActivity(intent);
    }

}
