package com.welvonix.car.transaction;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with exactly two pages: page 0 shows transaction details, page 1 shows the state flow.
 * Fragments are cached in creation order.
 */
public class TransactionFragmentAdapter extends FragmentPagerAdapter {	
	private List<Fragment> fragments=new ArrayList<Fragment>();
	
	public TransactionFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public Fragment getFragment(int position){
		return fragments.size()>position?fragments.get(position):null;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Page 0 is never destroyed, so its fragment keeps its view and state while the user is on
		// page 1.
		if(position==0){
			return;
		}
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return 2;
	}
	@Override
	public Fragment getItem(int position) {
		if(position==0){
			TransactionDetailFragment fragment=new TransactionDetailFragment();
			// getFragment(position) assumes the list order matches pager positions, which holds
			// only if page 0 is created before page 1.
			fragments.add(fragment);
			return fragment;
		}else{
			TransactionStateFragment fragment=new TransactionStateFragment();
			fragments.add(fragment);
			return fragment;
		}
	}
}
