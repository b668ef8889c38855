/*
 * Presenter contracts a page calls to start each request. Methods take only the parameter map,
 * with no bridge or view. An implementation must therefore hold the view itself, as
 * BasePresenterImpl allows, and pass a bridge to the matching BaseModel method.
 */
package cn.nordatix.worker.module.base;

import java.util.Map;

public interface BasePresenter {
    interface LoginPresenter {
        void requestLoginInfo(Map<String, String> params);
    }

    interface UserAuthPresenter {
        void requestUserAuthInfo(Map<String, String> params);
    }

    interface UserInfoPresenter {
        void requestUserInfo(Map<String, String> params);
    }

    interface UserInfoEditPresenter {
        void requestUserEdit(Map<String, String> params);
    }

    interface WagesInfoPresenter {
        /**
         * These two requests mirror the two methods of WagesInfoModel.
         */
        void requestWagesOrderList(Map<String, String> params);

        void requestWagesTiXian(Map<String, String> params);
    }

    interface CashDrawedRecordPresenter {
        void requestWagesWageDetail(Map<String, String> params);
    }

    interface UserWalletPresenter {
        void requestRewardAccount(Map<String, String> params);
    }

    interface UserWagesDetailPresenter {
        void requestWagedDetail(Map<String, String> params);
    }

    interface PersonalInfoPresenter {
        void requestLocationList(Map<String, String> params);
        void requestUserEditInfo(Map<String, String> params);
    }
}
