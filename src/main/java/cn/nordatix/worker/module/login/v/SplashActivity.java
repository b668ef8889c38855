/*
 * Shows the splash layout and starts a two-second timer through RxBindingUtils in initData. When
 * the timer calls back into timer with the splash action, it opens the main screen or the startup
 * screen based on stored login data, then closes itself.
 */
package cn.nordatix.worker.module.login.v;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.StartupActivity;
import cn.nordatix.worker.constant.ActionConstant;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.base.BaseActivity;
import cn.nordatix.worker.utils.RxBindingUtils;

public class SplashActivity extends BaseActivity implements RxBindingUtils.RxTimer {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void initData() {
        RxBindingUtils.timer(2, ActionConstant.ACTION_SPLASH_TO_OTHER_VIEW, this);
    }

    @Override
    public void timer(String action) {
        // Other actions are ignored. The main screen needs all three: a non-null token, the login
        // flag set, and the auth value exactly "Yes". Any other mix goes to the startup screen.
        if (action.equals(ActionConstant.ACTION_SPLASH_TO_OTHER_VIEW)) {
            //已登陆 未认证 已登陆已认证 未登陆未认证
            if (SharedPrefMgr.getInstance().getUserToken() != null && SharedPrefMgr.getInstance().getIsLogin() && SharedPrefMgr.getInstance().getUserAuth().equals("Yes")) {
                MainActivity.actionStart(this);
                SharedPrefMgr.getInstance().putIsLogin(true);
            } else {
                StartupActivity.actionStart(this);
            }
            finish();
        }
    }

}
