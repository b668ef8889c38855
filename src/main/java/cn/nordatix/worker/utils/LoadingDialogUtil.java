/*
 * Shows one modal, non-cancelable loading dialog at a time, with a spinning icon and a text. It
 * closes the dialog either at once or after showing a success or failure icon for 500 ms. The
 * dialog, its text and icon views and the spin animation live in static fields that
 * showLoadingDialog sets, so it must run before any dismiss method. Each dismiss method acts on
 * the dialog stored at the moment it is called.
 */
package cn.nordatix.worker.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;

/**
 * 显示进度对话框
 */
public class LoadingDialogUtil {
    private static Animation animation;
    private static TextView tv_loading;
    private static ImageView iv_loading;
    /**
     * Holds the last dialog shown; dismissing does not clear it, so it keeps referring to a closed
     * dialog afterwards.
     */
    private static DialogPlus dialog;
    /**
     * 显示加载对话框
     *
     * @param ctx        上下文
     * @param textId     资源文件中的字符串ID
     */
    public static void showLoadingDialog(Context ctx, int textId) {
        // One loading dialog at a time: the dismiss methods only reach the last one, so the one shown
        // before goes now, unless it went with its finished screen.
        if (dialog != null && !((Activity) dialog.getHolderView().getContext()).isFinishing()) {
            dialog.dismiss();
        }
        View mView = LayoutInflater.from(ctx).inflate(R.layout.dialog_loading, null, false);
        tv_loading = (TextView) mView.findViewById(R.id.tv_loading);
        iv_loading = (ImageView) mView.findViewById(R.id.iv_loading);
        iv_loading.setVisibility(View.VISIBLE);
        animation = getRotateAnimation();
        iv_loading.setAnimation(getRotateAnimation());
        tv_loading.setText(textId);
        dialog = DialogPlus.newDialog(ctx)
                .setContentWidth(ScreenUtil.dip2px(ctx,166))
                .setContentHeight(ScreenUtil.dip2px(ctx,100))
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResourceId(android.R.color.transparent)
                .setContentHolder(new DialogPlusViewHolder(mView))
                        .setCancelable(false).create();
        dialog.show();
        animation.start();
    }
    /**
     * 取消加载对话框
     */
    public static void dismiss() {
        // Throws NullPointerException if showLoadingDialog has never run, since dialog starts out
        // null.
        dialog.dismiss();
    }
    /**
     * 成功时取消加载对话框
     *
     * @param textId 对话框中加载文字提示
     */
    public static void dismissOnSuccess(int textId) {
        tv_loading.setText(textId);
        iv_loading.setImageResource(R.drawable.btn_con_for2_on);
        animation.cancel();
        iv_loading.clearAnimation();
        // Keeps a local reference so the delayed dismiss closes this dialog even if
        // showLoadingDialog replaces the field within the 500 ms.
        final DialogPlus shown = dialog;
        //延时500ms执行
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.dismiss();
            }
        }, 500);

    }
    /**
     * 失败时取消加载对话框
     *
     * @param textId 对话框中加载文字提示
     */
    public static void dismissOnFailure(int textId) {
        // Same sequence as dismissOnSuccess, but with the close icon to signal failure.
        tv_loading.setText(textId);
        iv_loading.setImageResource(R.drawable.icon_close);
        animation.cancel();
        iv_loading.clearAnimation();
        final DialogPlus shown = dialog;
        //延时500ms执行
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.dismiss();
            }
        }, 500);

    }
    /**
     * 失败时取消加载对话框
     *
     * @param text 对话框中加载文字提示
     */
    public static void dismissOnFailure(String text) {
            // Overload that takes literal text instead of a string resource ID; otherwise
            // identical to the resource version.
            tv_loading.setText(text);
            iv_loading.setImageResource(R.drawable.icon_close);
            animation.cancel();
            iv_loading.clearAnimation();
            final DialogPlus shown = dialog;
            //延时500ms执行
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shown.dismiss();
                }
            }, 500);

    }
    //设置图片动画
    private static Animation getRotateAnimation() {
        // Spins from 0 to 360 degrees about the view's centre (pivot at half its width and
        // height), one turn per 1000 ms at constant speed, repeating until cancelled or cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }
}
