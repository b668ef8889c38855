package cn.nordatix.worker.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 当页面滑动过程中，不断设置view的属性 View position: position>0.0 && position<1.0 position>-1.0
 * && position<0.0
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALEY = 0.9f;
	private static final float MIN_ALPHA = 0.5f;
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void transformPage(View view, float position) {
		// Pages left of centre stay at full size until fully off screen. Only the page coming in
		// from the right shrinks and fades.
		if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
			view.setScaleY(MIN_SCALEY);
            view.setAlpha(MIN_ALPHA);
        } else if (position <= 0) { // [-1,0]
        	view.setScaleY(1);
            view.setAlpha(1);
        } else if (position <= 1) { // (0,1]
        	// At position 0.5 the scale is 0.9 + 0.1 * 0.5 = 0.95 and the alpha is 0.5 + 0.5 * 0.5
        	// = 0.75. At 1 both reach their minimums, so the far branch continues without a jump.
        	view.setScaleY(MIN_SCALEY + (1-MIN_SCALEY) * (1 - Math.abs(position)));
        	view.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        	view.setScaleY(MIN_SCALEY);
            view.setAlpha(MIN_ALPHA);
        }
	}

}
