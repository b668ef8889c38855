package cn.nordatix.worker.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Settings of a DialogPlus, given one by one and chained; create() makes the dialog. By default
 * the content sits at the bottom, as wide as the screen, on white, and the dialog can be
 * cancelled.
 */
public class DialogPlusBuilder {

    final Context context;
    DialogPlusViewHolder holder;
    int gravity = Gravity.BOTTOM;
    boolean cancelable = true;
    boolean expanded = false;
    int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    int backgroundColorResourceId = android.R.color.white;
    OnClickListener onClickListener;
    OnDismissListener onDismissListener;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    /** Where the content sits: Gravity.BOTTOM, CENTER or TOP. */
    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogPlusBuilder setContentHolder(DialogPlusViewHolder holder) {
        this.holder = holder;
        return this;
    }

    /** Whether the back key or a tap outside the content closes the dialog. */
    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** An expanded content without a set height takes two fifths of the screen's height. */
    public DialogPlusBuilder setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    /** @param width in pixels */
    public DialogPlusBuilder setContentWidth(int width) {
        this.contentWidth = width;
        return this;
    }

    /** @param height in pixels */
    public DialogPlusBuilder setContentHeight(int height) {
        this.contentHeight = height;
        return this;
    }

    /** Colour resource behind the content. */
    public DialogPlusBuilder setBackgroundColorResourceId(int colorResId) {
        this.backgroundColorResourceId = colorResId;
        return this;
    }

    public DialogPlusBuilder setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public DialogPlus create() {
        return new DialogPlus(this);
    }
}
