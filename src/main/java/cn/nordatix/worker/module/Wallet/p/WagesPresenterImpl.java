/*
 * Backs the wages page with two requests: one fetches the wage order list, the other posts through
 * postWagesTiXian. Both go to WagesModelImpl with this presenter as the bridge, and their bodies
 * come back through addWagesOrderList and addWagesTiXian. A parse failure is reported through the
 * view's single onFailureResponseBody with a type string, "wages_order_list" or "wages_tixian", so
 * the view can tell the two requests apart.
 */
package cn.nordatix.worker.module.Wallet.p;

import cn.nordatix.worker.module.Wallet.m.WagesModelImpl;
import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BasePresenterImpl;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.WagesOrderBean;
import cn.nordatix.worker.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class WagesPresenterImpl extends BasePresenterImpl<BaseView.WagesInfoPageView> implements BasePresenter.WagesInfoPresenter, BaseDataBridge.WagesInfoBridge{
    private BaseModel.WagesInfoModel wagesInfoModel;
    public WagesPresenterImpl(BaseView.WagesInfoPageView view) {
        super(view);
        wagesInfoModel = new WagesModelImpl();
    }

    @Override
    public void addWagesOrderList(ResponseBody responseBody) {
        List<WagesOrderBean> orders = new ArrayList<>();
        try {
            byte[] bytes = responseBody.bytes();
            String jstr = new String(bytes);
            LogUtil.i("WagesPresenterImpl addWagesOrderList  jstr：",jstr);
            JSONObject jsonObject = new JSONObject(jstr);
            // Here data is itself the array of orders, unlike the wage-detail response, where the
            // list sits under data.list. A missing array gives an empty list.
            JSONArray dataJsonArray = jsonObject.optJSONArray("data");
            // status and message, and each item's three fields, are read strictly. Any missing key
            // jumps to the catch, which sends the exception message to the view as a failure
            // instead of a partial list.
            long status = jsonObject.getInt("status");
            String message = jsonObject.getString("message");
            for (int i = 0; dataJsonArray != null && i < dataJsonArray.length(); i++){
                jsonObject = dataJsonArray.getJSONObject(i);
                WagesOrderBean bean = new WagesOrderBean();
                bean.setDetailAddress(jsonObject.getString("detail_address"));
                bean.setEndAt(jsonObject.getString("end_at"));
                bean.setPrice(jsonObject.getString("price"));
                orders.add(bean);
            }
            view.onSuccessWagesOrderList(orders, status, message);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown by onSuccessWagesOrderList itself is also caught here, so the
            // view can receive a failure right after a success call.
            view.onFailureResponseBody(e.getMessage(), "wages_order_list");
        }
    }

    @Override
    public void addWagesTiXian(ResponseBody responseBody) {
        try {
            byte[] bytes = responseBody.bytes();
            String jstr = new String(bytes);
            // Only status and message are read from this response, and the body is not logged,
            // unlike the order list.
            JSONObject jsonObject = new JSONObject(jstr);
            long status = jsonObject.getInt("status");
            String messages = jsonObject.getString("message");
            view.onSuccessWagesTiXian(status, messages);
        } catch (Exception e) {
            view.onFailureResponseBody(e.getMessage(), "wages_tixian");
        }
    }

    @Override
    public void addFailureResponseBody(String wlStatusJSONObj, String type) {
        view.onFailureResponseBody(wlStatusJSONObj, type);
    }

    @Override
    public void requestWagesOrderList(Map<String, String> data2) {
        wagesInfoModel.getWagesOrderList(data2, this);
    }

    @Override
    public void requestWagesTiXian(Map<String, String> data1) {
        wagesInfoModel.postWagesTiXian(data1, this);
    }
}
