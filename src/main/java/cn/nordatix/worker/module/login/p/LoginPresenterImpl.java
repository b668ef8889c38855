/*
 * Connects the login screen to LoginModelImpl. requestLoginInfo hands the form map to the model
 * and passes this object as the callback bridge. The bridge methods turn the raw HTTP response
 * into a parsed bean or an error message for the view. The presenter never checks the status
 * inside the body; onSuccessLogin in the view does.
 */
package cn.nordatix.worker.module.login.p;

import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BasePresenterImpl;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.module.login.m.LoginModelImpl;
import cn.nordatix.worker.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class LoginPresenterImpl extends BasePresenterImpl<BaseView.LoginPageView>
        implements BasePresenter.LoginPresenter,
        BaseDataBridge.LoginBridge {

    /**
     * Created together with the presenter, so each presenter instance has its own model.
     */
    private BaseModel.LoginModel loginModel = new LoginModelImpl();

    public LoginPresenterImpl(BaseView.LoginPageView view) {
        super(view);
    }

    @Override
    public void requestLoginInfo(Map<String, String> maps) {
        // Passing this as the bridge lets the model report back through addLoginData or
        // addFailureResponseBody, which forward to the view.
        loginModel.postLoginInfo(maps, this);
    }

    @Override
    public void addLoginData(ResponseBody responseBody) {

        try {
            // bytes() reads the whole body in one step, and an IOException from the read goes to
            // the failure path. new String uses the platform default charset.
            byte[] stringBytes = responseBody.bytes();
            String jstr = new String(stringBytes);
            LogUtil.i("LoginPresenterImpl addLoginData  jstr：",jstr);
            BaseBeanTest<UserInfosBean> t = BaseBeanTest.fromJson(jstr, UserInfosBean.class);
            view.onSuccessLogin(t);
        } catch (IOException e) {
            // The exception's simple class name becomes errorType, for example
            // SocketTimeoutException when the read times out.
            addFailureResponseBody(e.getMessage(), e.getClass().getSimpleName());
        }
    }

    @Override
    public void addFailureResponseBody(String message, String errorType) {
        view.onFailureResponseBody(message, errorType);
    }
}
