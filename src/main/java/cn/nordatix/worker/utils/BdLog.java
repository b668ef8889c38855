package cn.nordatix.worker.utils;

import android.util.Log;

import cn.nordatix.worker.BuildConfig;

/**
 * Info log used by the photo and upload screens; like LogUtil it writes only when
 * BuildConfig.LOG_DEBUG is on and takes null tags and messages.
 */
public class BdLog {

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
