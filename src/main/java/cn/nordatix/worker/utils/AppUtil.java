/*
 * Caches the app's package name, version name and version code once init receives the application;
 * getVersionName on the single shared instance then returns the cached name. Before init,
 * getVersionName returns null.
 */
package cn.nordatix.worker.utils;

import cn.nordatix.worker.app.WorkerApplication;

public class AppUtil {
	private static WorkerApplication workerApplication;
	private static String versionName;
	private static int versionCode;
	private static String pkName;

	public static void init(WorkerApplication value) {
		workerApplication = value;
		getAppInfo();
	}

	/*
	 * 获得自身
	 */
	private static AppUtil Instance = new AppUtil();

	public static AppUtil getInstance() {
		return Instance;
	}

	private AppUtil() {
		Instance = getInstance();
	}

	/*
	 * 供AppUtil内部调动获取APP信息
	 */
	private static void getAppInfo() {
		// Any failure in these lookups is swallowed, which leaves the fields at null and 0.
		try {
			pkName = workerApplication.getPackageName();
			versionName = workerApplication.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			versionCode = workerApplication.getPackageManager().getPackageInfo(
					pkName, 0).versionCode;
		} catch (Exception e) {
		}
	}

	/*
	 * 获取版本名称
	 */
	public String getVersionName() {
		return versionName;
	}
}
