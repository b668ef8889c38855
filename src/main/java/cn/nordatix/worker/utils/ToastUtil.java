/*
 * Shows Android toasts at short or long duration, using either a Context the caller passes or the
 * application stored by init. The overloads without a Context read the static field, so init has
 * to run before any of them is used.
 */
package cn.nordatix.worker.utils;

import android.content.Context;
import android.widget.Toast;

import cn.nordatix.worker.app.WorkerApplication;

public class ToastUtil {

    /**
     * Shared application context, set only by init and read by every overload that takes no
     * Context argument.
     */
    private static WorkerApplication context;

    public static void shortShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortShow(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortShow(int strResId) {
        Toast.makeText(context, strResId, Toast.LENGTH_SHORT).show();
    }

    public static void shortShow(Context context, int strResId) {
        Toast.makeText(context, strResId, Toast.LENGTH_SHORT).show();
    }

    public static void longShow(int strResId) {
        Toast.makeText(context, strResId, Toast.LENGTH_LONG).show();
    }

    public static void longShow(String errMesg) {
        Toast.makeText(context, errMesg, Toast.LENGTH_LONG).show();
    }

    public static void longShow(Context context, String errMesg) {
        Toast.makeText(context, errMesg, Toast.LENGTH_LONG).show();
    }

    public static void longShow(Context context, int strResId) {
        Toast.makeText(context, strResId, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the application for the Context-less overloads; a later call replaces the earlier
     * value.
     */
    public static void init(WorkerApplication app) {
        context = app;
    }
}
