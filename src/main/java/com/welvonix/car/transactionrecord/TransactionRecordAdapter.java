/*
 * Backs a list of transaction records, one row each with a signed, colored amount, a formatted
 * creation time and a description. Rows are recycled through a holder kept in each view's tag.
 * Callers append records with addDataList or swap the whole list with setDataList or updataList,
 * and each path calls notifyDataSetChanged so the list redraws.
 */
package com.welvonix.car.transactionrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.server.data.TransactionRecord;
import com.welvonix.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询交易记录列表Adapter
 */
public class TransactionRecordAdapter extends BaseAdapter {
	private List<TransactionRecord> dataList = new ArrayList<TransactionRecord>();
	private LayoutInflater inflater;
	/**
	 * Holds the holder of whichever row was bound last; getView reassigns it on every call.
	 */
	private ViewHolder holder;
	private Context context;

	public TransactionRecordAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/* -----------------methods------------------- */

	/**
	 * 将指定的数据添加到列表上，刷新列表显示
	 */
	public void addDataList(List<TransactionRecord> list) {
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	/* ------------------implement------------------- */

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
		// Row ids come from the record's own id, not its position.
		return dataList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_transaction_record,
					parent, false);
			holder = new ViewHolder();
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tr_item_money_tv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tr_item_time_tv);
			holder.descView = (TextView) convertView
					.findViewById(R.id.tr_item_desc_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TransactionRecord info = dataList.get(position);
		// Type 1 shows a plus sign in the important color and every other type a minus sign in
		// green; e.g. type 1 with amount 50 shows "+50".
		if (info.getType() == 1) {
			holder.moneyView.setTextColor(context.getResources().getColor(
					R.color.text_color_important));
			holder.moneyView.setText("+" + info.getAmount());
		} else {
			holder.moneyView.setTextColor(context.getResources().getColor(
					R.color.text_color_green));
			holder.moneyView.setText("-" + info.getAmount());
		}
		holder.timeView.setText(DateUtils.format(info.getCreateTime()));
		holder.descView.setText(info.getDescription());
		return convertView;
	}

	/* -----------------setters && getters------------------- */

	public void setDataList(List<TransactionRecord> dataList) {
		// Keeps the caller's list object itself, so later changes to it appear here.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void updataList(List<TransactionRecord> list) {
		// Does nothing while the held list is null; otherwise it empties the held list object,
		// which is the caller's own list if it came through setDataList, then adopts the new one.
		if (this.dataList != null) {
			if (this.dataList.size() > 0) {
				this.dataList.clear();
			}
			this.dataList = list;
			notifyDataSetChanged();
		}
	}

	/* -------------------- inner class -------------------- */

	private class ViewHolder {
		public TextView moneyView;
		public TextView timeView;
		public TextView descView;
	}

}
