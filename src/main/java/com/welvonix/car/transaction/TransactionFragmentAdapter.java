package com.welvonix.car.transaction;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with exactly two pages: page 0 shows transaction details, page 1 shows the state flow.
 * Fragments are cached by pager position.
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
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment=(Fragment)super.instantiateItem(container, position);
		cacheFragment(position, fragment);
		return fragment;
	}

	private void cacheFragment(int position, Fragment fragment){
		while(fragments.size()<=position){
			fragments.add(null);
		}
		fragments.set(position, fragment);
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
			// getFragment(position) reads the list by pager position, so each fragment is stored
			// at its own position.
			cacheFragment(position, fragment);
			return fragment;
		}else{
			TransactionStateFragment fragment=new TransactionStateFragment();
			cacheFragment(position, fragment);
			return fragment;
		}
	}
}
