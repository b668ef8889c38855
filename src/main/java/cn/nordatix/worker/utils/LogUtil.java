package cn.nordatix.worker.utils;

import android.util.Log;

import cn.nordatix.worker.BuildConfig;

/**
 * Log wrapper: writes to android.util.Log only when BuildConfig.LOG_DEBUG is on, and takes null
 * tags and messages (written as "null") where Log itself would throw.
 */
public class LogUtil {

    private static final boolean DEBUG = BuildConfig.LOG_DEBUG;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
