/*
 * Shows the splash layout and, after two seconds, opens either MainActivity or StartupActivity,
 * then finishes itself.
 */
package cn.nordatix.worker.activity;

import android.os.Handler;

import cn.nordatix.worker.R;
import cn.nordatix.worker.manager.SharedPrefMgr;

// 启动页面，判断是否可以自动登录，如果不可以直接进入引导页面
public class SplashActivity extends MyBaseActivity {

	protected static final String TAG = SplashActivity.class.getSimpleName();

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initComponent() {
	}

	@Override
	protected void registerListener() {
	}

	@Override
	protected void bindData() {
		// The delay is posted on the main thread, and both branches call finish so the splash
		// screen is not left on the back stack.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// A stored token and a user type must both be non-null to skip startup.
				if (SharedPrefMgr.getInstance().getUserToken() != null && SharedPrefMgr.getInstance().getUserType() != null) {
					MainActivity.actionStart(SplashActivity.this);
					finish();
				} else {
					StartupActivity.actionStart(SplashActivity.this);
					finish();
				}
			}
		}, 2000);

	}

}
