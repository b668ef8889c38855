/*
 * Runs a login screen that uses a phone number and an SMS verification code. Requesting a code
 * starts a background countdown thread. The thread sends one tick message every 1.2 s to a
 * main-thread Handler, which relabels the get-code button and re-enables it on the last tick.
 * stopCountDown clears the shared run flag and resets the button; it is called when the request
 * fails, when leaving the screen and after a successful login. A successful login parses the
 * response data into a BeanUser, saves it, opens MainActivity and calls ActivityManager.finishAll.
 * When the layout shrinks, the logo and title text are hidden.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanUser;
import cn.nordatix.worker.manager.ActivityManager;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.ResizeLayout;

import com.alibaba.fastjson.JSON;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class LoginActivity extends MyBaseActivity implements View.OnClickListener,
		CustomTitleBar.CustomTitleBarClickListener, ResizeLayout.OnResizelistener {

	private static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Value of Message.what for countdown ticks, checked by mHandler.
	 */
	private static final int HANDLER_WHAT_TIME_COUNT = 0;

	private CustomTitleBar titleBar;

	private EditText edtMobile;
	private EditText edtVCode;

	private Button btnGetVCode;
	private Button btnLogin;

	/**
	 * Loaded in bindData and filled with the remaining seconds for each tick label.
	 */
	private String remainTimeStrFormat;

	/**
	 * Volatile because the main thread writes it in start/stop and the countdown thread reads it
	 * in its loop condition.
	 */
	private volatile boolean threadShouldRun = true;

	/**
	 * The thread of the latest countdown; an older countdown thread exits once it is replaced.
	 */
	private volatile Thread countDownThread;

	private ResizeLayout resizeLayout;
	private ImageView iv_login_logo;
	private TextView tv_string_meijiaban;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initComponent() {
		titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
		titleBar.hideBtnSearch();
		titleBar.setTitleText(R.string.login);
		titleBar.setOnclickListener(true, false);

		edtMobile = (EditText) findViewById(R.id.edt_input_telephone);
		edtVCode = (EditText) findViewById(R.id.edt_input_verification_code);

		btnGetVCode = (Button) findViewById(R.id.btn_get_verification_code);
		btnLogin = (Button) findViewById(R.id.btn_login);

		resizeLayout = findViewById(R.id.resize_layout);
		iv_login_logo = findViewById(R.id.iv_login_logo);
		tv_string_meijiaban = findViewById(R.id.tv_string_meijiaban);
	}

	@Override
	protected void registerListener() {
		titleBar.setCustomTitleBarOnclickListener(this);

		btnGetVCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		resizeLayout.setonResizelistener(this);
	}

	@Override
	protected void bindData() {

		remainTimeStrFormat = getResources().getString(R.string.remain_second);

	}

	@Override
	public void onCustomTitleBarClick(int codeClick) {
		// 左侧点击事件
		if (1 == codeClick) {
			LogUtil.i(TAG, "返回上一个页面");
			stopCountDown();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click before branching, so the code text is read even when
		// only a code is requested.
		String mobilePhone = edtMobile.getText().toString();// 手机号
		String vcode = edtVCode.getText().toString();
		switch (v.getId()) {
		case R.id.btn_get_verification_code:
			if (mobilePhoneIsLegal(mobilePhone)) {
				if (!NetworkUtil.networkIsAvaliable(this)) {
					ToastUtil.shortShow(this, R.string.network_is_not_avaliable);
					return;
				}
				// The countdown starts before the request is sent, so the button is disabled at
				// once; both failure callbacks call stopCountDown to enable it again.
				startCountDown();
				WorkerRestClient.getSMSVCode(this, mobilePhone,
						new OnResponse() {
							@Override
							public void onOK(int statusCode, Header[] header,
									BeanSrvResp srvResp) {
								// getStatus is the status inside the response body, compared with
								// 200; any other value stops the countdown and shows the server's
								// message.
								if (HttpStatus.SC_OK == srvResp.getStatus()) {
									ToastUtil
											.shortShow(R.string.pls_wait_for_sms);
								} else {
									stopCountDown();
									ToastUtil.shortShow(srvResp.getMessage());
								}
							}

							@Override
							public void onNG(int statusCode, Header[] header,
									String response, Throwable error) {
								ToastUtil
										.shortShow(
												LoginActivity.this,
												R.string.network_has_something_wrong);
								stopCountDown();
							}
						});

			}
			break;
		case R.id.btn_login:
			if (formDataIsLegal(mobilePhone, vcode)) {
				if (!NetworkUtil.networkIsAvaliable(this)) {
					ToastUtil.shortShow(this, R.string.network_is_not_avaliable);
					return;
				}

				LoadingDialogUtil.showLoadingDialog(this, R.string.logining);
				WorkerRestClient.login(this, mobilePhone, vcode,
						new OnResponse() {
							@Override
							public void onOK(int statusCode, Header[] header,
									BeanSrvResp srvResp) {
								if (HttpStatus.SC_OK == srvResp.getStatus()) {
									// 保存登录状态得信息

									LoadingDialogUtil
											.dismissOnSuccess(R.string.login_success);
									BeanUser beanUser = JSON.parseObject(
											srvResp.getData(), BeanUser.class);
									LogUtil.i(TAG, beanUser.toString());
									SharedPrefMgr.saveUserBean(beanUser);
									// This activity is added to ActivityManager and MainActivity
									// is started before finishAll runs.
									ActivityManager.add(LoginActivity.this);
									MainActivity.actionStart(LoginActivity.this);
									stopCountDown();
									ActivityManager.finishAll();
								} else if (402 == srvResp.getStatus()) {
									// Status 402 logs the server message but shows a fixed failure
									// toast; any other non-200 status shows the server message
									// itself.
									LoadingDialogUtil
											.dismissOnFailure(R.string.login_fail);
									LogUtil.i(TAG,
											"登录失败，原因是：" + srvResp.getMessage());
									ToastUtil.shortShow(LoginActivity.this,
											R.string.login_failure);
								} else {
									LoadingDialogUtil
											.dismissOnFailure(R.string.login_fail);
									ToastUtil.shortShow(srvResp.getMessage());
								}
							}

							@Override
							public void onNG(int statusCode, Header[] header,
									String response, Throwable error) {
								if (statusCode == 0) {
									// 网络未连接
									LoadingDialogUtil
											.dismissOnFailure(R.string.login_fail);
									ToastUtil
											.shortShow(
													LoginActivity.this,
													R.string.network_has_something_wrong);
								} else {
									// Any nonzero status reported by the failure callback is shown
									// as a server-side error.
									LoadingDialogUtil
											.dismissOnFailure(R.string.login_fail);
									ToastUtil
											.shortShow(
													LoginActivity.this,
													R.string.server_has_something_wrong);
								}
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断电话号码和验证码是否合法
	 */
	private boolean formDataIsLegal(String mobilePhone, String vcode) {
		// The phone number is checked first, so with a bad number only that toast appears; the
		// code only has to be non-empty.
		if (mobilePhoneIsLegal(mobilePhone)) {
			if (TextUtils.isEmpty(edtVCode.getText().toString())) {
				ToastUtil.shortShow(this, R.string.please_enter_verification_code);
			} else {
				return true;
			}
		}
		return false;
	}

	private boolean mobilePhoneIsLegal(String mobilePhone) {
		// Emptiness is checked before format, so an empty field gets the input prompt rather than
		// the illegal-number toast; true is returned only when both checks pass.
		if (TextUtils.isEmpty(mobilePhone)) {
			ToastUtil.shortShow(this, R.string.please_input_your_telephone);
		} else if (!CommonUtils.isLegalPhoneNum(mobilePhone)) {
			// 电话号码不合法
			ToastUtil.shortShow(this, R.string.illegal_phone_num);
		} else {
			return true;
		}
		return false;
	}

	// 倒计时开启
	private void startCountDown() {
		// Stays disabled until a tick of 0 or stopCountDown enables it.
		btnGetVCode.setEnabled(false);
		// Reset so that a countdown started after a stop can run its loop.
		threadShouldRun = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.i(TAG, "开始倒计时线程");
				// 59 down to 0 inclusive is 60 ticks; at 1200 ms each, the button stays disabled
				// for about 72 seconds.
				int remainSecond = 59;

				// Each start resets threadShouldRun to true, so without the identity check a
				// previous thread still sleeping would resume and send ticks alongside the new
				// one.
				while (remainSecond >= 0 && threadShouldRun
						&& countDownThread == Thread.currentThread()) {
					try {
						Message msg = mHandler.obtainMessage();
						msg.arg1 = remainSecond;
						msg.what = HANDLER_WHAT_TIME_COUNT;
						mHandler.sendMessage(msg);
						// An interrupt only cuts this wait short; the loop still decrements and
						// continues.
						Thread.sleep(1200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					--remainSecond;
				}
				LogUtil.i(TAG, "倒计时线程退出");
			}
		});
		// Assigned before start, so the new thread's first loop check finds itself current.
		countDownThread = thread;
		thread.start();

	}

	// 倒计时停止
	private void stopCountDown() {
		btnGetVCode.setEnabled(true);
		btnGetVCode.setText(R.string.get_verification_code);
		// The thread sees the cleared flag only at its next loop check, after its current sleep
		// ends.
		threadShouldRun = false;
	}

	/**
	 * Created along with the activity on the main thread, so ticks are handled there and the
	 * button is only changed on that thread; returning false lets Handler's own handleMessage run
	 * as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HANDLER_WHAT_TIME_COUNT) {
				LogUtil.i(TAG, "剩余时间为=" + msg.arg1);
				// A tick of 0 is the last one sent and restores the button, while for example arg1
				// = 42 fills the format with "42".
				if (msg.arg1 == 0) {
					// 可以点击获取按钮了
					btnGetVCode.setText(R.string.get_verification_code);
					btnGetVCode.setEnabled(true);
				} else {
					btnGetVCode.setText(String.format(remainTimeStrFormat,
							msg.arg1 + ""));
				}
			}
			return false;
		}
	});

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled here; repeats from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			stopCountDown();
			LogUtil.i(TAG, "设置倒计时线程的标志为false");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void actionStart(Context ctx) {
		ctx.startActivity(new Intent(ctx, LoginActivity.class));
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A shrink, such as a height going from 1920 to 1100, hides the logo and text; an equal or
		// larger height shows them again.
		if (h < oldh) {
			tv_string_meijiaban.setVisibility(View.GONE);
			iv_login_logo.setVisibility(View.GONE);
		} else {
			tv_string_meijiaban.setVisibility(View.VISIBLE);
			iv_login_logo.setVisibility(View.VISIBLE);
		}
		// Posted so requestLayout runs after the current size-change callback returns rather than
		// inside it.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				resizeLayout.requestLayout();
			}
		});
	}

}
