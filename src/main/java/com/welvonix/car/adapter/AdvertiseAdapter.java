/*
 * Feeds a list of JumpTarget entries into an AdapterView, showing one image per entry loaded
 * asynchronously by Universal Image Loader. The list is kept by reference from the constructor, so
 * changes made to it appear after notifyDataSetChanged. Rows reuse their views through a
 * ViewHolder stored as the view's tag.
 */
package com.welvonix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvonix.util.DiskUtils;
import com.welvonix.car.R;
import com.welvonix.car.model.JumpTarget;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdvertiseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<JumpTarget> dataList;
    /**
     * Holder for the row being bound; it is a field but is reassigned on every getView call, so it
     * carries no state between rows.
     */
    private ViewHolder holder;

    public AdvertiseAdapter(List<JumpTarget> dataList, Context context) {
        super();
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return dataList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.activity_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JumpTarget target = (JumpTarget) getItem(position);
        // The entry's getName value is used as the image URI, and displayImage replaces any image
        // left over from a recycled row.
        ImageLoader.getInstance().displayImage(target.getName(), holder.image, DiskUtils.getDisplayOptions());
        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
    }
}
