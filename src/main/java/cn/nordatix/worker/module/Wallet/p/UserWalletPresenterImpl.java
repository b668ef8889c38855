/*
 * Fetches the reward account for the wallet screen. requestRewardAccount gives the query map and
 * this presenter, acting as the bridge, to UserWalletModelImpl. The presenter then passes the
 * parsed result or the failure text on to the view.
 */
package cn.nordatix.worker.module.Wallet.p;

import cn.nordatix.worker.module.Wallet.m.UserWalletModelImpl;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BasePresenterImpl;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.RewardAccountBean;
import cn.nordatix.worker.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class UserWalletPresenterImpl extends BasePresenterImpl<BaseView.UserWalletView> implements BasePresenter.UserWalletPresenter, BaseDataBridge.UserWalletBridge{

    private BaseModel.UserWalletModel userWalletModel;
    public UserWalletPresenterImpl(BaseView.UserWalletView view) {
        super(view);
        userWalletModel = new UserWalletModelImpl();
    }

    @Override
    public void addRewardAccount(ResponseBody responseBody) {
        try {
            byte[] bytes = responseBody.bytes();
            String jstr = new String(bytes);
            LogUtil.i("UserWalletPresenterImpl addUserAuthData  jstr：",jstr);
            // BaseBeanTest.fromJson builds the typed wrapper that goes straight to the view. Only
            // the IOException from reading the body is caught here, so anything else thrown while
            // parsing propagates to the caller.
            BaseBeanTest<RewardAccountBean> responseDatas
                    = BaseBeanTest.fromJson(jstr, RewardAccountBean.class);
            view.onSuccessRewardAccount(responseDatas);
        } catch (IOException e) {
        }
    }

    @Override
    public void addFailureResponseBody(String wlStatusJSONObj, String type) {
        // The failure text and its type string reach the view exactly as the model supplied them.
        view.onFailureResponseBody(wlStatusJSONObj, type);
    }

    @Override
    public void requestRewardAccount(Map<String,String> data) {
        userWalletModel.getRewardAccount(data, this);
    }

}
