package cn.nordatix.worker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Plain dialog with a given theme that shows the view it is built with (e.g. the contract-signed
 * dialog).
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int themeResId, View view) {
        super(context, themeResId);
        setContentView(view);
    }
}
