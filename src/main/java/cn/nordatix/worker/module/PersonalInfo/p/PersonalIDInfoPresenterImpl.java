/*
 * Connects the account page view to PersonalIDInfoModelImpl for two jobs: profile edits and
 * location lists. Edit replies are parsed into a BaseBeanTest of UserInfosBean and shown through
 * onSuccessUserEdit. For locations, the model sends the parsed province list once through
 * addProvinceListData. It then calls addCityListData once for each province's reply, and each
 * reply is parsed here into CityBeans and passed on with the province name. Failures from either
 * model call go through addFailureResponseBody.
 */
package cn.nordatix.worker.module.PersonalInfo.p;

import cn.nordatix.worker.module.PersonalInfo.m.PersonalIDInfoModelImpl;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BasePresenterImpl;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.CityBean;
import cn.nordatix.worker.module.bean.ProvinceBean;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号  Presenter层
 */
public class PersonalIDInfoPresenterImpl extends BasePresenterImpl<BaseView.PersonalInfoPageView>
                                         implements BaseDataBridge.PersonalIDInfoDataBridge,BasePresenter.PersonalInfoPresenter {

    private BaseModel.PersonalInfoModel personalInfoModel = new PersonalIDInfoModelImpl();

    public PersonalIDInfoPresenterImpl(BaseView.PersonalInfoPageView baseView) {
        super(baseView);
    }

    /**修改个人信息成功的回调*/
    @Override
    public void addUserEditData(ResponseBody responseBody) {

        // Reading the body consumes it, and any read or parse exception becomes a view failure
        // with an empty code.
        byte[] bstr = null;
        try {
            bstr = responseBody.bytes();
            String jstr = new String(bstr);
            LogUtil.i("PersonalIDInfoPresenterImpl addUserEditData  jstr：", jstr);
            BaseBeanTest<UserInfosBean> responseDatas = BaseBeanTest.fromJson(jstr, UserInfosBean.class);
            view.onSuccessUserEdit(responseDatas);

        } catch (Exception e) {
            e.printStackTrace();
            view.onFailureResponseBody(e.getMessage(), "");
        }
    }
    /**请求省份列表的数据的成功回调*/
    @Override
    public void addProvinceListData(List<ProvinceBean> provinceList) {
        // The model has already parsed the provinces and posted them to the main thread, so the
        // list is passed through unchanged.
        view.onSuccessProvinceList(provinceList);
    }

    /**请求城市列表的数据的成功回调*/
    @Override
    public void addCityListData(ResponseBody responseBody,String curProviceName) {
        // The model calls this once per province, so each call builds a fresh list for that
        // province's children only.
        List<CityBean> provinceList = new ArrayList<>();
        byte[] bstr = null;
        try {
            bstr = responseBody.bytes();
            String jstr = new String(bstr);
            LogUtil.i("PersonalIDInfoPresenterImpl addCityListData  jstr：", jstr);
            JSONObject jb = new JSONObject(jstr);
            // The expected shape matches the province reply: a data array of objects with id, pid,
            // name and prefix.
            JSONArray jr = jb.getJSONArray("data");
            for(int i=0;i<jr.length();i++)
            {
                JSONObject j = jr.getJSONObject(i);
                CityBean c = new CityBean();
                c.setId(j.getInt("id"));
                c.setPid(j.getInt("pid"));
                c.setName(j.getString("name"));
                c.setPrefix(j.getString("prefix"));
                provinceList.add(c);
            }
            // The list is shown only if every item parsed; one bad item discards that province's
            // whole list.
            view.onSuccessCityList(provinceList,curProviceName);
        } catch (Exception e) {
            // A read or parse error is only printed, and the view gets no callback for that
            // province.
            e.printStackTrace();
        }
    }
    /**网络请求失败的回调*/
    @Override
    public void addFailureResponseBody(String msg, String msgCode) {
        view.onFailureResponseBody(msg,msgCode);
    }

    /**通过参数请求个人信息的网络数据*/
    @Override
    public void requestUserEditInfo(Map<String, String> params) {
        // This presenter is the bridge, so the edit result returns to addUserEditData or
        // addFailureResponseBody.
        personalInfoModel.postUserEditInfo(params,this);
    }
    /**请求省份列表数据*/
    @Override
    public void requestLocationList(Map<String, String> params)
    {
        // The caller's params select the first list; the model then makes the per-province
        // requests itself.
        personalInfoModel.getLocationListInfo(params,this);
    }
}
