/*
 * Submits profile edits with a POST to api/user/edit and reports the result to a
 * UserInfoEditBridge, normally the presenter that made the call. The subscriber passes the unread
 * body on success and only the exception message on error, and completion does nothing.
 */
package cn.nordatix.worker.module.PersonalInfo.m;

import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 修改个人资料 Model层
 */
public class ModifyUserInfoModelImpl implements BaseModel.UserInfoEditModel {
    /**
     * Returns at once; the caller's params map becomes the request parameters, and the reply comes
     * back through the bridge.
     */
    @Override
    public void postUserEdit(Map<String,String> params, final BaseDataBridge.UserInfoEditBridge userInfoEditBridge) {
        NetWorkRequest.executePostResponseBody("api/user/edit",params,new BaseSubscriber<ResponseBody>(){
            /**请求失败的回调*/
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The failure carries the message only; its code is null, so the presenter gets no
                // server code from this path.
                userInfoEditBridge.addFailureResponseBody(e.getMessage(),null);
            }

            /**请求完成的回调*/
            @Override
            public void onCompleted() {

            }
            /**请求成功的回调*/
            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                // The raw body goes on unparsed, so the bridge does the JSON parsing.
                userInfoEditBridge.addUserEditData(responseBody);
            }
        });
    }
}
