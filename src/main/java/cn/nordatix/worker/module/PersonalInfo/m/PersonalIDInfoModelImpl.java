/*
 * Backs the account page in two ways: it posts profile edits to api/user/edit, and it loads
 * locations in two stages. The location chain first fetches a list with the caller's params and
 * parses it into ProvinceBeans. It posts that whole list to the bridge on the main thread, then
 * sends one api/location/list request for each province, keyed by its id. Each city response
 * reaches the bridge separately on the main thread, and any failure in the chain goes to
 * addFailureResponseBody. listToString is a separate comma-joining helper.
 */
package cn.nordatix.worker.module.PersonalInfo.m;

import cn.nordatix.worker.module.base.BaseDataBridge;
import cn.nordatix.worker.module.base.BaseModel;
import cn.nordatix.worker.module.bean.ProvinceBean;
import cn.nordatix.worker.network.APIService;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;
import cn.nordatix.worker.network.RetrofitClient;
import cn.nordatix.worker.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 个人信息-账号  Model层
 */
public class PersonalIDInfoModelImpl implements BaseModel.PersonalInfoModel {

    /**
     * Its value is sent unchanged with every city response as the province name.
     */
    private String mCurrentProviceName;
    /**修改用户信息和地址*/
    @Override
    public void postUserEditInfo(Map<String,String> params,
                                 final BaseDataBridge.PersonalIDInfoDataBridge personalIDInfoDataBridge) {

        // This is the same endpoint and callback pattern as the plain profile edit, but results go
        // to the account-page bridge.
        NetWorkRequest.executePostResponseBody("api/user/edit",params,new BaseSubscriber<ResponseBody>(){
            /**请求失败的回调*/
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                personalIDInfoDataBridge.addFailureResponseBody(e.getMessage(),null);
            }

            /**请求完成的回调*/
            @Override
            public void onCompleted() {

            }
            /**请求成功的回调*/
            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                personalIDInfoDataBridge.addUserEditData(responseBody);
            }
        });
    }

    /**通过服务器获取省份列表,再按省份获取城市列表*/
    @Override
    public void getLocationListInfo(Map<String,String> params,
                                    final BaseDataBridge.PersonalIDInfoDataBridge personalInfoDataBridge) {
       // One service is built here and captured by the second flatMap, so the province request and
       // all city requests share it.
       final APIService service = RetrofitClient.createService(APIService.class);
        // This first request uses the caller's params, and both requests pass an empty map as the
        // third argument.
        service.executeGet("api/location/list", params, new HashMap<String, String>())
                .flatMap(new Func1<ResponseBody, Observable<ProvinceBean>>() {

                    @Override
                    public Observable<ProvinceBean> call(ResponseBody responseBody) {

                        // The raw Observable type lets both Observable.from and Observable.error
                        // be assigned to the one variable.
                        Observable observable = null;
                        ProvinceBean provinceBean = null;
                        byte[] bstr = null;
                        final List<ProvinceBean> list = new ArrayList<>();

                        try {
                            // bytes() consumes the body, so it cannot be read again later in this
                            // chain.
                            bstr = responseBody.bytes();
                            String jstr = new String(bstr);
                            LogUtil.i("PersonalIDInfoModelImpl getLocationListInfo  jstr：", jstr);
                            // The reply must be an object whose data array holds items with
                            // integer id and pid and string name and prefix; a missing key throws
                            // a JSONException, which is caught below.
                            JSONObject jb = new JSONObject(jstr);
                            JSONArray jr = jb.getJSONArray("data");
                            for(int i=0;i<jr.length();i++)
                            {
                                JSONObject j = jr.getJSONObject(i);
                                provinceBean = new ProvinceBean();
                                provinceBean.setId(j.getInt("id"));
                                provinceBean.setPid(j.getInt("pid"));
                                provinceBean.setName(j.getString("name"));
                                provinceBean.setPrefix(j.getString("prefix"));
                                list.add(provinceBean);
                            }
                            // The whole province list is posted to the main thread before any city
                            // request starts, so the view can show provinces first.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                @Override
                                public void call() {
                                    personalInfoDataBridge.addProvinceListData(list);
                                }
                            });
                            // Each province is emitted on its own, so the next flatMap makes one
                            // city request per province; for example, 3 provinces give 3 requests
                            // and up to 3 addCityListData calls. If data is empty, the province
                            // callback still runs but no city request is made.
                            observable = Observable.from(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A read or parse failure becomes an error signal, so no city request
                            // starts and the failure goes to onError below.
                            observable = Observable.error(e);
                        }

                        return observable;
                    }

                })
                //响应结果为城市列表
                .flatMap(new Func1<ProvinceBean, Observable<ResponseBody>>() {

                    @Override
                    public Observable<ResponseBody> call(ProvinceBean provinceBean) {
                        /**按省份id再次请求其下的城市列表(这里partMapParams是请求参数集合)*/
                        Map<String, String> partMapParams = new HashMap<>();
                        // The province id becomes the pid parameter; for example, id 11 sends
                        // pid=11 and asks for that province's children.
                        partMapParams.put("pid", Integer.toString(provinceBean.getId()));

                        // flatMap merges these inner requests, so city lists arrive in response
                        // order, which need not match the province order.
                        return service.executeGet("api/location/list",partMapParams, new HashMap<String, String>());
                    }
                })

                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(){
                    /**订阅与观察者完成时回调*/
                    @Override
                    public void onCompleted() {
                    }
                    /**订阅与观察者发生错误时回调*/
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure in province parsing or in any city request ends the whole
                        // chain; city lists already delivered stay delivered, and the remaining
                        // requests are dropped.
                        personalInfoDataBridge.addFailureResponseBody(e.getMessage(),null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        // This runs once per city response, and each call carries a single
                        // province's children.
                        personalInfoDataBridge.addCityListData(responseBody,mCurrentProviceName);
                    }
                });
    }

    //将ProvinceBean各元素用逗号拼接
    public static String listToString(List<ProvinceBean> stringList){
        // A null list gives null, and an empty list gives an empty string.
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (ProvinceBean string : stringList) {
            // The flag is false only for the first element, so commas go between items and never
            // before the first; for example, three beans give "a,b,c".
            if (flag) {
                result.append(",");
            }else {
                flag = true;
            }
            // Each bean is appended through its toString().
            result.append(string);
        }
        return result.toString();
    }
}
