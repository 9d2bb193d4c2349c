/*
 * Supplies the two pages of the transaction list pager: position 0 builds an
 * uncompleted-transaction fragment and any other position a completed one. FragmentPagerAdapter
 * calls getItem only when it lacks a fragment for that page, and each fragment created is also
 * appended to a private list. destroyItem skips page 0, so that page is kept.
 */
package com.welvonix.car.transaction.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.welvonix.car.flagment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TransactionFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<Fragment>();

	protected TransactionFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// the first page is never destroyed
		if (position != 0) {
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int postion) {
		BaseFragment fragment;
		// Any position other than 0 falls to the completed page; getCount's 2 keeps this to
		// positions 0 and 1.
		if (postion == 0) {
			fragment = new UncompletedTransactionFragment();
			fragments.add(fragment);
		} else {
			fragment = new CompletedTransactionFragment();
			fragments.add(fragment);
		}
		return fragment;
	}

}
