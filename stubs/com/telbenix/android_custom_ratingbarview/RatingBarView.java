// Stand-in for the renamed Android_custom_ratingbarview RatingBarView: a row of star images; a click rates when clickable.
package com.telbenix.android_custom_ratingbarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBarView extends LinearLayout {

    public interface OnRatingListener {
        void onRating(Object bindObject, int RatingScore);
    }

    private boolean mClickable = true;
    private OnRatingListener onRatingListener;
    private int starEmpty;
    private int starFill;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        int starImageSize = (int) a.getDimension(R.styleable.RatingBarView_starImageSize, 20);
        int starCount = a.getInteger(R.styleable.RatingBarView_starCount, 5);
        starEmpty = a.getResourceId(R.styleable.RatingBarView_starEmpty, R.drawable.icon_star_empty);
        starFill = a.getResourceId(R.styleable.RatingBarView_starFill, R.drawable.icon_star_fill);
        a.recycle();
        for (int i = 0; i < starCount; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(starEmpty);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        int index = indexOfChild(v);
                        setStar(index);
                        if (onRatingListener != null) {
                            onRatingListener.onRating(null, index + 1);
                        }
                    }
                }
            });
            addView(star, new LayoutParams(starImageSize, starImageSize));
        }
    }

    /** Fills the stars up to and including the one at index, as the callers pass the rating minus one. */
    public void setStar(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i <= index ? starFill : starEmpty);
        }
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }
}
