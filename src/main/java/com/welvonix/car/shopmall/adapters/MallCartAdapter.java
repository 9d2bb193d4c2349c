/*
 * Binds shopping-cart goods to list rows. getView inflates a row or reuses a recycled one, caches
 * its child views in a CartItemViewHolder stored as the row tag, then fills in name, spec, price,
 * count and picture from the goods at that position. Check, plus and minus taps are not handled
 * here; they go to the ModifyCountListener set through setIModifyLisenter, along with the count
 * TextView, the position and the current check state. That listener must be set before any row is
 * tapped. setLists supplies the list and removeItem shrinks it, refreshing the rows.
 */
package com.welvonix.car.shopmall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallCartSaleGoodsListModels;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城购物车adapter
 *
 */
public class MallCartAdapter extends BaseAdapter {
    private LayoutInflater inflater;// 管理器
    /**
     * Holder for the row being bound; it is reassigned on every getView call, so it only refers to
     * the current row during that call.
     */
    private CartItemViewHolder viewHodler;// 创建view对象
    /**
     * Starts empty so getCount returns 0 before setLists is called.
     */
    private List<MallCartSaleGoodsListModels> list;// 数据源
    private Context context;
    private ModifyCountListener modifyCount;

    public MallCartAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        list = new ArrayList<MallCartSaleGoodsListModels>();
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
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are looked up once; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            viewHodler = new CartItemViewHolder();// 拿到viewHolder对象
            convertView = inflater.inflate(R.layout.item_shopmallcart, null);
            viewHodler.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_selectitem);
            viewHodler.image = (ImageView) convertView
                    .findViewById(R.id.img_commodity);
            viewHodler.nameText = (TextView) convertView
                    .findViewById(R.id.tv_commodity_name);
            viewHodler.specText = (TextView) convertView
                    .findViewById(R.id.tv_specification);
            viewHodler.priceText = (TextView) convertView
                    .findViewById(R.id.tv_mall_commdity_prices);
            viewHodler.decreaseButton = (ImageView) convertView
                    .findViewById(R.id.img_mall_csrt_decrease);
            viewHodler.numText = (TextView) convertView.findViewById(R.id.tv_num);
            viewHodler.increaseButton = (ImageView) convertView
                    .findViewById(R.id.img_mall_csrt_add);

            convertView.setTag(viewHodler);// 设置tag
        } else {
            viewHodler = (CartItemViewHolder) convertView.getTag();
        }

        final MallCartSaleGoodsListModels goods = list.get(position);
        // 当前行的holder，点击时不会取到其它行的控件
        final CartItemViewHolder holder = viewHodler;

        // The check state is restored from the model before the listener is attached; an
        // OnClickListener fires only on user taps, not on setChecked, so rebinding never reports a
        // change.
        viewHodler.checkBox.setChecked(goods.isChecked());
        viewHodler.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The model is updated first so the state survives recycling, then the listener
                // learns the new state.
                goods.setChecked(((CheckBox) v).isChecked());
                modifyCount.onCheckChanged(position,
                        ((CheckBox) v).isChecked());
            }
        });

        // Listeners are replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        viewHodler.increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCount.onIncreaseClick(holder.numText, position,
                        holder.checkBox.isChecked());
            }
        });

        viewHodler.decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCount.onDecreaseClick(holder.numText, position,
                        holder.checkBox.isChecked());
            }
        });

        viewHodler.nameText.setText(goods.getGoods_name());
        viewHodler.specText.setText("规格:" + goods.getStyle_name());
        viewHodler.priceText.setText("¥" + goods.getGoods_price());
        viewHodler.numText.setText(goods.getGoods_num());
        // Glide shows the placeholder until the picture loads into this row's ImageView.
        Glide.with(context).load(goods.getMain_picture())
                .placeholder(R.drawable.icon_unloadpic).into(viewHodler.image);
        return convertView;
    }

    class CartItemViewHolder {
        private CheckBox checkBox;
        private ImageView image;
        private TextView nameText;
        private TextView specText;
        private TextView priceText;
        private ImageView decreaseButton;
        private TextView numText;
        private ImageView increaseButton;
    }

    public void setLists(List<MallCartSaleGoodsListModels> list) {
        // Keeps the caller's list object itself, so removeItem and later changes by the caller act
        // on the same list; this method does not refresh the rows.
        this.list = list;
    }

    public void setIModifyLisenter(ModifyCountListener modifyLisenter) {
        modifyCount = modifyLisenter;
    }

    public void removeItem(int position) {
        // A null list is skipped; position must be in range, since List.remove(int) removes by
        // index and throws otherwise.
        if (list != null) {
            list.remove(position);
            // Redraws the rows so every position after the removed one shifts down by one.
            notifyDataSetChanged();
        }
    }

    /**
     * 数量增减与勾选状态的回调
     */
    public interface ModifyCountListener {
        /**
         * Receives the row's count TextView so the listener can write the new count into it
         * directly.
         */
        public void onIncreaseClick(View v, int position,
                                    boolean checkBoxChecked);

        public void onDecreaseClick(View v, int position,
                                    boolean checkBoxChecked);

        public void onCheckChanged(int position, boolean checked);

    }
}
