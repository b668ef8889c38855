/*
 * Sends the login parameters as a POST to api/user/login and relays the outcome to the
 * LoginBridge. The response body goes to addLoginData on success, and the exception message goes
 * to addFailureResponseBody on error.
 */
package cn.nordatix.worker.module.login.m;

import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;

import java.util.Map;

import okhttp3.ResponseBody;

public class LoginModelImpl implements BaseModel.LoginModel {

    @Override
    public void postLoginInfo(Map<String, String> params, final BaseDataBridge.LoginBridge loginBridge) {
        NetWorkRequest.executePostResponseBody("api/user/login", params, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown error carries no failure code, so null is passed as failedCode.
                loginBridge.addFailureResponseBody(e.getMessage(), null);
            }

            // Left empty; delivery happens entirely in onNext and onError.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                loginBridge.addLoginData(responseBody);
            }
        });
    }
}
