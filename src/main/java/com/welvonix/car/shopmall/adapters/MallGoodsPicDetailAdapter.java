/*
 * Shows product-detail pictures stacked at full screen width, with each row's height scaled to
 * keep its picture's aspect ratio. Two parallel lists are used. URLs from setList decide the row
 * count. Sizes from setPicture_desc_sizes, matched by position, give each picture's width at
 * [0][0] and height at [0][1]. The context must be an Activity for the screen-width lookup.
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

import com.bumptech.glide.Glide;
import com.welvonix.util.DensityUtil;
import com.welvonix.car.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情图片adapter
 *
 */
public class MallGoodsPicDetailAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private GoodsPicViewHolder viewHodler;
    /**
     * Indexed by the same position as list; a missing entry leaves that row unsized and without a
     * picture.
     */
    private List<int[][]> picture_desc_sizes;
    private LayoutInflater inflater;

    public MallGoodsPicDetailAdapter(Context context) {
        this.context = context;
        list = new ArrayList<String>();
        inflater = LayoutInflater.from(context);
        picture_desc_sizes = new ArrayList<int[][]>();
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
            viewHodler = new GoodsPicViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_mall_goods_pic, null);
            viewHodler.image = (ImageView) convertView
                    .findViewById(R.id.img_detail);

            // 设置tag
            convertView.setTag(viewHodler);

        } else {
            viewHodler = (GoodsPicViewHolder) convertView.getTag();
        }

        // Any failure here, such as a sizes list shorter than the URL list or a zero width, is
        // caught and printed, and the row is returned without a resize or picture.
        try {
            String pictureUrl = list.get(position);
            int[][] pic_size = picture_desc_sizes.get(position);
            int dis = DensityUtil.getScreenWidth((Activity) context);
            // Height is the picture height times the screen width divided by the picture width: a
            // 750x1200 picture on a 1080-pixel screen becomes 1080 wide and 1200*1080/750 = 1728
            // high.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    dis, pic_size[0][1] * dis / pic_size[0][0]);
            viewHodler.image.setLayoutParams(lp);
            Glide.with(context).load(pictureUrl)
                    .placeholder(R.drawable.icon_unloadpic).into(viewHodler.image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setList(List<String> list) {
        this.list = list;
        // Each setter refreshes on its own; while only one list has been updated the two may
        // differ in length, which the try block in getView absorbs.
        notifyDataSetChanged();
    }

    public void setPicture_desc_sizes(List<int[][]> picture_desc_sizes) {
        this.picture_desc_sizes = picture_desc_sizes;
        notifyDataSetChanged();
    }

    class GoodsPicViewHolder {
        ImageView image;
    }
}
