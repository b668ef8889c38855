package cn.nordatix.worker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the login screen that reports its size changes, e.g. when the soft keyboard
 * shows (the height shrinks) or hides (it grows back).
 */
public class ResizeLayout extends LinearLayout {

    private OnResizelistener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonResizelistener(OnResizelistener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Told the new and old size of the layout.
     */
    public interface OnResizelistener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
