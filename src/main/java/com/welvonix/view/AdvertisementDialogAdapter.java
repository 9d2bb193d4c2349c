/*
 * Pages through advertisement images in a ViewPager, one page per JumpTarget, and opens each ad's
 * target when its image is tapped. The constructor inflates every page and requests every image up
 * front, so instantiateItem and destroyItem only attach and detach cached views. Ads that need a
 * login go through the host BaseActivity's startAfterLogin when no user is logged in.
 */
package com.welvonix.view;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvonix.util.DiskUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.model.JumpTarget;
import com.welvonix.car.session.SessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class AdvertisementDialogAdapter extends PagerAdapter {
	
	private List<JumpTarget> ads;
	private List<View> pageViews;
	private LayoutInflater inflater;
	private BaseActivity activity;
	
	public AdvertisementDialogAdapter(List<JumpTarget> ads, BaseActivity activity) {
		this.ads = ads;
		this.activity = activity;
		this.pageViews = new LinkedList<View>();
		this.inflater = LayoutInflater.from(activity);
		
		// Pages are built eagerly and held in pageViews by the same index as ads, so each position
		// maps to one view.
		for(int i = 0; i < ads.size(); ++i) {
			JumpTarget ad = ads.get(i);
			View layout = inflater.inflate(R.layout.main_ac_popwin_item, null);
			String path = ad.getName();
			ImageView imageView = (ImageView) layout.findViewById(R.id.popwin_item_iv);
			// The ad's name is used as the image location passed to ImageLoader.
			ImageLoader.getInstance().displayImage(path, imageView, DiskUtils.getImageOptions());
			
			pageViews.add(layout);
			imageView.setOnClickListener(new AdItemClickListener(ad));
		}
	}

	/**
	 * 销毁position位置的界面
	 */
	@Override
	public void destroyItem(View view, int position, Object arg2) {
		((ViewPager) view).removeView(pageViews.get(position));
	}

	/**
	 * 获得当前界面数
	 */
	@Override
	public int getCount() {
		return ads.size();
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// The cached view is attached and returned as the page key, so the identity check in
		// isViewFromObject matches it.
		view.addView(pageViews.get(position), 0);

		return pageViews.get(position);
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}

	private class AdItemClickListener implements View.OnClickListener {
		
		private JumpTarget ad;
		
		public AdItemClickListener(JumpTarget ad) {
			this.ad = ad;
		}
		
		@Override
		public void onClick(View v) {
			
			// Login is needed when the ad requires it and there is either no current user or one
			// who is not logged in.
			if (ad.isLoginRequired()
					&& (SessionManager.getInstance().getCurrentUser() == null || !SessionManager.getInstance().getCurrentUser().isLogined())) {
				Intent intent = ad.createIntent(activity);
				if (intent != null) {
					// A null intent is skipped silently on this path.
					activity.startAfterLogin(intent);
				}
				
			} else {
				// Any exception while building or starting the intent is turned into a "try later"
				// toast.
				try {
					Intent intent = ad.createIntent(activity);
					activity.startActivity(intent);				
					
				} catch (Exception e) {
					ToastUtils.showToast(R.string.exception_try_later, activity);
				} 
			}
		}
	}
}
