/*
 * Callback contracts through which a model hands request outcomes back to its caller, one nested
 * interface per feature. Each extends the raw BaseDataBridge, so every bridge also receives
 * addFailureResponseBody alongside its success methods. Most success methods take the okhttp
 * ResponseBody unparsed.
 */
package cn.nordatix.worker.module.base;

import cn.nordatix.worker.module.bean.ProvinceBean;

import java.util.List;

import okhttp3.ResponseBody;

public interface BaseDataBridge<T> {
    /**
     * Shared failure path for every nested bridge; failedCode can be null, as LoginModelImpl
     * passes null for thrown errors.
     */
    void addFailureResponseBody(String message, String failedCode);

    interface LoginBridge extends BaseDataBridge {
        void addLoginData(ResponseBody body);
    }


    interface UserAuthBridge extends BaseDataBridge {
        void addUserAuthData(ResponseBody body);
    }

    interface UserInfoBridge extends BaseDataBridge {
        void addUserInfo(ResponseBody body);
    }

    interface UserInfoEditBridge extends BaseDataBridge {
        void addUserEditData(ResponseBody body);
    }


    interface WagesInfoBridge extends BaseDataBridge {
        void addWagesOrderList(ResponseBody body);

        void addWagesTiXian(ResponseBody body);
    }

    interface CashDrawedRecordBridge extends BaseDataBridge {
        void addWagesWageDetail(ResponseBody body);
    }

    interface UserWalletBridge extends BaseDataBridge {
        void addRewardAccount(ResponseBody body);
    }

    interface UserWagesDetailBridge extends BaseDataBridge {
        void addWagesDetail(ResponseBody body);
    }

    interface PersonalIDInfoDataBridge extends BaseDataBridge {
        void addProvinceListData(List<ProvinceBean> body);
         /**
          * Carries the province_id next to the raw city body, matching the id argument of
          * PersonalInfoPageView.onSuccessCityList.
          */
         void addCityListData(ResponseBody bean,String province_id);
         void addUserEditData(ResponseBody body);
    }
}
