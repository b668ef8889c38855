/*
 * Lets the user edit one text value, chosen by a page type that is one of three UserInfoActivity
 * constants: real name, phone number or Alipay account. actionStart packs the type and the current
 * value into the intent. initComponent reads the type back to pick the title, bindData prefills
 * the field, and the save button posts the matching EventBus event and closes the screen. The type
 * lives in the static pageUserType, which all four steps branch on, so every instance shares it;
 * the intent copy read in initComponent resets it for whichever instance is created.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.event.EventModifyAlipayNum;
import cn.nordatix.worker.event.EventModifyPhoneNum;
import cn.nordatix.worker.event.EventModifyUserName;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import de.greenrobot.event.EventBus;

public class ModifyUserNameActivity extends MyBaseActivity implements View.OnClickListener, CustomTitleBar.CustomTitleBarClickListener {

    /**
     * Intent keys: the page type key is always written, plus one value key chosen by type in
     * actionStart.
     */
    private static final String EXTRA_NICKNAME = "cn.nordatix.worker.modify.nickname";
    private static final String EXTRA_PHONENUM = "cn.nordatix.worker.modify.phonenum";
    private static final String EXTRA_ALIPAY = "cn.nordatix.worker.modify.alipay";
    private static final String EXTRA_PAGE_TYPE = "cn.nordatix.worker.modify.pagetype";

    /**
     * This is static, so actionStart sets it before the activity exists. Each instance restores
     * the value from its own intent in initComponent.
     */
    private static int pageUserType;
    private CustomTitleBar titlebar;
    private EditText edtUserName;
    private ImageView ivClearInput;
    private Button btnSave;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_modify_username);
    }

    @Override
    protected void initComponent() {
        // Falls back to the current static value when the intent carries no type, so a launch
        // without the extra keeps whatever type was last set.
        pageUserType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, pageUserType);
        titlebar = (CustomTitleBar) findViewById(R.id.titlebar);
        titlebar.hideBtnSearch();
        titlebar.hideBtnOK();
        titlebar.setOnclickListener(true, false, false);  //显示返回按钮
        // A type outside the three constants sets no title here.
        if (pageUserType == UserInfoActivity.MODIFY_PAGE_REAL_NAME) {
            titlebar.setTitleText(R.string.modify_name);
        } else if (pageUserType == UserInfoActivity.MODIFY_PAGE_PHONE_NUM){
            titlebar.setTitleText("修改手机号码");
        } else if (pageUserType == UserInfoActivity.MODIFY_PAGE_ALI_PAY){
            titlebar.setTitleText("修改支付宝账号");
        }
        edtUserName = (EditText) findViewById(R.id.edt_username);
        ivClearInput = (ImageView) findViewById(R.id.iv_clear_input);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void registerListener() {
        titlebar.setCustomTitleBarOnclickListener(this);
        ivClearInput.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only the real-name and phone types prefill the field here.
            if (pageUserType == UserInfoActivity.MODIFY_PAGE_REAL_NAME) {
                String username = intent.getStringExtra(EXTRA_NICKNAME);
                edtUserName.setText(username);
            } else if (pageUserType == UserInfoActivity.MODIFY_PAGE_PHONE_NUM){
                String username = intent.getStringExtra(EXTRA_PHONENUM);
                edtUserName.setText(username);
            }
        }
    }

    /**
     * nickName carries the value for whichever type is given; it is stored under the key for that
     * type, and a type matching none of the three stores no value.
     */
    public static void actionStart(Context context, String nickName, int pageType) {
        Intent intent = new Intent(context, ModifyUserNameActivity.class);
        // Setting the static as well as the extra lets the branch below and the new instance see
        // the same type.
        pageUserType = pageType;
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        if (pageUserType == UserInfoActivity.MODIFY_PAGE_REAL_NAME) {
            intent.putExtra(EXTRA_NICKNAME, nickName);
        } else if (pageUserType == UserInfoActivity.MODIFY_PAGE_PHONE_NUM){
            intent.putExtra(EXTRA_PHONENUM, nickName);
        } else if (pageUserType == UserInfoActivity.MODIFY_PAGE_ALI_PAY){
            intent.putExtra(EXTRA_ALIPAY, nickName);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_input:
                edtUserName.setText("");
                break;
            case R.id.btn_save:
                // TextUtils.isEmpty rejects only null or zero length, so a value of spaces passes
                // and is posted as is.
                if (TextUtils.isEmpty(edtUserName.getText().toString())) {
                    ToastUtil.shortShow(this, R.string.pls_input_your_username);
                } else {
                    // Exactly one event is posted, matching the page type; with an unknown type
                    // nothing is posted but the screen still closes.
                    if (pageUserType == UserInfoActivity.MODIFY_PAGE_REAL_NAME) {
                        EventModifyUserName event = new EventModifyUserName();
                        event.setNewNickName(edtUserName.getText().toString());
                        EventBus.getDefault().post(event);
                    } else if (pageUserType == UserInfoActivity.MODIFY_PAGE_PHONE_NUM){
                        EventModifyPhoneNum event = new EventModifyPhoneNum();
                        event.setNewPhoneNum(edtUserName.getText().toString());
                        EventBus.getDefault().post(event);
                    }else if (pageUserType == UserInfoActivity.MODIFY_PAGE_ALI_PAY){
                        EventModifyAlipayNum event = new EventModifyAlipayNum();
                        event.setNewAlipyaNum(edtUserName.getText().toString());
                        EventBus.getDefault().post(event);
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // 1: back
        if (1 == codeClick) {
            finish();
        }
    }
}
