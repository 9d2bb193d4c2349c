/*
 * Feeds a set of check-box rows, either from a fixed table of four built-in labels or, once
 * setListAndFlag passes true, from a caller-supplied list. In list mode the check state of each
 * position is kept in a sparse array that setListAndFlag resets. Every click is reported through
 * the CheckBoxSelector registered with setCheckBoxLisener, so one must be set before any row is
 * clicked.
 */
package com.welvonix.car.transaction;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.welvonix.car.R;

import java.util.ArrayList;
import java.util.List;

public class ReViewDecsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private DecsViewHolder holder;
    /**
     * Default labels used while flag is false; their length of four is the row count in that mode.
     */
    private static final String[] DEC_STRS = {"等待时间太久", "服务态度不佳", "服务质量一般", "其他"};
    private CheckBoxSelector checkBoxSelector;
    private Context activity;
    /**
     * false selects DEC_STRS and true selects list, for the count, the items and the row text
     * alike.
     */
    private boolean flag = false;
    private List<String> list;
    /**
     * Maps a list-mode position to its checked flag; positions never stored read as unchecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public ReViewDecsAdapter(Context activity) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        list = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        if (flag) {
            return list.size();
        } else {
            return DEC_STRS.length;
        }
    }

    @Override
    public Object getItem(int position) {
        if (flag) {
            return list.get(position);
        } else {
            return DEC_STRS[position];
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is kept in the row's tag, so a recycled row skips the inflate and lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.review_decs_item_layout, null);
            holder = new DecsViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.review_decs_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (DecsViewHolder) convertView.getTag();
        }
        if (flag) {
            holder.checkBox.setText(list.get(position));
            // Recycled rows may still carry a previous check mark, so every row in list mode
            // is set to its own stored check state on each bind.
            holder.checkBox.setChecked(checkedStates.get(position, false));
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is stored before the callback so the row shows it again after
                    // being scrolled away and rebound.
                    checkedStates.put(position, ((CheckBox) v).isChecked());
                    checkBoxSelector.onItemChecked(list.get(position), ((CheckBox) v).isChecked(), position);
                }
            });
        } else {
            // Default mode keeps no per-position state; the click passes the box's own checked
            // value straight to the selector.
            holder.checkBox.setText(DEC_STRS[position]);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBoxSelector.onItemChecked(DEC_STRS[position], ((CheckBox) v).isChecked(), position);
                }
            });
        }
        return convertView;
    }

    public void setCheckBoxLisener(CheckBoxSelector checkBoxSelector) {
        this.checkBoxSelector = checkBoxSelector;
    }

    /**
     * Switches mode and data in one step; clearing checkedStates makes every position of the new
     * list start unchecked. The caller's list reference is kept, and the fragment calls
     * notifyDataSetChanged right after.
     */
    public void setListAndFlag(List<String> list, Boolean b) {
        this.flag = b;
        this.list = list;
        checkedStates.clear();
    }

    //自底向上响应自定义事件接口
    public interface CheckBoxSelector {
        /**
         * Called on every click with the row's label, its new checked state and its position.
         */
        public void onItemChecked(String desc, boolean isChecked, int position);
    }

    private class DecsViewHolder {
        public CheckBox checkBox;
    }
}
