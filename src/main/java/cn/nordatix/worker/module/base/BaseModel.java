/*
 * Model contracts that start the remote call for each feature. Every method returns void and takes
 * the request parameters plus the matching BaseDataBridge. The outcome arrives later through that
 * bridge's add methods or addFailureResponseBody, as LoginModelImpl shows.
 */
package cn.nordatix.worker.module.base;

import java.util.Map;

/**
 * 描述：model层
 */
public interface BaseModel<T> {
    //登录
    interface LoginModel {
        public void postLoginInfo(Map<String, String> params, BaseDataBridge.LoginBridge bridge);
    }

    interface UserAuthModel {
        void getUserAuthInfo(Map<String, String> params, BaseDataBridge.UserAuthBridge bridge);
    }

    interface UserInfoModel {
        void getUserInfo(Map<String, String> params, BaseDataBridge.UserInfoBridge bridge);
    }

    interface UserInfoEditModel {
        void postUserEdit(Map<String, String> params, BaseDataBridge.UserInfoEditBridge bridge);
    }

    interface WagesInfoModel {
        /**
         * Both wage calls report through one WagesInfoBridge, so which result came back is told
         * apart only by whether addWagesOrderList or addWagesTiXian is invoked.
         */
        void getWagesOrderList(Map<String, String> params, BaseDataBridge.WagesInfoBridge bridge);

        void postWagesTiXian(Map<String, String> params, BaseDataBridge.WagesInfoBridge bridge);
    }

    interface CashDrawedRecordModel {
        void getWagesWageRecord(Map<String, String> params, BaseDataBridge.CashDrawedRecordBridge bridge);
    }

    interface UserWalletModel {
        void getRewardAccount(Map<String, String> params, BaseDataBridge.UserWalletBridge bridge);
    }

    interface UserWagesDetailModel {
        void getWagesDetail(Map<String, String> params, BaseDataBridge.UserWagesDetailBridge bridge);
    }

    interface PersonalInfoModel {
        /**
         * The location list and the profile edit likewise share a single PersonalIDInfoDataBridge.
         */
        void getLocationListInfo(Map<String, String> params, BaseDataBridge.PersonalIDInfoDataBridge bridge);
        void postUserEditInfo(Map<String, String> params, BaseDataBridge.PersonalIDInfoDataBridge bridge);
    }
}
