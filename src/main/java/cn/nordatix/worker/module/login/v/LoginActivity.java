/*
 * Lets a user sign in with a phone number and a code sent by SMS or voice call. Each code request
 * builds a cookie store holding an encrypted v cookie plus any cookies kept from an image check,
 * then calls WorkerRestClient. A server status of 444 opens that image check and repeats the
 * request once the user enters its code. Each request also starts a background thread that posts
 * the remaining seconds to mHandler, which relabels the get-code button and enables or disables
 * the voice links; threadShouldRun and countDownGeneration keep a single thread in charge. Login
 * goes through LoginPresenterImpl, which answers in onSuccessLogin or onFailureResponseBody, and
 * status 200 picks the next screen from the saved user data.
 */
package cn.nordatix.worker.module.login.v;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.manager.ActivityMgr;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.PersonalInfo.v.AuthenticationInfoActivity;
import cn.nordatix.worker.module.PersonalInfo.v.PersonalIDInfoActivity;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.module.login.p.LoginPresenterImpl;
import cn.nordatix.worker.utils.DialogUtil;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.MD5;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.RsaEncryptUtil;
import cn.nordatix.worker.utils.RxBindingUtils;
import cn.nordatix.worker.utils.StringUtils;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.ClearEditText;
import cn.nordatix.worker.widget.CustomTitleBar;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

public class LoginActivity extends MyBaseActivity implements
        CustomTitleBar.CustomTitleBarClickListener, RxBindingUtils.RxBindingView,
        BaseView.LoginPageView {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * The thread starts its count from the literal 40, while the handler measures its 10-second
     * lockout from this constant, so both values must stay equal.
     */
    private static final int COUNTDOWNTIME = 40;  // 倒计时最长时间
    private static final int HANDLER_WHAT_TIME_COUNT = 0;  // handler 的更新时间标志
    /**
     * These fields are filled by ButterKnife.bind in setLayout through LoginActivity$$ViewBinder.
     */
    @Bind(R.id.titlebar)
    CustomTitleBar titleBar;
    @Bind(R.id.edt_input_telephone)
    EditText edtMobile;
    @Bind(R.id.edt_input_verification_code)
    EditText edtVCode;
    @Bind(R.id.btn_get_verification_code)
    Button btnGetVCode;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.ll_getVoice)
    LinearLayout mLlGetVoice;
    @Bind(R.id.ll_retry)
    LinearLayout mLlRetry;
    /**
     * The thread reads this flag on every loop. stopCountDown clears it, and so does the handler
     * when it sees 0. While it is true, startCountDown starts no new thread.
     */
    private boolean threadShouldRun = false;  // 倒计时的线程标志
    /**
     * Raised each time a countdown thread starts. A thread that finds a number other than its own
     * after it sleeps quits at once, so a thread left over from a stopped countdown cannot keep
     * ticking after a new one has begun.
     */
    private volatile int countDownGeneration = 0;  // 当前倒计时线程的编号
    /**
     * Shared between the thread, which decrements it, and getCode and getVoiceCode, which reset it
     * to 40.
     */
    private int remainSecond = COUNTDOWNTIME;  // 当前应该显示的秒数
    /**
     * Loaded in bindData. The handler formats it with the remaining seconds, so it must be set
     * before any countdown starts.
     */
    private String remainTimeStrFormat;
    private BasePresenter.LoginPresenter loginPresenter;

    /**
     * Holds the cookies from the image check, taken from DialogUtil.getValidateCookie when the
     * user confirms an image code. It is null until then; once set, its cookies are copied into
     * every later code request.
     */
    CookieStore cookie;

    /**
     * 根据倒计时线程发来的剩余秒数更新显示
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // The handler is created while the activity is constructed, so this callback runs on the
        // thread that constructed the activity, not on the countdown thread.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_WHAT_TIME_COUNT) {
                if (msg.arg1 == 0) { // 当倒计时完成
                    btnGetVCode.setText(R.string.get_verification_code);
                    mLlGetVoice.setVisibility(View.VISIBLE);
                    mLlRetry.setVisibility(View.GONE);
                    btnGetVCode.setEnabled(true);
                    // Clearing the flag here lets the next click start a fresh thread. The thread
                    // has just sent 0 and ends on its own after its last sleep.
                    threadShouldRun = false;
                } else { // 显示剩余倒计时
                    btnGetVCode.setText(
                            String.format(remainTimeStrFormat, msg.arg1));
                }
                // With COUNTDOWNTIME at 40, the values 40 down to 30 keep both voice links
                // disabled, and 29 down to 0 enable them. For example, arg1 35 disables them and
                // arg1 29 enables them.
                if (msg.arg1 >= COUNTDOWNTIME - 10) {  // 开始倒计时10秒钟，button 不可点击
                    mLlGetVoice.setEnabled(false);
                    mLlRetry.setEnabled(false);
                } else {
                    mLlGetVoice.setEnabled(true);
                    mLlRetry.setEnabled(true);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_login);
        // bind must come after setContentView so that the ids resolve in the layout just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initComponent() {
        // The presenter receives this activity as its LoginPageView, so its results come back
        // through onSuccessLogin and onFailureResponseBody.
        loginPresenter = new LoginPresenterImpl(this);
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.hideBtnSearch();
        titleBar.hideBtnOK();
        titleBar.setTitleText(R.string.login);
        titleBar.setOnclickListener(true, false, false);
        btnLogin = (Button) findViewById(R.id.btn_login);
        mLlGetVoice = (LinearLayout) findViewById(R.id.ll_getVoice);
        mLlRetry = (LinearLayout) findViewById(R.id.ll_retry);

    }

    @Override
    protected void registerListener() {
        // Clicks from all four views arrive in clicks(View), which tells them apart by id.
        // btnGetVCode is only set by ButterKnife, so setLayout must already have run.
        titleBar.setCustomTitleBarOnclickListener(this);
        RxBindingUtils.clicks(btnGetVCode, this);
        RxBindingUtils.clicks(btnLogin, this);
        RxBindingUtils.clicks(mLlGetVoice, this);
        RxBindingUtils.clicks(mLlRetry, this);
    }

    @Override
    protected void bindData() {
        remainTimeStrFormat = getResources().getString(R.string.remain_second);
    }

    /**
     * 自定义titlebar 监听事件回调
     *
     * @param codeClick titlebar 上点击的事件
     */
    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Only code 1 is handled. The countdown is stopped before finishing so that the thread
        // leaves its loop.
        if (1 == codeClick) {
            LogUtil.i(TAG, "返回上一个页面");
            stopCountDown();
            this.finish();
        }
    }


    /**
     * 点击事件监听回调
     *
     * @param view
     */
    @Override
    public void clicks(View view) {
        // Both fields are read on every click, whichever view was pressed.
        String mobilePhone = edtMobile.getText().toString();
        String vcode = edtVCode.getText().toString();
        switch (view.getId()) {
            case R.id.btn_get_verification_code:  // 点击获取验证码
                // 先判断输入的手机号时候合法
                if (mobilePhoneIsLegal(mobilePhone)) {
                    if (!NetworkUtil.networkIsAvaliable(LoginActivity.this)) {
                        // 如果网络不可用
                        ToastUtil.shortShow(this, R.string.network_is_not_avaliable);
                    } else {
                        // 如果网络是可用的
                        startCountDown();
                        // An empty image code is sent first. A non-empty one is only sent after
                        // the server answers 444 and the user fills in the image check.
                        getCode(mobilePhone,"");
                    }
                }

                break;
            case R.id.btn_login:  // 点击注册登录
                if (formDataIsLegal(mobilePhone, vcode)) {  // 判断输入的表单格式是否正确
                    if (!NetworkUtil.networkIsAvaliable(LoginActivity.this)) {
                        // 如果网络不可用
                        ToastUtil.shortShow(LoginActivity.this, R.string.network_is_not_avaliable);
                    } else {
                        // 如果网络是可用的
                        LoadingDialogUtil.showLoadingDialog(this, R.string.logining);
                        // The loading dialog shown just before this call stays up until
                        // onSuccessLogin or onFailureResponseBody dismisses it.
                        postLogin(mobilePhone, vcode);
                    }
                }
                break;
            case R.id.ll_getVoice:
                //语音验证码
                if (mobilePhoneIsLegal(mobilePhone)) {
                    if (!NetworkUtil.networkIsAvaliable(this)) {
                        ToastUtil.shortShow(this, R.string.network_is_not_avaliable);
                    } else {
                        // Swaps the voice link for the retry link, and ll_retry swaps them back,
                        // so the two links take turns with each voice request.
                        mLlGetVoice.setVisibility(View.GONE);
                        mLlRetry.setVisibility(View.VISIBLE);
                        startCountDown();
                        getVoiceCode(mobilePhone,"");
                    }
                }
                break;
            case R.id.ll_retry:
                //重新获取语音验证码
                if (mobilePhoneIsLegal(mobilePhone)) {
                    if (!NetworkUtil.networkIsAvaliable(this)) {
                        ToastUtil.shortShow(this, R.string.network_is_not_avaliable);
                    } else {
                        mLlGetVoice.setVisibility(View.VISIBLE);
                        mLlRetry.setVisibility(View.GONE);
                        startCountDown();
                        getVoiceCode(mobilePhone,"");
                    }
                }

                break;
        }
    }

    private void postLogin(String mobilePhone, String vcCode) {
        // The form keys mobile and smsvcode travel in this map to the presenter, which hands it to
        // LoginModelImpl.
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", mobilePhone);
        maps.put("smsvcode", vcCode);

        loginPresenter.requestLoginInfo(maps);
    }


    @Override
    public void onSuccessLogin(BaseBeanTest<UserInfosBean> responseBody) {
        // Only 200, 402 and 445 are handled. Any other status only dismisses the loading dialog.
        int status = responseBody.getStatus();
        switch (status) {
            case 200:
                Intent intent = new Intent();
                UserInfosBean userInfosBean = responseBody.getData();
                SharedPrefMgr.getInstance().saveUserInfoBean(userInfosBean);
                // An empty card number sends the user to PersonalIDInfoActivity. This path does
                // not call ActivityMgr.finishAll, so the login screen stays open underneath.
                if (TextUtils.isEmpty(userInfosBean.getCardNo())) {
                    LoadingDialogUtil.dismiss();
                    intent.setClass(this, PersonalIDInfoActivity.class);
                    startActivity(intent);
                    stopCountDown();
                } else {
                    LogUtil.i(TAG, userInfosBean.getCardNo());
                    LogUtil.i(TAG, userInfosBean.getAuth());
                    // The auth flag is read back from SharedPrefMgr after saveUserInfoBean, not
                    // from the bean, and only the exact string Yes leads to MainActivity.
                    if (SharedPrefMgr.getInstance().getUserAuth().equals("Yes")) {
                        LoadingDialogUtil.dismissOnSuccess(R.string.login_success);
                        SharedPrefMgr.getInstance().putIsLogin(true);
                        MainActivity.actionStart(LoginActivity.this);

                        stopCountDown();
                        ActivityMgr.finishAll();
                    } else {
                        LoadingDialogUtil.dismiss();
                        intent.setClass(this, AuthenticationInfoActivity.class);
                        startActivity(intent);
                        stopCountDown();
                        ActivityMgr.finishAll();
                    }
                }
                break;
            // Stopping the countdown unlocks the code button, so the user can ask for a new code
            // right away.
            case 402:
                LoadingDialogUtil.dismissOnFailure(R.string.login_fail);
                LogUtil.i(TAG, "登录失败，原因是：" + responseBody.getMessage());
                ToastUtil.shortShow(this, R.string.login_failure);
                stopCountDown();                  // 停止倒计时
                break;
            // The server's message is shown in a dialog. Unlike 402, this status leaves the
            // countdown running.
            case 445:
                LoadingDialogUtil.dismiss();
                DialogUtil.showLoginFrequently(this, "验证失败",
                        responseBody.getMessage(), "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUtil.dismiss2();
                            }
                        });

                break;
            default:
                LoadingDialogUtil.dismiss();
                break;

        }

    }

    @Override
    public void onFailureResponseBody(String message, String errorType) {
        // Reached when the presenter could not read the response body. The countdown is left
        // running.
        LoadingDialogUtil.dismissOnFailure(R.string.login_fail);
        ToastUtil.shortShow(this, R.string.server_has_something_wrong);
    }

    // 获取服务端发送验证码
    private void getCode(String phone,String PicCode) {
        // Resetting the count here restarts a countdown that is already running from 40 without
        // starting another thread, including on the repeat call made after the image check.
        remainSecond = 40;
        Date mDate = new Date();
        long time = mDate.getTime();
        // The same time value is hashed twice, so phoneStr equals the digest after the '-' in the
        // v cookie. For phone 13812345678, the text before encryption is 13812345678- followed by
        // phoneStr. The request itself carries phoneStr, and the number travels only inside the
        // encrypted cookie.
        final String phoneStr = MD5.GetMD5Code(time + "NotRepeated");

        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The client is created only to get an empty cookie store for this request; the client
        // itself sends nothing.
        CookieStore cookieStore = httpClient.getCookieStore();

        BasicClientCookie vCookie = new BasicClientCookie(
                "v", RsaEncryptUtil.RsaEncrypt(phone + '-'
                + MD5.GetMD5Code(time + "NotRepeated")));
        // Version 0 is the plain Netscape cookie format. The domain from Constants.COOKIE_DOMAIN
        // and the root path decide which requests carry the cookie.
        vCookie.setVersion(0);
        vCookie.setDomain(Constants.COOKIE_DOMAIN);
        vCookie.setPath("/");
        cookieStore.addCookie(vCookie);

        // Cookies kept from an earlier image check are added alongside v.
        if (cookie != null) {
            List<Cookie> picCookies = cookie.getCookies();
            for (Cookie c : picCookies) {
                cookieStore.addCookie(c);
            }
        }

        WorkerRestClient.getSMSVCode(LoginActivity.this, phoneStr, PicCode, cookieStore, new OnResponse() {
            @Override
            public void onOK(int rcode, Header[] headers, BeanSrvResp resp) {
                // Statuses other than 200, 444 and 403 are ignored and leave the countdown
                // running.
                switch (resp.getStatus()) {
                    case 200:
                        ToastUtil.shortShow(R.string.pls_wait_for_sms);
                        DialogUtil.dismiss();
                        break;
                    case 444:
                        // The first listener resends the request with the entered image code. The
                        // second one stops the countdown and closes the dialog.
                        DialogUtil.showImgValidationDialog(LoginActivity.this, "请先验证", "取消", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String PicCode = "";
                                        ClearEditText editText = DialogUtil.getValidateEdit();
                                        if (editText != null)
                                            PicCode = editText.getText().toString().trim();
                                        if (StringUtils.isEmpty(PicCode)) {
                                            ToastUtil.shortShow("请输入验证码");
                                        } else {
                                            // The dialog's cookies are stored in the field before
                                            // the repeat call, so getCode adds them to the new
                                            // cookie store.
                                            cookie = DialogUtil.getValidateCookie();
                                            // The phone is read again from the field and trimmed,
                                            // so any edit made while the dialog was open is used.
                                            getCode(edtMobile.getText().toString().trim(), PicCode);
                                        }
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stopCountDown();
                                        DialogUtil.dismiss();
                                    }
                                });
                        break;
                    case 403:
                        ToastUtil.shortShow(resp.getMessage());
                        break;
                }
            }

            @Override
            public void onNG(int rcode, Header[] headers, String resp, Throwable t) {
                ToastUtil.shortShow(LoginActivity.this, R.string.network_has_something_wrong);
                stopCountDown();
            }
        });

    }

    // 获取语音验证码
    private void getVoiceCode(String phone, String picCode) {
        // Unlike getCode, this request sends the plain phone number as its argument, and the
        // timestamp digest appears only inside the cookie.
        remainSecond = 40;
        Date mDate = new Date();
        long time = mDate.getTime();

        DefaultHttpClient httpClient = new DefaultHttpClient();
        CookieStore cookieStore = httpClient.getCookieStore();

        BasicClientCookie vCookie = new BasicClientCookie(
                "v", RsaEncryptUtil.RsaEncrypt(phone + '-'
                + MD5.GetMD5Code(time + "NotRepeated")));
        vCookie.setVersion(0);
        vCookie.setDomain(Constants.COOKIE_DOMAIN);
        vCookie.setPath("/");
        cookieStore.addCookie(vCookie);

        if (cookie != null) {
            List<Cookie> picCookies = cookie.getCookies();
            for (Cookie c : picCookies) {
                cookieStore.addCookie(c);
            }
        }

        WorkerRestClient.getVoiceCode(LoginActivity.this, phone, picCode, cookieStore, new OnResponse() {
            @Override
            public void onOK(int rcode, Header[] headers, BeanSrvResp resp) {
                switch (resp.getStatus()) {
                    case 200:
                        ToastUtil.shortShow("语音验证码获取中！");
                        DialogUtil.dismiss();
                        break;
                    case 444:
                        DialogUtil.showImgValidationDialog(LoginActivity.this, "请先验证", "取消", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String PicCode = "";
                                        ClearEditText editText = DialogUtil.getValidateEdit();
                                        if (editText != null)
                                            PicCode = editText.getText().toString().trim();
                                        if (StringUtils.isEmpty(PicCode)) {
                                            ToastUtil.shortShow("请输入验证码");
                                        } else {
                                            cookie = DialogUtil.getValidateCookie();
                                            getVoiceCode(edtMobile.getText().toString().trim(), PicCode);
                                        }
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stopCountDown();
                                        // Cancelling also brings back the voice link, undoing the
                                        // swap made when the request was sent.
                                        mLlGetVoice.setVisibility(View.VISIBLE);
                                        mLlRetry.setVisibility(View.GONE);
                                        DialogUtil.dismiss();
                                    }
                                });
                        break;
                    case 403:
                        ToastUtil.shortShow(resp.getMessage());
                        break;
                }
            }

            @Override
            public void onNG(int rcode, Header[] headers, String resp, Throwable t) {
                ToastUtil.shortShow(LoginActivity.this, R.string.network_has_something_wrong);
                stopCountDown();
            }
        });

    }

    /**
     * 判断电话号码格式和验证码格式 是否合法，若不合法将进行提示
     *
     * @param mobilePhone 手机号
     * @param vcode       验证码
     * @return
     */
    private boolean formDataIsLegal(String mobilePhone, String vcode) {
        if (mobilePhoneIsLegal(mobilePhone)) {
            // Reads the code field directly instead of the vcode argument. Both hold the same
            // text, since clicks read the field just before.
            if (TextUtils.isEmpty(edtVCode.getText().toString())) {
                ToastUtil.shortShow(this, R.string.please_enter_verification_code);
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 判断手机号码格式是否合法
     *
     * @param mobilePhone
     * @return
     */
    private boolean mobilePhoneIsLegal(String mobilePhone) {
        // 如果输入框是空的
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtil.shortShow(this, R.string.please_input_your_telephone);
            return false;
        } else {
            // Only the length is checked, and the characters are not. 13812345678 passes, while
            // the 10-digit 1381234567 fails with illegal_phone_num.
            if (mobilePhone.length() != 11) {
                //如果手机号码格式不合法
                ToastUtil.shortShow(this, R.string.illegal_phone_num);
                return false;
            }
        }
        return true;
    }

    // 开始倒计时，倒计时期间按钮不可点击
    private void startCountDown() {
        // The three views are disabled even when a thread is already running, so a repeated
        // request locks them again.
        btnGetVCode.setEnabled(false);
        mLlGetVoice.setEnabled(false);
        mLlRetry.setEnabled(false);
        // If a thread is still running, it keeps counting, and getCode or getVoiceCode reset
        // remainSecond to 40 instead of starting another thread.
        if (!threadShouldRun) {
            threadShouldRun = true;
            // The thread keeps its own copy of the number to compare with the shared field.
            final int generation = ++countDownGeneration;
            Thread countDownThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i(TAG, "开始倒计时线程");
                    // The thread resets the count itself, so a new countdown always starts at 40
                    // whatever remainSecond held.
                    remainSecond = 40;
                    while (remainSecond >= 0 && threadShouldRun) {
                        try {
                            Message msg = mHandler.obtainMessage();
                            msg.arg1 = remainSecond;
                            msg.what = HANDLER_WHAT_TIME_COUNT;
                            mHandler.sendMessage(msg);
                            // Each tick lasts 1.2 seconds, so the label reaches 0 about 48 seconds
                            // after the first message, which shows 40.
                            Thread.sleep(1200);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed; the loop goes on to the generation
                            // check and the next tick.
                            e.printStackTrace();
                        }
                        // Breaking before the decrement keeps a replaced thread from lowering the
                        // count that the new thread now owns.
                        if (generation != countDownGeneration) break;
                        --remainSecond;
                    }
                    LogUtil.i(TAG, "倒计时线程退出");
                }
            });
            countDownThread.start();
        }
    }

    /**
     * Only clears the flag. A sleeping thread notices it after its current sleep, up to 1.2
     * seconds later, and then sends no more messages.
     */
    private void stopCountDown() {
        btnGetVCode.setEnabled(true);
        mLlGetVoice.setEnabled(true);
        mLlRetry.setEnabled(true);
        btnGetVCode.setText(R.string.get_verification_code);
        threadShouldRun = false;

    }

    /**
     * 监听物理返回按键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the first back event is handled here; repeats go to the default handling. Returning
        // true consumes the key, so the finish call here is the only one that closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopCountDown();// 停止倒计时
            LogUtil.i(TAG, "设置倒计时线程的标志为false");
            this.finish();
        } else flag = super.onKeyDown(keyCode, event);
        return flag;
    }
}
