/*
 * Draws a horizontal line with num evenly spaced dots and a bitmap thumb that the user drags or
 * taps, and reports the index of the chosen dot. The constructor reads attributes by index, then
 * calls measure(0, 0) so onMeasure gives a width from which circleDistance, the spacing between
 * dots, is computed. onTouchEvent works as a small state machine: isSliding marks a drag that
 * began on the thumb, and isAnimating blocks touches while the thumb glides to a dot.
 * currentPosition is shared by the touch handling, select and setLineMargin, and slideObjectX is
 * the x coordinate that onDraw paints the thumb at.
 */
package com.welvonix.custom.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.welvonix.car.R;

public class SlideSelectView extends View {
	private int smallCircle_radius;
	private int line_margin;
	private int color;
	private Bitmap slideObject;
	private int objectSize;
	private int lineWidth;
	private Paint mPaint;
	private Rect src, dst;
	private boolean isSliding = false, isClicked = false, isAnimating = false;
	private int num;
	private float circleDistance;
	private int slideObjectX, slideObjectY;
	private int currentPosition;
	private float startX, startY, startToAnimateX;
	private Context context;
	private OnSelectListener selectListener;
	
	public interface OnSelectListener {
		public void onSelect(int position);
	}
	
	public SlideSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlideSelectView);
		// Attributes are read by position: 0 is dot radius, 1 color, 2 thumb drawable, 3 thumb
		// size, 4 line width, 5 margin and 6 dot count.
		smallCircle_radius = array.getDimensionPixelSize(0, 30);
		color = array.getColor(1, Color.WHITE);
		// The drawable at index 2 is cast to BitmapDrawable, so it must be a bitmap drawable
		// resource.
		slideObject = ((BitmapDrawable) getResources().getDrawable(array.getResourceId(2, 0))).getBitmap();
		
		objectSize = array.getDimensionPixelSize(3, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		lineWidth = array.getDimensionPixelSize(4, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
		num = array.getInt(6, 3);
		line_margin = array.getDimensionPixelSize(5, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		array.recycle();
		
		mPaint = new Paint();
		src = new Rect(0, 0, slideObject.getWidth(), slideObject.getHeight());
		dst = new Rect();
		
		// A spec of 0 is UNSPECIFIED with size 0, so onMeasure returns the screen width and
		// objectSize as the height.
		measure(0, 0);
		// This division runs in int arithmetic before the result is stored as a float. With a
		// width of 1080 and a margin of 150, it gives 780 / 2 = 390 for 3 dots, and 781 would also
		// give 390. num must be at least 2.
		circleDistance = (getMeasuredWidth() - line_margin * 2) / (num - 1);
		slideObjectX = line_margin;
		// The thumb starts centred on the first dot.
		slideObjectY = getMeasuredHeight() / 2;
	}
	
	
	
	public SlideSelectView(Context context) {
		this(context, null);
	}
	
	private static int[] getScreenSize(Activity context) {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = context.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		return new int[] {metrics.widthPixels, metrics.heightPixels};
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(color);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(lineWidth);
		canvas.drawLine(line_margin, getHeight() / 2, getWidth() - line_margin, getHeight() / 2, mPaint);
		
		// reset clears the stroke width and style used for the line before the dots are filled.
		mPaint.reset();
		mPaint.setStyle(Style.FILL);
		mPaint.setColor(color);
		for (int i = 0; i < num; i++) {
			canvas.drawCircle(line_margin + circleDistance * i, getHeight() / 2, smallCircle_radius, mPaint);
		}
		
		mPaint.setStyle(Style.STROKE);
		mPaint.setAntiAlias(true);
		// dst is an objectSize square centred on the thumb position. The whole bitmap (src) is
		// scaled into it whatever its own size.
		dst.set(slideObjectX  - objectSize / 2, slideObjectY - objectSize / 2, 
				slideObjectX + objectSize / 2, slideObjectY + objectSize / 2);
		canvas.drawBitmap(slideObject, src, dst, mPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The context is cast to Activity here, so the view must be created with an Activity
		// context.
		int[] size = getScreenSize((Activity)context);
		int mWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		// EXACTLY keeps the given size. AT_MOST is capped at the screen width for width and at
		// objectSize for height. UNSPECIFIED uses those two values directly.
		if (modeWidth != MeasureSpec.EXACTLY) {
			if (modeWidth == MeasureSpec.AT_MOST) {
				mWidth = Math.min(mWidth, size[0]);
			} else {
				mWidth = size[0];
			}
		}
		int mHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		if (modeHeight != MeasureSpec.EXACTLY) {
			if (modeHeight == MeasureSpec.AT_MOST) {
				mHeight = Math.min(mHeight, objectSize);
			} else {
				mHeight = objectSize;
			}
		}
		setMeasuredDimension(mWidth, mHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While an animation runs, touches are ignored but still consumed, because the method
		// returns true.
		if (!isAnimating) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = slideObjectX;
				startY = slideObjectY;
				// A press counts as grabbing the thumb when it lands within half of objectSize of
				// the thumb's centre on both axes.
				if (Math.abs(event.getX() - slideObjectX) <= objectSize / 2 && 
						Math.abs(event.getY() - slideObjectY) <= objectSize / 2) {
					isSliding = true;
				}
				// falls through so a touch on the slider also moves it to the touch point

			case MotionEvent.ACTION_MOVE:
				// Moves only inside the line's ends. A finger beyond an end leaves the thumb at
				// its last in-range x.
				if (isSliding && event.getX() > line_margin && event.getX() < getWidth() - line_margin) {
					slideObjectX = (int)event.getX();
					invalidate();
					// The expression (int)(2d/dist + 1)/2 rounds d/dist to the nearest integer.
					// With margin 150 and dist 390, x = 750 gives 2*600/390 + 1 = 4.08, then 4 / 2
					// = 2. x = 650 gives 3.56, then 3 / 2 = 1. The listener is called on every
					// move, even when the index has not changed.
					currentPosition = (int)(2 * (event.getX() - line_margin) / circleDistance + 1) / 2;
					if (selectListener != null) {
						selectListener.onSelect(currentPosition);
					}
				}
				
				break;
				
			case MotionEvent.ACTION_UP:
				if (isSliding) {
					startToAnimateX = event.getX();
					// temp is the offset from the release point to the current dot. With margin
					// 150, dist 390, position 1 and a release at 600, temp = 600 - 150 - 390 = 60.
					float temp = (int)startToAnimateX - line_margin - currentPosition * circleDistance;
					// A release beyond the left end at position 0, or beyond the right end at the
					// last position, starts no animation.
					if (!((currentPosition == 0 && event.getX() < line_margin) || (currentPosition == num - 1 && event.getX() > getWidth() - line_margin))) {
						// A single-value ValueAnimator runs from 0 to temp, so x = startToAnimateX
						// - value moves from the release point to the dot: 600 down to 540 in the
						// example.
						ValueAnimator animator = ValueAnimator.ofFloat(temp);
						// A full dot spacing takes 200 ms. The 60 px example takes |60 / 390 *
						// 200| = 30 ms.
						animator.setDuration((long)Math.abs(temp / circleDistance * 200));
						animator.addUpdateListener(new AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								Float animatedValue = (Float)animation.getAnimatedValue();
								slideObjectX = (int)(startToAnimateX - animatedValue.intValue());
								invalidate();
							}
						});
						
						animator.addListener(new AnimatorListener() {
							
							@Override
							public void onAnimationStart(Animator animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animator animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animator animation) {
								isAnimating = false;
							}
							
							@Override
							public void onAnimationCancel(Animator animation) {
								
							}
						});
						animator.start();
						// Set after start so that touches are blocked until onAnimationEnd clears
						// the flag.
						isAnimating = true;
					}
					isSliding = false;
				}
				else {
					// A tap that did not grab the thumb picks the nearest dot to the tap, clamped
					// to 0..num-1.
					int tempPosition = Math.max(0, Math.min(num - 1, (int)(2 * (event.getX() - line_margin) / circleDistance + 1) / 2));
					// The animation starts from the current dot. Going from 0 to 2 with dist 390,
					// the value runs from 0 to -780, so x goes from 150 to 930.
					startToAnimateX = line_margin + currentPosition * circleDistance;
					if (tempPosition != currentPosition) {
						ValueAnimator animator = ValueAnimator.ofFloat((currentPosition - tempPosition) * circleDistance);
						animator.setDuration(200);
						animator.addUpdateListener(new AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								Float animatedValue = (Float)animation.getAnimatedValue();
								slideObjectX = (int)(startToAnimateX - animatedValue.intValue());
								invalidate();
							}
						});
						
						animator.addListener(new AnimatorListener() {
							
							@Override
							public void onAnimationStart(Animator animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animator animation) {
							}
							
							@Override
							public void onAnimationEnd(Animator animation) {
								// currentPosition is assigned just after start, so by the time
								// this end callback runs it reports the target index.
								if (selectListener != null) {
									selectListener.onSelect(currentPosition);
								}
								isAnimating = false;
							}
							
							@Override
							public void onAnimationCancel(Animator animation) {
							}
						});
						animator.start();
						// Assigned immediately, although the thumb is still moving toward the dot.
						currentPosition = tempPosition;
						isAnimating = true;
					}
				}
				break;
			}
		}
		// Returning true for every event keeps the whole gesture, down through up, coming to this
		// view.
		return true;
	}
	
	public void setOnSelectListener(OnSelectListener listener) {
		this.selectListener = listener;
	}
	
	/**
	 * Recomputes the spacing from a fresh measure and puts the thumb back on the current dot with
	 * the new margin.
	 */
	public void setLineMargin(int value) {
		this.line_margin = value;
		measure(0, 0);
		circleDistance = (getMeasuredWidth() - line_margin * 2) / (num - 1);
		slideObjectX = (int)(line_margin + currentPosition * circleDistance);
		invalidate();
	}
	
	/**
	 * Jumps without animation and notifies the listener. position is used as given and is expected
	 * to be in 0..num-1.
	 */
	public void select(int position) {
		this.currentPosition = position;
		slideObjectX = (int)(line_margin + currentPosition * circleDistance);
		invalidate();
		if (selectListener != null) {
			selectListener.onSelect(currentPosition);
		}
	}
	
	/**
	 * The drawn size does not change, because dst depends only on objectSize and not on the
	 * bitmap's dimensions.
	 */
	public void setSlideObject(int resId) {
		// The bitmap is replaced and src is reset to the new bitmap's bounds.
		this.slideObject = BitmapFactory.decodeResource(getResources(), resId);
		src.set(0, 0, slideObject.getWidth(), slideObject.getHeight());
		invalidate();
	}
}
