/*
 * Shows the worker's wallet summary with two entries, rewards and wages. Wages are read from
 * SharedPrefMgr and shown at once, while rewards are requested through UserWalletPresenterImpl,
 * which calls back onSuccessRewardAccount or onFailureResponseBody; both callbacks close the
 * loading dialog opened in initData. Tapping the reward row opens RewardActivity with the cached
 * reward strings as extras, and tapping the wages row opens WagesActivity for a result whose total
 * replaces the displayed wage.
 */
package cn.nordatix.worker.module.Wallet.v;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.Wallet.p.UserWalletPresenterImpl;
import cn.nordatix.worker.module.base.BaseActivity;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.RewardAccountBean;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.RxBindingUtils;
import cn.nordatix.worker.widget.CustomTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户工资奖励
 */

public class UserWalletActivity extends BaseActivity implements
     RxBindingUtils.RxBindingView, CustomTitleBar.CustomTitleBarClickListener, BaseView.UserWalletView {
    private BasePresenter.UserWalletPresenter userWalletPresenter;
    private CustomTitleBar customTitleBar;
    private LinearLayout llUserReward;
    private LinearLayout llUserWages;
    private TextView tvUserReward;
    private TextView tvUserWages;
    private String strUserRewardAccount;
    private String strUserRewardTodayAccount;
    private String strUserRewardTotalAccount;
    private String strUserWages;
    private double userReward;

    /**
     * Request code that onActivityResult matches to recognise the result coming back from the
     * wages screen.
     */
    public static final int REQUEST_USER_WALLET_WAGES_TOTAL = 3001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wages;
    }

    @Override
    protected void initView() {
        // The presenter gets this activity as its view, so its results arrive in the callbacks
        // below; it has to exist before initData calls getUserReward.
        userWalletPresenter = new UserWalletPresenterImpl(this);
        customTitleBar = (CustomTitleBar) findViewById(R.id.custom_title_bar);
        customTitleBar.hideBtnSearch();
        customTitleBar.hideBtnOK();
        customTitleBar.setOnclickListener(true, false, false);
        customTitleBar.setTitleText(R.string.user_wallet_info_title);
        llUserReward = (LinearLayout) findViewById(R.id.ll_user_reward);
        llUserWages = (LinearLayout) findViewById(R.id.ll_user_wages);
        tvUserReward = (TextView) findViewById(R.id.tv_user_reward);
        tvUserWages = (TextView) findViewById(R.id.tv_user_wages);
    }


    @Override
    protected void registerListener() {
        customTitleBar.setCustomTitleBarOnclickListener(this);
        // Taps on both rows are routed to clicks(View), which tells them apart by view id.
        RxBindingUtils.clicks(llUserReward, this);
        RxBindingUtils.clicks(llUserWages,this);
    }

    @Override
    protected void initData() {
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
        // The wage comes from local preferences, not from the network, so it shows even if the
        // reward request fails.
        strUserWages=SharedPrefMgr.getInstance().getUserWage();
        tvUserWages.setText("￥"+strUserWages);
        // The loading dialog stays up until one of the presenter callbacks runs.
        getUserReward();
    }

    @Override
    public void clicks(View view) {
      switch (view.getId()){
          case R.id.ll_user_reward://工人赏金
              Intent intent = new Intent(UserWalletActivity.this, RewardActivity.class);
              // The extras hold the strings from the last successful reward response and are null
              // if none has arrived yet.
              intent.putExtra("cn.nordatix.worker.user.reward.account", strUserRewardAccount);
              intent.putExtra("cn.nordatix.worker.user.reward.today.account", strUserRewardTodayAccount);
              intent.putExtra("cn.nordatix.worker.user.reward.total.account", strUserRewardTotalAccount);
              startActivity(intent);
              break;
          case R.id.ll_user_wages://工人工资
              Intent intentWages = new Intent(UserWalletActivity.this, WagesActivity.class);
              intentWages.putExtra("cn.nordatix.worker.user.wage",strUserWages);
              // Started for a result so onActivityResult can refresh the wage total on return.
              startActivityForResult(intentWages,REQUEST_USER_WALLET_WAGES_TOTAL);
              break;
      }
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // 1 为返回按钮
        if (1 == codeClick) {
            finish();
        }
    }

    private void getUserReward() {
        Map<String, String> maps = new HashMap<>();
        // The token is added only when one is stored; otherwise the request is sent with an empty
        // map.
        if (SharedPrefMgr.getInstance().getUserToken() != null)
            maps.put("user_token", SharedPrefMgr.getInstance().getUserToken());
        userWalletPresenter.requestRewardAccount(maps);
    }

    /**
     * 请求奖励信息成功
     */
    @Override
    public void onSuccessRewardAccount(BaseBeanTest<RewardAccountBean> responseBody) {
        // Only a 200 response with data updates the view and the cached strings; any other
        // response leaves both unchanged but still closes the dialog.
        if (responseBody.getStatus() == 200 && responseBody.getData() != null && !responseBody.getData().equals("")) {
            // A null or empty account shows "￥0.00", while strUserRewardAccount still keeps the
            // raw value.
            if (!TextUtils.isEmpty(responseBody.getData().getAccount())) {
                tvUserReward.setText("￥"+responseBody.getData().getAccount());
            } else {
                tvUserReward.setText("￥"+"0.00");
            }
            strUserRewardAccount=responseBody.getData().getAccount();
            strUserRewardTodayAccount=responseBody.getData().getToday_account();
            strUserRewardTotalAccount=responseBody.getData().getTotal_account();
        }
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onFailureResponseBody(String message, String errorType) {
      // On failure only the loading dialog closes; the reward text keeps whatever the layout or an
      // earlier load set.
      LoadingDialogUtil.dismiss();
    }

    /**
     * 工资页面返回后显示工资总额
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("result", "UserWalletActivity:"+requestCode+":"+resultCode);
        // The request code and extras are checked but resultCode is not, so returning without
        // extras leaves the wage as it was.
        if(requestCode==REQUEST_USER_WALLET_WAGES_TOTAL && data != null && data.getExtras() != null){
            String result=data.getExtras().getString("cn.nordatix.worker.user.wallet.wages.total");
            strUserWages=result;
            tvUserWages.setText("￥"+result);
        }
    }
}
