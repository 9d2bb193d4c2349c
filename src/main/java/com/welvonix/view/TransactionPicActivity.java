/*
 * Pages through photos whose locations arrive as a serializable list in the "picList" extra; each
 * page is a zoomable PhotoView filled by ImageLoader. The pager can be locked from the options
 * menu. The lock state is saved under "isLocked" in onSaveInstanceState and restored in onCreate
 * before the adapter is set. Every lock operation goes through hasHackyPager, so it only acts when
 * the pager really is a HackyViewPager.
 */
package com.welvonix.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.sample.HackyViewPager;

public class TransactionPicActivity extends Activity {
	
	private ViewPager viewPager;

	private ImageView backIcon;
	private ImageButton anotherButton;
	private MenuItem lockMenuItem;
	
	/**
	 * This empty list is replaced wholesale by the one read in loadPicList.
	 */
	private List<String> picList = new ArrayList<String>();

	private void initViews(){
		backIcon = (ImageView) findViewById(R.id.headBar_ib_backs);
		anotherButton = (ImageButton) findViewById(R.id.headBar_ib_another);
		anotherButton.setVisibility(View.GONE);
		TextView titleView = (TextView) findViewById(R.id.headBar_tv_title);
		titleView.setText(R.string.view_photo);

		// The cast means the layout's view must be a HackyViewPager, or a ClassCastException is
		// thrown here.
		viewPager = (HackyViewPager) findViewById(R.id.tp_vp);
	}

	private void bindListeners(){
		BackClickListener bcl = new BackClickListener();
		backIcon.setOnClickListener(bcl);
	}
	
	@SuppressWarnings("unchecked")
	private void loadPicList(){
		picList = (List<String>) getIntent().getSerializableExtra("picList");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		initViews();
		bindListeners();
		// savedInstanceState is null on first launch, so the pager starts unlocked; after
		// recreation the saved flag is restored, defaulting to false.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
			((HackyViewPager) viewPager).setLocked(isLocked);
		}
		
		loadPicList();
		
		viewPager.setAdapter(new PhotoPagerAdapter());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.viewpager_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Can run each time the menu is prepared, so the title is refreshed and the click listener
		// set again on every pass.
		lockMenuItem = menu.findItem(R.id.menu_lock);
		refreshLockMenuTitle();
		lockMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Toggling before refreshing makes the title name the action that undoes the new
				// state.
				togglePagerLock();
				refreshLockMenuTitle();
				return true;
			}
		});
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (hasHackyPager()) {
			boolean isLocked = ((HackyViewPager) viewPager).isLocked();
			outState.putBoolean("isLocked", isLocked);
		}
		super.onSaveInstanceState(outState);
	}

	private void togglePagerLock() {
		if (hasHackyPager()) {
			((HackyViewPager) viewPager).toggleLock();
		}
	}

	private void refreshLockMenuTitle() {
		final boolean isLocked = hasHackyPager() ? ((HackyViewPager) viewPager).isLocked() : false;
		// For example, a locked pager shows the unlock title, and an unlocked pager shows the lock
		// title.
		final String title = isLocked ? getString(R.string.menu_unlock) : getString(R.string.menu_lock);
		if (lockMenuItem != null) {
			lockMenuItem.setTitle(title);
		}
	}

	private boolean hasHackyPager() {
		return viewPager != null && viewPager instanceof HackyViewPager;
	}

	private class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(v == backIcon)
			{
				finish();
			}
		}
	}
	
	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picList.size();
		}
		
		/**
		 * Each page gets a new PhotoView that fills the container, and image loading starts right
		 * away. The returned view itself is the page key that isViewFromObject compares by
		 * identity.
		 */
		public View instantiatePhoto(ViewGroup container, int position){
			PhotoView v = new PhotoView(container.getContext());
			ImageLoader.getInstance().displayImage(picList.get(position),v);
			container.addView(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return instantiatePhoto(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view when the pager drops a page keeps only the pages the pager is
			// holding attached.
			container.removeView((View) object);
		}
	}
}
