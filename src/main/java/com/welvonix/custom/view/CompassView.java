/*
 * Draws the ImageView's drawable rotated about the view's centre by a stored angle.
 * updateDirection stores the angle and requests a redraw. onDraw picks up the drawable once, sizes
 * it to the view and draws it on a rotated canvas. A RefreshThread held by the view can invalidate
 * it every 50 ms until destroy sets its stop flag.
 */
package com.welvonix.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CompassView extends ImageView {
	/**
	 * Rotation in degrees, clockwise, about the view centre.
	 */
	private float mDirection = 0;
	/**
	 * Null until the first onDraw caches the drawable.
	 */
	private Drawable compass;
	
	public CompassView(Context context) {
		super(context);
		init();
	}

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CompassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private RefreshThread thread;
	
	private void init(){
		compass = null;
		thread = new RefreshThread();
	}
	
	public void destroy(){
		thread.setStopped(true);
	}
	
	/**
	 * Redraws the compass every 50 ms until stopped.
	 */
	private class RefreshThread extends Thread{
		private boolean stopped = false;
		
		public void setStopped(boolean stopped){
			this.stopped = stopped;
		}
		
		@Override
		public void run() {
			while (!stopped) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				CompassView.this.invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bounds are taken from the view size at the first draw only.
		if (compass == null) {
			compass = getDrawable();
			compass.setBounds(0, 0, getWidth(), getHeight());
		}
		// Saving and restoring keeps the rotation from affecting later drawing on this canvas.
		canvas.save();
		canvas.rotate(mDirection, getWidth() / 2, getHeight() / 2);
		compass.draw(canvas);
		canvas.restore();
	}

	public void updateDirection(float direction) {
		this.mDirection = direction;
		invalidate();
	}
}
