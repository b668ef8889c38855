/*
 * Loads the reward account with a GET to api/reward/account using the caller's map. On success it
 * passes the unparsed response body to addRewardAccount; on failure it passes the error message
 * with a null tag to addFailureResponseBody. Completion is ignored.
 */
package cn.nordatix.worker.module.Wallet.m;

import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 钱包列表
 */
public class UserWalletModelImpl implements BaseModel.UserWalletModel {

    @Override
    public void getRewardAccount(Map<String, String> map, final BaseDataBridge.UserWalletBridge userWalletBridge) {
        NetWorkRequest.executeGetResponseBody("api/reward/account", map, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                userWalletBridge.addFailureResponseBody(e.getMessage(),null);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // super.onNext runs first, and then the body is handed on unchanged.
                super.onNext(responseBody);
                //返现金额
                userWalletBridge.addRewardAccount(responseBody);
            }
        });
    }
}
