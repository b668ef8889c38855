package cn.nordatix.worker.utils;

import android.app.ActivityManager;

import java.util.List;

/**
 * Activity helpers.
 */
public class ActivityUtils {

    /**
     * Class name of the activity on top of the app's front task, or "" when the platform reports
     * no task.
     */
    public static String getTopActivityName(ActivityManager manager) {
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
