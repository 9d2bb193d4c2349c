/*
 * Shows the user's order history, one row per Transaction with car, time, address, service, order
 * id and a state label. Pay, cancel and review controls appear according to each transaction's
 * flags. Taps on them are reported to a single OnItemActionListener as action codes 0, 1 and 2,
 * together with the row's transaction. The list starts empty: addTransactionList appends,
 * refreshList clears and refills the same list, and setTransactionList swaps in the caller's list,
 * each followed by a refresh.
 */
package com.welvonix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.Transaction;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {

	/**
	 * Receives action 0 for pay, 1 for cancel and 2 for review, with t being the tapped row's
	 * transaction.
	 */
	public interface OnItemActionListener {
		void onAction(int action, Transaction t);
	}

	/**
	 * Must be set through setOnclicklisener before a pay, cancel or review control is tapped,
	 * because each click handler calls it without a check.
	 */
	private OnItemActionListener onclicklisener;
	private Context context;
	private LayoutInflater inflater;
	private List<Transaction> transactionList;

	public OrderHistoryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.transactionList = new ArrayList<Transaction>();
	}

	/**
	 * The null check is on the stored list, not the argument, so the argument must be non-null for
	 * addAll.
	 */
	public void addTransactionList(List<Transaction> transactionList) {
		if (this.transactionList != null) {
			this.transactionList.addAll(transactionList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return transactionList.size();
	}

	@Override
	public Object getItem(int position) {
		return transactionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return transactionList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_transaction, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.serviceTypeText = (TextView) convertView.findViewById(R.id.tv_service_type);
			holder.carTypeText = (TextView) convertView.findViewById(R.id.service_car_type);
			holder.locationText = (TextView) convertView.findViewById(R.id.tv_timeservice_location);
			holder.payButton = (ImageView) convertView.findViewById(R.id.tv_off_the_stocks);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			holder.cancelText = (TextView) convertView.findViewById(R.id.rv_cancle_order);
			holder.reviewText = (TextView) convertView.findViewById(R.id.tv_review);
			holder.shareText = (TextView) convertView.findViewById(R.id.tv_share);
			holder.orderIdText = (TextView) convertView.findViewById(R.id.tv_order_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Transaction transaction = transactionList.get(position);

		// Joins plate, model, color and seat with spaces, for example "A123 X5 black 5";
		// getCar_info must be non-null.
		holder.carTypeText.setText(transaction.getCar_info().getPlate_num() + " " + transaction.getCar_info().getModels()
				+ " " + transaction.getCar_info().getColor() + " " + transaction.getCar_info().getSeat());
		holder.timeText.setText(transaction.getShowTime());
		holder.locationText.setText(transaction.getAddress());
		holder.serviceTypeText.setText(transaction.getService_name());
		holder.orderIdText.setText(transaction.getOrder_id());

		// A flag of 0 hides the control and 1 shows it and attaches a listener; any other value
		// leaves the visibility as the layout or a recycled row had it. The cancel and review
		// flags below follow the same rule.
		if (transaction.getIs_can_pay() == 0) {
			holder.payButton.setVisibility(View.GONE);
		} else if (transaction.getIs_can_pay() == 1) {
			holder.payButton.setVisibility(View.VISIBLE);
			holder.payButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// transaction is final, so each listener reports the transaction of its own
					// row.
					onclicklisener.onAction(0, transaction);
				}
			});
		}
		if (transaction.getIs_can_cancel() == 0) {
			holder.cancelText.setVisibility(View.GONE);
		} else if (transaction.getIs_can_cancel() == 1) {
			holder.cancelText.setVisibility(View.VISIBLE);
			// The label and background are reapplied on every bind, so a recycled row cannot keep
			// styling from another row.
			holder.cancelText.setText("取消订单");
			holder.cancelText.setBackgroundResource(R.drawable.icon_blue_box);
			holder.cancelText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onclicklisener.onAction(1, transaction);
				}
			});
		}
		if (transaction.getIs_can_review() == 0) {
			holder.reviewText.setVisibility(View.GONE);
		} else if (transaction.getIs_can_review() == 1) {
			holder.reviewText.setVisibility(View.VISIBLE);
			holder.reviewText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onclicklisener.onAction(2, transaction);
				}
			});

		}
		// State codes run from 0 to 60 in steps of 10, each with its own label; 0 is shown in grey
		// and the others in blue. Any other code keeps the previous text and color.
		switch (transaction.getState()) {
		case 0:
			holder.stateText.setText("取消订单");
			holder.stateText.setTextColor(context.getResources().getColor(R.color.text_color_grey));
			break;
		case 10:
			holder.stateText.setText("提交成功");
			holder.stateText.setTextColor(context.getResources().getColor(R.color.common_blue_bg));
			break;
		case 20:
			holder.stateText.setText("完成支付");
			holder.stateText.setTextColor(context.getResources().getColor(R.color.common_blue_bg));
			break;
		case 30:
			holder.stateText.setText("接单成功");
			holder.stateText.setTextColor(context.getResources().getColor(R.color.common_blue_bg));
			break;
		case 40:
			holder.stateText.setText("开始服务");
			holder.stateText.setTextColor(context.getResources().getColor(R.color.common_blue_bg));
			break;
		case 50:
			holder.stateText.setText("完成服务");
			holder.stateText.setTextColor(context.getResources().getColor(R.color.common_blue_bg));
			break;
		case 60:
			holder.stateText.setText("完成评价");
			holder.stateText.setTextColor(context.getResources().getColor(R.color.common_blue_bg));
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Clears and refills the existing list object; the size check only skips clear on an empty
	 * list, and the argument must be non-null.
	 */
	public void refreshList(List<Transaction> transactionList) {
		if (this.transactionList != null) {
			if (this.transactionList.size() > 0)
				this.transactionList.clear();
			this.transactionList.addAll(transactionList);
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		TextView timeText;
		TextView serviceTypeText;
		TextView carTypeText;
		TextView locationText;
		ImageView payButton;
		TextView stateText;
		TextView cancelText;
		TextView reviewText;
		TextView shareText;
		TextView orderIdText;
	}

	public void setOnclicklisener(OnItemActionListener onclicklisener) {
		this.onclicklisener = onclicklisener;
	}

	/**
	 * Replaces the stored reference, so a later addTransactionList appends into the caller's list,
	 * and a null here makes addTransactionList and refreshList do nothing.
	 */
	public void setTransactionList(List<Transaction> transactionList) {
		this.transactionList = transactionList;
		notifyDataSetChanged();
	}

}
