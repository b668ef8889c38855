/*
 * Guide screen with a title bar whose back button closes it, a button that dials a fixed number
 * through CommonUtils.callPhone, and a button that opens UserInfoActivity. initComponent finds the
 * views and sets up the title bar. registerListener then routes the two buttons to onClick and the
 * title bar to onCustomTitleBarClick, so it depends on initComponent having assigned those fields
 * first.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.nordatix.worker.R;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.widget.CustomTitleBar;

public class AuthGuideActivity extends MyBaseActivity implements View.OnClickListener, CustomTitleBar.CustomTitleBarClickListener {
    private static final String TAG = AuthGuideActivity.class.getSimpleName();

    private CustomTitleBar titleBar;
    private Button btnCallPhone;
    private Button btnPerfectBasicInfo;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_guide_auth);
    }

    @Override
    protected void initComponent() {
        titleBar=(CustomTitleBar)findViewById(R.id.titlebar);
        // The search and OK buttons are hidden, so the title bar shows only its title and the left
        // button.
        titleBar.hideBtnSearch();
        titleBar.hideBtnOK();
        titleBar.setOnclickListener(true,false,false);
        titleBar.setTitleText(R.string.phone_number_confirm_success);
        btnCallPhone = (Button) findViewById(R.id.call_confirm_phone_num);
        btnPerfectBasicInfo = (Button)findViewById(R.id.btn_perfect_basic_auto_info);
    }

    @Override
    protected void registerListener() {
        titleBar.setCustomTitleBarOnclickListener(this);
        btnCallPhone.setOnClickListener(this);
        btnPerfectBasicInfo.setOnClickListener(this);
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in registerListener reach here; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.call_confirm_phone_num:
                CommonUtils.callPhone(this,"13000000000");
                break;
            case R.id.btn_perfect_basic_auto_info:
                UserInfoActivity.actionStart(this);
                break;
        }
    }

    /**
     * Starts the screen with no extras, so nothing in it depends on what the caller passes.
     */
    public static void actionStart(Context ctx){
        ctx.startActivity(new Intent(ctx, AuthGuideActivity.class));
    }


    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // 1: left (back) button of the title bar
        if (1==codeClick){
            finish();
        }
    }
}
