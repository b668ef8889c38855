/*
 * Confirmation screen shown after the phone number is confirmed. Its title bar has no back, search
 * or OK button, so the single button leads on to UserInfoActivity. When data is bound it takes
 * itself out of ActivityMgr and asks that manager to finish all other activities.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.nordatix.worker.R;
import cn.nordatix.worker.manager.ActivityMgr;
import cn.nordatix.worker.widget.CustomTitleBar;

public class RegisterSuccessActivity extends MyBaseActivity implements View.OnClickListener {

    private CustomTitleBar titleBar;
    private Button btnPerfectBasicInfo;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_register_success);
    }

    @Override
    protected void initComponent() {
        titleBar = (CustomTitleBar)findViewById(R.id.titlebar);
        // With the back button hidden, the title bar offers no way back to the registration steps.
        titleBar.hideBtnBack();
        titleBar.hideBtnSearch();
        titleBar.hideBtnOK();
        titleBar.setTitleText(R.string.phone_number_confirm_success);

        btnPerfectBasicInfo = (Button)findViewById(R.id.btn_perfect_basic_auto_info);
    }

    @Override
    protected void registerListener() {
        btnPerfectBasicInfo.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // This activity is removed from ActivityMgr before finishAll is called, so finishAll acts
        // only on the activities still registered there.
        ActivityMgr.remove(this);
        ActivityMgr.finishAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_perfect_basic_auto_info:
                UserInfoActivity.actionStart(this);
                break;

            default:
                break;
        }
    }

    public static void actionStart(Context ctx) {
        ctx.startActivity(new Intent(ctx, RegisterSuccessActivity.class));
    }
}
