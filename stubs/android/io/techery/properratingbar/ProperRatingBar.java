package io.techery.properratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;

/**
 * Stand-in for the ProperRatingBar library's view (the library cannot be had here). A horizontal
 * row of star TextViews: the first "rating" stars are filled, the rest hollow. Layout attributes
 * (declared in res/values/stubs_attrs.xml): prb_totalTicks, the number of stars (default 5), and
 * prb_defaultRating, the rating shown before setRating (default 3). It shows a rating only; taps do
 * nothing.
 */
public class ProperRatingBar extends LinearLayout {

    private static final int COLOR_ON = Color.parseColor("#FFB400");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private int rating;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProperRatingBar);
        int totalTicks = a.getInt(R.styleable.ProperRatingBar_prb_totalTicks, 5);
        rating = a.getInt(R.styleable.ProperRatingBar_prb_defaultRating, 3);
        a.recycle();
        for (int i = 0; i < totalTicks; i++) {
            TextView tick = new TextView(context);
            tick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            addView(tick);
        }
        showRating();
    }

    /** Fills the first {@code rating} stars. */
    public void setRating(int rating) {
        this.rating = rating;
        showRating();
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tick = (TextView) getChildAt(i);
            boolean on = i < rating;
            tick.setText(on ? "\u2605" : "\u2606");
            tick.setTextColor(on ? COLOR_ON : COLOR_OFF);
        }
    }
}
