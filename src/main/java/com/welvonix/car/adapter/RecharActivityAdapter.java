/*
 * Shows recharge options in a grid, each cell with an amount and a bonus text. The cell at index
 * num gets a blue-stroke background and every other cell a corner-stroke background. The caller
 * supplies data with setList and the selection with setNum; neither method notifies, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package com.welvonix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.RechargeActivityItem;

import java.util.ArrayList;
import java.util.List;

public class RecharActivityAdapter extends BaseAdapter {
	private List<RechargeActivityItem> list;
	private LayoutInflater inflater;
	private ViewHolder viewHolder;
	/**
	 * Stored by setInputLisener but not read by any method in this class; InputListener declares
	 * no methods.
	 */
	private InputListener inputNum;
	private Context context;
	/**
	 * Index of the selected cell; the default -1 matches no position, so no cell is highlighted.
	 */
	private int num = -1;

	public RecharActivityAdapter(Context context) {
		this.list = new ArrayList<RechargeActivityItem>();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public interface InputListener {
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_rechargegridview, null);
			viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_rechar_linear);
			viewHolder.balanceText = (TextView) view.findViewById(R.id.tv_rechargebalance);
			viewHolder.presentText = (TextView) view.findViewById(R.id.tv_presentBalance);
			viewHolder.inputEdit = (EditText) view.findViewById(R.id.input_money_et);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		RechargeActivityItem item = list.get(position);
		// Every bind resets visibility (amount and bonus shown, input field hidden), so recycled
		// cells start from the same state.
		viewHolder.presentText.setVisibility(View.VISIBLE);
		viewHolder.balanceText.setVisibility(View.VISIBLE);
		viewHolder.inputEdit.setVisibility(View.GONE);
		// Appending "" passes text to setText, whatever type getAmount returns.
		viewHolder.balanceText.setText(item.getAmount() + "");
		viewHolder.presentText.setText(item.getPresent());
		// For example, after setNum(2) and a refresh, only the third cell gets the blue stroke.
		if (num == position) {
			viewHolder.itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ll_bg_white_with_blue_stroke));
			viewHolder.inputEdit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ll_bg_white_with_blue_stroke));
			viewHolder.inputEdit.setCursorVisible(true);
		} else {
			viewHolder.itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ll_bg_white_with_corners_stroke));
		}

		return view;
	}

	class ViewHolder {
		private LinearLayout itemLayout;
		private TextView balanceText;
		private TextView presentText;
		private EditText inputEdit;
	}

	public void setList(List<RechargeActivityItem> list) {
		this.list = list;
	}

	public void setInputLisener(InputListener lisener) {
		this.inputNum = lisener;
	}

}
