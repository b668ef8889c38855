/*
 * Requests wage details with a GET to api/wage/detail using the caller's map. On success it
 * forwards the raw response body to addWagesDetail; on failure it reports the error message with a
 * null tag through addFailureResponseBody. onCompleted is left empty.
 */
package cn.nordatix.worker.module.Wallet.m;

import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 提现的详情
 */
public class WagesDetailModelImpl implements BaseModel.UserWagesDetailModel {

    @Override
    public void getWagesDetail(Map<String, String> map, final BaseDataBridge.UserWagesDetailBridge userWagesDetailBridge) {

        NetWorkRequest.executeGetResponseBody("api/wage/detail", map, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                // The base subscriber handles the error first, and then the bridge is told.
                super.onError(e);

                userWagesDetailBridge.addFailureResponseBody(e.getMessage(),null);

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);

                userWagesDetailBridge.addWagesDetail(responseBody);

            }
        });

    }
}
