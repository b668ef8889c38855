package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK's agent (the SDK cannot be had here). There is no update
 * server: update() and forceUpdate() always answer "no update" (status 1, no response) to the
 * listener set last, on the main thread; without a listener they do nothing, as the SDK shows no
 * dialog when there is nothing new. showUpdateDialog() is therefore never needed and shows nothing;
 * the Wi-Fi-only setting is kept but changes nothing.
 */
public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static UmengUpdateListener updateListener;
    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        answerNoUpdate();
    }

    public static void forceUpdate(Context context) {
        answerNoUpdate();
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }

    private static void answerNoUpdate() {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}
