/*
 * List view whose rows can be swiped left to show a menu. setAdapter wraps the caller's adapter.
 * Each row becomes a SwipeRightLayout that holds the caller's view as child 0, followed by one
 * TextView per menu item, built once per row from the creator. Clicking an item closes the row and
 * passes the row's current position, that row's SwipeMenu and the item index to the listener.
 * Count, items, ids and data set observers go straight through to the wrapped adapter.
 */
package com.welvonix.custom.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.custom.swipeView.SwipeRightLayout;

/**
 * 每行左滑显示菜单的列表，点击菜单项时回调所在行和菜单项序号
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// A null adapter is passed on as null rather than wrapped.
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Every view this wrapper returns is a SwipeRightLayout, so a recycled view can be
				// cast back.
				SwipeRightLayout row = (SwipeRightLayout) convertView;
				// The inner adapter only recycles the content part; child 0 of the recycled row is
				// the view it returned before.
				View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
				if (row == null) {
					row = createRow(content);
				} else if (row.getChildAt(0) != content) {
					row.removeViewAt(0);
					row.addView(content, 0);
				}
				// The tag is set again on every bind, so a recycled row's menu clicks report the
				// position it shows now, not the one it was built for.
				row.setTag(position);
				// A recycled row may have been left open, so each bind resets its scroll.
				row.close();
				return row;
			}
		});
	}

	/**
	 * Menu items are only created here, so setMenuCreator must be called before rows are built;
	 * rows built earlier keep their menu.
	 */
	private SwipeRightLayout createRow(View content) {
		final SwipeRightLayout row = new SwipeRightLayout(getContext());
		row.addView(content);
		final SwipeMenu menu = new SwipeMenu();
		if (menuCreator != null) {
			menuCreator.create(menu);
		}
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView itemView = new TextView(getContext());
			itemView.setGravity(Gravity.CENTER);
			itemView.setText(item.getTitle());
			itemView.setTextSize(item.getTitleSize());
			itemView.setTextColor(item.getTitleColor());
			itemView.setBackgroundDrawable(item.getBackground());
			itemView.setLayoutParams(new ViewGroup.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			final int index = i;
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					row.close();
					if (onMenuItemClickListener != null) {
						// The position is read from the tag at click time rather than captured
						// when the row is built.
						onMenuItemClickListener.onMenuItemClick((Integer) row.getTag(), menu, index);
					}
				}
			});
			row.addView(itemView);
		}
		return row;
	}
}
