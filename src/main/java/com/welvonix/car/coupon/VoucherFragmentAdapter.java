/*
 * Feeds a two-page pager, taking each page's fragment from CouponFragmentFactory and its title
 * from getPageTitle.
 */
package com.welvonix.car.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class VoucherFragmentAdapter extends FragmentPagerAdapter{

	public VoucherFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Page 0 is never passed to the superclass destroyItem, so its fragment is not detached
		// when the pager lets it go.
		if (position != 0){
			super.destroyItem(container, position, object);
		}
	}
	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		return CouponFragmentFactory.createFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The starting value doubles as the title for any position other than 0.
		String title = "已使用";
		switch (position) {
		case 0:{
			title = "未使用";
			break;
		}
		case 1:{
			title = "已使用";
			break;
		}
		default:
			break;
		}
		return title;
	}

}
