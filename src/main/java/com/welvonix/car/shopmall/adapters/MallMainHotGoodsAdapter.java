/*
 * Fills the mall home page's hot-goods rows with picture, name and price. Rows are reused through
 * a HotGoodsViewHolder held in the view tag. On every bind the picture view is resized to a square
 * derived from the screen width before Glide loads into it. setList replaces the goods and
 * refreshes. The context must be an Activity, since it is cast to one to read the screen width.
 */
package com.welvonix.car.shopmall.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.util.DensityUtil;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallHotGoodsModles;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城主页热门商品adapter
 */
public class MallMainHotGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<MallHotGoodsModles> list;
    /**
     * Holder of the row being bound; it is overwritten on each getView call.
     */
    private HotGoodsViewHolder viewHodler;

    public MallMainHotGoodsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<MallHotGoodsModles>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 拿到viewHolder对象
            viewHodler = new HotGoodsViewHolder();
            convertView = inflater.inflate(R.layout.item_mall_main_faddish, null);
            viewHodler.image = (ImageView) convertView
                    .findViewById(R.id.img_main_fiddish);
            viewHodler.nameText = (TextView) convertView
                    .findViewById(R.id.tv_mall_main_fiddish_commdity_name);
            viewHodler.priceText = (TextView) convertView
                    .findViewById(R.id.tv_mall_main_fiddish_commdity_price);
            // 设置tag
            convertView.setTag(viewHodler);

        } else {
            viewHodler = (HotGoodsViewHolder) convertView.getTag();
        }
        MallHotGoodsModles model = list.get(position);

        // The square side is half the screen width minus DensityUtil.dip2px of 2.0: on a
        // 1080-pixel screen, 540 minus that value. It is recomputed on every bind.
        int level_2 = DensityUtil.getScreenWidth((Activity) context) / 2
                - DensityUtil.dip2px(context, 2.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(level_2, level_2);
        // Also set on reused rows, so each row gets the square size.
        viewHodler.image.setLayoutParams(lp);

        Glide.with(context).load(model.getMain_picture())
                .placeholder(R.drawable.icon_unloadpic).into(viewHodler.image);
        viewHodler.nameText.setText(model.getGoods_name());
        // A price of 99 reads "¥99".
        viewHodler.priceText.setText("¥" + model.getPrice());
        return convertView;
    }

    public void setList(List<MallHotGoodsModles> list) {
        this.list = list;
        // Keeps the caller's list and redraws at once.
        notifyDataSetChanged();
    }

    class HotGoodsViewHolder {
        ImageView image;
        TextView nameText;
        TextView priceText;
    }
}
