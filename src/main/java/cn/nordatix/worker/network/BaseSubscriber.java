/*
 * Default Rx subscriber for network calls that only logs each lifecycle callback. Each callback
 * looks up, through ActivityManager, the name of the activity on top and prefixes the log tag with
 * it.
 */
package cn.nordatix.worker.network;

import android.app.ActivityManager;
import android.content.Context;

import cn.nordatix.worker.app.WorkerApplication;
import cn.nordatix.worker.utils.ActivityUtils;
import cn.nordatix.worker.utils.LogUtil;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {
    @Override
    public void onStart() {
        super.onStart();
        // The system service comes from the application context, so the lookup needs no activity
        // reference.
        ActivityManager manager = (ActivityManager) WorkerApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String className = ActivityUtils.getTopActivityName(manager);
        LogUtil.i(className + " BaseSubscriber", "onStart被调用了");
    }

    @Override
    public void onCompleted() {
        ActivityManager manager = (ActivityManager) WorkerApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String className = ActivityUtils.getTopActivityName(manager);
        LogUtil.i(className + " BaseSubscriber", "onCompleted被调用了");
    }

    @Override
    public void onError(Throwable e) {
        ActivityManager manager = (ActivityManager) WorkerApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String className = ActivityUtils.getTopActivityName(manager);
        // The error is logged and not rethrown, so it stops here unless a subclass overrides
        // onError.
        LogUtil.i(className + " Throwable", e.getMessage());
        LogUtil.i(className + " BaseSubscriber", "onError被调用了");
    }

    @Override
    public void onNext(T t) {
        ActivityManager manager = (ActivityManager) WorkerApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String className = ActivityUtils.getTopActivityName(manager);
        LogUtil.i(className + " BaseSubscriber", t.toString() + "onNext被调用了");
    }
}
