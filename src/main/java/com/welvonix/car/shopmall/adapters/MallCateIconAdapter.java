/*
 * Shows a grid of category icons, each an image loaded by Glide above its category name, and
 * reports taps by position to one listener. The RecyclerView calls onCreateViewHolder, which hands
 * off to createCateIconViewHolder, and then onBindViewHolder, which hands off to
 * bindCateIconHolder. setIcons replaces the whole list and redraws. The click listener is read at
 * bind time, so it should be set before rows are bound.
 */
package com.welvonix.car.shopmall.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.util.DensityUtil;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallCateIconModles;

import java.util.ArrayList;
import java.util.List;

public class MallCateIconAdapter extends RecyclerView.Adapter {
    private List<MallCateIconModles> icons;
    private LayoutInflater inflater;
    private Context context;
    private OnCateIconClickListener itemClickListener;

    public MallCateIconAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Starts empty, so getItemCount returns 0 until setIcons supplies data.
        icons = new ArrayList<MallCateIconModles>();
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    public MallCateIconAdapter.MallCateIconViewHolder createCateIconViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout attributes from XML are not applied and
        // the RecyclerView gives the row default layout params.
        View convertView = inflater.inflate(R.layout.item_mall_main_mygridview, null);
        MallCateIconAdapter.MallCateIconViewHolder holder = new MallCateIconAdapter.MallCateIconViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCateIconHolder((MallCateIconAdapter.MallCateIconViewHolder) holder, position);
    }

    class MallCateIconViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public MallCateIconViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_mall_main_gridview);
            name = (TextView) itemView.findViewById(R.id.tv_mall_main_name);
        }
    }

    public interface OnCateIconClickListener {
        void onItemClick4(int position);
    }

    public void setOnItemClickListener(MallCateIconAdapter.OnCateIconClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindCateIconHolder(final MallCateIconAdapter.MallCateIconViewHolder holder, final int position) {
        // Each icon is made square with side (screen width - 60) / 5, so five fit across: a width
        // of 1080 gives (1080 - 60) / 5 = 204. The context must be an Activity, or the cast throws
        // ClassCastException.
        holder.icon.getLayoutParams().width=(DensityUtil.getScreenWidth( (Activity) context)-60)/5;
        holder.icon.getLayoutParams().height=(DensityUtil.getScreenWidth( (Activity) context)-60)/5;
        Glide.with(context).load(icons.get(position).getIcon()).into(holder.icon);
        holder.name.setText(icons.get(position).getCategory_name());

        if (itemClickListener != null) {
            // The handler is attached only if a listener is already set, and the closure keeps the
            // position from this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick4(position);
                }
            });
        }
    }

    public void setIcons(List<MallCateIconModles> icons) {
        // Keeps the caller's list itself rather than a copy, and redraws every row; rows bound
        // before a listener was set get a click handler only when they are bound again.
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCateIconViewHolder(parent, viewType);
    }
}
