/*
 * Horizontal row of five ImageView stars built in the constructor, all unlit at first. Clicking
 * the star at index i lights stars 0 through i, then reports i + 1 to the listener with this view
 * as the sender. The lighting method is private, so a rating can only come from a click.
 */
package com.solbelio.chargingpilesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbelio.chargingpilesdk.R;

/**
 * 评分星星：一排 5 颗，点第 n 颗即打 n 分，回调 OnRatingListener
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private OnRatingListener onRatingListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final variable per star, so each click handler keeps its own score.
            final int score = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.evsdk_icon_star_off);
            star.setContentDescription(String.valueOf(score));
            // The 8 here is raw pixels, not dp.
            star.setPadding(0, 0, 8, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStars(score);
                    // The stars update even when no listener is set.
                    if (onRatingListener != null) {
                        onRatingListener.onRating(RatingBarView.this, score);
                    }
                }
            });
            addView(star);
        }
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    // 前 score 颗点亮
    private void showStars(int score) {
        // Every child is cast to ImageView, so only ImageViews should be added to this layout. For
        // example, score 3 lights indexes 0, 1 and 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < score ? R.drawable.evsdk_icon_star_on : R.drawable.evsdk_icon_star_off);
        }
    }

    public interface OnRatingListener {
        void onRating(Object sender, int grate);
    }
}
