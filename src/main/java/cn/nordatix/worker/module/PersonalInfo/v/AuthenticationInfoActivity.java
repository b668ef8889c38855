/*
 * Shows the signed-in worker's verification details. When bindData runs, the presenter built in
 * initComponent is asked for the auth record with the stored user token, and the reply comes back
 * through onSuccessUserAuth or onFailureResponseBody. A 200 reply marks the user as logged in,
 * stores the record in SharedPrefMgr and fills the name, masked card number, service area, work
 * type and review status views. The start-orders button is shown only when the status is "Yes";
 * the other two clickable views switch account or dial customer service.
 */
package cn.nordatix.worker.module.PersonalInfo.v;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.activity.StartupActivity;
import cn.nordatix.worker.manager.ActivityMgr;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.PersonalInfo.p.AuthenticationInfoPresenterImpl;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.RxBindingUtils;
import cn.nordatix.worker.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证信息界面
 */
public class AuthenticationInfoActivity extends MyBaseActivity implements RxBindingUtils.RxBindingView
        , BaseView.UserAuthPageView {
    private TextView tvWitchAccount;
    private TextView tvContactService;

    private Button btnOrdersStart;
    private TextView tvUserRealName;
    private TextView tvUserCardNo;
    private TextView tvServiceWork;
    private TextView tvServiceArea;
    private TextView tvVerificationStatus;
    /**
     * Created in initComponent, so initComponent has to run before bindData, which uses it through
     * getUserAuthData.
     */
    private BasePresenter.UserAuthPresenter userAuthPresenter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_authentication_info);
    }

    @Override
    protected void initComponent() {

        userAuthPresenter = new AuthenticationInfoPresenterImpl(this);

        btnOrdersStart = (Button) findViewById(R.id.btn_orders_start);
        tvWitchAccount = (TextView) findViewById(R.id.tv_switch_account);
        tvContactService = (TextView) findViewById(R.id.tv_contact_service);
        tvUserRealName = (TextView) findViewById(R.id.tv_user_name_02);
        tvUserCardNo = (TextView) findViewById(R.id.tv_id_card_02);
        tvServiceWork = (TextView) findViewById(R.id.tv_service_work_02);
        tvServiceArea = (TextView) findViewById(R.id.tv_service_area_02);
        tvVerificationStatus = (TextView) findViewById(R.id.tv_verification_status_02);
    }

    @Override
    protected void registerListener() {
        RxBindingUtils.clicks(btnOrdersStart, this);
        RxBindingUtils.clicks(tvWitchAccount, this);
        RxBindingUtils.clicks(tvContactService, this);
    }

    @Override
    protected void bindData() {
        getUserAuthData();
    }

    @Override
    public void clicks(View view) {

        switch (view.getId()) {
            // Starts the main screen first and then calls ActivityMgr.finishAll; this button is
            // only visible after a "Yes" auth status.
            case R.id.btn_orders_start:
                MainActivity.actionStart(this);
                ActivityMgr.finishAll();
                break;
            // Launches the startup screen without finishing this one, so it stays on the back
            // stack.
            case R.id.tv_switch_account:
                StartupActivity.actionStart(this);
                break;
            case R.id.tv_contact_service:
                CommonUtils.callPhone(this, "4000-0000-00");
                break;
            default:
                break;
        }
    }

    /**
     * 请求认证信息
     */
    private void getUserAuthData() {

        Map<String, String> maps = new HashMap<>();
        // A missing token is stored as null in the HashMap and handed to the presenter as is.
        maps.put("user_token", SharedPrefMgr.getInstance().getUserToken());

        userAuthPresenter.requestUserAuthInfo(maps);
    }

    @Override
    public void onSuccessUserAuth(BaseBeanTest<UserInfosBean> responseBody) {
        // Any other status only logs and leaves the views as the layout set them; the login flag
        // is set only on this branch.
        if (responseBody.getStatus() == 200) {
            UserInfosBean userInfosBean = responseBody.getData();

            // 设置登陆标志位为true,表示已登陆
            SharedPrefMgr.getInstance().putIsLogin(true);

            SharedPrefMgr.getInstance().saveUserInfoBean(userInfosBean);
            String authStatus = userInfosBean.getAuth();
            String realName = userInfosBean.getRealname();
            // Keeps the first 3 characters and everything from index 11, masking the 8 between: an
            // 18-character value ABCDEFGHIJKLMNOPQR becomes ABC********LMNOPQR. A value shorter
            // than 11 characters makes substring throw.
            String cardNo = userInfosBean.getCardNo().substring(0, 3) + "********" + userInfosBean.getCardNo().substring(11);
            String serviceArea = userInfosBean.getProvinceName() + userInfosBean.getCityName();

            tvUserRealName.setText(realName);
            tvUserCardNo.setText(cardNo);
            tvServiceArea.setText(serviceArea);

            // Work type takes priority over work level; when both are null the text view keeps
            // whatever it already shows.
            if (null != userInfosBean.getTeamerType()) {
                tvServiceWork.setText(userInfosBean.getTeamerType().getName());
            } else if (null != userInfosBean.getTeamerLevel()) {
                tvServiceWork.setText(userInfosBean.getTeamerLevel().getName());
            }

            // The auth value must be non-null. "Yes" shows verified and the button, "Wait" shows
            // under review, and any other value shows not passed; both non-Yes cases hide the
            // button with INVISIBLE, which keeps its layout space.
            if (authStatus.equals("Yes")) {
                tvVerificationStatus.setText("已验证");
                btnOrdersStart.setVisibility(View.VISIBLE);
            } else {
                if (authStatus.equals("Wait")) {
                    tvVerificationStatus.setText("审核中");
                } else {
                    tvVerificationStatus.setText("审核未通过");
                }
                btnOrdersStart.setVisibility(View.INVISIBLE);
            }
        } else {
            Log.i("AuthenticationInfoActi", "NULL");
        }
    }

    @Override
    public void onFailureResponseBody(String message, String errorType) {
        // The message and error type are ignored; every failure shows the same fixed string
        // resource.
        ToastUtil.shortShow(this, R.string.server_has_something_wrong);

    }


}
