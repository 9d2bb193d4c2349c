/*
 * Builds the shop's home page: an auto-scrolling ad banner with page dots, a row or grid of
 * category icons and a hot goods grid. initViews sends three independent requests with this
 * fragment as callback, and onResult fills each section by action type in whatever order the
 * replies come. The stored adList, cateIcons and hotGoods lists back the click handlers, which
 * open product detail or category screens by list position.
 */
package com.welvonix.car.shopmall.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welvonix.util.DensityUtil;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.adapters.MallMainHotGoodsAdapter;
import com.welvonix.car.shopmall.adapters.MallMainViewPagerAdapter;
import com.welvonix.car.shopmall.adapters.MallCateIconAdapter;
import com.welvonix.car.shopmall.customutil.GridSpaceItemDecoration;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallGetAdListAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallGetCateIconAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallGetHotGoodsAction;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallGetAdListResult;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallGetCateIconResult;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallHotGoodsResult;
import com.welvonix.car.shopmall.models.MallAdListModles;
import com.welvonix.car.shopmall.models.MallCateIconModles;
import com.welvonix.car.shopmall.models.MallHotGoodsModles;
import com.welvonix.custom.autoscrollviewpager.AutoScrollViewPager;
import com.welvonix.custom.view.MyGridView;
import com.welvonix.custom.view.PageIndexView;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.util.List;

/**
 * 购物商城首页
 */
public class MallMainFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, MallMainViewPagerAdapter.OnItemClickListener,
        MallCateIconAdapter.OnCateIconClickListener, AbsHttpAction.HttpCallback {
    private AutoScrollViewPager     adsPager;                   // 广告轮播界面

    private List<MallAdListModles> adList;                     // 广告列表
    private PageIndexView           pageIndexView;              // 广告列表切换原点
    private MallCateIconAdapter cateIconAdapter;            // 首页分类标签
    private MyGridView hotGoodsGrid;                       // 热门商品
    private List<MallCateIconModles> cateIcons;                  // 首页分类标签数据集合
    private RecyclerView classifyRecycler;
    private List<MallHotGoodsModles> hotGoods;                 // 热门商品数据集合
    private MallMainHotGoodsAdapter hotGoodsAdapter;            // 热门商品Adapter
    private MallMainViewPagerAdapter adsAdapter;                 // 自定义广告ViewPager

    private PullToRefreshScrollView scrollView;
    private ImageView               finishButton;

    /**
     * 获取首页广告
     */
    private void loadAdList() {
        MallGetAdListAction action = new MallGetAdListAction();
        action.setCallback(this);
        HttpManager.getInstance().send(action);
    }

    private void initViews(View view) {
        finishButton = (ImageView) view.findViewById(R.id.ib_finish);
        adsPager = (AutoScrollViewPager) view.findViewById(R.id.vp_mall_mainfragment);
        pageIndexView = (PageIndexView) view.findViewById(R.id.index_layout);
        classifyRecycler = (RecyclerView) view.findViewById(R.id.gv_mall_main_classify);
        hotGoodsGrid = (MyGridView) view.findViewById(R.id.prgv_mall_faddish);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.main_scrollview);
        // Pull-to-refresh is turned off; the view only scrolls.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        finishButton.setOnClickListener(this);
        hotGoodsGrid.setOnItemClickListener(this);
        cateIconAdapter = new MallCateIconAdapter(getActivity());
        hotGoodsAdapter = new MallMainHotGoodsAdapter(getActivity());
        hotGoodsGrid.setAdapter(hotGoodsAdapter);
        int width = DensityUtil.getScreenWidth(getActivity());
        // The banner height is 21/45 of the screen width; for example, 1080 px wide gives
        // 1080*21/45 = 504 px, with integer division truncating any remainder.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 21 / 45);
        adsPager.setLayoutParams(params);
        // The three requests are sent together; each reply is handled separately in onResult.
        loadAdList();
        loadCateIcons();
        loadHotGoods();
    }

    // 获取热门商品
    private void loadHotGoods() {
        MallGetHotGoodsAction action = new MallGetHotGoodsAction();
        action.setCallback(this);
        HttpManager.getInstance().send(action);
    }

    /**
     * 获取首页分类
     */
    private void loadCateIcons() {
        MallGetCateIconAction action = new MallGetCateIconAction();
        action.setCallback(this);
        HttpManager.getInstance().send(action);
    }

    @Override
    public void onItemClick4(int postion) {
        // The position indexes cateIcons, the same list handed to the adapter in onResult, and is
        // passed on along with the category id.
        MallCateIconModles model = cateIcons.get(postion);
        Intent intent = new Intent(getActivity(), MallClassifyActivity.class);
        intent.putExtra("categroy_id", model.getCategory_id());
        intent.putExtra("postion", postion);
        startActivity(intent);
    }

    @Override
    public void onResult(Object result, AbsHttpAction action) {
        if (action instanceof MallGetAdListAction) {
            // A reply can come after the fragment has left its activity, so the banner is only
            // built while getActivity() is non-null.
            if (getActivity() != null) {
                MallGetAdListResult adListResult = (MallGetAdListResult) result;
                adsPager.addOnPageChangeListener(this);
                adsAdapter = new MallMainViewPagerAdapter(getActivity());
                // Auto scroll uses an interval of 3000 and starts before the adapter is set.
                adsPager.setInterval(3000L);
                adsPager.startAutoScroll();
                // One dot per ad; onPageScrolled moves the selected dot.
                pageIndexView.setCount(adListResult.getAdList().size(), getActivity());
                adsAdapter.addAdItems(adListResult.getAdList(), adListResult.getAdList().size());
                adsPager.setAdapter(adsAdapter);
                adsAdapter.setListener(this);
                // Kept for onItemClick3, which maps a banner position back to its ad.
                adList = adListResult.getAdList();
            }
        } else if (action instanceof MallGetCateIconAction) {
            MallGetCateIconResult result1 = (MallGetCateIconResult) result;
            if (result1 != null) {
                cateIcons = result1.getCateIcons();
                cateIconAdapter.setIcons(cateIcons);
                // More than four categories scroll in one horizontal row, and one to four fill a
                // four-column grid. An empty list sets no layout manager or adapter, so the
                // section shows nothing. Both layouts get the same 30-unit spacing on each side.
                if(cateIcons.size() > 4) {
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    classifyRecycler.setLayoutManager(manager);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    classifyRecycler.addItemDecoration(new GridSpaceItemDecoration(30, 30, 30, 30));
                    classifyRecycler.setAdapter(cateIconAdapter);
                    cateIconAdapter.setOnItemClickListener(this);
                }else if(cateIcons.size() > 0 && cateIcons.size() <= 4){
                    GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
                    classifyRecycler.setLayoutManager(manager);
                    classifyRecycler.addItemDecoration(new GridSpaceItemDecoration(30, 30, 30, 30));
                    classifyRecycler.setAdapter(cateIconAdapter);
                    cateIconAdapter.setOnItemClickListener(this);
                }
            }
        } else if (action instanceof MallGetHotGoodsAction) {
            MallHotGoodsResult result1 = (MallHotGoodsResult) result;
            if (result1 != null) {
                hotGoodsAdapter.setList(result1.getHotGoods());
                // Kept so that a grid click can map its position to a product.
                hotGoods = result1.getHotGoods();
            }
        }
    }

    /**
     * Failures are ignored; a section whose request fails stays empty.
     */
    @Override
    public void onError(Object result, Throwable error) {}

    @Override
    public void onItemClick3(int position) {
        // Before the ad reply arrives, adList is null and banner clicks do nothing.
        if (adList != null) {
            MallAdListModles models = adList.get(position);
            Intent intent = new Intent(getActivity(), MallCommdityDetailActivity.class);
            intent.putExtra("sale_id", models.getSale_id());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_finish:
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mallmain, null);
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches by grid id; only the hot goods grid has a case here.
        switch (parent.getId()) {
            case R.id.prgv_mall_faddish:
                // Opens product detail by sale id and category; clicks do nothing until hot goods
                // have loaded.
                if (hotGoods != null) {
                    MallHotGoodsModles models = hotGoods.get(position);
                    Intent intent1 = new Intent(getActivity(), MallCommdityDetailActivity.class);
                    intent1.putExtra("sale_id", models.getSale_id());
                    intent1.putExtra("category_id", models.getCategory_id());
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Marks the dot for the page index reported while scrolling.
        pageIndexView.setSelectIndex(arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
    }
}
