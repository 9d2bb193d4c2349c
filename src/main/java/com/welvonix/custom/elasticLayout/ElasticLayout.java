/*
 * Frame layout that lets its first child be pulled past either scroll end and then springs back.
 * Move events in either touch method add up in mDeltaY while the child can't scroll further that
 * way, and pull scrolls this layout by half the total. On release, smoothScrollTo posts a
 * ScrollToHomeRunnable that eases the scroll back to zero. state moves from NORMAL to PULLING on a
 * move, to REFRESHING on release, and back to NORMAL when the runnable arrives, blocking new pulls
 * in between.
 */
package com.welvonix.custom.elasticLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class ElasticLayout extends FrameLayout {

	private enum State {
		REFRESHING, PULLING, NORMAL
	}

	private State state;

	/**
	 * This is reset to the first child on every layout pass. Both touch methods dereference it, so
	 * a child and a finished layout are needed.
	 */
	private View wrappedView;

	/**
	 * Pull total since ACTION_DOWN. It is negative when dragging down at the top and positive when
	 * pushing up at the bottom.
	 */
	private float mDeltaY;
	private float mLastMotionY;

	public ElasticLayout(Context context) {
		super(context);
		init();
	}

	public ElasticLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ElasticLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private ScrollToHomeRunnable scrollToHomeRunnable;

	private void init() {
		state = State.NORMAL;

		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						wrappedView = getChildAt(0);
					}
				});
	}

	/**
	 * Halving matches pull, so the return starts from the offset on screen. For example, mDeltaY
	 * -30 gives -15. With no pull the runnable ends at once.
	 */
	private void smoothScrollTo(float deltaY) {
		int d = 2;
		int dy = Math.round(deltaY / d);

		scrollToHomeRunnable = new ScrollToHomeRunnable(dy, 0);
		state = State.REFRESHING;
		post(scrollToHomeRunnable);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.d("onInterceptTouchEvent", "onInterceptTouchEvent");
		boolean canScrollUp = wrappedView.canScrollVertically(-1);
		boolean canScrollDown = wrappedView.canScrollVertically(1);

		Log.d("onInterceptTouchEvent canScrollUp", "" + canScrollUp);
		Log.d("onInterceptTouchEvent canScrollDown", "" + canScrollDown);

		// While the return runs, events go to FrameLayout unchanged, so no new pull starts.
		if (state == State.REFRESHING) {
			return super.onInterceptTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = event.getY();
				mDeltaY = 0;
				return super.onInterceptTouchEvent(event);

			case MotionEvent.ACTION_MOVE:
				float delta = event.getY() - mLastMotionY;
				float absDelta = Math.abs(delta);
				state = State.PULLING;

				mLastMotionY = event.getY();
				// Only moves over 3px per event count. mLastMotionY is already updated, so smaller
				// moves are dropped rather than saved up. For example, three 10px drags down at
				// the top give -30.
				if (delta > 3 && !canScrollUp) {
					mDeltaY -= absDelta;
					pull(mDeltaY);
					return true;
				} else if (delta < -3 && !canScrollDown) {
					mDeltaY += absDelta;
					pull(mDeltaY);
					return true;
				}

				return super.onInterceptTouchEvent(event);

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Released: scroll back to the original position.
				smoothScrollTo(mDeltaY);
				return super.onInterceptTouchEvent(event);
			}
			return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("onInterceptTouchEvent", "onInterceptTouchEvent");
		boolean canScrollUp = wrappedView.canScrollVertically(-1);
		boolean canScrollDown = wrappedView.canScrollVertically(1);

		Log.d("onInterceptTouchEvent canScrollUp", "" + canScrollUp);
		Log.d("onInterceptTouchEvent canScrollDown", "" + canScrollDown);

		if (state == State.REFRESHING) {
			return super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = event.getY();
				mDeltaY = 0;
				return true;

			case MotionEvent.ACTION_MOVE:
				float delta = event.getY() - mLastMotionY;
				float absDelta = Math.abs(delta);
				state = State.PULLING;

				mLastMotionY = event.getY();
				if (delta > 3 && !canScrollUp) {
					mDeltaY -= absDelta;
					pull(mDeltaY);
					return true;
				} else if (delta < -3 && !canScrollDown) {
					mDeltaY += absDelta;
					pull(mDeltaY);
					return true;
				}

				return super.onTouchEvent(event);

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Released: scroll back to the original position.
				smoothScrollTo(mDeltaY);
				return super.onTouchEvent(event);
			}
			return super.onTouchEvent(event);
		}
	}

	private void pull(float deltaY) {
		int d = 2;

		// A negative scroll y shifts the content down, which opens a gap above the child.
		int dy = Math.round(deltaY / d);

		scrollTo(0, dy);

	}

	/**
	 * Simple Runnable that will scroll the view to a desired position.
	 */
	class ScrollToHomeRunnable implements Runnable {

		int currentY;
		int targetY;
		long startTime = -1;
		Interpolator interpolator;

		public ScrollToHomeRunnable(int y, int target) {
			this.currentY = y;
			this.targetY = target;
			this.interpolator = new DecelerateInterpolator();
		}

		@Override
		public void run() {

			// The first run only records the start time, so the motion begins one frame after the
			// post.
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {

				// Elapsed time is measured in thousandths of 200 ms and clamped to 1000. Each
				// frame moves by the eased fraction of the remaining distance. At 100 ms from -15,
				// 0.5 eases to 0.75, giving -11 and leaving -4. At 1000 the fraction is 1, so the
				// runnable lands exactly on targetY.
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 200;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				final int deltaY = Math
						.round((currentY - targetY) * interpolator
								.getInterpolation(normalizedTime / 1000f));
				currentY -= deltaY;
				scrollTo(0, currentY);
			}

			if (currentY != targetY) {
				// continue
				postDelayed(this, 16);
			} else {
				// finish

				state = State.NORMAL;
			}
		}
	}
}
