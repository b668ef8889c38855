/*
 * Loads one wage detail: a list of orders plus summary fields for the wage. requestWagedDetail
 * passes the query map and this presenter, as the bridge, to WagesDetailModelImpl. addWagesDetail
 * turns the returned body into WagesOrderBean items and a string map, and addFailureResponseBody
 * passes failures to the view unchanged.
 */
package cn.nordatix.worker.module.Wallet.p;

import cn.nordatix.worker.module.Wallet.m.WagesDetailModelImpl;
import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BasePresenterImpl;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.WagesOrderBean;
import cn.nordatix.worker.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class WagesDetailPresenterImpl extends BasePresenterImpl<BaseView.UserWagesDetailView> implements BasePresenter.UserWagesDetailPresenter, BaseDataBridge.UserWagesDetailBridge{
    private BaseModel.UserWagesDetailModel userWagesDetailModel;

    public WagesDetailPresenterImpl(BaseView.UserWagesDetailView view) {
        super(view);
        userWagesDetailModel = new WagesDetailModelImpl();
    }

    @Override
    public void addWagesDetail(ResponseBody responseBody) {
        List<WagesOrderBean> orders = new ArrayList<>();
        Map<String, String> dataStatus = new HashMap<>();
        try {
            byte[] bytes = responseBody.bytes();
            String jstr = new String(bytes);
            LogUtil.i("WagesDetailPresenterImpl addWagesDetail  jstr：",jstr);
            // Parsing is lenient: a missing data object or list becomes an empty one, and
            // optString gives an empty string for absent keys. Only a non-JSON body or a missing
            // top-level status reaches the catch, which prints the trace and never calls the view.
            JSONObject jsonObject = new JSONObject(jstr);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) { data = new JSONObject(); }
            JSONArray jsonArray = data.optJSONArray("list");
            if (jsonArray == null) { jsonArray = new JSONArray(); }
            long status = jsonObject.getInt("status");
            String message = jsonObject.optString("message");
            String total  = data.optString("total");
            // The map's "status" entry comes from data.status. It is separate from the top-level
            // status, which goes to the view as a number.
            String status_stats = data.optString("status");
            String status_name = data.optString("status_name");
            String reject_reason = data.optString("reject_reason");
            String created_at = data.optString("created_at");
            // The view gets these five summary fields under fixed keys: total, status,
            // status_name, reject_reason and created_at. Any that are absent map to empty strings.
            dataStatus.put("total", total);
            dataStatus.put("status", status_stats);
            dataStatus.put("status_name", status_name);
            dataStatus.put("reject_reason", reject_reason);
            dataStatus.put("created_at", created_at);

            for (int i = 0; i < jsonArray.length(); i++){
                // jsonObject now points at each list item in turn. Every top-level field was
                // already read above, so nothing later needs the root object.
                jsonObject = jsonArray.getJSONObject(i);
                WagesOrderBean bean = new WagesOrderBean();
                // An item without, for example, price still becomes a bean, with price set to an
                // empty string.
                bean.setDetailAddress(jsonObject.optString("detail_address"));
                bean.setEndAt(jsonObject.optString("end_at"));
                bean.setPrice(jsonObject.optString("price"));
                orders.add(bean);
            }
            view.onSuccessWagesDetail(orders, status, dataStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addFailureResponseBody(String wlStatusJSONObj, String type) {
        view.onFailureResponseBody(wlStatusJSONObj, type);
    }

    @Override
    public void requestWagedDetail(Map<String, String> data2) {
        userWagesDetailModel.getWagesDetail(data2,this);
    }
}
