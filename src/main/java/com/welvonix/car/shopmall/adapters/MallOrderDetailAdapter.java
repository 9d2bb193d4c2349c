/*
 * Feeds a ListView with the goods of one order. Each row shows a picture, name, short description,
 * optional specification, quantity and total price. getView reuses rows through a holder kept in
 * the view tag, and setListGoods swaps in a new list and redraws.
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
import com.welvonix.car.shopmall.models.MallGetDetailListGoods;

import java.util.ArrayList;
import java.util.List;

public class MallOrderDetailAdapter extends BaseAdapter {
    private List<MallGetDetailListGoods> listGoods;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private MallOrderDetailViewHolder viewHodler;

    public MallOrderDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Starts empty, so the list shows no rows until setListGoods is called.
        listGoods = new ArrayList<MallGetDetailListGoods>();
    }

    @Override
    public int getCount() {
        return listGoods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the goods model at that position; ids are plain positions.
        return listGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows look up their views once and keep them in the tag, and recycled rows fetch the
        // holder back.
        if (convertView == null) {
            viewHodler = new MallOrderDetailViewHolder();
            convertView = inflater.inflate(R.layout.item_order_detaillist, null);
            viewHodler.image = (ImageView) convertView.findViewById(R.id.img_s_m_detail);
            viewHodler.name = (TextView) convertView.findViewById(R.id.tv_s_m_commodity_name);
            viewHodler.specification = (TextView) convertView.findViewById(R.id.tv_specification);
            viewHodler.totalNum = (TextView) convertView.findViewById(R.id.tv_detail_total_num);
            viewHodler.total = (TextView) convertView.findViewById(R.id.tv_detail_total);
            viewHodler.describe = (TextView) convertView.findViewById(R.id.tv_s_m_commodity_describe);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (MallOrderDetailViewHolder) convertView.getTag();
        }
        MallGetDetailListGoods mallDetailListGoods = listGoods.get(position);
        // The placeholder shows until Glide finishes loading, and the load replaces any earlier
        // request for this recycled ImageView.
        Glide.with(context).load(mallDetailListGoods.getMain_picture()).placeholder(R.drawable.icon_unloadpic).into(viewHodler.image);
        viewHodler.name.setText(mallDetailListGoods.getGoods_name());
        viewHodler.describe.setText(mallDetailListGoods.getSimple_desc());
        // Specification text is set only when the style name is non-empty and is cleared otherwise,
        // so a recycled row does not keep an earlier item's text; a null style name throws.
        if (!mallDetailListGoods.getGoods_style_name().equals("")) {
            viewHodler.specification.setText("规格:" + mallDetailListGoods.getGoods_style_name());
        } else {
            viewHodler.specification.setText("");
        }
        viewHodler.totalNum.setText(mallDetailListGoods.getGoods_num());
        // The total price is shown after a yen sign, so 88.00 appears as ¥88.00.
        viewHodler.total.setText("¥" + mallDetailListGoods.getTotal_price());
        return convertView;
    }

    class MallOrderDetailViewHolder {
        ImageView image;
        TextView name;
        TextView specification;
        TextView totalNum;
        TextView total;
        TextView describe;
    }

    public void setListGoods(List<MallGetDetailListGoods> listGoods) {
        // Keeps the caller's list by reference rather than copying it; a null list makes getCount
        // throw.
        this.listGoods = listGoods;
        notifyDataSetChanged();
    }

}
