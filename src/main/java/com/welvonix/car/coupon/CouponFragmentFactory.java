/*
 * Maps a pager index to a new voucher list fragment: 0 and 1 each get their own type, any other
 * index null.
 */
package com.welvonix.car.coupon;

import android.support.v4.app.Fragment;

import com.welvonix.car.flagment.BaseFragment;

public class CouponFragmentFactory {

	
	public static Fragment createFragment(int index){
	
		BaseFragment fragment = null;
		switch (index) {
		case 0:
			fragment = new UnuseableVoucherFragment();
			break;
		case 1:
			fragment = new UseableVoucherFragment();
			break;

		default:
			break;
		}
		return fragment;
	}
}
