/*
 * Binds a cursor of car brands to rows with a name, a logo read from app assets and, on the first
 * row of each letter group, a letter header. Column indexes are looked up once, then an
 * AlphabetIndexer over the letter column tells which row starts each section. newView stores a
 * holder in each view's tag for bindView to read back.
 */
package com.welvonix.car.usercar;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welvonix.car.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class CarModelAdapter extends CursorAdapter {
	private LayoutInflater inflater;
	private SectionIndexer mIndexer;
	/**
	 * Section labels for the indexer: the 26 capital letters plus a final '{' section.
	 */
	public static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ{";
	private int idPos;
	private int brandPos;
	private int letterPos;
	private int logoPos;
	private ViewHolder holder;

	public CarModelAdapter(Context context, Cursor c) {
		super(context, c, false);
		inflater = LayoutInflater.from(context);
		// Must run before the indexer is built, because the indexer takes the letter column index.
		initCursorPos();
		mIndexer = new AlphabetIndexer(c, letterPos, alphabet);
	}

	/* ----------------------methods-------------------- */
	/**
	 * 获取Cursor中的各个列的位置
	 */
	private void initCursorPos() {
		idPos = getCursor().getColumnIndex("_id");
		letterPos = getCursor().getColumnIndex("letter");
		logoPos = getCursor().getColumnIndex("logo");
		brandPos = getCursor().getColumnIndex("brand");
	}

	/* -------------------inner class-------------------- */
	public class ViewHolder {
		public TextView letter;
		public TextView brand;
		public ImageView logo;
	}

	/* ----------------------overrides-------------------- */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		holder = (ViewHolder) view.getTag();
		int pos = cursor.getPosition();
		int section = mIndexer.getSectionForPosition(pos);
		// The header shows only on a section's first row: if rows 0–2 carry A and row 3 carries B,
		// row 3 is where section B starts and shows "B", while row 1 is in A, which starts at 0,
		// so it hides.
		if (pos == mIndexer.getPositionForSection(section)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(cursor.getString(letterPos));
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		holder.brand.setText(cursor.getString(brandPos));
		// Logos are loaded from the car_icon assets folder, using the file name in the logo
		// column.
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.ASSETS.wrap("car_icon" + File.separator + cursor.getString(logoPos)),
				holder.logo);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		// Rebuilds the indexer for the new cursor, reusing column indexes from the first cursor,
		// so the new cursor needs the same columns.
		mIndexer = new AlphabetIndexer(cursor, letterPos, alphabet);
	}

	public SectionIndexer getmIndexer() {
		return mIndexer;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.car_model_item, parent, false);
		holder = new ViewHolder();
		holder.brand = (TextView) view.findViewById(R.id.car_model_item_tv);
		holder.logo = (ImageView) view.findViewById(R.id.car_model_item_iv);
		holder.letter = (TextView) view
				.findViewById(R.id.car_model_item_index_tv);
		view.setTag(holder);
		return view;
	}

}
