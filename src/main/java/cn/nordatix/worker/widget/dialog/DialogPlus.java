package cn.nordatix.worker.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.nordatix.worker.R;

/**
 * Dialog that shows a content view at the bottom, centre or top of the screen over a dimmed
 * backdrop. A click on any view with an id inside the content goes to the dialog's
 * OnClickListener. Built with newDialog(context) and the builder's setters; it can be shown
 * again after it was dismissed.
 */
public class DialogPlus {

    private final Dialog dialog;
    private final View holderView;
    private final OnClickListener onClickListener;

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    DialogPlus(DialogPlusBuilder builder) {
        Context context = builder.context;
        holderView = builder.holder.getView();
        onClickListener = builder.onClickListener;
        final boolean cancelable = builder.cancelable;

        // A full-screen transparent window: the backdrop fills it, the content sits on it.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        FrameLayout backdrop = new FrameLayout(context);
        backdrop.setBackgroundResource(R.color.dialogplus_backdrop);
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap beside the content.
                if (cancelable) {
                    dialog.cancel();
                }
            }
        });

        FrameLayout contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundResource(builder.backgroundColorResourceId);
        // Taps on the content's free space must not reach the backdrop.
        contentContainer.setClickable(true);
        if (holderView.getParent() != null) {
            ((ViewGroup) holderView.getParent()).removeView(holderView);
        }
        contentContainer.addView(holderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int height = builder.contentHeight;
        if (builder.expanded && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = context.getResources().getDisplayMetrics().heightPixels * 2 / 5;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.contentWidth, height, builder.gravity);
        if (builder.gravity == Gravity.CENTER && builder.contentWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            int margin = context.getResources().getDimensionPixelSize(R.dimen.dialogplus_center_margin);
            params.leftMargin = margin;
            params.rightMargin = margin;
        }
        backdrop.addView(contentContainer, params);

        dialog.setContentView(backdrop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(cancelable);
        final OnDismissListener onDismissListener = builder.onDismissListener;
        if (onDismissListener != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onDismissListener.onDismiss(DialogPlus.this);
                }
            });
        }
        if (onClickListener != null) {
            assignClickListenerRecursively(holderView);
        }
    }

    /**
     * Every view with an id reports its clicks to the dialog's listener; the rows of a list or
     * grid are left to that list.
     */
    private void assignClickListenerRecursively(View view) {
        if (view instanceof AdapterView) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(DialogPlus.this, v);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListenerRecursively(group.getChildAt(i));
            }
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The content view given through the holder. */
    public View getHolderView() {
        return holderView;
    }
}
