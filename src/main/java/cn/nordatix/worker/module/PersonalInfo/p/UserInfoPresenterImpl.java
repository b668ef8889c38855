/*
 * Connects the profile view to UserInfoModelImpl. requestUserInfo asks the model to fetch, with
 * this presenter as the bridge. The raw reply then comes back to addUserInfo, which reads, logs
 * and parses it into a BaseBeanTest of UserInfosBean for onSuccessUserInfo. Network failures
 * arrive through addFailureResponseBody, and any exception while reading or parsing is logged and
 * sent to the view as a failure with an empty code.
 */
package cn.nordatix.worker.module.PersonalInfo.p;

import cn.nordatix.worker.module.PersonalInfo.m.UserInfoModelImpl;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BasePresenterImpl;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.utils.LogUtil;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 获取个人信息  Presenter层
 */
public class UserInfoPresenterImpl extends BasePresenterImpl<BaseView.UserInfoPageView>
        implements BasePresenter.UserInfoPresenter , BaseDataBridge.UserInfoBridge {

    /**
     * Each presenter owns a new model instance, and the model keeps no state between calls.
     */
    private BaseModel.UserInfoModel userInfoModel = new UserInfoModelImpl();

    public UserInfoPresenterImpl(BaseView.UserInfoPageView baseView) {
        super(baseView);
    }

    /**获取个人信息数据的成功回调*/
    @Override
    public void addUserInfo(ResponseBody responseBody) {

        byte[] bstr = null;
        try {
            // bytes() consumes the body, so this can run only once for each response.
            bstr = responseBody.bytes();
            String jstr = new String(bstr);
            LogUtil.i("UserInfoPresenterImpl addUserEditData  jstr：", jstr);
            // The wrapper is handed to the view without checking its content.
            BaseBeanTest<UserInfosBean> responseDatas = BaseBeanTest.fromJson(jstr, UserInfosBean.class);
            view.onSuccessUserInfo(responseDatas);

        } catch (Exception e) {
            // The exception is logged in full before only its message goes to the view; a null
            // message arrives as the text "null".
            LogUtil.i("UserInfoPresenterImpl addUserInfo  exception：", String.valueOf(e));
            view.onFailureResponseBody(String.valueOf(e.getMessage()), "");
        }
    }

    /**网络请求失败的回调*/
    @Override
    public void addFailureResponseBody(String msg, String msgCode) {
        // The message and code are forwarded unchanged; from this model, the code is always null.
        view.onFailureResponseBody(msg,msgCode);
    }

    /**通过参数请求个人信息的网络数据*/
    @Override
    public void requestUserInfo(Map<String, String> params) {
        // Results come back to addUserInfo or addFailureResponseBody because this presenter is
        // passed as the bridge.
        userInfoModel.getUserInfo(params,this);
    }
}
