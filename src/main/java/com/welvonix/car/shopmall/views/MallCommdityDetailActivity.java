/*
 * Shows one product for sale: the sale id passed in the intent is sent in a detail request, and
 * the result fills the header text, an auto-scrolling carousel of spec entries and a list of
 * description pictures, while a second request, sent only when a category id is present, fills a
 * horizontal row of recommended goods. Tapping the spec row, "add to cart" or "buy now" opens a
 * bottom dialog whose chips are built from the spec list that the detail response returned. A chip
 * click writes the chosen id, type, price and style name into fields, and the minus and plus
 * buttons change buyCount. addToCart and buyImmediately read those fields later. Adding to the
 * cart is a server request whose success closes the dialog, while buying starts the
 * order-confirmation screen with a one-item list.
 */
package com.welvonix.car.shopmall.views;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.util.DensityUtil;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.shopmall.adapters.MallCommendAdapter;
import com.welvonix.car.shopmall.adapters.MallGoodsPicDetailAdapter;
import com.welvonix.car.shopmall.adapters.MallMainViewPagerAdapter;
import com.welvonix.car.shopmall.customutil.LayoutFlow;
import com.welvonix.car.shopmall.customutil.MyListView;
import com.welvonix.car.shopmall.customutil.MyScorllView;
import com.welvonix.car.shopmall.mallhttp.mallaction.GetCommendListAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.GetSaleDetailAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallAddPlusOneAction;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallCommendListResult;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallSaleDetailResult;
import com.welvonix.car.shopmall.models.MallCartSaleGoodsListModels;
import com.welvonix.car.shopmall.models.MallCommendListModels;
import com.welvonix.car.shopmall.models.MallSaleDetailGoodsListModel;
import com.welvonix.car.shopmall.models.MallSaleDetailModels;
import com.welvonix.custom.autoscrollviewpager.AutoScrollViewPager;
import com.welvonix.custom.view.PageIndexView;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;
import com.welvonix.view.LoginActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One object is the listener for carousel paging, every click, carousel and recommendation taps,
 * scrolling and all HTTP results, so each callback branches on the view id or on the action's
 * type.
 */
public class MallCommdityDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener,MallMainViewPagerAdapter.OnItemClickListener,
        MallCommendAdapter.OnCommendItemClickListener,MyScorllView.OnScrollListener,
        AbsHttpAction.OnResultListener {
    //商品属性弹出框
    private Dialog dialog;
    //dialog视图
    private View dialogView;
    //弹出框窗口
    private Window mWindow;
    //关闭弹出框按钮
    private ImageView dialog_close;
    //加入购物车按钮
    private TextView dialog_addcart;
    //立即购买按钮
    private TextView dialog_buy;
    //减少购物车商品数目
    private ImageView dialog_decrease;
    //增加购物车商品数目
    private ImageView dialog_add;
    //dialog中的商品价格
    private TextView dialog_price;
    //dialog中的商品属性
    private TextView dialog_select_property;
    //dialog中的商品图标
    private ImageView dialog_img_commtidy;
    //dialog中的要购买商品数目
    private TextView dialog_motify_num;
    //dialog确定购买选择属性按钮
    private TextView dialog_confirm;
    //dialog中的属性选择
    private LayoutFlow gts_attrView;
    //图片详情
    private MyListView mall_pic_detail;
    /**
     * Filled in onResult with the description pictures and their sizes from the detail response.
     */
    private MallGoodsPicDetailAdapter picDetailAdapter;
    private MyScorllView myScorllView;
    private LinearLayout lin_scroll_ll;
    //商品属性控件列表
    private List<TextView> attrViews;
    //临时商品属性控件
    private TextView tempAttrView;
    //商品图片轮播
    private AutoScrollViewPager vp_mall_commditydetail;
    //页码指示器
    private PageIndexView index_layout;
    //轮播适配器
    private MallMainViewPagerAdapter mallMainViewPagerAdapter;
    //立即购买按钮
    private TextView tv_mall_buy_immediately;
    //添加到购物车按钮
    private TextView tv_mall_add_car;
    //底部按钮列表布局
    private LinearLayout lineal_commdity_detail_bottom;
    //商家服务布局
    private LinearLayout lineal_mall_slide_service;
    //购物车布局
    private LinearLayout lineal_mall_slide_cart;
    //商品推荐列表
    private RecyclerView rv_mall_commditydetail_rv;
    //推荐商品适配器
    private MallCommendAdapter mallCommendAdapter;
    //选择商品规格布局
    private RelativeLayout relea_mall_commdity_select_property;
    //"已选"文本控件
    private TextView tv_mall_commdity_selected_property;
    //商品名称
    private TextView tv_commdity_name;
    //单品信息对象
    private MallSaleDetailModels mallSaleDetailModels;
    //商品邮费
    private TextView tv_mall_commdity_carriage;
    //商品价格
    private TextView tv_mall_commdity_prices;
    //商品原产地
    private TextView tv_mall_commdity_address;
    //商品销量
    private TextView tv_mall_commdity_sale_volume;
    //商品优点
    private TextView tv_mall_commdity_merit;
    //返回键
    private ImageView iv_back_commdity_detail;
    //单品id
    private String goodsId;
    //商品分类id
    private String cateGoryId = "-1";
    //单品下的商品规格列表
    private List<MallSaleDetailGoodsListModel> goodsListModels;
    //推荐商品列表
    private List<MallCommendListModels> commendList;
    //选定的商品id
    private String selectGoodsId = "-1";
    //选中商品所属型号
    private String goodsType = "-1";
    //购买数目
    private int buyCount = 1;
    //立即购买选中的商品对象列表
    private List<MallCartSaleGoodsListModels> mallCartGoodsListModels;
    //登陆对象
    private AccountManager loginUser;
    //dialog中的商品图片信息
    private String goodsImg;
    //dialog中的商品价格信息
    private String goodsPrice;
    //dialog中的商品详情
    private String goodDetail;
    //dialog中商品名称
    private String goodsName;
    //dialog中商品属性
    private String goodsAttr;
    //打开属性弹出框的入口，0为选择规格，1为加入购物车，2为立即购买
    private int isLogin;

    //初始化控件
    private void initViews() {
        // A snapshot taken at start; addToCart and the buy-now branch read the session again
        // before using it.
        loginUser = SessionManager.getInstance().getCurrentUser();
        // The sale id is the only input to the detail request; the category id can be null, for
        // example when this screen is opened from a recommendation tap, which passes only
        // "sale_id".
        goodsId = getIntent().getStringExtra("sale_id");
        cateGoryId = getIntent().getStringExtra("category_id");
        tv_mall_buy_immediately = (TextView) findViewById(R.id.tv_mall_buy_immediately);
        tv_mall_add_car = (TextView) findViewById(R.id.tv_mall_add_cart);
        lineal_commdity_detail_bottom = (LinearLayout) findViewById(R.id.linea_mall_commdity_detail_bottom);
        lineal_mall_slide_service = (LinearLayout) findViewById(R.id.linea_mall_slide_service);
        relea_mall_commdity_select_property = (RelativeLayout) findViewById(R.id.reale_mall_commdity_select_property);
        lineal_mall_slide_cart = (LinearLayout) findViewById(R.id.linea_mall_slide_cart);
        rv_mall_commditydetail_rv = (RecyclerView) findViewById(R.id.rv_mall_commditydetail_rv);
        tv_commdity_name = (TextView) findViewById(R.id.tv_commdity_detailname);
        tv_mall_commdity_carriage = (TextView) findViewById(R.id.tv_mall_commdity_carriage);
        tv_mall_commdity_address = (TextView) findViewById(R.id.tv_mall_commdity_address);
        tv_mall_commdity_prices = (TextView) findViewById(R.id.tv_mall_commdity_prices);
        tv_mall_commdity_selected_property = (TextView) findViewById(R.id.tv_mall_commdity_selected_property);
        tv_mall_commdity_merit = (TextView) findViewById(R.id.tv_mall_commdity_merit);
        tv_mall_commdity_sale_volume = (TextView) findViewById(R.id.tv_mall_commdity_sale_volume);
        lin_scroll_ll = (LinearLayout) findViewById(R.id.linea_scroll_changecolor);
        iv_back_commdity_detail = (ImageView) findViewById(R.id.ib_back);
        myScorllView = (MyScorllView) findViewById(R.id.myscrollview);
        //这里是设置滑动接口的地方
        myScorllView.setOnScrollLisenter(this);
        iv_back_commdity_detail.setOnClickListener(this);
        tv_mall_buy_immediately.setOnClickListener(this);
        tv_mall_add_car.setOnClickListener(this);
        lineal_mall_slide_cart.setOnClickListener(this);
        lineal_mall_slide_service.setOnClickListener(this);
        relea_mall_commdity_select_property.setOnClickListener(this);
        int width = DensityUtil.getScreenWidth(this);
        vp_mall_commditydetail = (AutoScrollViewPager) findViewById(R.id.vp_mall_commditydetail);
        index_layout = (PageIndexView) findViewById(R.id.index_layout);
        // The carousel is made four fifths as tall as it is wide, e.g. a 1080 px wide screen gives
        // an 864 px high pager.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width * 4 / 5);
        vp_mall_commditydetail.setLayoutParams(layoutParams);
        mall_pic_detail = (MyListView)findViewById(R.id.mall_pic_detail);
        picDetailAdapter = new MallGoodsPicDetailAdapter(this);
        mall_pic_detail.setAdapter(picDetailAdapter);
         // Both requests are sent one after the other without waiting, so their results can reach
         // onResult in either order.
         loadCommdityDetail();
        loadCommendList();
    }
    //加载单品详情
    private void loadCommdityDetail() {
        // The result arrives in onResult as a MallSaleDetailResult, which carries both the header
        // data and the spec list.
        GetSaleDetailAction getSaleDetailAction = new GetSaleDetailAction(goodsId);
        getSaleDetailAction.onResultReceived(this);
        HttpManager.getInstance().send(getSaleDetailAction);
    }

    //加载推荐商品列表
    private void loadCommendList() {
        // With no category id the recommendation row stays empty and commendList stays null, so
        // onItemClick does nothing.
        if (cateGoryId != null) {
            GetCommendListAction getCommendListAction = new GetCommendListAction(cateGoryId);
            getCommendListAction.onResultReceived(this);
            HttpManager.getInstance().send(getCommendListAction);
        }
    }

    //将选中的商品按购买数目加入购物车
    private void addToCart() {
        // loginUser is read again here, so a login from the started screen is seen on return.
        loginUser = SessionManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            Intent loginIntent = new Intent(MallCommdityDetailActivity.this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            if(selectGoodsId.equals("-1")){
                ToastUtils.show("请选择属性",MallCommdityDetailActivity.this);
            }else{
                // The quantity is sent as text, e.g. buyCount 3 becomes "3". The loading indicator
                // is shown after sending and is hidden in onResult or onError.
                MallAddPlusOneAction mallAddPlusOneAction = new MallAddPlusOneAction(selectGoodsId, goodsType, "" + buyCount, loginUser);
                mallAddPlusOneAction.onResultReceived(this);
                HttpManager.getInstance().send(mallAddPlusOneAction);
                showLoading();
            }
        }
    }

    //点击立即购买
    private void buyImmediately() {
        // Only an empty id is rejected here, which initPropertyViews sets when there are no specs;
        // the callers check for "-1" before calling.
        if (selectGoodsId.equals("")) {
            ToastUtils.show("请选择属性", MallCommdityDetailActivity.this);
        } else {
            mallCartGoodsListModels = new ArrayList<MallCartSaleGoodsListModels>();
            // goodsPrice and goodsAttr are set only in onClick's chip branch, so this needs a chip
            // to have been chosen in the dialog first.
            MallCartSaleGoodsListModels mallCartSaleGoodsListModels = new MallCartSaleGoodsListModels(goodsId, selectGoodsId, goodsName, goodsAttr, Double.parseDouble(goodsPrice), goodsImg, goodDetail, buyCount + "", goodsType);
            mallCartGoodsListModels.add(mallCartSaleGoodsListModels);
            Intent mallOrderIntent = new Intent(this, MallConfirmOrderActivity.class);
            // The ArrayList is passed as a Serializable extra under "order" and holds exactly one
            // item.
            mallOrderIntent.putExtra("order", (Serializable) mallCartGoodsListModels);
            // "1" makes the order screen fetch this one line's price from the server.
            mallOrderIntent.putExtra("total_price", "" + 1);
            startActivity(mallOrderIntent);
        }
    }

    //初始化属性控件
    private void initPropertyViews() {
        // goodsListModels is null until the detail result has arrived, so opening the dialog
        // before that shows this toast and no chips.
        if (goodsListModels == null) {
            ToastUtils.show("无属性", MallCommdityDetailActivity.this);
        } else {
            attrViews = new ArrayList<TextView>();
            // With an empty spec list the ids become "" instead of "-1", so the "-1" checks in
            // addToCart and onClick no longer block a request.
            if(goodsListModels.size()<=0){
                selectGoodsId = "";
                goodsType = "";
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < goodsListModels.size(); i++) {

                    // gts_attrView is given as parent only for layout parameters; with false the
                    // chip is added by the explicit addView below.
                    tempAttrView = (TextView) inflater.inflate(R.layout.dialog_mall_textview, gts_attrView, false);
                    tempAttrView.setText(goodsListModels.get(i).getStyle_name());
                    // The chip's id is its index in goodsListModels, which is how onClick's
                    // default branch finds which spec was tapped.
                    tempAttrView.setId(i);
                    tempAttrView.setOnClickListener(this);
                    // attrViews is filled in the same loop, so attrViews.get(i) always matches
                    // goodsListModels.get(i).
                    attrViews.add(tempAttrView);
                    gts_attrView.addView(tempAttrView);

            }
        }
    }

    @Override
    public void onScrollStateChange(int status) {
    }

    @Override
    public void onItemClick(int i) {
        // commendList is null until the recommendation result arrives, so early taps are ignored.
        if (commendList != null) {
            Intent intent = new Intent(this, MallCommdityDetailActivity.class);
            // Only "sale_id" is passed, so the new screen reads a null category id and skips its
            // own recommendation request.
            intent.putExtra("sale_id", commendList.get(i).getSale_id());
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick3(int position) {
    }

    @Override
    public void onResult(Object data, AbsHttpAction action) {
        // hideLoading runs for every result type, though only addToCart shows the loading
        // indicator.
        hideLoading();
        if (action instanceof GetSaleDetailAction) {
            MallSaleDetailResult mallSaleDetailResult = (MallSaleDetailResult) data;
            // The header fields are filled straight from the sale detail; the price gets a "¥"
            // prefix and the volume a "销量:" label.
            mallSaleDetailModels = mallSaleDetailResult.getSaleDetail();
            tv_commdity_name.setText(mallSaleDetailModels.getGoods_name());
            tv_mall_commdity_carriage.setText(mallSaleDetailModels.getLogistic_freight());
            tv_mall_commdity_address.setText(mallSaleDetailModels.getArea());
            tv_mall_commdity_prices.setText("¥"+mallSaleDetailModels.getPrice());
            tv_mall_commdity_sale_volume.setText("销量:"+mallSaleDetailModels.getSale_volume());
            tv_mall_commdity_merit.setText(mallSaleDetailModels.getSimple_desc());
            // This list feeds the carousel, the page indicator and, later, the dialog chips.
            goodsListModels = mallSaleDetailResult.getGoodsList();
            vp_mall_commditydetail.addOnPageChangeListener(this);
            mallMainViewPagerAdapter = new MallMainViewPagerAdapter(this);
            // The carousel advances every 3000 ms once auto scroll starts, and the adapter is
            // attached a few lines below.
            vp_mall_commditydetail.setInterval(3000L);
            vp_mall_commditydetail.startAutoScroll();
            // One indicator dot per spec, matching the number of pages given to the adapter.
            index_layout.setCount(goodsListModels.size(), this);
            mallMainViewPagerAdapter.addGoodsItems(goodsListModels, false);
            vp_mall_commditydetail.setAdapter(mallMainViewPagerAdapter);
            mallMainViewPagerAdapter.setListener(this);
            // These three values are stored for buyImmediately, which copies them into the order
            // item.
            goodsName = mallSaleDetailModels.getGoods_name();
            goodsImg = mallSaleDetailModels.getMain_picture();
            goodDetail = mallSaleDetailModels.getSimple_desc();
            // This local takes the same sale detail again and is used only for the picture
            // description.
            MallSaleDetailModels mallSaleDetailModels = mallSaleDetailResult.getSaleDetail();
            picDetailAdapter.setList(mallSaleDetailModels.getPicture_desc());
            picDetailAdapter.notifyDataSetChanged();
            // The sizes are given to the adapter after notifyDataSetChanged has already been
            // called.
            picDetailAdapter.setPicture_desc_sizes(mallSaleDetailModels.getPicture_desc_sizes());
        } else if (action instanceof GetCommendListAction) {
            MallCommendListResult mallCommendListResult = (MallCommendListResult) data;
            // The adapter and commendList get the same list from the result, so the index in
            // onItemClick matches the row shown.
            mallCommendAdapter = new MallCommendAdapter(this, mallCommendListResult.getCommendList());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rv_mall_commditydetail_rv.setLayoutManager(layoutManager);
            // Orientation is set to horizontal on the manager before the adapter is attached,
            // giving a sideways scrolling row.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_mall_commditydetail_rv.setAdapter(mallCommendAdapter);
            mallCommendAdapter.setOnItemClickListener(this);
            commendList = mallCommendListResult.getCommendList();
        } else if (action instanceof MallAddPlusOneAction) {
            ToastUtils.show("添加购物车成功", this);
            // goodsAttr is the style name of the last chip tapped, e.g. a chip "Red" shows
            // 已选:"Red" on the page.
            tv_mall_commdity_selected_property.setText("已选:\""+goodsAttr+"\"");
            // dialog is the instance from the last showPropertysDialog call, which the add request
            // was sent from.
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Object data, Throwable e) {
        // Any failed request, whether detail, recommendation or cart, ends in the same generic
        // toast.
        hideLoading();
        ToastUtils.show(R.string.exception_try_later, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallcommditydetail);
        // initViews must run after setContentView, since it looks up views in this layout and
        // sends both requests.
        initViews();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the index of the page at the left edge during a swipe, so the dot follows the
        // page while it is dragged.
        index_layout.setSelectIndex(arg0);
    }
    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onClick(View v) {
        // Fixed ids handle page and dialog buttons; any other id falls to default, which treats it
        // as a spec chip index.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.reale_mall_commdity_select_property:
                // The entry point is stored before the dialog opens so the dialog's confirm button
                // knows whether to add or buy.
                isLogin = 0;
                showPropertysDialog(0);
                break;
            case R.id.linea_mall_slide_service:
                try {
                    // The call intent is built from the service number string; any exception while
                    // starting it is only printed.
                    startActivity(IntentUtils.getCallIntent(getString(R.string.service_tel)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.linea_mall_slide_cart:
                startAfterLogin(new Intent(this, MallCartActivity .class));
                break;
            case R.id.tv_mall_add_cart:
                // Entries 1 and 2 show only the confirm button, whose handler below reads isLogin
                // to pick the action.
                isLogin = 1;
                showPropertysDialog(1);
                break;
            case R.id.tv_mall_buy_immediately:
                isLogin = 2;
                showPropertysDialog(2);
                break;
            case R.id.close_dialog:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.img_commtity_decrease:
                // The count never goes below 1; e.g. 3 becomes 2 and the text is updated, while 1
                // stays 1.
                if (buyCount <= 1) {
                    buyCount = 1;
                } else {
                    buyCount--;
                    dialog_motify_num.setText("" + buyCount);
                }
                break;
            case R.id.img_commtity_add:
                // There is no upper bound here; each tap adds one and refreshes the dialog text.
                buyCount++;
                dialog_motify_num.setText(""+buyCount);
                break;
            case R.id.dialog_addcart:
                addToCart();
                break;
            case R.id.dialog_rnbuy:
                // The buy-now button checks for a chosen spec first, then reads the session again
                // and sends a logged-out user to the login screen.
                if(selectGoodsId.equals("-1")){
                    ToastUtils.show("请选择属性", MallCommdityDetailActivity.this);
                }else{
                    loginUser = SessionManager.getInstance().getCurrentUser();
                    if (loginUser == null) {
                        Intent loginIntent = new Intent(MallCommdityDetailActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        buyImmediately();
                    }
                }
                break;
            case R.id.dialog_confirm:
                // With isLogin 0 the confirm button is hidden, so only 1 and 2 reach here; 1 adds
                // to the cart and 2 buys after the "-1" check.
                if (isLogin == 1){
                    addToCart();
                }else if(isLogin==2){
                    if (selectGoodsId.equals("-1")) {
                        ToastUtils.show("请选择属性", MallCommdityDetailActivity.this);
                    } else {
                        buyImmediately();
                    }
                }
                break;
            default:
                // Every chip in the list is visited so that exactly the tapped one is highlighted
                // orange and all others are greyed.
                if (goodsListModels != null) {
                    for (int i = 0; i < goodsListModels.size(); i++) {
                        TextView t = attrViews.get(i);
                        if (v.getId() == i) {
                            // Price, id and type from the tapped spec become the current selection
                            // used by addToCart and buyImmediately.
                            goodsPrice = goodsListModels.get(i).getGoods_price();
                            selectGoodsId = goodsListModels.get(i).getGoods_id();
                            goodsType = goodsListModels.get(i).getGoods_type();
                            dialog_price.setText("¥"+goodsListModels.get(i).getGoods_price());
                            // The dialog image switches from the product's main picture to the
                            // spec's picture, with a placeholder until it loads.
                            Glide.with(getApplicationContext()).load(goodsListModels.get(i).getMain_picture()).placeholder(R.drawable.icon_unloadpic).into(dialog_img_commtidy);
                            dialog_select_property.setText("已选:\"" + goodsListModels.get(i).getStyle_name() + "\"");
                            goodsAttr = goodsListModels.get(i).getStyle_name();
                            t.setBackgroundResource(R.drawable.dd_ten_radious_orange);
                            t.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            t.setBackgroundResource(R.drawable.dd_ten_radious_grey);
                            t.setTextColor(getResources().getColor(R.color.black));
                        }
                    }
                }
                break;
        }
    }

    //显示属性列表
    private void showPropertysDialog(int isCart) {
        // A new Dialog and view tree are built on every open, so chips are re-inflated from
        // goodsListModels each time. buyCount and the selected ids live in fields, so they carry
        // over between openings and the new quantity text view is set from buyCount.
        dialog = new Dialog(this, R.style.customDialogActivityStyle);
        // A new view tree is inflated without a parent each time, and every dialog field below is
        // rebound to it.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mall_commdity_property, null);
        dialog_close = (ImageView) dialogView.findViewById(R.id.close_dialog);
        dialog_addcart = (TextView) dialogView.findViewById(R.id.dialog_addcart);
        dialog_buy = (TextView) dialogView.findViewById(R.id.dialog_rnbuy);
        dialog_decrease = (ImageView) dialogView.findViewById(R.id.img_commtity_decrease);
        dialog_add = (ImageView) dialogView.findViewById(R.id.img_commtity_add);
        dialog_price = (TextView) dialogView.findViewById(R.id.tv_price);
        dialog_select_property = (TextView) dialogView.findViewById(R.id.tv_select_property);
        dialog_img_commtidy = (ImageView) dialogView.findViewById(R.id.img_commtidy);
        dialog_motify_num = (TextView) dialogView.findViewById(R.id.tv_motify_num);
        // The quantity text is taken from buyCount, so a count chosen earlier shows again when the
        // dialog reopens.
        dialog_motify_num.setText("" + buyCount);
        dialog_confirm = (TextView)dialogView.findViewById(R.id.dialog_confirm);
        // Until a chip is tapped the dialog shows the product's main picture; this is skipped if
        // the detail has not arrived yet.
        if(mallSaleDetailModels != null){
            Glide.with(getApplicationContext()).load(mallSaleDetailModels.getMain_picture()).into(dialog_img_commtidy);
        }
        // Entry 0 shows both the add and buy buttons; entries 1 and 2 show one confirm button
        // instead.
        if(isCart==0){
            dialog_addcart.setVisibility(View.VISIBLE);
            dialog_buy.setVisibility(View.VISIBLE);
            dialog_confirm.setVisibility(View.GONE);
        }else{
            dialog_confirm.setVisibility(View.VISIBLE);
            dialog_addcart.setVisibility(View.GONE);
            dialog_buy.setVisibility(View.GONE);
        }
        dialog_close.setOnClickListener(this);
        dialog_addcart.setOnClickListener(this);
        dialog_buy.setOnClickListener(this);
        dialog_decrease.setOnClickListener(this);
        dialog_add.setOnClickListener(this);
        dialog_confirm.setOnClickListener(this);
        gts_attrView = (LayoutFlow) dialogView.findViewById(R.id.gts_attrView);
        // Chips can only be built once gts_attrView points into this new dialog view.
        initPropertyViews();
        dialog.setContentView(dialogView);
        mWindow = dialog.getWindow();
        // The dialog sits at the bottom of the screen, and lp.width is then given the screen
        // width.
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = DensityUtil.getScreenWidth(this);
        // Touching outside does not close it; the close button or a successful add to cart
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
