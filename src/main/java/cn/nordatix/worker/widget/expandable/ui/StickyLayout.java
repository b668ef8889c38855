package cn.nordatix.worker.widget.expandable.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Vertical layout holding a header above the project details list. Its OnGiveUpTouchEventListener
 * is the contract by which the list tells whether it is scrolled to its top (so a drag may move
 * the header instead of the list); the screen implements it.
 */
public class StickyLayout extends LinearLayout {

    public StickyLayout(Context context) {
        super(context);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return true when the content is at its top and gives the touch up
     */
    public interface OnGiveUpTouchEventListener {
        boolean giveUpTouchEvent(MotionEvent event);
    }
}
