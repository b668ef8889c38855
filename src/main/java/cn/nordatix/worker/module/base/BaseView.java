/*
 * Page-side callbacks that receive parsed results. Each nested view extends the raw BaseView and
 * so also inherits onFailureResponseBody. Success methods take beans, lists or BaseBeanTest
 * wrappers instead of the ResponseBody the bridges get, so parsing happens before these are
 * called.
 */
package cn.nordatix.worker.module.base;

import cn.nordatix.worker.module.bean.CashDrawedRecordBean;
import cn.nordatix.worker.module.bean.CityBean;
import cn.nordatix.worker.module.bean.ProvinceBean;
import cn.nordatix.worker.module.bean.RewardAccountBean;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.module.bean.WagesOrderBean;

import java.util.List;
import java.util.Map;

public interface BaseView<T> {
    interface UserAuthPageView extends BaseView{
        void onSuccessUserAuth(BaseBeanTest<UserInfosBean> bean);
    }

    interface LoginPageView extends BaseView{
        void onSuccessLogin(BaseBeanTest<UserInfosBean> bean);
    }

    interface PersonalInfoPageView extends BaseView{
        /**
         * Provinces and cities arrive through separate calls. The city list comes with the id it
         * was fetched for, matching the province_id passed to addCityListData.
         */
        void onSuccessProvinceList(List<ProvinceBean> list);
        void onSuccessCityList(List<CityBean> list,String id);
        void onSuccessUserEdit(BaseBeanTest<UserInfosBean> bean);
    }
    interface UserInfoPageView extends BaseView{

        void onSuccessUserInfo(BaseBeanTest<UserInfosBean> bean);
    }

    interface UserInfoEditView extends BaseView{
        void onSuccessUserEdit(BaseBeanTest<UserInfosBean> bean);
    }
     interface WagesInfoPageView extends BaseView{
        void onSuccessWagesOrderList(List<WagesOrderBean> list,long totalItems,String total);
         void onSuccessWagesTiXian(long wage,String msg);
     }
    interface CashDrawedRecordView extends BaseView{
        /**
         * Adds a double avg to the list, item count and total string that the order list also
         * receives.
         */
        void onSuccessWagesWageDetail(List<CashDrawedRecordBean> list,long totalItems,String total,double avg);
    }

    interface UserWalletView extends BaseView{
        void onSuccessRewardAccount(BaseBeanTest<RewardAccountBean> bean);
    }

    interface UserWagesDetailView extends BaseView{
        void onSuccessWagesDetail(List<WagesOrderBean> list,long totalItems, Map<String,String> map);
    }

    void onFailureResponseBody(String message, String failedCode);

}
