/*
 * Loads the user's profile with a GET to api/user/info and reports the result to a UserInfoBridge,
 * normally the calling presenter. The subscriber passes the unread body on success and only the
 * exception message on error, and completion does nothing.
 */
package cn.nordatix.worker.module.PersonalInfo.m;

import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 获取个人信息  Model层
 */
public class UserInfoModelImpl implements BaseModel.UserInfoModel {

    /**
     * Returns at once; the caller's params become the query, and the reply arrives later through
     * the bridge.
     */
    @Override
    public void getUserInfo(Map<String,String> params, final BaseDataBridge.UserInfoBridge userInfoBridge) {

        NetWorkRequest.executeGetResponseBody("api/user/info",params,new BaseSubscriber<ResponseBody>(){
            /**请求失败的回调*/
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only the message text is forwarded, and the code is always null on this path.
                userInfoBridge.addFailureResponseBody(e.getMessage(),null);
            }

            /**请求完成的回调*/
            @Override
            public void onCompleted() {

            }
            /**请求成功的回调*/
            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                // The body goes on unread, so parsing it is left to the bridge.
                userInfoBridge.addUserInfo(responseBody);
            }
        });
    }
}
