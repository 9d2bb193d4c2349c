/*
 * Shows recharge vouchers as cards with price, name and short description, choosing each card's
 * background from the voucher's flag and card type. The list starts empty; addList appends to it
 * and setList replaces it, and both refresh the view. Rows reuse their views through a ViewHolder
 * tag.
 */
package com.welvonix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.NewRechargeVoucherModles;

import java.util.ArrayList;
import java.util.List;

public class NewRechargeVoucherAdapter extends BaseAdapter{
	private List<NewRechargeVoucherModles> list;
	private LayoutInflater inflater;
	/**
	 * Holder for the row being bound; it is reassigned on every getView call.
	 */
	private ViewHolder viewHodler;
	
	public NewRechargeVoucherAdapter(Context context){
		inflater = LayoutInflater.from(context);
		list = new ArrayList<NewRechargeVoucherModles>();
	}
	
	/**
	 * A null argument is ignored; otherwise the items are appended after the existing ones.
	 */
	public void addList(List<NewRechargeVoucherModles> list){
		if(list != null){
			this.list.addAll(list);
			notifyDataSetChanged();
		}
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
		// Ids are positions, so they do not follow an item when setList swaps in a different list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			viewHodler = new ViewHolder();
			view = inflater.inflate(R.layout.item_newechargeoucher, null);
			viewHodler.container = (LinearLayout) view.findViewById(R.id.linea_recharge);
			viewHodler.priceText = (TextView) view.findViewById(R.id.tv_voucher_price);
			viewHodler.nameText = (TextView) view.findViewById(R.id.tv_voucher_name);
			viewHodler.descText = (TextView) view.findViewById(R.id.tv_voucher_desc);
			view.setTag(viewHodler);
		}else{
			viewHodler = (ViewHolder) view.getTag();
		}
		NewRechargeVoucherModles model=list.get(position);
		// Flag "1" maps card types "7", "8" and "9" to the first three backgrounds, and flag "2"
		// maps "1", "2" and "3" to the next three. With any other flag the background is left
		// unchanged.
		if (model.getFlag().equals("1")) {
			// Intermediate index: it stays -1 for an unmatched card type, which falls to the
			// default branch and reuses the third background.
			int num = -1;
			// A switch on a String calls hashCode on it, so a null card type throws
			// NullPointerException.
			switch (model.getCard_type_id()) {
			case "7":
				num = 0;
				break;
			case "8":
				num = 1;
				break;
			case "9":
				num = 2;
				break;
			}
			switch (num) {
			case 0:
				viewHodler.container.setBackgroundResource(R.drawable.icon_recharge_one);

				break;
			case 1:
				viewHodler.container.setBackgroundResource(R.drawable.icon_recharge_two);

				break;
			case 2:
				viewHodler.container.setBackgroundResource(R.drawable.icon_recharge_three);

				break;
			default:
				viewHodler.container.setBackgroundResource(R.drawable.icon_recharge_three);
			}
		} else if (model.getFlag().equals("2")) {
			// Same mapping for flag "2"; an unmatched type falls back to the sixth background.
			int num = -1;
			switch (model.getCard_type_id()) {
			case "1":
				num = 0;
				break;
			case "2":
				num = 1;
				break;
			case "3":
				num = 2;
				break;
			}
			switch (num) {
			case 0:
				viewHodler.container.setBackgroundResource(R.drawable.icon_recharge_four);
				break;
			case 1:
				viewHodler.container.setBackgroundResource(R.drawable.icon_recharge_five);
				break;
			case 2:
				viewHodler.container.setBackgroundResource(R.drawable.icon_recharge_six);
				break;
			default:
				viewHodler.container.setBackgroundResource(R.drawable.icon_recharge_six);
			}
		}
		// The price is prefixed with the fullwidth yen sign, so a price of 100 shows as "￥100".
		viewHodler.priceText.setText("￥"+model.getPrice());
		viewHodler.nameText.setText(model.getName());
		viewHodler.descText.setText(model.getSimple_desc());
		return view;
	}
	/**
	 * Stores the caller's list itself, so a later addList appends into that same list.
	 */
	public void setList(List<NewRechargeVoucherModles> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	class ViewHolder{
		LinearLayout container;
		TextView priceText,nameText,descText;
	}
}
