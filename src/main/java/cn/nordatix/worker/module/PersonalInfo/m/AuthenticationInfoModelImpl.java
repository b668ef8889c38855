/*
 * Fetches the user's authentication record with a GET to api/user/auth and reports the result to a
 * UserAuthBridge, which the presenter passes in as itself. NetWorkRequest runs the call: the
 * subscriber's onNext hands the raw body on, onError hands on only the exception message, and
 * completion does nothing.
 */
package cn.nordatix.worker.module.PersonalInfo.m;

import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 个人信息-认证  Model层
 */
public class AuthenticationInfoModelImpl implements BaseModel.UserAuthModel {

    /**
     * Returns at once; the outcome arrives later through the bridge's callbacks, so the caller
     * must handle both success and failure there.
     */
    @Override
    public void getUserAuthInfo(Map<String,String> params, final BaseDataBridge.UserAuthBridge userAuthBridge) {

        NetWorkRequest.executeGetResponseBody("api/user/auth",params,new BaseSubscriber<ResponseBody>(){
            /**请求失败的回调*/
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only the message text is forwarded, and the code argument is always null on this
                // path.
                userAuthBridge.addFailureResponseBody(e.getMessage(),null);
            }

            /**请求完成的回调*/
            @Override
            public void onCompleted() {

            }
            /**请求成功的回调*/
            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                // The body is passed on unread, so the bridge must read it, and an OkHttp body can
                // be read only once.
                userAuthBridge.addUserAuthData(responseBody);
            }
        });
    }

}
