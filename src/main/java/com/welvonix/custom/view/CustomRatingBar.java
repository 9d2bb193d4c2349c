/*
 * Subclasses RatingBar without changing its behaviour. Each constructor calls init, an empty hook,
 * after the superclass has applied its attributes and style.
 */
package com.welvonix.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class CustomRatingBar extends RatingBar {


	public CustomRatingBar(Context context) {
		super(context);
		init();
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	} 

	private void init(){
	}
	
}
