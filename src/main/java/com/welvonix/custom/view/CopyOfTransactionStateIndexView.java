/*
 * Draws a vertical chain of numbered filled circles joined by lines, one circle for each step from
 * 1 up to currentSelectedIndex, all in one blue. init converts the dp sizes to pixels through
 * DensityUtil and builds both Paints once. onDraw then only sets the line paint and draws. Every
 * circle is centred at x = radius, and each new step moves down by the line gap plus one circle
 * diameter.
 */
package com.welvonix.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welvonix.util.DensityUtil;

public class CopyOfTransactionStateIndexView extends View {
	
	private int blueInterval;
	private int blueColor;
	private int numberColor;
	private int indexTextSize;
	/**
	 * Count of circles drawn. A value of 0 or less draws nothing. Nothing in this class changes it
	 * from 3.
	 */
	private int currentSelectedIndex = 3;
	private int blueStroke;
	private int radius;
	
	private Paint linePaint;
	private Paint numberPaint;

	/**
	 * This constructor drops attrs and defStyle, so XML attributes have no effect through it.
	 */
	public CopyOfTransactionStateIndexView(Context context, AttributeSet attrs, int defStyle) {
		this(context);
	}

	public CopyOfTransactionStateIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CopyOfTransactionStateIndexView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		
		this.radius = DensityUtil.dipToPx(context, 12);
		this.blueStroke = DensityUtil.dipToPx(context, 2);
		this.numberColor = Color.WHITE;
		this.blueColor = Color.parseColor("#24aadd");
		this.indexTextSize = DensityUtil.dipToPx(context, 13);
		this.blueInterval = DensityUtil.dipToPx(context, 56);
		
		System.out.println(this);
		
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		numberPaint.setColor(numberColor);
		numberPaint.setTextSize(indexTextSize);
		numberPaint.setTextAlign(Paint.Align.CENTER);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(currentSelectedIndex > 0){
			Paint.FontMetricsInt fontMetrics = numberPaint.getFontMetricsInt();
			// Top is negative and bottom positive, so their average is the offset from the
			// baseline to the middle of the glyphs. Subtracting it from a circle's centre y
			// centres the digit vertically. For example, top -12 and bottom 4 give -4, which puts
			// the baseline 4 px below the centre.
			int baseline = (fontMetrics.bottom + fontMetrics.top) / 2;
			
			System.out.println("onDraw:" + baseline);
			
			// radius + height stays at the bottom edge of the last circle drawn. With a radius of
			// 12 px and a gap of 56 px, circle 1 is centred at 12 and ends at 24. The line runs
			// from 24 to 80, and circle 2 is centred at 92 and ends at 104.
			int height = radius;
			
			linePaint.setColor(blueColor);
			linePaint.setStyle(Paint.Style.FILL);
			linePaint.setStrokeWidth(blueStroke);
		    
			// Circle 1 is drawn before the loop, so the loop starts at 2.
			canvas.drawCircle(radius, radius, radius, linePaint);
			canvas.drawText("1", radius, radius - baseline, numberPaint);
			
			for (int i = 2; i <= currentSelectedIndex; i++) {
				canvas.drawLine(radius, radius + height, radius, radius + height + blueInterval, linePaint);
				height += blueInterval;
				canvas.drawCircle(radius, radius + height + radius, radius, linePaint);
				canvas.drawText(""+i, radius, radius + height + radius - baseline, numberPaint);

				height += radius * 2;
			}
		}
	}
	
	@Override
	public String toString() {
		return "TransactionStateIndexView [blueInterval=" + blueInterval
				+ ", blueColor=" + blueColor + ", numberColor=" + numberColor
				+ ", indexTextSize=" + indexTextSize + ", currentSelectedIndex="
				+ currentSelectedIndex + ", blueStroke=" + blueStroke
				+ ", radius=" + radius + "]";
	}

	
}
