/*
 * Shows each item of the list handed to SimpleSingleTextAdapter as one text row in the
 * remark_text_item layout, reusing the parent's holder type, inflater and list fields and
 * overriding only how a row is built.
 */
package com.welvonix.car.transaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.usercar.SimpleSingleTextAdapter;

import java.util.List;

public class RemarkTextAdapter extends SimpleSingleTextAdapter {
    public RemarkTextAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SimpleSingleTextAdapter.ViewHolder();
            // Passing the parent with false applies the row's layout params from XML without
            // attaching it; the adapter view attaches it itself.
            convertView = inflater.inflate(R.layout.remark_text_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.remark_text_tv);
            convertView.setTag(holder);
        } else {
            holder = (SimpleSingleTextAdapter.ViewHolder) convertView.getTag();
        }
        // toString is needed because the list is typed as Object; a null item throws here.
        holder.textView.setText(strList.get(position).toString());
        return convertView;
    }
}
