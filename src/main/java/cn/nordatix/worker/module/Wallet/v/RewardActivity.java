/*
 * Shows the worker's reward balances and runs a cash-out flow to WeChat. On creation the activity
 * registers with EventBus, then bindData fetches the account, fills three text views and keeps the
 * parsed bean for the later steps. Cash-out checks the balance and asks the server whether WeChat
 * is bound, then either offers a WeChat login or goes straight to a confirmation dialog. The login
 * result comes back as an EventGetWXInfo event, which bindWX sends to the server before showing
 * the same confirmation dialog. Confirming posts the payout, opens the cash-out result screen and
 * reloads the balances.
 */
package cn.nordatix.worker.module.Wallet.v;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.ApplyForCashoutActivity;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.activity.RewardHistoryActivity;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.app.WorkerApplication;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.event.EventGetWXInfo;
import cn.nordatix.worker.module.bean.RewardAccountBean;
import cn.nordatix.worker.utils.BdToastUtil;
import cn.nordatix.worker.utils.DialogUtil;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * The WeChat SDK handler callbacks onReq and onResp only write to the log; login data reaches this
 * screen through onEvent.
 */
public class RewardActivity extends MyBaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * Bean from the last successful moneyDetail call, null until one succeeds; cashOut and the
     * confirmation dialog read getAccount from it.
     */
    private RewardAccountBean mBeanMoneyDetail;
    private TextView mTvMoneyCanCashout;
    private TextView mTvTodayReward;
    private TextView mTvTotalReward;

    @Override
    protected void setLayout() {
        // Registration is paired with the unregister in onDestroy; without it onEvent would never
        // receive the WeChat login result.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_reward);
    }

    @Override
    protected void initComponent() {
        mTvMoneyCanCashout = (TextView) findViewById(R.id.tv_money_can_cashout);
        mTvTodayReward = (TextView) findViewById(R.id.tv_today_reward);
        mTvTotalReward = (TextView) findViewById(R.id.tv_total_reward);
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.ivBtn_back).setOnClickListener(this);
        findViewById(R.id.btn_reward_history).setOnClickListener(this);
        findViewById(R.id.btn_cash_out).setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // Every branch of both callbacks below closes this loading dialog, on success or failure.
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
        WorkerRestClient.moneyDetail(this, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                // The business status inside the body decides the outcome, so an HTTP success
                // carrying a non-200 status is handled as a failure.
                switch (srvResp.getStatus()) {
                    case 200:
                        // Kept in the field because cashOut, showAskCashoutDialog and
                        // tellServerToPayMoney all read the balance from this bean.
                        mBeanMoneyDetail = JSON.parseObject(srvResp.getData(), RewardAccountBean.class);
                        mTvMoneyCanCashout.setText(mBeanMoneyDetail.getAccount());
                        mTvTodayReward.setText(mBeanMoneyDetail.getToday_account());
                        mTvTotalReward.setText(mBeanMoneyDetail.getTotal_account());
                        LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                        break;
                    default:
                        // Disabling cash-out keeps cashOut from reading a balance out of a bean
                        // that never loaded.
                        findViewById(R.id.btn_cash_out).setEnabled(false);
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                        ToastUtil.shortShow(R.string.server_has_something_wrong);
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                findViewById(R.id.btn_cash_out).setEnabled(false);
                // A status code of 0 is reported as a network problem and any other code as a
                // server problem; the same split is used by every request in this class.
                if (statusCode == 0) {
                    ToastUtil.shortShow(R.string.network_has_something_wrong);
                } else {
                    ToastUtil.shortShow(R.string.server_has_something_wrong);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtn_back:
                finish();
                break;
            case R.id.btn_reward_history:
                RewardHistoryActivity.actionStart(this);
                break;
            case R.id.btn_cash_out:
                //去提现
                cashOut();
                break;
        }
    }

    private void cashOut() {
        // The balance string is parsed as a double and compared with 20: "15.50" only shows a
        // one-button dialog that closes itself, while "20" or more goes on to the binding check.
        if (Double.parseDouble(mBeanMoneyDetail.getAccount()) < 20) {
            DialogUtil.showOnlyBtnDialog(this, null, "帐号余额不满100元，不可提现", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismiss();
                }
            });
        } else {
            // 打开进度框
            LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
            //是否已绑定微信
            WorkerRestClient.isBindingToWX(this, new OnResponse() {
                @Override
                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                    switch (srvResp.getStatus()) {
                        case 200:
                            // The server returns the empty JSON object "{}" when no WeChat account
                            // is bound; any other data is read as an object carrying a nickname.
                            if ("{}".equals(srvResp.getData())) {
                                LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                                DialogUtil.showOnlyBtnDialog(RewardActivity.this, null, "当前帐号尚未绑定微信\n绑定微信才可提现", "去绑定微信", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                                        loginToWx();
                                    }
                                });
                            } else {
                                // Plain dismiss without a success message, since the confirmation
                                // dialog is shown next.
                                LoadingDialogUtil.dismiss();
                                JSONObject jsonObj = JSON.parseObject(srvResp.getData());
                                showAskCashoutDialog(jsonObj.getString("nickname"));
                            }

                            break;
                        default:
                            LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                            ToastUtil.shortShow(R.string.server_has_something_wrong);
                    }
                }

                @Override
                public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                    LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                    if (statusCode == 0) {
                        ToastUtil.shortShow(R.string.network_has_something_wrong);
                    } else {
                        ToastUtil.shortShow(R.string.server_has_something_wrong);
                    }
                }
            });
        }
    }

    /**
     * Builds a SendAuth request for the two listed scopes and sends it through the shared API held
     * by WorkerApplication; a false return from sendReq only shows a toast, so no loading dialog
     * is left open.
     */
    private void loginToWx() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_base";
        req.state = "5188";
        if (!WorkerApplication.getWxApi().sendReq(req)) {
            BdToastUtil.show("发送请求失败!");
        }
    }

    /**
     * Called by EventBus because of the onEvent method name; closes the binding prompt dialog
     * before binding the account returned by the login.
     */
    public void onEvent(EventGetWXInfo event) {
        DialogUtil.dismiss();
        bindWX(event);
    }

    private void bindWX(final EventGetWXInfo event) {
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
        // The openId, unionId and nickname all come from the login event, not from the server.
        WorkerRestClient.bindToWX(this, event.getOpenId(), event.getUnionId(), event.getNickname(), new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                switch (srvResp.getStatus()) {
                    case 200:
                        LoadingDialogUtil.dismiss();
                        // The nickname from the event is shown directly, so no second bound-status
                        // request is made after binding.
                        showAskCashoutDialog(event.getNickname());
                        break;
                    default:
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                        // A non-200 status shows the server's own message rather than a fixed
                        // string.
                        ToastUtil.shortShow(srvResp.getMessage());
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                if (statusCode == 0) {
                    ToastUtil.shortShow(R.string.network_has_something_wrong);
                } else {
                    ToastUtil.shortShow(R.string.server_has_something_wrong);
                }
            }
        });
    }

    private void showAskCashoutDialog(final String nickName) {
        // The dialog is built 500 ms later through a Handler on the current thread, after the
        // loading dialog was dismissed by the caller.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                View contentView = getLayoutInflater().inflate(R.layout.layout_ask_cashout_or_not, null, false);
                TextView tvMoney = (TextView) contentView.findViewById(R.id.tv_money);
                // The amount shown is read from mBeanMoneyDetail when the dialog appears, so it
                // reflects the latest bindData result.
                tvMoney.setText(mBeanMoneyDetail.getAccount());
                TextView tvNickname = (TextView) contentView.findViewById(R.id.tv_wx_nickname);
                tvNickname.setText("提现到微信号：" + nickName);
                DialogPlus dialog = DialogPlus.newDialog(RewardActivity.this)
                        .setGravity(Gravity.CENTER)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                // Only the OK button triggers the payout; any click handled here
                                // closes the dialog.
                                if (view.getId() == R.id.btn_ok) {
                                    tellServerToPayMoney(nickName);
                                }
                                dialog.dismiss();
                            }
                        })
                        .setContentHolder(new DialogPlusViewHolder(contentView))
                        .setCancelable(true)
                        .create();
                dialog.show();
            }

        }, 500);
    }

    private void tellServerToPayMoney(final String nickName) {
        // Unlike the other requests, this one uses a raw TextHttpResponseHandler and parses the
        // body into BeanSrvResp itself; no loading dialog is shown while it runs.
        WorkerRestClient.payWxMoney(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] header, String response) {
                BeanSrvResp beanSrvResp = JSON.parseObject(response, BeanSrvResp.class);
                if (beanSrvResp.getStatus() == 200) {
                    //提现成功
                    //重新拉取接口，获取奖励的钱
                    ApplyForCashoutActivity.actionStart(RewardActivity.this, mBeanMoneyDetail.getAccount(), nickName);
                    // The result screen receives the balance as it was before the payout, and
                    // bindData then reloads all three figures with its own loading dialog.
                    bindData();
                } else {
                    ToastUtil.shortShow(RewardActivity.this, beanSrvResp.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String response, Throwable error) {
                if (statusCode == 0) {
                    ToastUtil.shortShow(R.string.network_has_something_wrong);
                } else {
                    ToastUtil.shortShow("提现失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the superclass teardown stops EventBus from holding and calling a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(RewardActivity.class.getSimpleName(), baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(RewardActivity.class.getSimpleName(), baseResp.toString());
    }
}
