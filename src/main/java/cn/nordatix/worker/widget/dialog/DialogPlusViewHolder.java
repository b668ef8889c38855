package cn.nordatix.worker.widget.dialog;

import android.view.View;

/**
 * Content of a DialogPlus: a ready-made view, e.g. one inflated from a dialog layout.
 */
public class DialogPlusViewHolder {

    private final View contentView;

    public DialogPlusViewHolder(View contentView) {
        this.contentView = contentView;
    }

    View getView() {
        return contentView;
    }
}
