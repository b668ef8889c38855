/*
 * Connects the profile edit view to ModifyUserInfoModelImpl. requestUserEdit hands the params to
 * the model with this presenter as the bridge. The raw reply comes back to addUserEditData, which
 * reads and logs it, parses it into a BaseBeanTest of UserInfosBean and passes it to
 * onSuccessUserEdit. Network failures, and any exception while reading or parsing, both end in the
 * view's onFailureResponseBody.
 */
package cn.nordatix.worker.module.PersonalInfo.p;

import cn.nordatix.worker.module.PersonalInfo.m.ModifyUserInfoModelImpl;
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
 * 修改个人资料 Presenter层
 */
public class ModifyUserInfoPresenterImpl extends BasePresenterImpl<BaseView.UserInfoEditView>
        implements BasePresenter.UserInfoEditPresenter , BaseDataBridge.UserInfoEditBridge {

    /**
     * The model is created with the presenter and holds no state of its own.
     */
    private BaseModel.UserInfoEditModel userInfoEditModel = new ModifyUserInfoModelImpl();

    public ModifyUserInfoPresenterImpl(BaseView.UserInfoEditView baseView) {
        super(baseView);
    }

    @Override
    public void addUserEditData(ResponseBody responseBody) {

        byte[] bstr = null;
        try {
            bstr = responseBody.bytes();
            String jstr = new String(bstr);
            LogUtil.i("ModifyUserInfoPresenterImpl addUserEditData  jstr：", jstr);
            // All exceptions are caught here, so a malformed reply reaches the view as a failure
            // instead of crashing the callback.
            BaseBeanTest<UserInfosBean> responseDatas = BaseBeanTest.fromJson(jstr, UserInfosBean.class);
            view.onSuccessUserEdit(responseDatas);

        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null", and the code is an empty
            // string, which sets it apart from network failures.
            view.onFailureResponseBody(String.valueOf(e.getMessage()), "");
        }
    }

    @Override
    public void addFailureResponseBody(String msg, String msgCode) {
        // The message and code are forwarded unchanged; from this model, the code is null.
        view.onFailureResponseBody(msg,msgCode);
    }

    @Override
    public void requestUserEdit(Map<String, String> params) {
        // This presenter is passed as the bridge, so the model's results come back to the two
        // methods above.
        userInfoEditModel.postUserEdit(params,this);
    }
}
