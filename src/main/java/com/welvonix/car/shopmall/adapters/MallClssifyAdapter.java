/*
 * Shows classified sale goods as fixed-size tiles. The constructor reads the screen width once and
 * derives a tile size and a square image size from it. getView applies those shared sizes to each
 * row, then fills in name, price and a Picasso-loaded picture. Rows are reused through a
 * ClassifyViewHolder held in the view tag. The context passed in must be an Activity, since it is
 * cast to one to measure the screen.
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

import com.welvonix.util.DensityUtil;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallClassifySaleListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类adapter
 */
public class MallClssifyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;// 管理者
    private ClassifyViewHolder viewHodler;// 创建view对象
    private List<MallClassifySaleListModel> listModels;// 数据源
    /**
     * The square image size and the tile size are built once in the constructor and shared by
     * every row.
     */
    private LinearLayout.LayoutParams imgLp;
    private ViewGroup.LayoutParams lp;
    private int width;

    public MallClssifyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listModels = new ArrayList<>();
        width = DensityUtil.getScreenWidth((Activity) context);
        // Sizes are fractions of the screen width, multiplied before dividing to keep integer
        // precision: on a 1080-pixel screen the tile is 1080*175/375 = 504 wide and 1080*235/375 =
        // 676 high, and the image side is 1080*15/39 = 415.
        lp = new ViewGroup.LayoutParams(width * 175 / 375, width * 235 / 375);
        imgLp = new LinearLayout.LayoutParams(width * 15 / 39, width * 15 / 39);
    }

    @Override
    public int getCount() {
        return listModels.size();
    }

    @Override
    public Object getItem(int position) {
        return listModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHodler = new ClassifyViewHolder();// 拿到viewHolder对象
            convertView = inflater.inflate(R.layout.item_mall_classify, null);
            viewHodler.container = (LinearLayout) convertView
                    .findViewById(R.id.linea_);
            viewHodler.image = (ImageView) convertView
                    .findViewById(R.id.img_classify);
            viewHodler.nameText = (TextView) convertView
                    .findViewById(R.id.tv_mall_classify_commdity_name);
            viewHodler.priceText = (TextView) convertView
                    .findViewById(R.id.tv_mall_classify_commdity_price);

            convertView.setTag(viewHodler);// 设置tag
        } else {
            viewHodler = (ClassifyViewHolder) convertView.getTag();
        }

        // Applied on every bind, not just at inflation, so each row gets the shared size whether
        // it is new or recycled.
        viewHodler.container.setLayoutParams(lp);

        MallClassifySaleListModel model = listModels.get(position);
        viewHodler.nameText.setText(model.getGoods_name());
        viewHodler.priceText.setText("¥" + model.getPrice());
        viewHodler.image.setLayoutParams(imgLp);
        Picasso.with(context).load(model.getMain_picture())
                .placeholder(R.drawable.icon_unloadpic).into(viewHodler.image);
        return convertView;
    }

    public void setList(List<MallClassifySaleListModel> list) {
        // Replaces the list without refreshing; new rows appear only after notifyDataSetChanged is
        // called on this adapter.
        this.listModels = list;
    }

    class ClassifyViewHolder {
        private ImageView image;
        private TextView nameText;
        private TextView priceText;
        private LinearLayout container;
    }
}
