/*
 * Feeds a ViewPager from a prebuilt list of page views. addAdItems and addGoodsItems each inflate
 * one image page per entry, start loading its picture with ImageLoader and append the page. The
 * pager then adds and removes these same views as pages come and go. A tap on a page image reports
 * its index to the OnItemClickListener, which must be set with setListener before any page is
 * tapped.
 */
package com.welvonix.car.shopmall.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvonix.util.DiskUtils;
import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallAdListModles;
import com.welvonix.car.shopmall.models.MallSaleDetailGoodsListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 商城主页 viewpager适配器
 *
 */
public class MallMainViewPagerAdapter extends PagerAdapter {
	private Context context;
	private OnItemClickListener listener;
	/**
	 * Holds the pages in pager order; views stay here after destroyItem, so each page is built
	 * once and never reinflated.
	 */
	private List<View> views;
	private LayoutInflater inflater;

	public MallMainViewPagerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		views = new LinkedList<View>();
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void addAdItems(List<MallAdListModles> list, int type) {
		for (int i = 0; i < list.size(); i++) {
			String picUrl = list.get(i).getImage();
			View view = inflater.inflate(R.layout.item_mall_main_viewpager,
					null);
			ImageView img = (ImageView) view.findViewById(R.id.img_mall_viewpager);
			// The index reported on a tap is the entry's place within this call's list, not within
			// views; a batch added after earlier ones starts again at 0.
			final int index = i;
			ImageLoader.getInstance().displayImage(picUrl, img, DiskUtils.getDisplayOptions());
			views.add(view);
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onItemClick3(index);
				}
			});
		}
	}

	public void addGoodsItems(List<MallSaleDetailGoodsListModel> list,
                              boolean flag) {
		for (int i = 0; i < list.size(); i++) {
			String picUrl = list.get(i).getMain_picture();
			View view = inflater.inflate(R.layout.item_mall_main_viewpager,
					null);
			ImageView img = (ImageView) view.findViewById(R.id.img_mall_viewpager);
			ImageLoader.getInstance().displayImage(picUrl, img, DiskUtils.getDisplayOptions());
			views.add(view);
			final int index =i;
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onItemClick3(index);
				}
			});
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the page only; it remains in views for reuse by instantiateItem.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the page at child index 0 and returns the view itself as the page key, which
		// isViewFromObject matches by identity.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * 轮播页点击跳转事件
	 * 
	 */
	public interface OnItemClickListener {
		public void onItemClick3(int position);
		//只传一个当前position;
	}

}
