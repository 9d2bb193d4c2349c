/*
 * Shows a list of image URIs, one image per row. Each row is inflated from record_pic_item once
 * and reused through a ViewHolder kept in the view's tag. Every image is loaded by the shared
 * ImageLoader with rounded corners.
 */
package com.welvonix.car.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvonix.car.R;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录页面图片适配器
 */
public class RecordPicAdapter extends BaseAdapter {
	/**
	 * Starts empty; getDataList hands out this live list, so edits made through it change what the
	 * adapter shows.
	 */
	private List<String> dataList = new ArrayList<String>();
	private LayoutInflater inflater;
	/**
	 * Shared across calls and reassigned on every getView, so it only refers to the row being
	 * bound at that moment.
	 */
	private ViewHolder holder;

	DisplayImageOptions displayImageOptions;

	public RecordPicAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		DisplayImageOptions.Builder confBuilder = new DisplayImageOptions.Builder();
		// Corner radius of 10 pixels for every loaded image.
		confBuilder.displayer(new RoundedBitmapDisplayer(10));
		this.displayImageOptions = confBuilder.build();	
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	public List<String> getDataList() {
		return dataList;
	}

	@Override
	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when the list changes.
		return arg0;
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		String uri;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout parameters on the item's root are not
			// applied; the lint warning for this is suppressed.
			convertView = inflater.inflate(R.layout.record_pic_item, null);
			holder.image  = (ImageView) convertView.findViewById(R.id.record_pic_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		uri = (String) getItem(position);
		ImageLoader.getInstance().displayImage(uri, holder.image, displayImageOptions);

		 
		return convertView;
	}

	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
	}

	private class ViewHolder {
		public ImageView image;
	}

}
