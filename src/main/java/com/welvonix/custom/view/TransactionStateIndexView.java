/*
 * Draws one step of a vertical timeline at x = radius. When showText is true it draws a blue
 * circle with the step text centred in it, an optional blue line above the circle and a line below
 * it that is blue or grey. When showText is false it draws only a grey line down the full height.
 * The setters only store values and do not call invalidate, so they take effect on the next draw,
 * which the caller must trigger once the view is showing. height is read from the measured height
 * on every draw.
 */
package com.welvonix.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.welvonix.util.DensityUtil;

public class TransactionStateIndexView extends View {

	private int radius, blueStroke;
	private Paint linePaint;
	private Paint numberPaint;
	private int blueColor, grayColor;
	private String text = "1";
	private int height;
	private boolean showText = true;
	private boolean showTopLine, showBottomLine;
	private int numberColor;
	private int indexTextSize;
	
	public TransactionStateIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TransactionStateIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TransactionStateIndexView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Sizes are in dp converted through DensityUtil.dip2px, and the two colours are parsed once
	 * and reused on every draw.
	 */
	public void init(Context context) {
		radius = DensityUtil.dip2px(context, 12f);
		blueStroke = DensityUtil.dip2px(context, 2);
		numberColor = Color.WHITE;
		blueColor = Color.parseColor("#24aadd");
		grayColor = Color.parseColor("#f4f4f4");
		indexTextSize = DensityUtil.dip2px(context, 13);
		
		System.out.println(this);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(blueColor);
		linePaint.setStrokeWidth(blueStroke);

		numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		numberPaint.setColor(numberColor);
		numberPaint.setTextSize(indexTextSize);
		numberPaint.setTextAlign(Align.CENTER);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		height = getMeasuredHeight();
		
		if (showText) {
			linePaint.setColor(blueColor);
			if (showTopLine) {
				// The top line runs from the view's top to the top edge of the circle.
				canvas.drawLine(radius, 0, radius, height / 2 - radius, linePaint);
			}
			
			// FILL stays set on the shared paint afterwards, and lines are drawn the same way in
			// either style.
			linePaint.setStyle(Style.FILL);
			canvas.drawCircle(radius, height / 2, radius, linePaint);
			
			FontMetricsInt mInt = numberPaint.getFontMetricsInt();
			int baseline = mInt.bottom;
			// The midpoint of top and bottom is measured relative to the baseline. With top -12
			// and bottom 3, center = -9 / 2 = -4, so the baseline sits at height / 2 + 4 and the
			// text's box is centred on the circle.
			int center = (mInt.top + baseline) / 2;
			
			canvas.drawText(text, radius, height / 2 - center, numberPaint);
			
			if (showBottomLine) {
				linePaint.setColor(blueColor);
			}
			else {
				linePaint.setColor(grayColor);
			}
			// The bottom line runs from the circle's lower edge to the view's bottom and is always
			// drawn, in blue or grey.
			canvas.drawLine(radius, height / 2 + radius, radius, height, linePaint);
		}
		else {
			linePaint.setColor(grayColor);
			canvas.drawLine(radius, 0, radius, height, linePaint);
		}
	}
	
	/**
	 * The stored value is replaced by getMeasuredHeight() at the start of the next onDraw.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setShowBottomLine(boolean showBottomLine) {
		this.showBottomLine = showBottomLine;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	public void setShowTopLine(boolean showTopLine) {
		this.showTopLine = showTopLine;
	}

	/**
	 * Like the other setters, this does not redraw the view.
	 */
	public void setText(String text) {
		this.text = text;
	}
}
