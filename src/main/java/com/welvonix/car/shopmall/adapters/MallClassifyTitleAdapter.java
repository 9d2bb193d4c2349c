/*
 * Lists sale category names and highlights one selected entry with blue text and a blue indicator,
 * while the rest use black text and a white indicator. Taps on a name are reported by position.
 * onCreateViewHolder and onBindViewHolder hand off to createClassifyViewHolder and
 * bindClassifyHolder. A tap only reports the position; the highlight moves only when
 * setSelectedPosition is called.
 */
package com.welvonix.car.shopmall.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallClassifyTitleSaleCateGorylistModel;

import java.util.ArrayList;
import java.util.List;

public class MallClassifyTitleAdapter extends RecyclerView.Adapter {
    private List<MallClassifyTitleSaleCateGorylistModel> categories;
    private LayoutInflater inflater;
    private Context context;
    private MallClassifyTitleAdapter.OnClassifyItemClickListener itemClickListener;
    /**
     * Index of the highlighted row: 0 highlights the first category until setSelectedPosition is
     * called, and a value outside the list highlights none.
     */
    private int selectedPosition = 0;

    public MallClassifyTitleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        categories = new ArrayList<MallClassifyTitleSaleCateGorylistModel>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public MallClassifyTitleAdapter.MallClassifyTitleViewHolder createClassifyViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_mall_classify_rv, null);
        MallClassifyTitleAdapter.MallClassifyTitleViewHolder holder = new MallClassifyTitleAdapter.MallClassifyTitleViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindClassifyHolder((MallClassifyTitleAdapter.MallClassifyTitleViewHolder) holder, position);
    }

    class MallClassifyTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView indicator;

        public MallClassifyTitleViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_mall_classify_rv);
            indicator = (ImageView) itemView.findViewById(R.id.img_classify);
        }
    }


    public interface OnClassifyItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(MallClassifyTitleAdapter.OnClassifyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Redraws all rows so that rows bound before the listener existed also get the click
        // handler.
        notifyDataSetChanged();
    }

    public void bindClassifyHolder(final MallClassifyTitleAdapter.MallClassifyTitleViewHolder holde, final int position) {
        holde.nameText.setText(categories.get(position).getCategory_name());

        // Both branches set the text colour and the indicator, so a recycled row that was
        // highlighted goes back to black and white when it no longer matches.
        if (position == selectedPosition) {
            holde.nameText.setTextColor(context.getResources().getColor(R.color.common_blue_bg));
            holde.indicator.setBackgroundColor(context.getResources().getColor(R.color.common_blue_bg));
        } else {
            holde.nameText.setTextColor(context.getResources().getColor(R.color.black));
            holde.indicator.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if (itemClickListener != null) {
            // Only the name text is clickable, not the whole row, and the closure keeps the
            // position from this bind.
            holde.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
        }

    }

    public void setCategories(List<MallClassifyTitleSaleCateGorylistModel> categories) {
        // Stores the caller's list itself and redraws; selectedPosition is not reset, so the same
        // index stays highlighted in the new list.
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassifyViewHolder(parent, viewType);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Every row is redrawn because both the old and the new selected rows change colour.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
