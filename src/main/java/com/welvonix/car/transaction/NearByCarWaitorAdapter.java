/*
 * Turns a list of nearby waiter records into list rows, each showing the record's user id,
 * distance and point. The list starts empty, so getCount is 0 until setDataList supplies one.
 * getView reuses recycled rows through a holder stored in each row's tag, so the three view
 * lookups run once per inflated row.
 */
package com.welvonix.car.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.car.R;

import java.util.ArrayList;
import java.util.List;

public class NearByCarWaitorAdapter extends BaseAdapter {
    /**
     * setDataList replaces this with the caller's list reference and does not call
     * notifyDataSetChanged, so callers notify afterwards for the list to redraw.
     */
    private List<NearByWaitorInfo> dataList = new ArrayList<NearByWaitorInfo>();
    private LayoutInflater inflater;
    /**
     * Overwritten on each getView call; it only holds the holder of the row currently being bound.
     */
    private ViewHolder holder;

    public NearByCarWaitorAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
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
        // The row id is just the position, so ids do not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.nearby_carwaitor_item, null);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.ncitem_distance_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.ncitem_name_tv);
            holder.locationTv = (TextView) convertView.findViewById(R.id.ncitem_location_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NearByWaitorInfo waitorInfo = (NearByWaitorInfo) getItem(position);
        holder.nameTv.setText(waitorInfo.getUserId());
        // Concatenating with an empty string turns the distance into a String before it reaches
        // setText.
        holder.distanceTv.setText(waitorInfo.getDistance() + "");
        holder.locationTv.setText(waitorInfo.getPoint().toString());
        return convertView;
    }

    public void setDataList(List<NearByWaitorInfo> dataList) {
        this.dataList = dataList;
    }

    private class ViewHolder {
        private TextView distanceTv;
        private TextView nameTv;
        private TextView locationTv;
    }
}
