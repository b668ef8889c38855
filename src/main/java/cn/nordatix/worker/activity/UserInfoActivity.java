/*
 * Displays and edits the signed-in worker's profile. On bind it loads the profile and the
 * province/city lists through two presenters and fills the text and image views. Name, phone and
 * Alipay edits open ModifyUserInfoActivity for a result, while EventBus events and the
 * service-area picker build a partial UserInfo that saveInfo posts through WorkerRestClient. Photo
 * taps register this activity with ImgShowActivity as its UploadBindInterface, which then reads
 * params, URL and request type from it and reports back through OnSuccess. The isCardPic flag, set
 * on each tap, decides which field the uploaded id goes into and which image is refreshed.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.NBeanUser;
import cn.nordatix.worker.event.EventModifyPhoneNum;
import cn.nordatix.worker.event.EventModifyUserJob;
import cn.nordatix.worker.event.EventModifyUserName;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.PersonalInfo.p.PersonalIDInfoPresenterImpl;
import cn.nordatix.worker.module.PersonalInfo.p.UserInfoPresenterImpl;
import cn.nordatix.worker.module.PersonalInfo.v.ModifyUserInfoActivity;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.CityBean;
import cn.nordatix.worker.module.bean.ProvinceBean;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.upload.ImgShowActivity;
import cn.nordatix.worker.upload.UploadBindInterface;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.pickerview.OptionsPopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class UserInfoActivity extends MyBaseActivity implements View.OnClickListener,
        CustomTitleBar.CustomTitleBarClickListener, UploadBindInterface, BaseView.UserInfoPageView,BaseView.PersonalInfoPageView {
    /**
     * Request codes given to startActivityForResult in onClick and matched again in
     * onActivityResult to choose which text view receives the returned value.
     */
    public static final int REQUEST_MODIFY_USER_NAME = 2001;
    public static final int REQUEST_MODIFY_USER_PHONE_NUM = 2002;
    public static final int REQUEST_MODIFY_USER_ALIPAY_NUM = 2003;

    public static int MODIFY_PAGE_REAL_NAME = 0;
    public static int MODIFY_PAGE_PHONE_NUM = 1;
    public static int MODIFY_PAGE_ALI_PAY = 2;
    /**
     * Static, so it outlives this instance; only the two-argument actionStart sets it, and the
     * one-argument form leaves any earlier value in place. OnSuccess calls its refreshData after a
     * successful photo upload.
     */
    private static MainActivity mainActivity = null;
    private RelativeLayout rlModifyUserName;
    private RelativeLayout rlModifyMobile;
    private RelativeLayout rlModifyUserAliPay;
    private RelativeLayout rlModifyWorkType;
    private RelativeLayout rlModifyServiceArea;
    private TextView tvUsername;
    private TextView tvMobilePhone;
    private TextView tvUserAliPay;
    private TextView tvUserCardNo;
    private TextView tvWorkType;
    private TextView tvServiceArea;
    private ImageView ivCapHeadImage;
    private ImageView ivCapIdCard;
    /**
     * Latest profile from the server, replaced by onSuccessUserInfo, a successful saveInfo and a
     * successful upload; it stays null until the first load returns.
     */
    private UserInfosBean beanUser;
    private CustomTitleBar titlebar;
    /**
     * Set in onClick before ImgShowActivity opens, then read by GetParams and OnSuccess to route
     * the upload to the ID-card or the avatar.
     */
    private boolean isCardPic;
    private BasePresenter.UserInfoPresenter userInfoPresenter;
    private BasePresenter.PersonalInfoPresenter personalInfoPresenter;
    // 服务城市Dialog
    private OptionsPopupWindow serviceAreaOptionsPW;
    /**
     * Parallel picker data: the picker reads cityItems entry i as the city list of provinceItems
     * entry i.
     */
    private ArrayList<String> provinceItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    /**
     * Name-to-id lookups filled by the list callbacks. cityIdMap is keyed by city name alone
     * across all provinces, so a repeated city name keeps only the id that was stored last.
     */
    protected Map<String, String> proviceIdMap = new HashMap<>();
    protected Map<String, String> cityIdMap = new HashMap<>();

    @Override
    protected void setLayout() {
        // Registered here and unregistered in onDestroy, so the onEvent handlers run only during
        // that span.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches a screen that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initComponent() {
        userInfoPresenter = new UserInfoPresenterImpl(this);
        personalInfoPresenter = new PersonalIDInfoPresenterImpl(this);
        serviceAreaOptionsPW = new OptionsPopupWindow(this);
        titlebar = (CustomTitleBar) findViewById(R.id.titlebar);
        titlebar.hideBtnSearch();//hide search button
        titlebar.hideBtnOK(); //hide ok button
        titlebar.setOnclickListener(true, false, false);//just The Left button is effective
        titlebar.setTitleText(R.string.personal_info);
        titlebar.setBtnBackBg(R.drawable.back_arrow_bg_selector);

        rlModifyUserName = (RelativeLayout) findViewById(R.id.rl_user_name);
        tvUsername = (TextView) findViewById(R.id.tv_username_content);
        tvUserCardNo = (TextView) findViewById(R.id.tv_id_card_02);
        rlModifyMobile = (RelativeLayout) findViewById(R.id.rl_mobile);
        tvMobilePhone = (TextView) findViewById(R.id.tv_mobile_content);
        rlModifyUserAliPay = (RelativeLayout) findViewById(R.id.rl_user_ali_pay);
        tvUserAliPay = (TextView) findViewById(R.id.tv_user_ali_pay_content);
        ivCapHeadImage = (ImageView) findViewById(R.id.iv_cap_head_image);
        ivCapIdCard = (ImageView) findViewById(R.id.iv_cap_idcard_image);

        rlModifyWorkType = (RelativeLayout) findViewById(R.id.rl_work_type);
        tvWorkType = (TextView) findViewById(R.id.tv_worktype_content);
        rlModifyServiceArea = (RelativeLayout) findViewById(R.id.rl_service_area);
        tvServiceArea = (TextView) findViewById(R.id.tv_service_area_02);

    }

    @Override
    protected void registerListener() {
        rlModifyUserName.setOnClickListener(this);
        rlModifyMobile.setOnClickListener(this);
        rlModifyUserAliPay.setOnClickListener(this);
        rlModifyWorkType.setOnClickListener(this);
        rlModifyServiceArea.setOnClickListener(this);
        ivCapHeadImage.setOnClickListener(this);
        ivCapIdCard.setOnClickListener(this);
        titlebar.setCustomTitleBarOnclickListener(this);
    }

    @Override
    protected void bindData() {

        // With no network nothing is requested, so the lists stay empty and the service-area
        // picker opens with no items.
        if (!NetworkUtil.networkIsAvaliable(this)) {
            ToastUtil.shortShow(R.string.network_is_not_avaliable);
        } else {
            // One loading dialog covers both requests; it is closed by onSuccessCityList once
            // every province has a city list, or by onFailureResponseBody.
            LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
            getUserInfo();
            getLocationList();
        }
    }

    /**
     * MVP
     * 网络获取数据
     */
    private void getUserInfo() {

        Map<String, String> maps = new HashMap<>();
        // The stored user id is sent as teamer_id together with the stored token.
        long workerId = SharedPrefMgr.getInstance().getUserId();
        maps.put("user_token", SharedPrefMgr.getInstance().getUserToken());
        maps.put("teamer_id", String.valueOf(workerId));
        userInfoPresenter.requestUserInfo(maps);
    }

    @Override
    public void onSuccessUserInfo(BaseBeanTest<UserInfosBean> responseBody) {
        // Only status 200 fills the views; any other status toasts the server message instead. The
        // loading dialog is not closed on either branch here.
        if (responseBody.getStatus() == 200) {
            // Kept in the field, which ChooseJobsActivity receives.
            beanUser = responseBody.getData();
            // Cached through SharedPrefMgr in addition to the field.
            SharedPrefMgr.getInstance().saveUserInfoBean(beanUser);
            tvUsername.setText(beanUser.getRealname());
            tvMobilePhone.setText(beanUser.getMobile());
            tvUserCardNo.setText(beanUser.getCardNo());
            tvUserAliPay.setText(beanUser.getAlipay());
            // Names are joined with no separator; a null name shows as empty text.
            tvServiceArea.setText((beanUser.getProvinceName() == null ? "" : beanUser.getProvinceName())
                    + (beanUser.getCityName() == null ? "" : beanUser.getCityName()));

            // A missing avatar object or a missing URL both fall back to the placeholder drawable;
            // the ID-card image below does the same.
            if (beanUser.getAvatar() != null && beanUser.getAvatar().getUrl() != null) {
                ImageLoaderMgr.getInstance().display(beanUser.getAvatar().getUrl(), ivCapHeadImage);
            } else {
                ivCapHeadImage.setImageResource(R.drawable.capture_pic_demo);
            }

            if (beanUser.getCard() != null && beanUser.getCard().getUrl() != null) {
                ImageLoaderMgr.getInstance().display(beanUser.getCard().getUrl(), ivCapIdCard);
            } else {
                ivCapIdCard.setImageResource(R.drawable.capture_pic_demo);
            }

            // The teamer type name is preferred over the level name; when both are null, the
            // work-type text keeps whatever it showed before.
            if (beanUser.getTeamerType() != null) {
                tvWorkType.setText(beanUser.getTeamerType().getName());
            } else if (beanUser.getTeamerLevel() != null) {
                tvWorkType.setText(beanUser.getTeamerLevel().getName());
            }

        } else {
            ToastUtil.shortShow(this, responseBody.getMessage());
        }
    }

    @Override
    public void onFailureResponseBody(String message,String errorType) {
        // Closes the dialog with the failure text and also toasts a server-error message,
        // whichever request failed.
        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
        ToastUtil.shortShow(this, R.string.server_has_something_wrong);
    }

    public static void actionStart(Context ctx) {
        ctx.startActivity(new Intent(ctx, UserInfoActivity.class));
    }

    public static void actionStart(Context ctx, MainActivity mainActivity) {
        UserInfoActivity.mainActivity = mainActivity;
        ctx.startActivity(new Intent(ctx, UserInfoActivity.class));
    }


    @Override
    public void onClick(View view) {
        // One Intent is reused: each branch sets its own target class and extras.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_cap_head_image://用户头像
                isCardPic = false;
                intent.putExtra("UPLOAD_MODE", 0);
                // Static hand-off, so ImgShowActivity can call back into this instance for params,
                // URL and the result.
                ImgShowActivity.uploadBindInterface = this;
                intent.setClass(this, ImgShowActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_cap_idcard_image://证件照
                isCardPic = true;
                intent.putExtra("UPLOAD_MODE", 0);
                ImgShowActivity.uploadBindInterface = this;
                intent.setClass(this, ImgShowActivity.class);
                startActivity(intent);

                break;
            case R.id.rl_mobile:
                intent.setClass(this, ModifyUserInfoActivity.class);
                intent.putExtra("cn.nordatix.worker.user.info.modify.title", "修改手机号");
                // The text currently shown is passed on to prefill the editor, and STYLE tells the
                // editor which field it is editing.
                intent.putExtra("cn.nordatix.worker.user.info.modify.content", tvMobilePhone.getText().toString());
                intent.putExtra("cn.nordatix.worker.user.info.modify.STYLE", "user_phone_num");
                startActivityForResult(intent, REQUEST_MODIFY_USER_PHONE_NUM);

                break;
            case R.id.rl_user_name:
                intent.setClass(this, ModifyUserInfoActivity.class);
                intent.putExtra("cn.nordatix.worker.user.info.modify.title", "修改用户姓名");
                intent.putExtra("cn.nordatix.worker.user.info.modify.content", tvUsername.getText().toString());
                intent.putExtra("cn.nordatix.worker.user.info.modify.STYLE", "user_name");
                startActivityForResult(intent, REQUEST_MODIFY_USER_NAME);

                break;
            case R.id.rl_user_ali_pay:
                intent.setClass(this, ModifyUserInfoActivity.class);
                intent.putExtra("cn.nordatix.worker.user.info.modify.title", "修改用户支付宝账号");
                intent.putExtra("cn.nordatix.worker.user.info.modify.content", tvUserAliPay.getText().toString());
                intent.putExtra("cn.nordatix.worker.user.info.modify.STYLE", "user_alipay_num");
                startActivityForResult(intent, REQUEST_MODIFY_USER_ALIPAY_NUM);
                break;
            case R.id.rl_work_type:

                //  可编辑
                ChooseJobsActivity.actionStart(this, beanUser);
                break;
            case R.id.rl_service_area:
                // The picker is rebuilt from the current lists on every tap, so it reflects
                // whatever the list callbacks have filled so far.
                serviceAreaOptionsPW.setPicker(provinceItems, cityItems, true);
                // 设置选择的三级单位
                serviceAreaOptionsPW.setLabels("", "");
                // 初始化
                serviceAreaOptionsPW.setSelectOptions(0, 0);
                serviceAreaOptionsPW.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {

                        // options1 indexes both provinceItems and cityItems, and option2 indexes
                        // that province's city list; options3 is not used.
                        mCurrentProviceName = provinceItems.get(options1);
                        mCurrentCityName = cityItems.get(options1).get(option2);
                        // Joined with no separator, matching the text built in onSuccessUserInfo.
                        String tx = mCurrentProviceName + mCurrentCityName;
                        // 根据省市名称查询对应的id
                        String provinceId = chooseProvinceId(mCurrentProviceName);
                        String cityId = chooseCityId(mCurrentCityName);

                        // Only province_id and city_id are set; every other field of the payload
                        // is left null.
                        UserInfo userInfo = new UserInfo();
                        userInfo.province_id = provinceId;
                        userInfo.city_id = cityId;
                        saveInfo(userInfo);
                        // The label is set at once, before the save answers; saveInfo's success
                        // branch never touches tvServiceArea.
                        tvServiceArea.setText(tx);
                    }
                });
                serviceAreaOptionsPW.showAtLocation(tvServiceArea, Gravity.BOTTOM, 0, 0);
                break;
        }
    }


    /**
     * EventBus picks the handler by event type; each handler sends only the field that changed.
     */
    public void onEvent(EventModifyUserName event) {
        UserInfo userInfo = new UserInfo();
        userInfo.nickname = event.getNewNickName();
        saveInfo(userInfo);
    }

    public void onEvent(EventModifyPhoneNum event) {
        UserInfo userInfo = new UserInfo();
        userInfo.mobile = event.getNewPhoneNum();
        saveInfo(userInfo);
    }

    public void onEvent(EventModifyUserJob event) {
        UserInfo userInfo = new UserInfo();
        userInfo.userLevel = event.getUserLevel();
        userInfo.userType = event.getUserType();
        saveInfo(userInfo);
    }

    /**
     * Partial update payload for saveInfo; each caller fills only the fields it is changing.
     */
    public class UserInfo {
        public String avatar_id;
        public String nickname;
        public String city_id;
        public String province_id;
        public String mobile;
        public String picture_id;
        public String userLevel;
        public String userType;
    }

    private void saveInfo(UserInfo userInfo) {
        // The dialog shown here is closed in each branch of both callbacks below.
        LoadingDialogUtil.showLoadingDialog(this, R.string.on_saving);
        WorkerRestClient.modifyUserInfo(this, userInfo, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                // On 200 the returned data replaces beanUser and refreshes name, phone, both
                // images and work type; Alipay, card number and service area are not refreshed,
                // and nothing is cached to SharedPrefMgr here.
                switch (srvResp.getStatus()) {
                    case 200:
                        beanUser = JSON.parseObject(srvResp.getData(), UserInfosBean.class);
                        tvUsername.setText(beanUser.getRealname());
                        tvMobilePhone.setText(beanUser.getMobile());
                        if (beanUser.getAvatar() != null && beanUser.getAvatar().getUrl() != null) {
                            ImageLoaderMgr.getInstance().display(beanUser.getAvatar().getUrl(), ivCapHeadImage);
                        } else {
                            ivCapHeadImage.setImageResource(R.drawable.capture_pic_demo);
                        }

                        if (beanUser.getCard() != null && beanUser.getCard().getUrl() != null) {
                            ImageLoaderMgr.getInstance().display(beanUser.getCard().getUrl(), ivCapIdCard);
                        } else {
                            ivCapIdCard.setImageResource(R.drawable.capture_pic_demo);
                        }

                        if (beanUser.getTeamerType() != null) {
                            tvWorkType.setText(beanUser.getTeamerType().getName());
                        } else if (beanUser.getTeamerLevel() != null) {
                            tvWorkType.setText(beanUser.getTeamerLevel().getName());
                        }

                        LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
                        break;
                    // Any other status closes the dialog as a failure and toasts the server
                    // message.
                    default:
                        LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                        ToastUtil.shortShow(UserInfoActivity.this, srvResp.getMessage());
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response,
                             Throwable error) {
                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                // Status code 0 is shown as a network problem, and any other code as a server
                // problem.
                if (statusCode == 0) {
                    ToastUtil.shortShow(UserInfoActivity.this, R.string.network_has_something_wrong);
                } else {
                    ToastUtil.shortShow(UserInfoActivity.this, R.string.server_has_something_wrong);
                }
            }
        });
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Only code 1 closes the screen; any other code is ignored.
        if (1 == codeClick) {
            finish();
        }
    }

    /**
     * 获取服务区域
     */
    private void getLocationList() {
        // The location request is sent with an empty parameter map.
        Map<String, String> maps = new HashMap<>();
        personalInfoPresenter.requestLocationList(maps);
    }

    @Override
    public void onSuccessUserEdit(BaseBeanTest<UserInfosBean> responseBody) {

    }

    /**
     * 初始化省份列表
     */
    @Override
    public void onSuccessProvinceList(List<ProvinceBean> responseBody) {
        // An empty list leaves the earlier province names and ids untouched.
        if (responseBody.size() != 0) {
            // Cleared before refilling so a repeated callback cannot duplicate names; proviceIdMap
            // is not cleared, but entries with the same name are simply overwritten.
            provinceItems.clear();
            LogUtil.i("PersonalIDInfoActivity responseBody size", "" + responseBody.size());
            for (int i = 0; i < responseBody.size(); i++) {
                String provinceName = responseBody.get(i).getName();
                String provinceId = String.valueOf(responseBody.get(i).getId());
                provinceItems.add(provinceName);
                LogUtil.i("PersonalIDInfoActivity onSuccessProvinceList:", provinceName);
                proviceIdMap.put(provinceName, provinceId);
            }
        }
    }

    @Override
    public void onSuccessCityList(List<CityBean> responseBody, String curProviceName) {
        // A fresh list is built for each callback, one per province.
        ArrayList<String> items = new ArrayList<>();
        items.clear();
        if (responseBody.size() != 0) {
            for (int j = 0; j < responseBody.size(); j++) {
                String cityName = responseBody.get(j).getName();
                String cityId = String.valueOf(responseBody.get(j).getId());
                items.add(cityName);
                cityIdMap.put(cityName, cityId);
                LogUtil.i("UserInfoActivity onSuccessCityList cityName", items.get(j));
            }
        } else {
            // A province with no cities gets a one-item list holding an empty string, so picking
            // index 0 still works; chooseCityId then returns an empty id, because that name has no
            // entry in cityIdMap.
            items.add("");
        }
        // Lists are only ever appended and never cleared, so entry i lines up with province i only
        // when the callbacks arrive in province order.
        cityItems.add(items);
        LogUtil.i("UserInfoActivity onSuccessCityList cityItemsSize", "" + cityItems.size());
        LogUtil.i("UserInfoActivity onSuccessCityList provinceItemsSize", "" + provinceItems.size());
        //请求完成后移除Loading
        if (cityItems.size() == provinceItems.size())
            LoadingDialogUtil.dismiss();
    }

    @Override      //返回时修改数据
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("result", "UserInfoActivity:" + requestCode + ":" + resultCode);

        // A return with no data, such as a cancelled edit, changes nothing; the result code itself
        // is never checked.
        if (data == null || data.getExtras() == null) {
            return;
        }
        // Read with the same key that onClick used to prefill the editor.
        String result = data.getExtras().getString("cn.nordatix.worker.user.info.modify.content");
        if (requestCode == REQUEST_MODIFY_USER_NAME) {
            tvUsername.setText(result);
        } else if (requestCode == REQUEST_MODIFY_USER_PHONE_NUM) {
            tvMobilePhone.setText(result);
        } else if (requestCode == REQUEST_MODIFY_USER_ALIPAY_NUM) {

            tvUserAliPay.setText(result);
        }
    }

    @Override
    public RequestParams GetParams(String picture_id) {
        RequestParams params = new RequestParams();
        if (isCardPic) {
            params.put("picture_id", picture_id);
        } else {
            params.put("avatar_id", picture_id);
        }
        return params;
    }

    @Override
    public String GetURL() {
        // Uploads go to the same edit endpoint path under the server base URL.
        return Constants.SERVER_BASE_URL + "/api/user/edit";
    }

    @Override
    public void onFailure() {

    }

    @Override
    public int GetRequestType() {
        return 1; //修改
    }

    @Override
    public void OnSuccess(byte[] responseBody) {
        // The bytes become a String using the platform default charset, are passed through
        // CommonUtils.decode, and only then parsed as JSON.
        JSONObject jsonObj = JSON.parseObject(CommonUtils.decode(new String(responseBody)));
        int status = jsonObj.getInteger("status");
        String message = jsonObj.getString("message");
        if (status == 200) {
            String dataJsonStr = jsonObj.getString("data");
            // The data is parsed twice: as NBeanUser to read the image URLs, and as UserInfosBean
            // to store in beanUser and cache.
            NBeanUser user = JSON.parseObject(dataJsonStr, NBeanUser.class);
            //修改成功
            beanUser = JSON.parseObject(dataJsonStr, UserInfosBean.class);
            SharedPrefMgr.getInstance().saveUserInfoBean(beanUser);
            // Only the image matching the tapped target is reloaded, and only when the server
            // returned that picture object.
            if (isCardPic) {
                if (user.getCard() != null)
                    ImageLoaderMgr.getInstance().display(user.getCard().getUrl(), ivCapIdCard);
            } else {
                if (user.getAvatar() != null)
                    ImageLoaderMgr.getInstance().display(user.getAvatar().getUrl(), ivCapHeadImage);
            }
            // Lets the screen that opened this one with the two-argument actionStart reload its
            // own data.
            if (mainActivity != null) {
                mainActivity.refreshData();
            }
        } else if(status == 402) {
           ToastUtil.shortShow(message);
        }
    }

    /**
     * 根据省份名获取省份ID
     */
    private String chooseProvinceId(String curProvinceName) {
        // Returns an empty string when the name is absent or mapped to an empty id, so saveInfo
        // still runs and sends that empty id.
        String provinceId = "";
        if (proviceIdMap.containsKey(curProvinceName) && !proviceIdMap.get(curProvinceName).equals("")) {
            provinceId = proviceIdMap.get(curProvinceName);
        }
        return provinceId;
    }

    /**
     * 根据城市名获取城市ID
     */
    private String chooseCityId(String curCityName) {
        // Looks the id up by city name alone, so two provinces sharing a city name resolve to the
        // same id.
        String cityId = "";
        if (cityIdMap.containsKey(curCityName) && !cityIdMap.get(curCityName).equals("")) {
            cityId = cityIdMap.get(curCityName);
        }
        return cityId;
    }


}
