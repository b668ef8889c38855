/*
 * Connects the authentication page view to AuthenticationInfoModelImpl. requestUserAuthInfo asks
 * the model to fetch, passing this presenter as the bridge. The model then calls addUserAuthData
 * with the raw body, which is read, logged, parsed into a BaseBeanTest of UserInfosBean and sent
 * to the view. Network errors, and IO errors while reading the body, reach the view through
 * addFailureResponseBody.
 */
package cn.nordatix.worker.module.PersonalInfo.p;

import cn.nordatix.worker.module.PersonalInfo.m.AuthenticationInfoModelImpl;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BasePresenterImpl;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 个人信息-认证  Presenter层
 */
public class AuthenticationInfoPresenterImpl extends BasePresenterImpl<BaseView.UserAuthPageView>
        implements BasePresenter.UserAuthPresenter, BaseDataBridge.UserAuthBridge {

    /**
     * Each presenter instance creates its own model, so requests from different pages never share
     * a callback target.
     */
    private BaseModel.UserAuthModel userAuthModel = new AuthenticationInfoModelImpl();

    public AuthenticationInfoPresenterImpl(BaseView.UserAuthPageView baseView) {
        super(baseView);
    }

    /**网络请求成功的回调*/
    @Override
    public void addUserAuthData(ResponseBody responseBody) {

        byte[] bstr = null;
        try {
            // Reading the body consumes it, and the bytes are decoded with the platform default
            // charset.
            bstr = responseBody.bytes();
            String jstr = new String(bstr);
            LogUtil.i("AuthenticationInfoPresenterImpl addUserAuthData  jstr：", jstr);
            // The parsed wrapper goes to the view without checking it, so judging success from its
            // content is left to the view.
            BaseBeanTest<UserInfosBean> responseDatas = BaseBeanTest.fromJson(jstr, UserInfosBean.class);
            view.onSuccessUserAuth(responseDatas);

        } catch (IOException e) {
            // A body read failure takes the same path as a network error, so the view handles both
            // in one place.
            addFailureResponseBody(e.getMessage(), null);
        }
    }
    /**网络请求失败的回调*/
    @Override
    public void addFailureResponseBody(String msg,String msgCode) {
        // The view always gets a null code here, whatever code was passed in.
        view.onFailureResponseBody(msg,null);
    }

    /**通过参数请求个人认证信息的网络数据*/
    @Override
    public void requestUserAuthInfo(Map<String, String> params) {
        // Passing this presenter as the bridge makes the model's success and failure calls come
        // back to addUserAuthData and addFailureResponseBody.
        userAuthModel.getUserAuthInfo(params,this);
    }
}
