/*
 * Draws a column of index strings spaced evenly down the view and turns a finger's vertical
 * position into one of those strings. Touch handling and drawing share the chosen index and the
 * background flag. Each touch updates them and calls invalidate, and onDraw reads them back. A
 * registered listener hears each selection and each release. showWords must be set before the
 * first touch, because touch handling reads its length with no null check.
 */
package com.welvonix.car.usercar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvonix.util.DensityUtil;

/**
 * 
 * 列表右边索引栏
 *
 */
public class RightCharacterListView extends View{
	/**右侧的索引*/
	private String[] showWords = null;

	/**选择第几个*/
	private int choose = -1;

	/**
	 * One Paint is reused for every string; onDraw applies all of its settings before each draw
	 * and resets it afterwards.
	 */
	private Paint paint = new Paint();
	/**是否显示*/
	private boolean showBkg = false;
	/**字体大小*/
	private static float LETTER_SIZE = 0;

	/**字母选择的监听*/
	private OnLetterChangedListener onTouchingLetterChangedListener;

	private Context context;
	public RightCharacterListView(Context context) {
		super(context);
		this.context = context;
		initTextSize();
	}

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initTextSize();
	}

	public RightCharacterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initTextSize();
	}

	private void initTextSize(){
		// Converts 14 sp to pixels only while the shared size is still unset, so later
		// constructions skip the conversion.
		if(LETTER_SIZE < 1){
			LETTER_SIZE = DensityUtil.sp2px(context, 14);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final OnLetterChangedListener listener = onTouchingLetterChangedListener;
		// Maps y to a slot by proportion. With a height of 520 px and 26 strings, y = 100 gives
		// 100/520*26 = 5, the sixth string. The cast truncates toward zero, so a touch up to one
		// slot above the top still yields 0.
		final int c = (int) (y/getHeight()*showWords.length);

		// A finger dragged past either end hides the background and reports a release, as a lifted
		// finger would, and the event is still consumed.
		if(c<0 || c>showWords.length-1){
			showBkg = false;
			onTouchingLetterChangedListener.onReleased();
			invalidate();
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			if (listener != null) {
				if (c < showWords.length) {
					listener.onLetterSelected(showWords[c]);
					choose = c;
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (listener != null) {
				if (c < showWords.length) {
					listener.onLetterSelected(showWords[c]);
					choose = c;
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			onTouchingLetterChangedListener.onReleased();
			showBkg = false;
			// Clearing the choice makes the next draw leave no string marked as chosen.
			choose = -1;
			break;
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) { 
			/**设置背景色*/
			canvas.drawColor(Color.parseColor("#ffffff"));  
		}
		final int height = getHeight();
		final int width = getWidth();
		if(showWords!=null){
			int singleHeight;
			if(showWords.length==0){
				// Dividing by 1 for an empty array avoids an integer division by zero; the loop
				// below then draws nothing.
				singleHeight = (int)(height / 1);
			}else{
				singleHeight = (int)(height / showWords.length);
			}
			for (int i = 0; i < showWords.length; i++) {
				if (choose == i) {
					this.paint.setColor(Color.parseColor("#007aff"));
					/**设置字体的样式 */
					this.paint.setTypeface(Typeface.DEFAULT_BOLD);
					/**设置抗锯齿 */
					this.paint.setAntiAlias(true); 
					/**设置字体大小 */
					this.paint.setTextSize(LETTER_SIZE);
				} else {
					this.paint.setColor(Color.parseColor("#007aff"));
					/**设置字体的样式 */
					this.paint.setTypeface(Typeface.DEFAULT_BOLD);
					this.paint.setAntiAlias(true); 
					this.paint.setTextSize(LETTER_SIZE);
				}
				// Centers each string by subtracting half its measured width from half the view
				// width.
				float xPos = width / 2 - paint.measureText(showWords[i]) / 2;
				// The baseline sits at the bottom of each slot. With 20 px slots, string 0 is
				// drawn at y = 20 and string 25 at y = 520.
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(showWords[i], xPos, yPos, paint);
				// reset clears the color, typeface and size, which is why both branches above set
				// all of them again.
				paint.reset();
			}
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 向外公开的方法
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(OnLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 字母选择的回调接口
	 *
	 */
	public interface OnLetterChangedListener {
		/**
		 * 某个字母被选择
		 */
		void onLetterSelected(String s);

		/**
		 *  当字母选择完成
		 */
		void onReleased();
	}

	public void setShowWords(String[] showWords){
		this.showWords = showWords;
	}
}
