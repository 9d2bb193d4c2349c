/*
 * Backs the list for the other voucher category with a view-holder pattern, caching each row's
 * four text views in its tag and refilling them from the coupon at that position. Data arrives
 * through addData, updateData or refreshList, and each ends with notifyDataSetChanged.
 */
package com.welvonix.car.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.Coupon;

import java.util.ArrayList;
import java.util.List;

public class UseableCouponAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<Coupon> listcoupons;
	
	public UseableCouponAdapter(Context _context){
		this.context = _context;
		this.inflater = LayoutInflater.from(_context);
		listcoupons = new ArrayList<Coupon>();
	}
	
	/**
	 * Appends into the held list, which must be non-null here; after updateData it is the caller's
	 * own list object.
	 */
	public void addData(final List<Coupon> _coupons){
		
			this.listcoupons.addAll(_coupons);
			this.notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		return this.listcoupons.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listcoupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.listcoupons.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UseableCouponHolder holder;

		// The lookups run only when a row is first inflated; a recycled row gets its holder back
		// from the tag.
		if (convertView==null){						
			convertView = this.inflater.inflate(R.layout.lv_item_coupon, parent, false);
			holder = new UseableCouponHolder();
			holder.rangeTv = (TextView) convertView.findViewById(R.id.range);
			holder.expiryTimeTv = (TextView) convertView.findViewById(R.id.expiry_time_tv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);			
		} else {
			holder = (UseableCouponHolder) convertView.getTag();
		}
		
		final Coupon coupon = this.listcoupons.get(position);
		holder.rangeTv.setText(coupon.getTypeCn());
		holder.descTv.setText(coupon.getVoucherDesc());
		String end = coupon.getExpTime();
		// replaceAll reads its first argument as a regular expression, but a lone hyphen matches
		// literally, so an expiry of Y-M-D shows as Y.M.D after the creation time and a hyphen;
		// getExpTime must not return null here.
		end = end.replaceAll("-", ".");
		holder.expiryTimeTv.setText(coupon.getCreateTime() + "-"+end);
		holder.priceTv.setText(coupon.getPrice()+"");
		
		
		return convertView;
	}
	
	public void refreshList(final List<Coupon> _coupons){
		if (this.listcoupons != null){
			if (this.listcoupons.size() > 0){
				this.listcoupons.clear();
			}
			this.listcoupons = _coupons;
			this.notifyDataSetChanged();
		}
	}
	
	class UseableCouponHolder{
		TextView rangeTv;
		TextView expiryTimeTv;
		TextView priceTv;
		TextView descTv;
	}

	public void updateData(List<Coupon> listcoupons) {
		this.listcoupons = listcoupons;
		this.notifyDataSetChanged();
	}

	
	
}
