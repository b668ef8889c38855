package cn.nordatix.worker.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts shown with the application context, which WorkerApplication sets at start-up.
 */
public class BdToastUtil {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Shows the message briefly; a null message shows an empty toast. */
    public static void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
