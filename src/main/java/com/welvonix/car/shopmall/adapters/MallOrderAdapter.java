/*
 * Feeds a ListView of shop orders. Each row shows the status, the time and a count-and-total
 * summary, then either one product with its name and description or up to three product
 * thumbnails, plus pay and confirm/cancel buttons driven by flags in the order model. getView
 * reuses rows through a holder stored in the view tag and rebinds every field and button listener
 * on each call. Data arrives either through setMallOrderListModelses, which replaces the list, or
 * through addList, which appends to it. All button taps go to one OnOrderButtonClickListener,
 * which must be set before any button can be tapped.
 */
package com.welvonix.car.shopmall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallOrderListModels;

import java.util.ArrayList;
import java.util.List;

public class MallOrderAdapter extends BaseAdapter {
    private List<MallOrderListModels> mallOrderListModelses;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the holder of the row being bound in the current getView call; it is reassigned on
     * every call and carries nothing across calls.
     */
    private MallOrderViewHolder viewHodler;
    private OnOrderButtonClickListener buttonOnClick;

    public MallOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mallOrderListModelses = new ArrayList<MallOrderListModels>();
    }
    public void addList(List<MallOrderListModels> list) {
        // The check only guards against a null field left by setMallOrderListModelses(null); a
        // null argument still throws from addAll. After a list has been set by that method,
        // appending writes into the caller's list.
        if (mallOrderListModelses != null) {
            mallOrderListModelses.addAll(list);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return mallOrderListModelses.size();
    }

    @Override
    public Object getItem(int position) {
        return mallOrderListModelses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are looked up once, then the holder rides in the tag
        // so recycled rows skip findViewById.
        if (convertView == null) {
            viewHodler = new MallOrderViewHolder();
            convertView = inflater.inflate(R.layout.item_mall_order, null);
            viewHodler.shipmentsState = (TextView) convertView.findViewById(R.id.tv_mall_order_shipments_state);
            viewHodler.time = (TextView) convertView.findViewById(R.id.time);
            viewHodler.goodsImage = (ImageView) convertView.findViewById(R.id.img_mall_commdity);
            viewHodler.secondImage = (ImageView) convertView.findViewById(R.id.img_mall_commdity1);
            viewHodler.thirdImage = (ImageView) convertView.findViewById(R.id.img_mall_commdity2);
            viewHodler.name = (TextView) convertView.findViewById(R.id.name);
            viewHodler.priceSummary = (TextView) convertView.findViewById(R.id.tv_mall_order_num_prices);
            viewHodler.confirmButton = (Button) convertView.findViewById(R.id.btn_mall_comfirm_receiving);
            viewHodler.payButton = (Button) convertView.findViewById(R.id.btn_mall_comfirm_pay);
            viewHodler.rangeApplication = (TextView) convertView.findViewById(R.id.tv_range_application);
            viewHodler.specification = (TextView) convertView.findViewById(R.id.tv_specification);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (MallOrderViewHolder) convertView.getTag();
        }
        final MallOrderListModels mallOrderListModels = mallOrderListModelses.get(position);
        viewHodler.shipmentsState.setText(mallOrderListModels.getOrder_status_cn());
        viewHodler.time.setText(mallOrderListModels.getAdd_time_cn());
        // For order_goods_num 3 and order_amount 120.00 this builds 共3件商品  合计:¥120.00, that is the
        // item count followed by the total after a yen sign.
        viewHodler.priceSummary.setText("共" + mallOrderListModels.getOrder_goods_num() + "件商品  合计:" + "\u00A5" + mallOrderListModels.getOrder_amount());
        // An empty image list also takes this branch and loads no image into the first view.
        if (mallOrderListModels.getGoods_imgage_list().size() <= 1) {

            Glide.with(context).load(mallOrderListModels.getGoods_imgage_list().isEmpty() ? null : (String) mallOrderListModels.getGoods_imgage_list().get(0)).placeholder(R.drawable.icon_unloadpic).into(viewHodler.goodsImage);
            // Single-product rows show the name and description and hide the extra thumbnails,
            // which undoes any multi-image layout a recycled row had.
            viewHodler.name.setVisibility(View.VISIBLE);
            viewHodler.secondImage.setVisibility(View.GONE);
            viewHodler.thirdImage.setVisibility(View.GONE);
            viewHodler.name.setText(mallOrderListModels.getGoods_name());
            viewHodler.specification.setVisibility(View.VISIBLE);
            viewHodler.specification.setText(mallOrderListModels.getSimple_desc());
        } else {
            // Multi-product rows hide the name and description and show thumbnails instead.
            viewHodler.name.setVisibility(View.GONE);
            viewHodler.specification.setVisibility(View.GONE);
            Glide.with(context).load((String) mallOrderListModels.getGoods_imgage_list().get(0)).placeholder(R.drawable.icon_unloadpic).into(viewHodler.goodsImage);
            viewHodler.secondImage.setVisibility(View.VISIBLE);
            viewHodler.thirdImage.setVisibility(mallOrderListModels.getGoods_imgage_list().size() > 2 ? View.VISIBLE : View.GONE);
            // With exactly two images, the third view is hidden and not loaded.
            try {
                Glide.with(context).load((String) mallOrderListModels.getGoods_imgage_list().get(1)).placeholder(R.drawable.icon_unloadpic).into(viewHodler.secondImage);
                if (mallOrderListModels.getGoods_imgage_list().size() > 2) {
                    Glide.with(context).load((String) mallOrderListModels.getGoods_imgage_list().get(2)).placeholder(R.drawable.icon_unloadpic).into(viewHodler.thirdImage);
                }
            } catch (Exception e) {
                // the order may have fewer than three images
            }
        }
        // Only the flag values 1 and 0 change the pay button; any other value leaves the
        // visibility the recycled row already had.
        if (mallOrderListModels.getPay_button() == 1) {
            viewHodler.payButton.setVisibility(View.VISIBLE);
        } else if (mallOrderListModels.getPay_button() == 0) {

            viewHodler.payButton.setVisibility(View.GONE);
        }
        // One button serves both actions. A cancel flag of 1 wins and labels it 取消订单 (cancel
        // order); otherwise a confirm flag of 1 labels it 确认收货 (confirm receipt). For example,
        // cancel 1 with confirm 1 shows the cancel label.
        if (mallOrderListModels.getCancel_button() == 1 || mallOrderListModels.getConfirm_button() == 1) {
            viewHodler.confirmButton.setVisibility(View.VISIBLE);
            if (mallOrderListModels.getCancel_button() == 1) {
                viewHodler.confirmButton.setText("");
                viewHodler.confirmButton.setText("取消订单");
            } else if (mallOrderListModels.getConfirm_button() == 1) {
                viewHodler.confirmButton.setText("");
                viewHodler.confirmButton.setText("确认收货");
            }
        } else if (mallOrderListModels.getConfirm_button() == 0 && mallOrderListModels.getCancel_button() == 0) {

            viewHodler.confirmButton.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind so they capture this row's position and model.
        // The handler gets both flags so the receiver can tell whether the tap meant cancel or
        // confirm, and buttonOnClick must already be set.
        viewHodler.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonOnClick.onOrderAction(position, mallOrderListModels.getConfirm_button(), mallOrderListModels.getCancel_button());
            }
        });
        viewHodler.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonOnClick.onPayClick(position, mallOrderListModels.getPay_button());
            }
        });
        return convertView;
    }

    class MallOrderViewHolder {
        private TextView shipmentsState;//物流状态
        private TextView time;
        private ImageView goodsImage, secondImage, thirdImage;
        private TextView name;
        private TextView priceSummary;
        private Button confirmButton;
        private Button payButton;
        private TextView rangeApplication;
        private TextView specification;
    }

    /**
     * Replaces the list with the caller's own list and redraws.
     */
    public void setMallOrderListModelses(List<MallOrderListModels> mallOrderListModelses) {
        this.mallOrderListModelses = mallOrderListModelses;
        notifyDataSetChanged();
    }

    /**
     * Callback for the two row buttons; the flags passed are the raw values from the tapped order.
     */
    public interface OnOrderButtonClickListener {
        void onOrderAction(int position, int confirmButton, int cancelButton);

        void onPayClick(int position, int payButton);
    }

    public void setButtonOnClick(OnOrderButtonClickListener buttonOnClick) {
        this.buttonOnClick = buttonOnClick;
    }

}
