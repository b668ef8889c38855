/*
 * Fetches the withdrawn-wage records with a GET to api/wage/wage_detail, sending the caller's map
 * along, and answers through the bridge. On success it passes the raw response body; on failure it
 * passes the error message with a null tag. onCompleted does nothing, so the bridge hears of each
 * request only through onNext or onError.
 */
package cn.nordatix.worker.module.Wallet.m;

import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 已提现记录
 */
public class CashDrawedRecordModelImpl implements BaseModel.CashDrawedRecordModel {

    @Override
    public void getWagesWageRecord(Map<String, String> map, final BaseDataBridge.CashDrawedRecordBridge cashDrawedRecordBridge) {
        NetWorkRequest.executeGetResponseBody("api/wage/wage_detail", map, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A null tag is passed because this bridge serves a single request here.
                cashDrawedRecordBridge.addFailureResponseBody(e.getMessage(),null);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                cashDrawedRecordBridge.addWagesWageDetail(responseBody);
            }
        });
    }
}
