/*
 * Backs a list view of coupons with a view-holder pattern: each row is inflated once, its child
 * views are cached in the row's tag, and it is refilled from the coupon at its position. The list
 * grows through addData or is swapped through updateData or refreshList, and each of these ends
 * with notifyDataSetChanged so the list view redraws.
 */
package com.welvonix.car.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.Coupon;

import java.util.ArrayList;
import java.util.List;

public class UnuseableCouponAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<Coupon> coupons = new ArrayList<Coupon>();
	
	public UnuseableCouponAdapter(Context _context){
		this.context = _context;
		this.inflater = LayoutInflater.from(_context);
	}
	
	/**
	 * Appends to whatever list the adapter holds now, which after updateData is the caller's own
	 * list object, since assignment keeps the reference and does not copy.
	 */
	public void addData(final List<Coupon> _coupons){
		if (this.coupons != null){
			this.coupons.addAll(_coupons);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return this.coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return this.coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.coupons.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnuseableCouponHolder holder;

		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only for newly inflated rows.
		if (convertView==null){						
			convertView = this.inflater.inflate(R.layout.lv_item_uncoupon, parent, false);
			holder = new UnuseableCouponHolder();
			holder.rangeTv = (TextView) convertView.findViewById(R.id.range);
			holder.expiryTimeTv = (TextView) convertView.findViewById(R.id.expiry_time_tv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.currencySymbolTv =(TextView)convertView.findViewById(R.id.coupon_tv_currencySymbol);
			holder.disableIv = (ImageView)convertView.findViewById(R.id.iv_disable);
			holder.containerLl=(LinearLayout)convertView.findViewById(R.id.voucher_ll_container);
			convertView.setTag(holder);			
		} else {
			holder = (UnuseableCouponHolder) convertView.getTag();
		}
		
		final Coupon coupon = this.coupons.get(position);
		holder.rangeTv.setText(coupon.getTypeCn());
		// String concatenation prints a null time as the text null instead of failing.
		holder.expiryTimeTv.setText(coupon.getCreateTime()+"-"+coupon.getExpTime());
		holder.priceTv.setText(coupon.getPrice()+"");
		holder.descTv.setText(coupon.getVoucherDesc());
		// The disabled marker is hidden on every bind, so a recycled row never shows it.
		holder.disableIv.setVisibility(View.GONE);
		return convertView;
	}
	
	/**
	 * The old list is cleared before it is dropped, so any other holder of that same list object
	 * sees it emptied too.
	 */
	public void refreshList(final List<Coupon> _coupons){
		if (this.coupons != null){
			if (this.coupons.size() > 0){
				this.coupons.clear();
			}
			this.coupons = _coupons;
			this.notifyDataSetChanged();
		}
	}
	
	class UnuseableCouponHolder{
		TextView rangeTv;
		TextView expiryTimeTv;
		TextView priceTv;
		TextView descTv;
		TextView currencySymbolTv; // 货币单位
		ImageView disableIv;
		LinearLayout containerLl;
	}

	public void updateData(List<Coupon> listcoupons) {
		this.coupons = listcoupons;
		this.notifyDataSetChanged();
	}
	
}
