/*
 * Cycles through a list of strings on the view's own message queue. setTextList shows the first
 * entry and resets the index, startAutoScroll posts a self-reposting runnable that advances the
 * index, and stopAutoScroll removes it.
 */
package com.welvonix.car.custom.marqueeTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 轮流显示一组文字的跑马灯，每3秒换一行
 */
public class AutoScrollTextView extends TextView {
	private ArrayList<String> textList = new ArrayList<String>();
	private int index;
	private boolean scrolling;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (!textList.isEmpty()) {
				// The index wraps around: with three entries it goes 1, 2, 0.
				index = (index + 1) % textList.size();
				setText(textList.get(index));
			}
			postDelayed(this, 3000);
		}
	};

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextList(ArrayList<String> textList) {
		this.textList = textList;
		index = 0;
		setText(textList.isEmpty() ? "" : textList.get(0));
	}

	public void startAutoScroll() {
		// The flag keeps a second start from posting a duplicate callback, which would double the
		// switching rate.
		if (!scrolling) {
			scrolling = true;
			postDelayed(next, 3000);
		}
	}

	public void stopAutoScroll() {
		scrolling = false;
		removeCallbacks(next);
	}
}
