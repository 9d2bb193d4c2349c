/*
 * Lists region names for a three-level picker, keeping a separate list for levels 0, 1 and 2 and
 * showing whichever list the current level selects. setList stores a list in the slot for its
 * level and switches to that level. setII only switches level, so a level loaded earlier can be
 * shown again without reloading.
 */
package com.welvonix.car.shopmall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallRegionModels;

import java.util.ArrayList;
import java.util.List;

public class MallRegionAdapter extends BaseAdapter {
    private List<MallRegionModels> list, list1, list2;
    private LayoutInflater inflater;
    private MallRegionViewHolder viewHodler;
    private int level, pendingLevel;//0级，1级，2级

    public MallRegionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<MallRegionModels>();
        list1 = new ArrayList<MallRegionModels>();
        list2 = new ArrayList<MallRegionModels>();

    }

    @Override
    public int getCount() {
        // Levels other than 0, 1 or 2 fall back to the level-0 list for the count and the item.
        return level == 0 ? list.size() : level == 1 ? list1.size() : level == 2 ? list2.size() : list.size();
    }

    @Override
    public Object getItem(int position) {
        return level == 0 ? list.get(position) : level == 1 ? list1.get(position) : level == 2 ? list2.get(position) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHodler = new MallRegionViewHolder();
            convertView = inflater.inflate(R.layout.item_mall_region, null);
            viewHodler.regionName = (TextView) convertView.findViewById(R.id.tv_region);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (MallRegionViewHolder) convertView.getTag();
        }
        // The row text comes from the same list that getCount used, so positions stay in range.
        if (level == 0) {
            MallRegionModels mallRegionModels = list.get(position);
            viewHodler.regionName.setText(mallRegionModels.getRegion_name());
        } else if (level == 1) {
            MallRegionModels mallRegionModels = list1.get(position);
            viewHodler.regionName.setText(mallRegionModels.getRegion_name());
        } else if (level == 2) {
            MallRegionModels mallRegionModels = list2.get(position);
            viewHodler.regionName.setText(mallRegionModels.getRegion_name());
        }
        return convertView;
    }


    class MallRegionViewHolder {
        TextView regionName;
    }

    public void setII(int level) {
        // Switching back keeps the deeper lists, so setList(cities, 1), then setII(0), then
        // setII(1) shows the same cities again.
        this.level = level;
        notifyDataSetChanged();
    }

    public void setList(List<MallRegionModels> list, int level) {
        // The level is set even if it matches no slot, in which case the given list is not stored.
        this.level = level;
        if (level == 0)
            this.list = list;
        else if (level == 1)
            list1 = list;
        else if (level == 2)
            list2 = list;
        notifyDataSetChanged();
    }
}
