/*
 * Displays the goods of an order being confirmed, one read-only row per item. Each row shows
 * picture, name, quantity as "x " plus the count, price with a yuan sign, and style and
 * description with their labels. Rows are reused through a ConfirmOrderViewHolder kept in the view
 * tag. setList swaps in the order's goods and refreshes the list. No listeners are attached, so
 * nothing here changes the goods.
 */
package com.welvonix.car.shopmall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallCartSaleGoodsListModels;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城确认订单adapter
 *
 */
public class MallConfirmOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so the list draws no rows before setList.
     */
    private List<MallCartSaleGoodsListModels> orderList;
    private ConfirmOrderViewHolder viewHodler;

    public MallConfirmOrderAdapter(Context context) {
        this.context = context;
        orderList = new ArrayList<MallCartSaleGoodsListModels>();
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no recycled one is offered; otherwise the holder cached
        // in its tag saves the view lookups.
        if (convertView == null) {
            // 拿到viewHolder对象
            viewHodler = new ConfirmOrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_mall_confirm_order, null);
            viewHodler.image = (ImageView) convertView
                    .findViewById(R.id.img_confirm_order);
            viewHodler.nameText = (TextView) convertView
                    .findViewById(R.id.tv_cofirm_commodity_name);
            viewHodler.describeText = (TextView) convertView
                    .findViewById(R.id.tv_s_m_commodity_describe);
            viewHodler.styleText = (TextView) convertView
                    .findViewById(R.id.tv_specification);
            viewHodler.priceText = (TextView) convertView
                    .findViewById(R.id.tv_detail_money);
            viewHodler.numText = (TextView) convertView
                    .findViewById(R.id.item_num);
            // 设置tag
            convertView.setTag(viewHodler);

        } else {
            viewHodler = (ConfirmOrderViewHolder) convertView.getTag();
        }

        MallCartSaleGoodsListModels model = orderList.get(position);
        // Glide shows the placeholder until the picture loads, and for a recycled row this request
        // replaces the one it made for its previous item.
        Glide.with(context).load(model.getMain_picture())
                .placeholder(R.drawable.icon_unloadpic).into(viewHodler.image);
        viewHodler.nameText.setText(model.getGoods_name());
        // A count of 2 reads "x 2".
        viewHodler.numText.setText("x " + model.getGoods_num());
        viewHodler.priceText.setText("¥" + model.getGoods_price());
        viewHodler.styleText.setText("规格: " + model.getStyle_name());
        viewHodler.describeText.setText("适用范围: " + model.getSimple_desc());
        viewHodler.nameText.setText(model.getGoods_name());

        viewHodler.nameText.setText(model.getGoods_name());

        return convertView;
    }

    public void setList(List<MallCartSaleGoodsListModels> list) {
        // Stores the caller's list itself and redraws, so getCount reflects the new size at once.
        this.orderList = list;
        notifyDataSetChanged();
    }

    class ConfirmOrderViewHolder {
        ImageView image;
        TextView nameText;
        TextView describeText;
        TextView styleText;
        TextView priceText;
        TextView numText;
    }
}
