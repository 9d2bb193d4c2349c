/*
 * Backs a list view of messages. Each row shows the title, the message passed through
 * StringUtil.formatText and the time passed through DateUtils.formatTime. Row views are recycled
 * through a ViewHolder stored in each view's tag. Data is appended with addDataList or replaced
 * with refreshList or setDataList. None of these methods notify the list view, so the caller is
 * left to trigger a redraw.
 */
package com.welvonix.car.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.util.DateUtils;
import com.welvonix.util.StringUtil;
import com.welvonix.car.R;
import com.welvonix.car.model.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<MessageEntity> dataList = new ArrayList<MessageEntity>();
	private LayoutInflater inflater;
	private ViewHolder holder;

	public void addDataList(List<MessageEntity> list) {
		dataList.addAll(list);
	}

	public MessageAdapter(Context context) {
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
		// Row ids come from each message's own id, not from its position in the list.
		return dataList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its three text views in a holder stored as the
		// tag. A recycled row reads that holder back and skips the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.message_item_title_tv);
			holder.time = (TextView) convertView.findViewById(R.id.message_item_time_tv);
			holder.message = (TextView) convertView.findViewById(R.id.message_item_message_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageEntity msg = dataList.get(position);
		holder.title.setText(msg.getTitle());
		holder.message.setText(StringUtil.formatText(msg.getMessage()));
		holder.time.setText(DateUtils.formatTime(msg.getTime()));

		return convertView;
	}

	/** 刷新消息列表 */
	public void refreshList(List<MessageEntity> dataList) {
		// The given list becomes the adapter's list directly rather than being copied, so later
		// changes to that list show up in the rows.
		if (this.dataList != null) {
			if (this.dataList.size() > 0) {
				this.dataList.clear();
			}
			this.dataList = dataList;
		}
	}

	private class ViewHolder {
		public TextView title;
		public TextView message;
		public TextView time;
	}

	public void setDataList(List<MessageEntity> dataList) {
		this.dataList = dataList;
	}

}
