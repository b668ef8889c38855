/*
 * Holds one static, process-wide list of activities without duplicates, so every tracked screen
 * can be finished at once.
 */
package cn.nordatix.worker.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.管理所有 activity 列表
 */
public class ActivityManager {
	
	private static List<Activity> activityContainer = new ArrayList<Activity>();

	/**
	 * 添加
	 */
	public static void add(Activity activity) {
		// The contains check keeps each activity listed at most once.
		if (!activityContainer.contains(activity)) {
			activityContainer.add(activity);
		}
	}

	public static void remove(Activity activity) {
		activityContainer.remove(activity);
	}

	public static void clear() {
		activityContainer.clear();
	}
	
	/**
	 * Finishing does not empty the list; entries leave only through remove or clear.
	 */
	public static void finishAll() {
		for(Activity activity : activityContainer){
			if(activity != null && !activity.isFinishing()){
				activity.finish();
			}
		}
	}
}
