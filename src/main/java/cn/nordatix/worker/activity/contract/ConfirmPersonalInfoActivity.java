/*
 * Lets the user confirm a name and ID number for a contract before moving on to phone
 * verification. On start it reads the contract id from the launching intent and fills both fields
 * from the user-info request. A text watcher shared by both fields makes the next button clickable
 * only while both hold text. Tapping next checks the fields again and sends them with the contract
 * id to the verify request; on success it opens OrderValidateMobileActivity for the same contract.
 * Both requests show the loading dialog and dismiss it in every callback.
 */
package cn.nordatix.worker.activity.contract;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.BdToastUtil;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.StringUtils;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.ClearEditText;
import cn.nordatix.worker.widget.CustomTitleBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class ConfirmPersonalInfoActivity extends MyBaseActivity {
    /**
     * Intent key under which actionStart stores the contract id and bindData reads it back.
     */
    private static final String EXTRA_CONTRACT_ID = "ConfirmPersonalInfoActivity.extra_confirm_contractid";

    @Bind(R.id.titlebar)
    CustomTitleBar mTitleBar;
    @Bind(R.id.et_name)
    ClearEditText mEtName;
    @Bind(R.id.et_user_id)
    ClearEditText mEtUserId;
    @Bind(R.id.btn_to_next)
    Button mToNext;
    /**
     * Contract id from the launching intent, or null if the intent carries none; it is sent with
     * the verify request and passed on to the next screen.
     */
    private String mContractId;

    /**
     * Both fields share this watcher, so editing either one re-checks both lengths.
     */
    private TextWatcher filterCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: name "Li" and an empty ID give lengths 2 and 0, so the gray background is
            // applied and the button stops accepting clicks; typing one ID digit switches it back
            // to the purple selector.
            if (mEtName.getText().length() > 0 && mEtUserId.getText().length() > 0) {
                mToNext.setBackgroundResource(R.drawable.btn_purple_bg_selector);
                mToNext.setClickable(true);
            } else {
                mToNext.setBackgroundResource(R.drawable.shape_btn_validate_uninput_gray);
                mToNext.setClickable(false);
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_confir_person_info);
        // Binding must follow setContentView, so the views exist when they are looked up.
        ButterKnife.bind(this);
    }

    @Override
    protected void initComponent() {
        mTitleBar.setTitleText("核实个人信息");
        mTitleBar.setOnclickListener(true, false, false);
        mTitleBar.hideBtnSearch();
        mTitleBar.hideBtnOK();
        mTitleBar.setCustomTitleBarOnclickListener(new CustomTitleBar.CustomTitleBarClickListener() {
            @Override
            public void onCustomTitleBarClick(int codeClick) {
                // Any title-bar click closes this screen; the click code is ignored.
                finish();
            }
        });
        mEtName.addTextChangedListener(filterCodeTextWatcher);
        mEtUserId.addTextChangedListener(filterCodeTextWatcher);
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void bindData() {
        // Read before the user-info request, so the contract id is already in place when a verify
        // request can be sent.
        mContractId = getIntent().getStringExtra(EXTRA_CONTRACT_ID);
        getUserInfo();
    }

    private void getUserInfo() {
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
        WorkerRestClient.userInfo(this, SharedPrefMgr.getInstance().getUserId(), new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                // This compares the status field in the response body, not the HTTP statusCode
                // argument; on any other value the fields keep their current text and no message
                // is shown.
                if (HttpStatus.SC_OK == srvResp.getStatus()) {
                    JSONObject jsonObj = JSON.parseObject(srvResp.getData());
                    // setText fires the text watcher, so filling both fields here also makes the
                    // next button clickable.
                    mEtName.setText(jsonObj.getString("nickname"));
                    mEtUserId.setText(jsonObj.getString("card_no"));
                }
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    @OnClick(R.id.btn_to_next)
    void getSMSVCode() {
        String name = mEtName.getText().toString();
        String userId = mEtUserId.getText().toString();
        // This repeats the watcher's emptiness rule, so an empty field is rejected with a toast
        // whatever state the button is in.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(userId)) {
            BdToastUtil.show("请填写正确的身份信息");
            return;
        }
        // The request runs asynchronously, so the keyboard is hidden right away while the loading
        // dialog is showing.
        toValidate(name, userId);

        //隐藏软键盘、
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtName.getWindowToken(), 0);
    }

    private void toValidate(String name, String userId) {
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
        WorkerRestClient.verifyUser(this, mContractId, name, userId, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                // On success this screen stays open beneath the next one; any other body status
                // shows the server's message.
                if (HttpStatus.SC_OK == srvResp.getStatus()) {
                    OrderValidateMobileActivity.actionStart(ConfirmPersonalInfoActivity.this, mContractId);
                } else {
                    ToastUtil.shortShow(ConfirmPersonalInfoActivity.this, srvResp.getMessage());
                }
                // The dialog is dismissed after either branch, so it never outlives the response.
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                // The failure callback shows a fixed server-error message because there is no
                // response body to read a message from.
                LoadingDialogUtil.dismiss();
                ToastUtil.shortShow(ConfirmPersonalInfoActivity.this, R.string.server_has_something_wrong);
            }
        });
    }

    /**
     * Launch helper; the contract id travels in the intent under EXTRA_CONTRACT_ID.
     */
    public static void actionStart(Context context, String contractId) {
        Intent intent = new Intent(context, ConfirmPersonalInfoActivity.class);
        intent.putExtra(EXTRA_CONTRACT_ID, contractId);
        context.startActivity(intent);
    }
}
