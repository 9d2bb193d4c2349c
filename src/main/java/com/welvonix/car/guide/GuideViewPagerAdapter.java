/*
 * Builds a fixed three-page guide pager: the constructor inflates all three pages up front, each
 * showing one of three guide images, and keeps them in a list. The pager then attaches and
 * detaches those same views by position. Each view is also the key for its page, so no page is
 * recreated and no pager state is saved or restored.
 */
package com.welvonix.car.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welvonix.car.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的适配器
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    /**
     * Filled once in the constructor; index i holds the page for pager position i, so its size is
     * also the page count.
     */
    private List<View> pages = new ArrayList<View>();

    @SuppressLint("InflateParams")
	public GuideViewPagerAdapter(Activity pContext) {

        LayoutInflater inflater = LayoutInflater.from(pContext);

        for (int i = 0; i < 3; i++) {
            // Inflated with no parent because the pager attaches the view itself later, in
            // instantiateItem.
            View view = inflater.inflate(R.layout.guide_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.guide_item_iv);
            if (i == 0) {
                image.setImageResource(R.drawable.guidance1);
            } else if (i == 1) {
                image.setImageResource(R.drawable.guidance2);
            } else if (i == 2) {
                image.setImageResource(R.drawable.guidance3);
            }
            pages.add(view);
        }

    }

    /**
     * Detaches the view from the pager but keeps it in the list, so instantiateItem can attach the
     * same view again when the page comes back.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        if (pages != null) {
            return pages.size();
        }

        return 0;
    }

    /**
     * Inserts the page at child index 0 and returns the view itself as the page key;
     * isViewFromObject relies on that identity check.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
