/*
 * Collects a mobile number and a texted or voice verification code, then registers the worker and
 * moves on to the personal ID screen. The buttons for texted and voice codes share one 40-second
 * countdown. That countdown disables the code button, and it is stopped on success, on most
 * failures, on back and on title-bar exit. Code requests carry the number inside an RSA-encrypted
 * cookie. When the server answers 444, the code requests go through an image-validation dialog,
 * and the cookies that dialog returns are kept in a field and sent with each later request.
 * Registration forwards the job type and level received through the launching intent.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.NBeanUser;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.PersonalInfo.v.PersonalIDInfoActivity;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.DialogUtil;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.MD5;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.RsaEncryptUtil;
import cn.nordatix.worker.utils.StringUtils;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.ClearEditText;
import cn.nordatix.worker.widget.CustomTitleBar;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Acts as the click listener for the code button, the register button and both voice-code links,
 * and as the title-bar listener.
 */
public class SetAccountActivity extends MyBaseActivity implements View.OnClickListener, CustomTitleBar.CustomTitleBarClickListener {

    protected static final String TAG = SetAccountActivity.class.getSimpleName();
    /**
     * Extra keys are private to this class, so callers should launch it through actionStart rather
     * than building the intent themselves.
     */
    private static final String EXTRA_JOB_TYPE = "JOB_TYPE";
    private static final String EXTRA_JOB_LEVEL = "JOB_LEVEL";
    /**
     * jobType and jobLevel come from the launching intent and are only passed on to
     * WorkerRestClient.register; either may be null if the extra was absent.
     */
    private String jobType;
    private String jobLevel;
    private CustomTitleBar titleBar;
    private EditText edtMobile;
    private EditText edtVCode;
    private Button btnGetVCode;
    private Button btnRegister;
    /**
     * Created lazily by the first startCountDown and then reused, so one timer drives every
     * countdown in this activity.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Format string with one numeric placeholder, set in bindData and read on every countdown
     * tick.
     */
    private String REMAIN_TIME;
    /**
     * Cookies returned by the image-validation dialog; null until a 444 flow is confirmed, after
     * which every code request copies them into its cookie store.
     */
    private CookieStore cookie;

    /**
     * mLlGetVoice and mLlRetry act as a pair: the flows below show one and hide the other, and
     * onFinish restores the voice link.
     */
    private LinearLayout mLlGetVoice;
    private LinearLayout mLlRetry;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_set_account);
    }

    @Override
    protected void initComponent() {
        titleBar = ((CustomTitleBar) this.findViewById(R.id.titlebar));
        titleBar.hideBtnSearch();
        titleBar.hideBtnOK();
        titleBar.setTitleText(R.string.pls_set_your_account);
        titleBar.setOnclickListener(true, false, false);//开启默认
        edtMobile = (EditText) findViewById(R.id.edt_input_telephone);
        edtVCode = (EditText) findViewById(R.id.edt_input_verification_code);
        btnGetVCode = (Button) findViewById(R.id.btn_get_verification_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        mLlGetVoice = (LinearLayout) findViewById(R.id.ll_getVoice);
        mLlRetry = (LinearLayout) findViewById(R.id.ll_retry);
        mLlGetVoice.setOnClickListener(this);
        mLlRetry.setOnClickListener(this);

    }

    @Override
    protected void registerListener() {
        titleBar.setCustomTitleBarOnclickListener(this);
        btnGetVCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra yields null for a missing extra, and that null is passed through to
            // registration unchanged.
            jobType = intent.getStringExtra(EXTRA_JOB_TYPE);
            jobLevel = intent.getStringExtra(EXTRA_JOB_LEVEL);
        }
        REMAIN_TIME = getResources().getString(R.string.remain_second);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read before the switch so every branch sees the same snapshot; the code
        // branches only use mobilePhone.
        String mobilePhone = edtMobile.getText().toString();
        String vcode = edtVCode.getText().toString();
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                if (mobilePhoneIsLegal(mobilePhone)) {
                    if (!NetworkUtil.networkIsAvaliable(this)) {
                        ToastUtil.shortShow(this, R.string.network_is_not_avaliable);
                        break;
                    }
                    // The countdown starts before the request is sent, so failure callbacks must
                    // call stopCountDown to re-enable the button.
                    mLlGetVoice.setVisibility(View.GONE);
                    mLlRetry.setVisibility(View.VISIBLE);
                    startCountDown();
                    getCode(mobilePhone, "");
                }
                break;
            // Requests a voice code and swaps the voice link for the retry link; the retry branch
            // below does the reverse swap but also requests a voice code.
            case R.id.ll_getVoice:
                if (mobilePhoneIsLegal(mobilePhone)) {
                    if (!NetworkUtil.networkIsAvaliable(this)) {
                        ToastUtil.shortShow(this, R.string.network_is_not_avaliable);
                        break;
                    }
                    mLlGetVoice.setVisibility(View.GONE);
                    mLlRetry.setVisibility(View.VISIBLE);
                    startCountDown();
                    getVoiceCode(mobilePhone, "");
                }
                break;
            case R.id.ll_retry:
                if (mobilePhoneIsLegal(mobilePhone)) {
                    if (!NetworkUtil.networkIsAvaliable(this)) {
                        ToastUtil.shortShow(this, R.string.network_is_not_avaliable);
                        break;
                    }
                    mLlGetVoice.setVisibility(View.VISIBLE);
                    mLlRetry.setVisibility(View.GONE);
                    startCountDown();
                    getVoiceCode(mobilePhone, "");
                }
                break;
            case R.id.btn_register:
                // formDataIsLegal shows its own toast on failure, so this branch stays silent when
                // validation fails.
                if (formDataIsLegal(mobilePhone, vcode)) {
                    if (!NetworkUtil.networkIsAvaliable(this)) {
                        ToastUtil.shortShow(this, R.string.network_is_not_avaliable);
                        break;
                    }
                    LoadingDialogUtil.showLoadingDialog(this, R.string.registering);
                    WorkerRestClient.register(this, mobilePhone, vcode, jobType, jobLevel, new OnResponse() {
                        @Override
                        public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                            // Statuses without a case here dismiss the loading dialog and leave
                            // the countdown as it is.
                            switch (srvResp.getStatus()) {
                                case 200:
                                    // The parsed user is saved before navigating; the activity is
                                    // not finished, so back from the next screen returns here with
                                    // a stopped countdown.
                                    LoadingDialogUtil.dismissOnSuccess(R.string.register_success);
                                    NBeanUser beanUser = JSON.parseObject(srvResp.getData(), NBeanUser.class);
                                    SharedPrefMgr.getInstance().saveUserBean(beanUser);
                                    stopCountDown();
                                    Intent intent = new Intent();
                                    intent.setClass(SetAccountActivity.this, PersonalIDInfoActivity.class);
                                    startActivity(intent);
                                    break;
                                case 402:
                                    LoadingDialogUtil.dismissOnFailure(R.string.register_failure);
                                    // The log line passes the message through CommonUtils.decode,
                                    // but the toast shows srvResp.getMessage() unchanged.
                                    LogUtil.i(TAG, "注册失败，原因是：" + CommonUtils.decode(srvResp.getMessage()));
                                    ToastUtil.longShow(SetAccountActivity.this, "注册失败，原因是：" + srvResp.getMessage());
                                    stopCountDown();
                                    break;
                                // On 445 only a dialog is shown; the countdown keeps running,
                                // unlike the 402 case.
                                case 445:
                                    LoadingDialogUtil.dismissOnFailure(R.string.register_failure);
                                    DialogUtil.showLoginFrequently(SetAccountActivity.this, "验证失败", srvResp.getMessage(),
                                            "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DialogUtil.dismiss2();
                                                }
                                            });
                                    break;
                                default:
                                    LoadingDialogUtil.dismissOnFailure(R.string.register_failure);
                                    break;
                            }
                        }

                        @Override
                        public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                            LoadingDialogUtil.dismissOnFailure(R.string.register_failure);
                            stopCountDown();
                            // A status code of 0 is taken as no HTTP response at all, so it is
                            // reported as a network problem rather than a server one.
                            if (statusCode == 0) {
                                ToastUtil.shortShow(SetAccountActivity.this, R.string.network_has_something_wrong);
                            } else {
                                ToastUtil.shortShow(SetAccountActivity.this, R.string.server_has_something_wrong);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 表单数据合法性检查
     */
    private boolean formDataIsLegal(String mobilePhone, String vcode) {
        boolean isLegal = false;
        if (mobilePhoneIsLegal(mobilePhone)) {
            if (TextUtils.isEmpty(edtVCode.getText().toString())) {
                ToastUtil.shortShow(this, R.string.please_enter_verification_code);
            } else {
                isLegal = true;
            }
        }
        return isLegal;
    }

    /**
     * 检查手机号是否合法
     */
    private boolean mobilePhoneIsLegal(String mobilePhone) {
        boolean isLegal = false;
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtil.shortShow(this, R.string.please_input_your_telephone);
        } else if (mobilePhone.length() != 11) {
            ToastUtil.shortShow(this, R.string.illegal_phone_num);
        } else {
            isLegal = true;
        }
        return isLegal;
    }

    /**
     * 本类的实例化方法
     */
    public static void actionStart(Context context, String jobType, String jobLevel) {
        Intent intent = new Intent(context, SetAccountActivity.class);
        intent.putExtra(EXTRA_JOB_TYPE, jobType);
        intent.putExtra(EXTRA_JOB_LEVEL, jobLevel);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back event is handled here, stopping the timer so it cannot tick after
        // finish; auto-repeated back events fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopCountDown();
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Calling start() on an existing CountDownTimer restarts it from the full 40 seconds, so a
     * second request resets the remaining time instead of stacking timers.
     */
    private void startCountDown() {
        btnGetVCode.setEnabled(false);
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        } else {
            // Runs for 40000 ms and ticks every 100 ms. The label is whole seconds by integer
            // division, so 39950 ms shows 39, and several ticks in a row show the same value.
            mCountDownTimer = new CountDownTimer(40000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnGetVCode.setText(String.format(REMAIN_TIME, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // A natural finish re-enables the code button and brings back the voice link;
                    // stopCountDown does the first but leaves the link visibility as it is.
                    btnGetVCode.setText(R.string.get_verification_code);
                    btnGetVCode.setEnabled(true);
                    mLlGetVoice.setVisibility(View.VISIBLE);
                    mLlRetry.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Safe to call before any countdown has started; it resets the button text and state even when
     * no timer exists.
     */
    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        btnGetVCode.setText(R.string.get_verification_code);
        btnGetVCode.setEnabled(true);
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Only code 1 is handled, stopping the countdown and closing the screen; any other code is
        // ignored.
        if (1 == codeClick) {
            stopCountDown();
            finish();
        }
    }


    /**
     * 获取短信验证码
     */
    private void getCode(final String phone, final String picCode) {
        final Date mDate = new Date();
        // One timestamp feeds both the phoneStr digest and the cookie digest, so the digest in the
        // cookie matches phoneStr exactly.
        final long time = mDate.getTime();
        // phoneStr is derived only from the timestamp and a fixed suffix; the actual number
        // reaches the server inside the encrypted "v" cookie.
        final String phoneStr = MD5.GetMD5Code(time + "NotRepeated");
        // The client is created only to obtain an empty cookie store for this request; the store
        // is handed to WorkerRestClient.
        final DefaultHttpClient client = new DefaultHttpClient();
        final CookieStore cookieStore = client.getCookieStore();
        // The cookie value is RSA-encrypted text of the form phone, hyphen, digest, scoped to
        // Constants.COOKIE_DOMAIN and path "/".
        final BasicClientCookie newCookie = new BasicClientCookie("v", RsaEncryptUtil.RsaEncrypt(phone + "-" + MD5.GetMD5Code(time + "NotRepeated")));
        newCookie.setVersion(0);
        newCookie.setDomain(Constants.COOKIE_DOMAIN);
        newCookie.setPath("/");
        cookieStore.addCookie(newCookie);
        // Validation cookies stored by an earlier 444 flow are added after the "v" cookie and stay
        // in the field, so they go out with every later request.
        if (cookie != null) {
            final List<Cookie> picCookies = cookie.getCookies();
            for (Cookie cookie : picCookies) {
                cookieStore.addCookie(cookie);
            }
        }
        WorkerRestClient.getSMSVCode(this, phoneStr, picCode, cookieStore, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                switch (srvResp.getStatus()) {
                    case 200:
                        ToastUtil.shortShow(R.string.pls_wait_for_sms);
                        // Closes any open dialog, including the image-validation dialog when this
                        // success follows a retry from it.
                        DialogUtil.dismiss();
                        break;
                    case 402:
                        stopCountDown();
                        ToastUtil.shortShow(R.string.illegal_phone_num);
                        break;
                    // On 403 only the server message is shown; the countdown keeps running and the
                    // button stays disabled until it ends.
                    case 403:
                        ToastUtil.shortShow(srvResp.getMessage());
                        break;
                    // Asks the user to pass image validation, and the confirm handler re-enters
                    // this method with the entered code.
                    case 444:
                        DialogUtil.showImgValidationDialog(SetAccountActivity.this, "请先验证",
                                "取消", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClearEditText etValidate = DialogUtil.getValidateEdit();
                                        String code = "";
                                        if (etValidate != null)
                                            code = etValidate.getText().toString().trim();
                                        // With an empty entry the handler returns early and the
                                        // dialog stays open for another attempt.
                                        if (StringUtils.isEmpty(code)) {
                                            ToastUtil.shortShow("请输入验证码");
                                            return;
                                        }
                                        cookie = DialogUtil.getValidateCookie();
                                        // The retry re-reads and trims the mobile field instead of
                                        // reusing the phone argument, so an edit made in the
                                        // meantime is picked up.
                                        getCode(edtMobile.getText().toString().trim(), code);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancelling the validation ends the attempt: the
                                        // countdown stops and the code button is usable again.
                                        stopCountDown();
                                        DialogUtil.dismiss();
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                // A status of 0 is shown as a network failure; any other status is shown together
                // with its number and printed to standard output.
                if (statusCode == 0) {
                    ToastUtil.shortShow(SetAccountActivity.this, R.string.network_has_something_wrong);
                } else {
                    ToastUtil.shortShow(SetAccountActivity.this, "服务器异常：" + statusCode);
                    System.out.println("服务器异常：" + response);
                }
                stopCountDown();
            }
        });
    }

    /**
     * Follows the same cookie setup and 444 retry loop as getCode, but sends the phone in plain
     * text as well and handles no 402 case.
     */
    private void getVoiceCode(final String phone, final String picCode) {
        final Date mDate = new Date();
        final long time = mDate.getTime();
        final DefaultHttpClient client = new DefaultHttpClient();
        final CookieStore cookieStore = client.getCookieStore();
        final BasicClientCookie newCookie = new BasicClientCookie("v", RsaEncryptUtil.RsaEncrypt(phone + "-" + MD5.GetMD5Code(time + "NotRepeated")));
        newCookie.setVersion(0);
        newCookie.setDomain(Constants.COOKIE_DOMAIN);
        newCookie.setPath("/");
        cookieStore.addCookie(newCookie);
        if (cookie != null) {
            final List<Cookie> picCookies = cookie.getCookies();
            for (Cookie cookie : picCookies) {
                cookieStore.addCookie(cookie);
            }
        }
        WorkerRestClient.getVoiceCode(this, phone, picCode, cookieStore, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                // Unlisted statuses, 402 included, leave the countdown running until it finishes
                // on its own.
                switch (srvResp.getStatus()) {
                    case 200:
                        ToastUtil.shortShow("语音验证码获取中！");
                        DialogUtil.dismiss();
                        break;
                    case 403:
                        ToastUtil.shortShow(srvResp.getMessage());
                        break;
                    case 444:
                        DialogUtil.showImgValidationDialog(SetAccountActivity.this, "请先验证",
                                "取消", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClearEditText etValidate = DialogUtil.getValidateEdit();
                                        String code = "";
                                        if (etValidate != null)
                                            code = etValidate.getText().toString().trim();
                                        if (StringUtils.isEmpty(code)) {
                                            ToastUtil.shortShow("请输入验证码");
                                            return;
                                        }
                                        cookie = DialogUtil.getValidateCookie();
                                        getVoiceCode(edtMobile.getText().toString().trim(), code);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel also puts the voice link back, because
                                        // stopCountDown does not restore link visibility and the
                                        // timer's onFinish will no longer run.
                                        stopCountDown();
                                        mLlGetVoice.setVisibility(View.VISIBLE);
                                        mLlRetry.setVisibility(View.GONE);
                                        DialogUtil.dismiss();
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                // Every failure here is reported as a network problem, whatever the status code.
                ToastUtil.shortShow(SetAccountActivity.this, R.string.network_has_something_wrong);
                stopCountDown();
            }
        });
    }


}
