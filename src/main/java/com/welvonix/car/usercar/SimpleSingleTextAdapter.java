/*
 * List adapter that shows each element's toString in the platform's one-line item layout. It
 * reuses rows through a view holder kept in each row's tag.
 */
package com.welvonix.car.usercar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行一个文字的列表适配器，显示元素的toString
 */
public class SimpleSingleTextAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected ViewHolder holder;
	/**
	 * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
	 */
	protected List<? extends Object> strList;

	public static class ViewHolder {
		public TextView textView;
	}

	public SimpleSingleTextAdapter(Context context, List<? extends Object> list) {
		inflater = LayoutInflater.from(context);
		strList = list;
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public Object getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with the parent for its layout parameters but not attached, because the
			// list view adds the row itself.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(strList.get(position).toString());
		return convertView;
	}
}
