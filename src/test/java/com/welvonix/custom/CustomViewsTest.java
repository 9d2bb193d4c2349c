package com.welvonix.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvonix.AppTestCase;
import com.welvonix.custom.autoscrollviewpager.AutoScrollViewPager;
import com.welvonix.custom.flowlayout.FlowLayout;
import com.welvonix.custom.swipemenulistview.SwipeMenuItem;
import com.welvonix.custom.swipemenulistview.SwipeMenuListView;
import com.welvonix.custom.swipeView.SwipeRightLayout;

import android.support.v4.view.PagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class CustomViewsTest extends AppTestCase {

	private static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, width, view.getMeasuredHeight());
	}

	@Test
	public void swipeMenuReportsTheRowAndTheItemClicked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(activity);
		list.setMenuCreator(menu -> {
			for (String title : new String[] { "置顶", "删除" }) {
				SwipeMenuItem item = new SwipeMenuItem(activity);
				item.setTitle(title);
				item.setWidth(90);
				menu.addMenuItem(item);
			}
		});
		int[] clicked = new int[2];
		list.setOnMenuItemClickListener((position, menu, index) -> {
			clicked[0] = position;
			clicked[1] = index;
			return false;
		});
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("家", "公司", "父母家")));
		layout(list, 480, 800);

		SwipeRightLayout row = (SwipeRightLayout) list.getChildAt(2);
		row.open();
		assertEquals(180, row.getScrollX());
		row.getChildAt(2).performClick();
		assertEquals(2, clicked[0]);
		assertEquals(1, clicked[1]);
		assertEquals(0, row.getScrollX());
	}

	@Test
	public void flowLayoutWrapsAChildThatDoesNotFit() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FlowLayout flow = new FlowLayout(activity);
		for (int i = 0; i < 3; i++) {
			flow.addView(new View(activity), new FlowLayout.LayoutParams(200, 50));
		}
		layout(flow, 450, 1000);
		assertEquals(200, flow.getChildAt(1).getLeft());
		assertEquals(0, flow.getChildAt(2).getLeft());
		assertEquals(50, flow.getChildAt(2).getTop());
		assertEquals(100, flow.getMeasuredHeight());
	}

	@Test
	public void autoScrollPagerTurnsThePagesAndWraps() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoScrollViewPager pager = new AutoScrollViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(activity);
				container.addView(page);
				return page;
			}
		});
		activity.setContentView(pager);
		pager.setInterval(3000);
		pager.startAutoScroll();
		runFor(3000);
		assertEquals(1, pager.getCurrentItem());
		runFor(3000);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(pager.isShown());
	}
}
