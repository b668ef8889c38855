/*
 * Two wage calls share one bridge: a GET to api/wage/order_list and a POST to api/wage/tixian,
 * both sent with the caller's map. Each passes the raw response body to its own bridge method on
 * success. On failure both call addFailureResponseBody, tagged "wages_order_list" or
 * "wages_tixian", so the bridge can tell which request failed. Completion is ignored.
 */
package cn.nordatix.worker.module.Wallet.m;

import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 工人提现
 */
public class WagesModelImpl implements BaseModel.WagesInfoModel {

    @Override
    public void getWagesOrderList(Map<String, String> map, final BaseDataBridge.WagesInfoBridge wagesInfoBridge) {
        NetWorkRequest.executeGetResponseBody("api/wage/order_list", map, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // This tag is the only thing that separates an order-list failure from a tixian
                // failure, since both go to the same bridge method.
                wagesInfoBridge.addFailureResponseBody(e.getMessage(),"wages_order_list");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                wagesInfoBridge.addWagesOrderList(responseBody);
            }
        });
    }

    @Override
    public void postWagesTiXian(Map<String, String> map, final BaseDataBridge.WagesInfoBridge wagesInfoBridge) {
        // Sent as a POST, unlike the order-list GET above.
        NetWorkRequest.executePostResponseBody("api/wage/tixian", map, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                wagesInfoBridge.addFailureResponseBody(e.getMessage(),"wages_tixian");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                // The success result goes to addWagesTiXian, which keeps it apart from the order
                // list delivered through addWagesOrderList.
                wagesInfoBridge.addWagesTiXian(responseBody);
            }
        });
    }
}
