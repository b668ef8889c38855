/*
 * Application subclass that stores itself in a static field in onCreate and passes the application
 * context to the image loader, preference manager, toast helpers, media helper and app utilities.
 * Static getters expose the instance and a WeChat API created on first use.
 */
package cn.nordatix.worker.app;

import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.upload.MediaHelper;
import cn.nordatix.worker.utils.AppUtil;
import cn.nordatix.worker.utils.BdToastUtil;
import cn.nordatix.worker.utils.ToastUtil;

public class WorkerApplication extends Application {

	private static WorkerApplication instance;
	private static IWXAPI wxApi;

	public static WorkerApplication getInstance() {
		return instance;
	}

	/** The WeChat API, made on first use (the SDK is a stand-in here: WeChat is not installed). */
	public static IWXAPI getWxApi() {
		// Creation depends on instance, so this must not be called before onCreate has run.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(instance, null);
		}
		return wxApi;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any initialiser runs, so getInstance already returns this application
		// during those calls.
		instance = this;

		//初始化与图片加载相关的组件，需要别的图片框架时，换这里的这个init方法
		ImageLoaderMgr.getInstance().init(this);

		//初始化管理SharedPreferencess的Mgr
		SharedPrefMgr.init(this);
		
		BdToastUtil.setContext(this);
		
		MediaHelper.getInstance().init(this);

		ToastUtil.init(this);

		AppUtil.init(this);
	}

	public void exit() {
	}
}
