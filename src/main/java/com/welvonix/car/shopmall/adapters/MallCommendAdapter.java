/*
 * Shows recommended goods as rows with a main picture, name and price, and reports taps by
 * position. The list is given once in the constructor and kept by reference, so changes to it
 * appear only after the caller notifies the adapter. onCreateViewHolder and onBindViewHolder hand
 * off to createCommendViewHolder and bindCommendHolder.
 */
package com.welvonix.car.shopmall.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallCommendListModels;

import java.util.List;

public class MallCommendAdapter extends RecyclerView.Adapter {
    private List<MallCommendListModels> commends;
    private LayoutInflater inflater;
    private Context context;
    private OnCommendItemClickListener itemClickListener;

    public MallCommendAdapter(Context context,List<MallCommendListModels> mallCommendListModelses) {
        inflater = LayoutInflater.from(context);
        // A null list here makes getItemCount throw NullPointerException on first layout.
        commends = mallCommendListModelses;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return  commends.size();
    }
    public MallCommendAdapter.MallCommendViewHolder createCommendViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView gives the row default layout params
        // instead of those from the layout file's root.
        View convertView = inflater.inflate(R.layout.item_mall_commdity_rv, null);
        MallCommendAdapter.MallCommendViewHolder holder = new MallCommendAdapter.MallCommendViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommendHolder((MallCommendAdapter.MallCommendViewHolder) holder, position);
    }
    class MallCommendViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView name,price;

        public MallCommendViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.img_mall_commdity_rv);
            name=(TextView)itemView.findViewById(R.id.tv_mall_commity_rvname);
            price=(TextView)itemView.findViewById(R.id.tv_mall_commity_rvmoney);
        }
    }
    public interface OnCommendItemClickListener{
        void onItemClick(int position);
    }
    public void bindCommendHolder(final MallCommendAdapter.MallCommendViewHolder holder,final int position){
        // Glide loads the picture asynchronously into the recycled ImageView, replacing any
        // request started for that view's previous row.
        Glide.with(context).load(commends.get(position).getMain_picture()).into(holder.image);
        holder.price.setText(commends.get(position).getPrice());
        holder.name.setText(commends.get(position).getGoods_name());
        if (itemClickListener!=null){
            // The handler is attached only if a listener is already set, and it keeps the position
            // from this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }
    public void setOnItemClickListener(MallCommendAdapter.OnCommendItemClickListener itemClickListener){
        // Existing rows are not rebound here, so they stay without a click handler until the
        // RecyclerView binds them again.
        this.itemClickListener=itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommendViewHolder(parent, viewType);
    }
}
