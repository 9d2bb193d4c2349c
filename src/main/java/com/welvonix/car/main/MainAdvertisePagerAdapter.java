/*
 * Shows a list of ready-made views as pager pages. Each page object is the View itself, so
 * isViewFromObject is an identity check, and adding or removing a page just attaches or detaches
 * that view.
 */
package com.welvonix.car.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MainAdvertisePagerAdapter extends PagerAdapter {

	/**
	 * The page count follows this list's size, and the list starts empty.
	 */
	private List<View> views = new ArrayList<View>();
	
    @Override
    public int getCount() {
        return views.size();
    }

    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));//delete page
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));//add page
        return views.get(position);
    }
    
}
