/*
 * Serves a fixed list of page views to a ViewPager and uses each view itself as the page key;
 * setViews must be called before the pager asks for a count.
 */
package com.welvonix.car.choosetime;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView与ViewPager结合时用到的adapter
 */
public class ChooseTimePagerAdapter extends PagerAdapter {
	private List<View> views;
	
	
	public void setViews(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Only adding is handled here; pages are removed from the container in destroyItem.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This check works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

}
