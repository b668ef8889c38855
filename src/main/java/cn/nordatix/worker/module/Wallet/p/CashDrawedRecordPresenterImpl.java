/*
 * Turns the withdrawal-record response into beans for the view. requestWagesWageDetail hands the
 * query map to CashDrawedRecordModelImpl along with this presenter, which also implements the
 * bridge interface. The body comes back in addWagesWageDetail, while addFailureResponseBody passes
 * the failure text and type to the view unchanged.
 */
package cn.nordatix.worker.module.Wallet.p;

import cn.nordatix.worker.module.Wallet.m.CashDrawedRecordModelImpl;
import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BasePresenterImpl;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.CashDrawedRecordBean;
import cn.nordatix.worker.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashDrawedRecordPresenterImpl extends BasePresenterImpl<BaseView.CashDrawedRecordView> implements BasePresenter.CashDrawedRecordPresenter, BaseDataBridge.CashDrawedRecordBridge{
    private BaseModel.CashDrawedRecordModel cashDrawedRecordModel;

    public CashDrawedRecordPresenterImpl(BaseView.CashDrawedRecordView view) {
        super(view);
        cashDrawedRecordModel = new CashDrawedRecordModelImpl();
    }

    @Override
    public void addWagesWageDetail(ResponseBody responseBody) {
        List<CashDrawedRecordBean> records = new ArrayList<>();
        try {
            // bytes() reads the whole body into memory, and a body can be read only once. new
            // String decodes it with the platform default charset.
            byte[] bytes = responseBody.bytes();
            String jstr = new String(bytes);
            LogUtil.i("CashDrawedRecordPresenterImpl addWagesWageDetail  jstr：",jstr);
            JSONObject jsonObject = new JSONObject(jstr);
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            JSONArray listJsonArray = dataJsonObject == null ? null : dataJsonObject.optJSONArray("list");
            // status and message are required. If either key is missing, the catch below only
            // prints the trace, and the view is never called for this response. A missing data
            // object or list just gives no records and a sum of 0.
            long status = jsonObject.getInt("status");
            String message = jsonObject.getString("message");
            double sum = dataJsonObject == null ? 0 : dataJsonObject.optDouble("sum", 0);
            // Every field of each item is read strictly, so one item missing, say, reject_reason
            // throws away the whole batch. Example: {status:200, message:"ok", data:{sum:12.5,
            // list:[one item]}} gives the view one bean, 200, "ok" and 12.5.
            for (int i = 0; listJsonArray != null && i < listJsonArray.length(); i++){
                jsonObject = listJsonArray.getJSONObject(i);
                CashDrawedRecordBean bean = new CashDrawedRecordBean();
                bean.setWage_id(jsonObject.getLong("wage_id"));
                bean.setMoney(jsonObject.getString("money"));
                bean.setCreated_at(jsonObject.getString("created_at"));
                bean.setStatus(jsonObject.getString("status"));
                bean.setStatus_name(jsonObject.getString("status_name"));
                bean.setReject_reason(jsonObject.getString("reject_reason"));
                records.add(bean);
            }
            view.onSuccessWagesWageDetail(records, status, message, sum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addFailureResponseBody(String wlStatusJSONObj, String type) {
        view.onFailureResponseBody(wlStatusJSONObj, type);
    }

    @Override
    public void requestWagesWageDetail(Map<String, String> data2) {
        cashDrawedRecordModel.getWagesWageRecord(data2, this);
    }
}
