/*
 * Shows one text row per value of the cursor's "models" column, and getStr lets callers read that
 * text by position.
 */
package com.welvonix.car.usercar;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.welvonix.car.R;

/**
 * 车型Adapter
 */
public class CarModelBrandAdapter extends CursorAdapter {

	private int contentPos;
	private LayoutInflater inflater;
	private ViewHolder holder;

	public CarModelBrandAdapter(Context context, Cursor cursor) {
		super(context, cursor, false);
		inflater = LayoutInflater.from(context);
		initCursorPos();
	}

	/* ---------------methods------------------ */

	/**
	 * 获取Cursor中的各个列的位置
	 */
	private void initCursorPos() {
		// Looked up once from the initial cursor; later cursors need the same column.
		contentPos = getCursor().getColumnIndex("models");
	}

	/* --------------inner class--------------- */

	public class ViewHolder {
		public TextView modelName;
	}

	/* ---------------override------------------ */

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		holder = (ViewHolder) view.getTag();
		holder.modelName.setText(cursor.getString(contentPos));
	}

	public String getStr(int pos) {
		String result = "";
		// CursorAdapter.getItem moves the cursor to the position and returns it, or null when
		// there is no cursor, in which case an empty string is returned.
		Cursor cursor = (Cursor) getItem(pos);
		if (cursor != null) {
			result = cursor.getString(contentPos);
		}
		return result;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		holder = new ViewHolder();
		View view = inflater.inflate(R.layout.simple_single_text_item, null);
		holder.modelName = (TextView) view.findViewById(R.id.car_color_item_tv);
		view.setTag(holder);
		return view;
	}

}
