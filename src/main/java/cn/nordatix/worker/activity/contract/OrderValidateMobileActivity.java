/*
 * Confirms the signed-in user's mobile with an SMS code and then seals a contract. On start it
 * reads the contract id from the intent, shows the stored mobile and requests a code at once. A
 * successful request starts a 60-second countdown on the code button, driven by a self-reposting
 * Runnable on a Handler. Typing a code makes submit clickable, and submitting sends the contract
 * id, the trimmed code and the mobile, then offers a dialog to view the contract or go to the
 * contract index. totaltime and timeRuning are shared between the countdown Runnable and the
 * code-request handlers.
 */
package cn.nordatix.worker.activity.contract;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.BdToastUtil;
import cn.nordatix.worker.utils.BdUtil;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.MD5;
import cn.nordatix.worker.utils.StringUtils;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.ClearEditText;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.MyDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import javax.crypto.Cipher;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * FileName: OrderValidateMobileActivity.java<br/>
 * 划单验证手机
 */
public class OrderValidateMobileActivity extends MyBaseActivity {
    /**
     * Intent extra key shared by actionStart, which writes it, and bindData, which reads it.
     */
    private static final String EXTRA_CONTRACT_ID = "EXTRA_Validate_CONTRACT_ID";
    @Bind(R.id.titlebar)   CustomTitleBar mTitleBar;
    @Bind(R.id.et_code)    ClearEditText mEtCode;
    @Bind(R.id.btn_code)    TextView mBtnCode;
    @Bind(R.id.tv_number)    TextView mTvPhone;
	@Bind(R.id.btn_validate)
    Button mBtnSubmit;
	private CountDownTimer mTimer;

	/**
	 * Seconds left on the resend countdown; lowered once per tick and put back to 60 when it
	 * reaches zero or a code request fails.
	 */
	private int totaltime = 60; //request 60 s
	private String mContractId;
	/**
	 * True while the countdown Runnable is scheduled, so a second successful code request does not
	 * start a parallel countdown.
	 */
	private boolean timeRuning;
	private Handler mHandler;
	private Runnable mRunnable;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_order_validate_mobile);
		// Binding must follow setContentView, since the binder looks the views up in the layout
		// just set.
		ButterKnife.bind(this);
	}

	@Override
	protected void initComponent() {
		mTitleBar.setTitleText("核实个人信息");
		mTitleBar.setOnclickListener(true,false,false);
		mTitleBar.hideBtnSearch();//隐藏搜索
		mTitleBar.hideBtnOK();//隐藏完成
	}
	
	@Override
	protected void registerListener() {
		// Whatever code the title bar reports, the screen simply closes.
		mTitleBar.setCustomTitleBarOnclickListener(new CustomTitleBar.CustomTitleBarClickListener() {
            @Override
            public void onCustomTitleBarClick(int codeClick) {
                OrderValidateMobileActivity.this.finish();
            }
        });
		mEtCode.addTextChangedListener(filterCodeTextWatcher);
	}

	@Override
    protected void bindData() {
		// Stays null if the activity was started without the extra; it is passed on unchanged to
		// sealContract.
		mContractId = getIntent().getStringExtra(EXTRA_CONTRACT_ID);
		//设置用户电话号码
		mTvPhone.setText(SharedPrefMgr.getInstance().getUserMobile());
		
		// prepareTimer must run before getCode, because a successful code response posts mRunnable
		// on mHandler, and both would still be null otherwise.
		prepareTimer();
        //获取验证码
        getCode();
	}

	/**
	 * Builds the countdown tick. Each run lowers totaltime and shows it, so the first tick after a
	 * fresh 60 shows (59), and then reposts itself one second later. The tick that brings the
	 * count to 0 restores 60, clears timeRuning, re-enables the button and removes the repost it
	 * has just queued, so about 60 ticks run per countdown.
	 */
	private void prepareTimer() {
	    mHandler = new Handler();
        mRunnable = new Runnable() {
            public void run() {
                timeRuning = true;
                totaltime--;
                mBtnCode.setText("重新获取("+ totaltime +")");
                mBtnCode.setEnabled(false);
                mHandler.postDelayed(this, 1000);
                if(totaltime <= 0){
                    totaltime = 60;
                    timeRuning = false;
                    mBtnCode.setText("重新获取");
                    mBtnCode.setTextColor(getResources().getColor(R.color.order_validate_btn_getcd));
                    mBtnCode.setEnabled(true);
                    mHandler.removeCallbacks(this);
                }
            }
        };
    }

	/**手机验证码输入框输入监听*/
	private TextWatcher filterCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Any non-empty text, spaces included, makes submit clickable with the active background;
        // clearing the field greys it out and disables clicks again.
        @Override
        public void afterTextChanged(Editable s) {
            String s1 = s.toString();
            if(s1.length() > 0){
                mBtnSubmit.setBackgroundResource(R.drawable.btn_purple_bg_selector);
                mBtnSubmit.setClickable(true);
            }else{
                mBtnSubmit.setBackgroundResource(R.drawable.shape_btn_validate_uninput_gray);
                mBtnSubmit.setClickable(false);
            }
        }
    };
	
	@OnClick(R.id.btn_validate)
    void toValidate() {
        String code = mEtCode.getText().toString();
        // The emptiness check runs on the raw text, while the trimmed text is what gets sent, so
        // input made only of spaces passes here and is submitted as an empty code.
        if (StringUtils.isEmpty(code)) {
            BdToastUtil.show("验证码不能为空");
        } else {
            LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
            WorkerRestClient.sealContract(OrderValidateMobileActivity.this, mContractId, mEtCode.getText().toString().trim(),
                    SharedPrefMgr.getInstance().getUserMobile(), new OnResponse() {
                        @Override
                        public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                            LoadingDialogUtil.dismiss();
                            // Success is judged by the status field in the response body, not by
                            // the HTTP status code; any other value shows the server's message.
                            if (200 == srvResp.getStatus()) {
                                JSONObject dataJSon = JSON.parseObject(srvResp.getData());
                                //	显示合同签订成功
                                String contractId = dataJSon.getString("id");
                                String categoryId = dataJSon.getString("category_id");
                                // For example, an id of 12 and category 3 give the H5 base URL
                                // followed by /api/pdf/teamer_detail?contract_id=12&category_id=3,
                                // which goes to the dialog with the download URL from the
                                // response.
                                String previewURL = Constants.H5_SERVER_BASE_URL + "/api/pdf/teamer_detail?contract_id=" + contractId + "&category_id=" + categoryId;
                                showSignSuccessDialog(dataJSon.getString("download_url"),previewURL);
                            } else {
                                ToastUtil.shortShow(OrderValidateMobileActivity.this, srvResp.getMessage());
                            }

                        }

                        @Override
                        public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                            ToastUtil.shortShow(OrderValidateMobileActivity.this, R.string.server_has_something_wrong);
                            LoadingDialogUtil.dismiss();
                        }
                    }
            );
        }
    }

	/**
	 * Shows a modal dialog after sealing. Cancel dismisses it and opens the contract index with a
	 * true flag, while this screen stays in the back stack. The view-contract button opens the
	 * contract page with both URLs and then finishes this screen.
	 */
	public void showSignSuccessDialog(final String pdfDownloadUrl, final String pdfPreviewURL) {

        View view = LayoutInflater.from(OrderValidateMobileActivity.this).inflate(R.layout.sign_success_dialog, null);
        Button btnCancel = (Button) view.findViewById(R.id.btn_dialogCancel);
        Button btnViewContract = (Button) view.findViewById(R.id.btn_view_contract);
        final MyDialog dialog = new MyDialog(OrderValidateMobileActivity.this, R.style.MyDialog, view);
        // Touches outside the dialog are ignored, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ContractIndexActivity.actionStart(OrderValidateMobileActivity.this,true);
            }
        });
        btnViewContract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //跳转到查看合同
                ContractH5Activity.actionStart(OrderValidateMobileActivity.this, pdfDownloadUrl,pdfPreviewURL);
                //上面这句跳转结束以后就finish
                finish();
            }
        });
        dialog.show();
		
	}

	/**
	 * Requests an SMS code without putting the phone number in the form. The field named mobile
	 * carries only an MD5 of the current time in milliseconds joined with a fixed suffix. The real
	 * number goes in cookie v, RSA-encrypted as the phone, a dash and that same hash. The cookie
	 * sits in a store taken from a fresh DefaultHttpClient, which is handed to a new
	 * AsyncHttpClient for this one POST.
	 */
	@OnClick(R.id.btn_code)
    void getCode() {

		String phone = SharedPrefMgr.getInstance().getUserMobile();
		RequestParams parm = new RequestParams();
		parm.put("user_token",SharedPrefMgr.getInstance().getUserToken());
		
		Date mDate = new Date();
		long mtamp = mDate.getTime();
		// mtamp is read once, so this hash and the one put into the cookie are identical.
		String mat = MD5.GetMD5Code(mtamp+"NotRepeated");
		
		parm.put("mobile", mat);
		parm.put("smscode_version",1);
		String url = "/captcha/bdf2f096b88ef4d6";
		DefaultHttpClient httpclient = new DefaultHttpClient();
		CookieStore cookie =   httpclient.getCookieStore();
		// If encrypt cannot load the key it returns null, and the cookie is built with that null
		// value.
		BasicClientCookie mCookie = new BasicClientCookie("v",encrypt(phone+"-"+MD5.GetMD5Code(mtamp+"NotRepeated")));
		mCookie.setVersion(0);
		mCookie.setDomain(Constants.COOKIE_DOMAIN);
		mCookie.setPath("/");
		cookie.addCookie(mCookie);
		AsyncHttpClient client = new AsyncHttpClient();
		// Without this store the encrypted cookie would not be attached to the request.
		client.setCookieStore(cookie);
		client.post(Constants.SERVER_BASE_URL+url,
				parm,
				new AsyncHttpResponseHandler() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String retJson = new String(responseBody);
                        JSONObject jsonObject = JSONObject.parseObject(retJson);
                        Integer status = jsonObject.getInteger("status");

                        // The status is read from the JSON body: 200 starts the countdown, and any
                        // other value re-enables the button and shows the server's message.
                        switch (status) {
                            case 200:
                                mBtnCode.setTextColor(getResources().getColor(R.color.color6c));
                                // The 10 ms delay makes the first tick, and with it the disabled
                                // state, follow almost at once; the guard keeps a second success
                                // from doubling the tick rate.
                                if (!timeRuning) {
                                    mHandler.postDelayed(mRunnable, 10);
                                }
                                // Enabled here, but the first countdown tick disables it again
                                // moments later.
                                mBtnCode.setEnabled(true);
                                BdToastUtil.show("请注意查收验证码！");
                                break;
                            default:
                                mBtnCode.setEnabled(true);
                                mBtnCode.setText("重新获取");
                                mBtnCode.setTextColor(getResources().getColor(R.color.order_validate_btn_getcd));
                                String msg = jsonObject.getString("message");
                                BdToastUtil.show(msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        mBtnCode.setEnabled(true);
                        mBtnCode.setText("重新获取");
                        mBtnCode.setTextColor(getResources().getColor(R.color.order_validate_btn_getcd));
                        // Resets the counter so the next countdown starts from 60.
                        totaltime = 60;
                        BdToastUtil.show("获取验证码失败，请重新尝试");
                    }
                });
	}
	
    /**
     * Turns the plain string into the cookie value. It takes the UTF-8 bytes, encrypts them with
     * RSA under the embedded public key, and Base64-encodes the result with all whitespace
     * removed, because Base64.DEFAULT inserts line breaks. Returns null when the bytes or the key
     * cannot be produced.
     */
    private String encrypt(String data){
        PublicKey publicKey = null;
        byte[] dataByte = null;
        try {
            dataByte = data.getBytes("UTF-8");
            String mKeyString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDR1O54CDMpRLBZ8DK9rJeBfDbz\r" +
                    "4c3AYuBmbDOVGCmkKfSkMha/SqrNT7wu6tyFQWx+zh5kxK8c5PjK5BBfhaS++u0b\r" +
                    "tNERFQzIv8T/OoPrk2995mJEvTL+hm+Uez/RY5QyYGLDNt451gWQWoEQC5vT1C1i\r" +
                    "yZY8IdBIOQHHk9z/2QIDAQAB\r";
            publicKey = loadPublicKey(mKeyString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String encodeStr = null;
        if(dataByte!=null&&publicKey!=null){
            encodeStr = new String(Base64.encode(encryptData(
                    dataByte, publicKey), Base64.DEFAULT)).replaceAll("\\s*", "");
        }
        return encodeStr;
    }

    private PublicKey loadPublicKey(String publicKeyStr)
    {
        // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, which is what
        // X509EncodedKeySpec expects.
        byte[] buffer= Base64.decode(publicKeyStr,Base64.DEFAULT);
        KeyFactory keyFactory = null;
        X509EncodedKeySpec keySpec;
        PublicKey generatePublic = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            keySpec = new X509EncodedKeySpec(buffer);
            // Any failure is swallowed and null is returned, which encrypt treats as having no
            // key.
            generatePublic = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
        }
        return generatePublic;
    }
    private byte[] encryptData(byte[] data, PublicKey publicKey)  {
        byte []encryptedBytes = null;
        try {
            // PKCS#1 v1.5 padding is random, so the same input gives different ciphertext on each
            // call, and the plaintext must fit within the key size minus 11 bytes. On any
            // exception the method returns null.
            Cipher mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            mCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedBytes = mCipher.doFinal(data);
        } catch (Exception e) {
        }
        return encryptedBytes;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops the Runnable from touching the views of a destroyed
		// activity and from keeping it alive through the Handler queue.
		if(mHandler!=null && mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		BdUtil.hideSoftInput(this, mEtCode);
        if(mTimer!=null)
            mTimer.cancel();
		
	}

    /**
     * Entry point for other screens; the id given here becomes mContractId in bindData.
     */
    public static void actionStart(Context context, String contractId) {
	    Intent intent = new Intent(context, OrderValidateMobileActivity.class);
	    intent.putExtra(EXTRA_CONTRACT_ID,contractId);
	    context.startActivity(intent);
    }
}
