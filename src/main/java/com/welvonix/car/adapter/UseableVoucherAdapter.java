/*
 * Feeds a list of Coupon objects to a list view, one row per coupon showing its type label,
 * description, validity period and price. The list starts empty; addData appends to it, while
 * refreshList and setData replace it, and each of them calls notifyDataSetChanged so the view
 * redraws. Rows are recycled, and each row keeps its child views in a VoucherViewHolder stored as
 * the view's tag.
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
import com.welvonix.car.model.Coupon;

import java.util.ArrayList;
import java.util.List;

public class UseableVoucherAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<Coupon> coupons;
	private Context context;
	
	public UseableVoucherAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		coupons = new ArrayList<Coupon>();
	}
	public void addData(List<Coupon> coupons) {
		// coupons is created in the constructor, so this check fails only after setData or
		// refreshList has stored null.
		if (this.coupons !=null) {
			this.coupons.addAll(coupons);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the coupon's own id, not its position.
		return coupons.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherViewHolder viewHolder = null;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.lv_item_coupon, parent, false);
			viewHolder = new VoucherViewHolder();
			viewHolder.rangeTv = (TextView) convertView.findViewById(R.id.range);
			viewHolder.expiryTimeTv = (TextView) convertView.findViewById(R.id.expiry_time_tv);
			viewHolder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.voucher_ll_container);
			convertView.setTag(viewHolder);
		}
		// Read back from the tag for both freshly inflated and recycled rows, so the branch above
		// only has to build and attach the holder.
		viewHolder = (VoucherViewHolder) convertView.getTag();
		// Set again on every bind, so a recycled row always shows this background whatever it
		// showed before.
		viewHolder.containerLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_voucher_user));
		Coupon coupon = coupons.get(position);
		viewHolder.rangeTv.setText( coupon.getTypeCn());
		viewHolder.descTv.setText(coupon.getVoucherDesc());
		String endTime = coupon.getExpTime();
		// Every hyphen in the expiry string becomes a dot, e.g. "a-b-c" becomes "a.b.c", so the
		// hyphen added below is the only one between the two times.
		endTime = endTime.replaceAll("-", ".");
		viewHolder.expiryTimeTv.setText(coupon.getCreateTime()+"-"+endTime);
		// Concatenating with "" passes a string to setText, so the price is never taken as a
		// resource id by the int overload.
		viewHolder.priceTv.setText(""+coupon.getPrice());
		return convertView;
	}

	class VoucherViewHolder{
		TextView rangeTv;
		TextView priceTv;
		TextView expiryTimeTv;
		TextView descTv;
		LinearLayout containerLayout;
	}

	public void refreshList(List<Coupon> list){
		if (coupons != null) {
			if (coupons.size() > 0) {
				coupons.clear();
			}
			coupons = list;
			notifyDataSetChanged();
		}
	}
	public void setData(List<Coupon> data){
		this.coupons  = data;
		notifyDataSetChanged();
	}
	
}
