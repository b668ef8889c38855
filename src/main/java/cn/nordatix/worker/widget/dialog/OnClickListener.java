package cn.nordatix.worker.widget.dialog;

import android.view.View;

/**
 * Told of a click on any view with an id inside a DialogPlus content.
 */
public interface OnClickListener {
    void onClick(DialogPlus dialog, View view);
}
