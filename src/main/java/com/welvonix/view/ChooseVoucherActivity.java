/*
 * Lets the user pick a voucher for a given price type, or choose none. onCreate reads the extras,
 * sets up a pull-to-refresh list and starts a refresh; the refresh listener sends
 * NewGetVocherListAction, and onResult replaces the voucher list. The vouchers field is shared by
 * the adapter and the click handler, so replacing it and notifying the adapter refreshes both.
 * Tapping a voucher returns its id, type, description and price, and the header's right text
 * returns -1 for no voucher.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.util.DensityUtil;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.NewGetVocherListAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.NewVoucher;
import com.welvonix.car.server.data.NewGetVoucherListResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：选择优惠券
 */
public class ChooseVoucherActivity extends BaseActivity implements View.OnClickListener, AbsHttpAction.HttpCallback {
    private ImageView backButton; // 返回按钮
    private ImageButton anotherButton; // 另一个按钮
    private TextView titleText; // 标题
    private TextView rightText; // 右标题
    private PullToRefreshListView voucherList; // 优惠券ListView
    private VoucherAdapter voucherAdapter; // 优惠券适配器
    private View emptyView; // 空视图
    private LinearLayout emptyHint; // 空提示

    /**
     * The adapter reads this field directly, so assigning a new list and calling
     * notifyDataSetChanged is enough to redraw.
     */
    private List<NewVoucher> vouchers; // 所有优惠券
    private List<NewVoucher> pendingVouchers;
    private List<NewVoucher> filteredVouchers;

    private AccountManager user;
    /**
     * This holds -1 when the caller passed no voucher id; -1 is also the value returned when the
     * user declines a voucher.
     */
    private long voucherId; // 用户己选择的优惠券
    private int priceType; // 价格类型

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        voucherId = intent.getIntExtra("voucher_id", -1);
        priceType = intent.getIntExtra("price_type", -1);
        user = SessionManager.getInstance().getCurrentUser();
        vouchers = new ArrayList<>();
        pendingVouchers = new ArrayList<>();
        filteredVouchers = new ArrayList<>();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
        backButton.setOnClickListener(this);
        anotherButton = (ImageButton) findViewById(R.id.headBar_ib_another);
        anotherButton.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.headBar_tv_title);
        titleText.setText(R.string.choose_voucher);
        rightText = (TextView) findViewById(R.id.headBar_tv_right);
        rightText.setText("不使用优惠券");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        // 初始化空视图
        emptyView = LayoutInflater.from(this).inflate(R.layout.voucher_empty_view, null);
        // emptyHint is part of the activity layout and is toggled in onResult. emptyView is a
        // separate inflated view that the list shows on its own when it has no rows.
        emptyHint = (LinearLayout) findViewById(R.id.empty_hint_rl);
        initList();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        voucherList = (PullToRefreshListView) findViewById(R.id.choose_voucher_plv);
        voucherAdapter = new VoucherAdapter();
        voucherList.setAdapter(voucherAdapter);
        voucherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list places its header row before the data rows, so click
                // positions are off by one. Position 1 maps to vouchers.get(0).
                NewVoucher voucher = vouchers.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("voucher_id", voucher.getId());
                intent.putExtra("voucher_type", voucher.getType());
                // The description is built from the price; for example, a price of 20 gives
                // "20元优惠券".
                intent.putExtra("voucher_description", voucher.getPrice() + "元优惠券");
                intent.putExtra("voucher_price", voucher.getPrice());
                setResult(RESULT_OK, intent);
                exitWithResult();
            }
        });

        // Only a pull-down from the top triggers a refresh; there is no load-more from the bottom.
        voucherList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        voucherList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no logged-in user nothing is requested, and the refresh is completed right
                // away so the indicator does not spin forever.
                if (user != null) {
                    NewGetVocherListAction action = new NewGetVocherListAction(user,priceType);
                    action.onResultReceived(ChooseVoucherActivity.this);
                    HttpManager.getInstance().send(action);
                } else {
                    voucherList.onRefreshComplete();
                }
            }
        });
        voucherList.setEmptyView(emptyView);
    }


    /**
     * 开始刷新
     */
    private void startRefresh() {
        // Putting the list into the refreshing state runs the same refresh listener as a manual
        // pull, so the first load uses the same path.
        voucherList.setRefreshing(true);
    }

    /**
     * 退出
     */
    private void exitWithResult() {
        finish();
        overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
    }

    @Override
    public void onResult(Object resultData, AbsHttpAction action) {
        if (action instanceof NewGetVocherListAction) {
            NewGetVoucherListResult result = (NewGetVoucherListResult) resultData;
            // The reference is replaced rather than merged, so each refresh shows exactly the
            // server's latest list.
            vouchers = result.getVouchers();
            // An empty result hides the list and shows the hint; a non-empty one does the reverse.
            if (vouchers.size() <= 0) {
                emptyHint.setVisibility(View.VISIBLE);
                voucherList.setVisibility(View.GONE);
            } else {
                emptyHint.setVisibility(View.GONE);
                voucherList.setVisibility(View.VISIBLE);
            }
            voucherAdapter.notifyDataSetChanged();
            // The refresh indicator is completed in both branches, after the adapter has been
            // notified.
            voucherList.onRefreshComplete();
        }

    }

    @Override
    public void onError(Object errorData, Throwable exception) {
        // On error only the indicator stops; any vouchers already shown stay on screen.
        voucherList.onRefreshComplete();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitWithResult();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.headBar_ib_backs: // 返回键
                exitWithResult();
                break;
            case R.id.headBar_tv_right: // 右标题(不使用优惠券)
                intent = new Intent();
                // -1L tells the caller that no voucher is used, the same value as the default
                // voucherId.
                intent.putExtra("voucher_id", -1L);
                setResult(RESULT_OK, intent);
                exitWithResult();
                break;
            default:
                break;
        }
    }

    /**
     * 重写onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.choose_coupon_act);
        initData();
        initViews(); // 初始化视图
        startRefresh(); // 开始刷新
    }

    /**
     * 内部类：优惠券适配器
     */
    private class VoucherAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return vouchers.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the voucher; callers read vouchers directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are voucher ids, so the list's id for a row matches the voucher in it.
            return vouchers.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoucherViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseVoucherActivity.this).inflate(
                        R.layout.lv_item_coupon, parent, false);
                holder = new VoucherViewHolder();
                holder.container = (LinearLayout) convertView.findViewById(R.id.voucher_ll_container);
                holder.rangeText = (TextView) convertView.findViewById(R.id.range);
                holder.expiryText = (TextView) convertView.findViewById(R.id.expiry_time_tv);
                holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
                holder.currencyText = (TextView) convertView.findViewById(R.id.coupon_tv_currencySymbol);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
                convertView.setTag(holder);
            } else {
                holder = (VoucherViewHolder) convertView.getTag();
            }

            NewVoucher voucher = vouchers.get(position);
            holder.rangeText.setText(voucher.getType_cn());
            // Every "-" in the create time becomes "."; the result is then joined to the expiry
            // time with "-" to show a validity range.
            String craeteTime = voucher.getCreate_time().replaceAll("-", ".");
            holder.expiryText.setText(craeteTime + "-" + voucher.getExpiry_time());
            holder.priceText.setText(String.valueOf(voucher.getPrice()));
            holder.descText.setText(voucher.getRemark());

            // Padding is reset on each bind because rows are recycled. The first row gets 7.5dp
            // top padding and the last row 7.5dp bottom padding, all others 0. A single voucher
            // gets both.
            if (position == 0) {
                convertView.setPadding(convertView.getPaddingLeft(), DensityUtil.dipToPx(getApplicationContext(),7.5f),
                        convertView.getPaddingRight(), convertView.getPaddingBottom());
            } else {
                convertView.setPadding(convertView.getPaddingLeft(), DensityUtil.dipToPx(getApplicationContext(),0.0f),
                        convertView.getPaddingRight(), convertView.getPaddingBottom());
            }
            if (position == getCount() - 1) {
                convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
                        convertView.getPaddingRight(), DensityUtil.dipToPx(getApplicationContext(),7.5f));
            } else {
                convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
                        convertView.getPaddingRight(), DensityUtil.dipToPx(getApplicationContext(),0.0f));
            }
            return convertView;
        }

        private class VoucherViewHolder {
            LinearLayout container; // 容器
            TextView rangeText; // 使用范围
            TextView expiryText; // 过期时间
            TextView priceText; // 价格
            TextView currencyText; // 货币
            TextView descText; // 描述
        }
    }
}
