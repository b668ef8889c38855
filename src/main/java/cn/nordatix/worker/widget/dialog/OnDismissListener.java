package cn.nordatix.worker.widget.dialog;

/**
 * Told when a DialogPlus has closed, by dismiss() or by the user cancelling it.
 */
public interface OnDismissListener {
    void onDismiss(DialogPlus dialog);
}
