/*
 * Shows meal cards with name, discounted price, struck-through original price and description,
 * plus a check image marking one selected row. Callers supply the list with setList and the
 * selection with selet. Neither refreshes the view, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.welvonix.car.usercar;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.MealCard;

import java.util.ArrayList;
import java.util.List;

public class CarTypeListAdapter extends BaseAdapter {
	private Context context;
	List<MealCard> list = new ArrayList<MealCard>();
	private ViewHolder viewHolder;
	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	private int selectedPosition = -1; // 选中的位置
	private LayoutInflater inflater;

	public CarTypeListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		// Ids are positions, not card ids.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.dd_item_cardtypelist,null);
			viewHolder.title = (TextView) view.findViewById(R.id.tv_card_type);
			viewHolder.discountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
			viewHolder.originalPrice = (TextView) view.findViewById(R.id.tv_original_price);
			viewHolder.describe = (TextView) view.findViewById(R.id.tv_describe);

			viewHolder.radio = (ImageView) view.findViewById(R.id.radio);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		MealCard info = list.get(position);
		viewHolder.title.setText(info.getName());
		viewHolder.discountPrice.setText("\uffe5" + info.getDiscountPrice());
		viewHolder.originalPrice.setText("\u539f\u4ef7:" + info.getOriginalPrice());
		// Draws the original price with a line through it, on every bind.
		viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		viewHolder.describe.setText(info.getDescription());
		// Each bind sets the check image either way, so a recycled row never keeps another row's
		// selection.
		if (position == selectedPosition)
			viewHolder.radio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_selected));
		else
			viewHolder.radio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_normal));
		return view;
	}

	class ViewHolder {
		TextView title;
		TextView discountPrice;
		TextView originalPrice;
		TextView describe;
		ImageView radio;
	}

	public void selet(int pos) {
		selectedPosition = pos;
	}

	public void setList(List<MealCard> list) {
		// Keeps the caller's list object rather than copying it.
		this.list = list;
	}


}
