/*
 * Row of dot images that marks the current page. setCount stores the count and appends that many
 * grey dots, each 30 by 30 px with 12 px side margins, then turns the first dot blue.
 * setSelectIndex turns the previously selected dot grey and the new one blue. Dots exist only
 * after setCount, and each call appends new dots to both the list and the layout.
 */
package com.welvonix.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvonix.car.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndexView extends LinearLayout {
	private List<ImageView> indexes = new ArrayList<ImageView>();
	private int count = 3;
	/**
	 * Index of the dot currently shown blue. setSelectIndex reads it to turn that dot back to
	 * grey.
	 */
	private int selectedIndex = 0;
	
	public PageIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PageIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageIndexView(Context context) {
		super(context);
	}
	
	private void initView(Context context){
		for(int i = 0; i < count; i++){
			ImageView img = new ImageView(context);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);
			// Size and margins are raw pixels, not dp.
			params.height = 30;
			params.width = 30;
			img.setLayoutParams(params);
			this.addView(img);
			this.indexes.add(img);
			img.setImageResource(R.drawable.index_circle_grey);
		}
		
		setSelectIndex(0);
	}
	
	public int getCount(){
		return this.count;
	}
	
	public void setCount(int count, Context context){
		this.count = count;
		this.initView(context);
	}
	
	public void setSelectIndex(int index){
		// Indexes at or above count are ignored.
		if(index < this.count){
			this.indexes.get(this.selectedIndex)
					.setImageResource(R.drawable.index_circle_grey);
			this.selectedIndex = index;
			this.indexes.get(index)
					.setImageResource(R.drawable.index_circle_blue);
		}
	}
}
