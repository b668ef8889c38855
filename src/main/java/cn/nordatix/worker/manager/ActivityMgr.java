/*
 * Keeps a process-wide static list of activities so that all of them can be finished at once. add
 * ignores an activity already in the list. finishAll finishes each one not already finishing but
 * leaves it in the list, so callers remove or clear entries separately.
 */
package cn.nordatix.worker.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理Activity的容器
 */
public class ActivityMgr {
    private static List<Activity> activityContainer = new ArrayList<Activity>();

    public static void add(Activity activity) {
        if (!activityContainer.contains(activity)) {
            activityContainer.add(activity);
        }
    }

    /**
     * 移除指定的activity
     *
     * @param activity
     */
    public static void remove(Activity activity) {
        activityContainer.remove(activity);
    }

    /**
     * 清除所有的activity
     */
    public static void clear() {
        activityContainer.clear();
    }

    /**
     * 关闭所有的activity
     */
    public static void finishAll() {
        for (Activity activity : activityContainer) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
