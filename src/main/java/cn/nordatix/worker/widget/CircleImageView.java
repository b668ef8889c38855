package cn.nordatix.worker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar view: the hdodenhof CircleImageView under the app's own name, so layouts and casts
 * keep cn.nordatix.worker.widget.CircleImageView.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
