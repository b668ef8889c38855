/*
 * Edits one user field (nickname, phone or Alipay account), chosen by a style extra and prefilled
 * from a content extra, and returns the text to the caller through the activity result. Saving
 * first sets result code 2001, 2002 or 2003 with the entered text, then sends the trimmed text
 * under that field's key, plus the stored user token, to the presenter. A 200 reply stores the
 * returned user bean in SharedPrefMgr and finishes with that result; a non-200 reply or a failed
 * request replaces it with RESULT_CANCELED before finishing. The title-bar back button finishes
 * with the original content instead.
 */
package cn.nordatix.worker.module.PersonalInfo.v;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.PersonalInfo.p.ModifyUserInfoPresenterImpl;
import cn.nordatix.worker.module.base.BaseActivity;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.RxBindingUtils;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ModifyUserInfoActivity extends BaseActivity implements CustomTitleBar.CustomTitleBarClickListener
        , RxBindingUtils.RxBindingView, BaseView.UserInfoEditView {
    private CustomTitleBar customTitleBar;
    private EditText edtUserInfo;
    private ImageView ivClearInput;
    private Button btnSave;

    /**
     * Content passed in by the caller; handed back unchanged when the title-bar back button is
     * used.
     */
    private String strSrcEdtContent;
    private String modifyStyle;
    /**
     * Expected values of the style extra; modifyStyle is compared with these three to pick the
     * request key and the result code.
     */
    private static String MODIFY_INFO_NAME = "user_name";
    private static String MODIFY_INFO_PHONE_NUM = "user_phone_num";
    private static String MODIFY_INFO_ALIPAY_NUM = "user_alipay_num";

    private BasePresenter.UserInfoEditPresenter userInfoEditPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void initView() {

        // presenter的初始化
        userInfoEditPresenter = new ModifyUserInfoPresenterImpl(this);

        customTitleBar = (CustomTitleBar) findViewById(R.id.custom_title_bar);
        customTitleBar.hideBtnSearch();
        customTitleBar.hideBtnOK();
        customTitleBar.setOnclickListener(true, false, false);

        edtUserInfo = (EditText) findViewById(R.id.edt_user_info);
        ivClearInput = (ImageView) findViewById(R.id.iv_clear_input);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void registerListener() {
        customTitleBar.setCustomTitleBarOnclickListener(this);

        RxBindingUtils.clicks(ivClearInput, this);
        RxBindingUtils.clicks(btnSave, this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // If the style extra is absent, modifyStyle stays null, and pressing save with non-empty
        // text then throws at modifyStyle.equals.
        if (null != intent) {
            strSrcEdtContent = intent.getStringExtra("cn.nordatix.worker.user.info.modify.content");

            String titleText = intent.getStringExtra("cn.nordatix.worker.user.info.modify.title");

            modifyStyle = intent.getStringExtra("cn.nordatix.worker.user.info.modify.STYLE");

            customTitleBar.setTitleText(titleText);

            edtUserInfo.setText(strSrcEdtContent);
        }

    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // 返回键: 带回原始内容
        if (1 == codeClick) {

            Intent intent = new Intent();
            intent.putExtra("cn.nordatix.worker.user.info.modify.content", strSrcEdtContent);
            // Returns code 2003 with the text as it was before editing, so the caller gets back
            // its own content.
            setResult(2003, intent);
            finish();

        }
    }

    @Override
    public void clicks(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.iv_clear_input:
                // Only clears the field; nothing is sent and no result is set.
                edtUserInfo.setText("");
                break;
            case R.id.btn_save:
                String userInfo = edtUserInfo.getText().toString().trim();

                // Whitespace-only input counts as empty and shows a prompt instead of saving.
                if (!TextUtils.isEmpty(userInfo)) {
                    Map<String, String> maps = new HashMap<>();
                    // The caller gets the untrimmed text while the request uses the trimmed one:
                    // for input "  Tom " the request carries nickname=Tom and the result extra
                    // carries "  Tom ".
                    intent.putExtra("cn.nordatix.worker.user.info.modify.content", edtUserInfo.getText().toString());
                    if (modifyStyle.equals(MODIFY_INFO_NAME)) {
                        maps.clear();
                        maps.put("nickname", userInfo);
                        // The result is set before the request is sent and is replaced with a
                        // cancelled result if the server rejects it or the request fails.
                        setResult(2001, intent);
                    } else if (modifyStyle.equals(MODIFY_INFO_PHONE_NUM)) {
                        maps.clear();
                        maps.put("phone", userInfo);
                        setResult(2002, intent);
                    } else if (modifyStyle.equals(MODIFY_INFO_ALIPAY_NUM)) {
                        maps.clear();
                        maps.put("alipay", userInfo);
                        setResult(2003, intent);
                    }
                    // When the style matches none of the three keys, no result code is set here
                    // and the request carries only the token.
                    saveUserInfo(maps);
                } else {
                    ToastUtil.shortShow(this, "请输入要修改的内容");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 修改后保存用户数据
     */
    private void saveUserInfo(Map<String, String> maps) {
        // The token is added only when present, so without one the request holds just the edited
        // field.
        if (null != SharedPrefMgr.getInstance().getUserToken()) {
            maps.put("user_token", SharedPrefMgr.getInstance().getUserToken());
        }

        userInfoEditPresenter.requestUserEdit(maps);

    }

    @Override
    public void onSuccessUserEdit(BaseBeanTest<UserInfosBean> responseBody) {
        int status = responseBody.getStatus();
        LogUtil.i("ModifyUserInfoActivity onSuccessUserEdit status", "" + status);
        if (status == 200) {
            ToastUtil.shortShow(this, "提交成功");

            // Finishing keeps the result code set in clicks, so the caller sees 2001, 2002 or 2003
            // only after a 200 reply.
            SharedPrefMgr.getInstance().saveUserInfoBean(responseBody.getData());
            finish();
        } else {
            ToastUtil.shortShow(this, "数据返回有误");
            // Overrides the result set before the request; setResult without an Intent leaves no
            // data, so the caller receives no edited content.
            setResult(RESULT_CANCELED);
            LogUtil.i("ModifyUserInfoActivity onSuccessUserEdit getData", "null");
            finish();
        }
    }

    @Override
    public void onFailureResponseBody(String message, String errorType) {
        // Shows the message passed in by the presenter; errorType is not used.
        ToastUtil.shortShow(this, message);
        setResult(RESULT_CANCELED);
        LogUtil.i("ModifyUserInfoActivity onSuccessUserEdit getData", "null");
        finish();
    }


}
