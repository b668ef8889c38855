/*
 * Collects a worker's identity details (real name, ID number, Alipay account, service work type,
 * service province and city, a head photo and a handheld ID photo) and submits them through the
 * presenter. bindData fills the form from SharedPrefMgr and requests the location list. The
 * presenter answers through onSuccessProvinceList and onSuccessCityList, which build index-aligned
 * province and city lists for the area picker. Each photo tap opens ImgShowActivity with this
 * activity as its upload callback. GetParams and OnSuccess then record the uploaded ids and file,
 * and onActivityResult shows the image. The submit button runs checkEditValid before resolving the
 * area names to ids and sending the edit request.
 */
package cn.nordatix.worker.module.PersonalInfo.v;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.bean.BeanUserFile;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.PersonalInfo.p.PersonalIDInfoPresenterImpl;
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
import cn.nordatix.worker.utils.RxBindingUtils;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.pickerview.OptionsPopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 身份验证信息（包含拍头像和身份证）
 */
public class PersonalIDInfoActivity extends MyBaseActivity implements CustomTitleBar.CustomTitleBarClickListener,
        RxBindingUtils.RxBindingView, BaseView.PersonalInfoPageView, UploadBindInterface{
    // 标头
    private CustomTitleBar titleBar;
    // 真实姓名
    private EditText edtUserName;
    // 身份证号
    private EditText edtID;
    // 支付宝账号
    private EditText edtAliPayNum;
    // 服务工种
    private RelativeLayout lyServiceWork;
    // 服务工种文字
    private TextView tvServiceWork;
    // 服务区域
    private RelativeLayout lyServiceArea;
    // 服务区域文字
    private TextView tvServiceArea;
    // 提交验证
    private Button btnSubmitVerification;
    // 头像
    private ImageView ivCapHeadImage;
    // 身份证
    private ImageView ivCapCardImage;
    /**
     * Two popups: the area picker has two columns fed by provinceItems and cityItems, and the work
     * picker has a single column built from workType.
     */
    private OptionsPopupWindow serviceAreaOptionsPW;
    private OptionsPopupWindow serviceWorkOptionsPW;

    /**
     * Created with this activity as its view, so request results come back through the onSuccess
     * and onFailureResponseBody callbacks below.
     */
    private BasePresenter.PersonalInfoPresenter personalInfoPresenter;
    /**
     * Request code for the ImgShowActivity launches; onActivityResult only reacts to this code.
     */
    public static final int POST_PICTURE_RESULT = 1;
    private static final String TAG = "PersonalIDInfoActivity";
    /**
     * Set only by chooseWork, so both stay null until the work picker is used in this session and
     * are then left out of the request. Foreman and supervisor set level back to null.
     */
    private String type;
    private String level;
    /**
     * Set just before ImgShowActivity is launched. GetParams and onActivityResult read it to
     * decide whether an upload is the ID photo or the head photo.
     */
    private boolean isCardPic;//区分头像和身份证图
    private static int count = 0;
    /**
     * Replaced by OnSuccess on status 200 and read by onActivityResult to display the uploaded
     * image.
     */
    private BeanUserFile beanUserFile;//上传图片后的beanUserInfo
    //省分List
    private ArrayList<String> provinceItems = new ArrayList<>();
    /**
     * Entry i holds the city names of province i in provinceItems. A province with no cities gets
     * a one-element list holding an empty string, so the indexes stay aligned.
     */
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<ArrayList<String>>();
    /**
     * Filled from preferences in bindData or by the area picker, and turned into ids only at
     * submit time.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;

    /**
     * Name-to-id lookups filled by the list callbacks. All provinces share cityIdMap, so a city
     * name that appears under two provinces keeps the id from the later callback.
     */
    protected Map<String, String> proviceIdMap = new HashMap<>();
    protected Map<String, String> cityIdMap = new HashMap<>();

    /**
     * Both stay empty until GetParams records an uploaded id; checkEditValid blocks submission
     * while either is empty.
     */
    private String mAvatarId = "";
    private String mPictureId = "";
    /**
     * Counts onSuccessCityList calls; loadingComplete becomes true once every province has its
     * city list.
     */
    private int provinceCount = 0;
    private boolean loadingComplete = false;
    /**
     * Order matters: the picker index chosen here is mapped by chooseWork's switch, so reordering
     * or adding entries needs a matching change there.
     */
    private String[] workType = {"水电工", "泥水工", "油漆工", "安装工", "工长", "监理"};

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_personal_id_info);
    }

    @Override
    protected void initComponent() {
        // The presenter must exist before bindData calls getLocationList and before any submit.
        personalInfoPresenter = new PersonalIDInfoPresenterImpl(this);
        serviceAreaOptionsPW = new OptionsPopupWindow(this);
        serviceWorkOptionsPW = new OptionsPopupWindow(this);

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.hideBtnSearch();
        titleBar.hideBtnOK();
        titleBar.setOnclickListener(true, false, false);
        titleBar.setTitleText(R.string.personal_id_info_title);
        edtUserName = (EditText) findViewById(R.id.edt_user_name);
        edtID = (EditText) findViewById(R.id.edt_id);
        edtAliPayNum = (EditText) findViewById(R.id.edt_ali_pay_id);
        lyServiceWork = (RelativeLayout) findViewById(R.id.ly_service_work);
        tvServiceWork = (TextView) findViewById(R.id.tv_service_work_02);
        lyServiceArea = (RelativeLayout) findViewById(R.id.ly_service_area);
        tvServiceArea = (TextView) findViewById(R.id.tv_service_area_02);
        btnSubmitVerification = (Button) findViewById(R.id.btn_submit_verification);
        ivCapHeadImage = (ImageView) findViewById(R.id.iv_cap_head_image);
        ivCapCardImage = (ImageView) findViewById(R.id.iv_cap_idcard_image);
    }

    @Override
    protected void registerListener() {
        titleBar.setCustomTitleBarOnclickListener(this);
        // Each bound view sends its clicks to clicks(View), which dispatches on the view id.
        RxBindingUtils.clicks(lyServiceWork, this);
        RxBindingUtils.clicks(lyServiceArea, this);
        RxBindingUtils.clicks(btnSubmitVerification, this);
        RxBindingUtils.clicks(ivCapHeadImage, this);
        RxBindingUtils.clicks(ivCapCardImage, this);
    }

    /**
     * 显示本地数据
     */
    @Override
    protected void bindData() {
        String userName = SharedPrefMgr.getInstance().getUserRealname();
        String userProvinceName = SharedPrefMgr.getInstance().getUserProvinceName();
        String userCityName = SharedPrefMgr.getInstance().getUserCityName();
        String userLevelName = SharedPrefMgr.getInstance().getUserLevelName();
        String userTypeName = SharedPrefMgr.getInstance().getUserTypeName();
        String userAlipayNum = SharedPrefMgr.getInstance().getUserAlipayNum();
        // Cleared so that running bindData again rebuilds the lists instead of appending
        // duplicates; the callbacks refill them.
        provinceItems.clear();
        cityItems.clear();

        // The saved area is shown only when both names exist. It also seeds the current names, so
        // a submit can resolve ids without opening the picker.
        if(!TextUtils.isEmpty(userCityName) && !TextUtils.isEmpty(userProvinceName)){
            tvServiceArea.setText(userProvinceName + userCityName);
            mCurrentProviceName = userProvinceName;
            mCurrentCityName = userCityName;
        }
        if(!TextUtils.isEmpty(userName)){
            edtUserName.setText(userName);
        }
        // The saved type name takes precedence over the level name. Only the label is restored:
        // type and level fields stay null unless the picker is used.
        if(!TextUtils.isEmpty(userTypeName)){
            tvServiceWork.setText(userTypeName);
        } else if(!TextUtils.isEmpty(userLevelName)){
            tvServiceWork.setText(userLevelName);
        }

        if(!TextUtils.isEmpty(userAlipayNum)){
            edtAliPayNum.setText(userAlipayNum);
        }

        // Shows the loading dialog and starts the province and city requests.
        getLocationList();
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Code 1 closes the screen; other codes are ignored.
        if (1 == codeClick) {
            finish();
        }
    }

    @Override
    public void clicks(View view) {
        switch (view.getId()) {
            case R.id.ly_service_work:
                getServiceWork();
                break;
            case R.id.ly_service_area:
                //为选择器设置参数
                serviceAreaOptionsPW.setPicker(provinceItems, cityItems, true);
                //设置选择器的单位对其
                serviceAreaOptionsPW.setLabels("", "");
                //设置选择器初始位置
                serviceAreaOptionsPW.setSelectOptions(0, 0);
                //设置监听事件
                serviceAreaOptionsPW.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //options1是省分的index options2是城市的index
                        mCurrentProviceName = provinceItems.get(options1);
                        // Reads the city from the chosen province's own list. A province with the
                        // empty placeholder gives an empty city name; no id is mapped under it, so
                        // city_id is later sent as "".
                        mCurrentCityName = cityItems.get(options1).get(option2);
                        String tx = mCurrentProviceName + mCurrentCityName;
                        tvServiceArea.setText(tx);
                    }
                });
                serviceAreaOptionsPW.showAtLocation(tvServiceArea, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_cap_head_image:
                // Marks the upload as the head photo so GetParams stores its id in mAvatarId.
                isCardPic = false;
                Intent intent = new Intent();
                intent.putExtra("UPLOAD_MODE_NOT_EDIT", true);
                intent.putExtra("UPLOAD_MODE", 0);
                // A static hand-off: ImgShowActivity reaches this activity through this field, and
                // each launch overwrites it.
                ImgShowActivity.uploadBindInterface = this;
                intent.setClass(PersonalIDInfoActivity.this, ImgShowActivity.class);
                startActivityForResult(intent, POST_PICTURE_RESULT);
                break;
            case R.id.iv_cap_idcard_image:
                // Marks the upload as the ID photo so GetParams stores its id in mPictureId.
                isCardPic = true;
                Intent intent2 = new Intent();
                intent2.putExtra("UPLOAD_MODE_NOT_EDIT",true);
                intent2.putExtra("UPLOAD_MODE", 0);
                ImgShowActivity.uploadBindInterface = this;
                intent2.setClass(PersonalIDInfoActivity.this, ImgShowActivity.class);
                startActivityForResult(intent2, POST_PICTURE_RESULT);
                break;
            case R.id.btn_submit_verification:
                postUserEdit();
                break;
            default:
                break;
        }
    }

    /**
     * 用户编辑接口
     */

    private void postUserEdit() {
        // Values are sent as typed; checkEditValid trims only to test for emptiness.
        Map<String, String> maps = new HashMap<>();
        String userName = edtUserName.getText().toString();
        String cardNo = edtID.getText().toString();
        String aliPay = edtAliPayNum.getText().toString();

        // The area names are set by the area picker or from saved preferences. If neither set
        // them, both are null, no map key matches, and both ids are sent as empty strings.
        String provinceId = chooseProvinceId(mCurrentProviceName);
        String cityId = chooseCityId(mCurrentCityName);

        // Nothing is sent when validation fails; checkEditValid has already shown the reason.
        if (checkEditValid()) {
            // The token is added only when one is stored.
            if (SharedPrefMgr.getInstance().getUserToken() != null) {
                maps.put("user_token", SharedPrefMgr.getInstance().getUserToken());
            }
            maps.put("avatar_id", mAvatarId);
            maps.put("picture_id", mPictureId);
            maps.put("nickname", userName);
            // type and level are included only after a work type has been chosen in the picker
            // this session.
            if (type != null) {
                maps.put("type", type);
            }
            if (level != null) {
                maps.put("level", level);
            }
            maps.put("card_no", cardNo);
            maps.put("province_id", provinceId);
            maps.put("city_id", cityId);
            maps.put("alipay", aliPay);

            // The reply arrives in onSuccessUserEdit or onFailureResponseBody.
            personalInfoPresenter.requestUserEditInfo(maps);
            LogUtil.i("PersonalIDInfoActivity2", "start");
        }
    }

    /**
     * 访问成功
     */
    @Override
    public void onSuccessUserEdit(BaseBeanTest<UserInfosBean> responseBody) {
        LogUtil.i("PersonalIDInfoActivity onSuccessUserEdit ", "end");

        Intent intent = new Intent();
        // Success is decided by the status inside the body, where 200 means accepted.
        int statusCode = responseBody.getStatus();
        LogUtil.i("PersonalIDInfoActivity onSuccessUserEdit statusCode", statusCode + "");

        if (statusCode == 200) {
            ToastUtil.shortShow(this, "提交成功");
            // Saves the returned user info, then opens AuthenticationInfoActivity without
            // finishing this screen.
            SharedPrefMgr.getInstance().saveUserInfoBean(responseBody.getData());
            intent.setClass(PersonalIDInfoActivity.this, AuthenticationInfoActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.shortShow(this, "数据返回有误");
            LogUtil.i("PersonalIDInfoActivity onSuccessUserEdit getData", "null");
        }
    }

    /**
     * 获取服务区域信息
     */
    private void getLocationList() {
        // Dismissed either in onSuccessCityList, once every province has a city list, or in
        // onFailureResponseBody.
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);

        Map<String, String> maps = new HashMap<>();
        personalInfoPresenter.requestLocationList(maps);
    }

    /**
     * 获取服务省分列表回调
     */
    @Override
    public void onSuccessProvinceList(List<ProvinceBean> responseBody) {
        // An empty reply leaves the lists untouched.
        if (responseBody.size() == 0) {
            return;
        }

        // The name list is rebuilt, while proviceIdMap entries are overwritten by name.
        provinceItems.clear();

        LogUtil.i(TAG + " responseBody size",responseBody.size()+"");
        for (int i = 0; i < responseBody.size(); i++) {
            String provinceName = responseBody.get(i).getName();
            String provinceId = String.valueOf(responseBody.get(i).getId());
            provinceItems.add(provinceName);
            LogUtil.i(TAG + " onSuccessProvinceList:", provinceName);
            proviceIdMap.put(provinceName, provinceId);
        }
    }

    /**
     * 获取城市列表
     */
    @Override
    public void onSuccessCityList(List<CityBean> responseBody, String curProviceName) {
        // A fresh list for each call, because it is stored by reference in cityItems.
        ArrayList<String> items = new ArrayList<>();
        items.clear();

        provinceCount++;

        if (responseBody.size() != 0) {
            for (int j = 0; j < responseBody.size(); j++) {
                String cityName = responseBody.get(j).getName();
                String cityId = String.valueOf(responseBody.get(j).getId());
                items.add(cityName);
                cityIdMap.put(cityName, cityId);

                LogUtil.i(TAG + " onSuccessCityList cityName",items.get(j));
            }
        } else {
            // Keeps one entry per province even when a province has no cities.
            items.add("");
        }

        cityItems.add(items);

        // Loading counts as complete when the two lists are the same size. For example, with 34
        // provinces the dialog closes after the 34th city list arrives.
        if (cityItems.size() == provinceItems.size()) {
            loadingComplete = true;
            LoadingDialogUtil.dismiss();
        }
    }

    /**
     * 访问失败
     */
    @Override
    public void onFailureResponseBody(String message, String errorType) {
        // Every failure closes the loading dialog; the message is only logged.
        LoadingDialogUtil.dismiss();
        LogUtil.i(TAG + " onFailureResponseBody", message);
    }

    /**
     * 获取服务工种
     */
    ArrayList<String> wordList = new ArrayList<>();
    /**
     * wordList is rebuilt from workType on each open, and the selection listener reads from it.
     */
    private void getServiceWork() {
        //添加数据
        wordList = new ArrayList<>(Arrays.asList(workType));

        //为选择器设置参数
        serviceWorkOptionsPW.setPicker(wordList);
        //设置选择器的单位对其
        serviceWorkOptionsPW.setLabels("");
        //设置选择器初始位置
        serviceWorkOptionsPW.setSelectOptions(3);
        //设置监听事件
        serviceWorkOptionsPW.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = wordList.get(options1);

                tvServiceWork.setText(tx);

                // Maps the index to request values. For example, index 4 gives type "foreman" and
                // a null level, while index 0 gives "worker" and "hydropower".
                chooseWork(options1);
            }
        });
        serviceWorkOptionsPW.showAtLocation(tvServiceWork, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 工种选择切换
     */
    private void chooseWork(int opt) {
        // There is no default case, so an index outside 0 to 5 keeps the previous type and level.
        switch (opt) {
            case 0:
                type = "worker";
                level = "hydropower";
                LogUtil.d(TAG,"我是水电工 type=" + type + " level=" + level);
                break;
            case 1:
                type = "worker";
                level = "mud";
                LogUtil.i(TAG, "我是泥水 type=" + type + " level=" + level);
                break;
            case 2:
                type = "worker";
                level = "paint";
                LogUtil.i(TAG, "我是油漆工 type=" + type + " level=" + level);
                break;
            case 3:
                type = "worker";
                level = "install";
                LogUtil.i(TAG, "我是安装工 type=" + type + " level=" + level);
                break;
            case 4:
                type = "foreman";
                level = null;
                LogUtil.i(TAG, "我是工长 type=" + type + " level=" + level);
                break;
            case 5:
                type = "supervisor";
                level = null;
                LogUtil.i(TAG, "我是监理 type=" + type + " level=" + level);
                break;
        }
    }

    /**
     * 选择省分Id
     */
    private String chooseProvinceId(String curProvinceName) {
        // Returns "" when the name is null, unknown, or mapped to an empty id. HashMap accepts a
        // null lookup, which simply finds no key here.
        String provinceId = "";

        if (proviceIdMap.containsKey(curProvinceName) && !proviceIdMap.get(curProvinceName).equals("")) {
            provinceId = proviceIdMap.get(curProvinceName);
        }

        return provinceId;
    }

    /**
     * 选择城市Id
     */
    private String chooseCityId(String curCityName) {
        String cityId = "";

        // Same rule as chooseProvinceId, applied to the shared city map.
        if (cityIdMap.containsKey(curCityName) && !cityIdMap.get(curCityName).equals("")) {
            cityId = cityIdMap.get(curCityName);
        }

        return cityId;
    }

    /**
     * 信息编辑
     * 信息校验
     */

    private Boolean checkEditValid() {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears per
        // submit.
        Boolean valid = true;
        String userName = edtUserName.getText().toString().trim();
        String cardNo = edtID.getText().toString().trim();
        String aliPay = edtAliPayNum.getText().toString().trim();
        // The area and work texts come from the pickers or preferences and are compared without
        // trimming.
        String serviceArea = tvServiceArea.getText().toString();
        String serviceWork = tvServiceWork.getText().toString();
        String avatarId = mAvatarId;
        String pictureId = mPictureId;

        if (userName.equals("")) {
            ToastUtil.shortShow(this, "请填写真实姓名（未填写项）");
            valid = false;
        } else if (cardNo.equals("")) {
            ToastUtil.shortShow(this, "请填写身份证号（未填写项）");
            valid = false;
        } else if (!personIdValidation(cardNo)) {
            ToastUtil.shortShow(this, "身份证号不符合规则");
            valid = false;
        } else if (aliPay.equals("")) {
            ToastUtil.shortShow(this, "请填支付宝账号（未填写项）");
            valid = false;
        } else if (serviceArea.equals("")) {
            ToastUtil.shortShow(this, "请填写服务区域（未填写项）");
            valid = false;
        } else if (serviceWork.equals("")) {
            ToastUtil.shortShow(this, "请填写服务工种（未填写项）");
            valid = false;
        } else if (avatarId.equals("")) {
            ToastUtil.shortShow(this, "请上传头像（未填写项）");
            valid = false;
        } else if (pictureId.equals("")) {
            ToastUtil.shortShow(this, "请上传手持身份证照（未填写项）");
            valid = false;
        }

        return valid;
    }

    public boolean personIdValidation(String text) {
        // matches() must cover the whole string. Accepted forms are exactly 15 digits, exactly 18
        // digits, or 17 digits followed by an x or X.
        String regex = "[0-9]{17}[xX]";
        String regx = "[0-9]{15}";
        String regx2 = "[0-9]{18}";
        // matches() tests the whole string, so "123456789012345" passes the 15-digit pattern,
        // while leading or trailing spaces make every pattern fail.
        if (text.matches(regex) || text.matches(regx) || text.matches(regx2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 图片上传
     */
    @Override
    public RequestParams GetParams(String picture_id) {
        // Called by the upload flow with the uploaded picture id. This is the only place
        // mPictureId and mAvatarId are set, and isCardPic decides which one.
        RequestParams params = new RequestParams();
        if (isCardPic) {
            params.put("picture_id", picture_id);
            mPictureId = picture_id;
        } else {
            params.put("avatar_id", picture_id);
            mAvatarId = picture_id;
        }
        return params;
    }

    @Override
    public String GetURL() {
        // Uploaded pictures are posted to the user edit endpoint under the server base URL.
        return Constants.SERVER_BASE_URL + "/api/user/edit";
    }

    @Override
    public void onFailure() {

    }

    @Override
    public int GetRequestType() {
        return 1;
    }

    @Override
    public void OnSuccess(byte[] responseBody) {
        JSONObject jsonObj;
        int status;
        String message;
        // The body is decoded by CommonUtils.decode before JSON parsing. Status 200 stores the
        // data as beanUserFile, status 402 shows the server message, and other statuses are
        // ignored.
        jsonObj = JSON.parseObject(CommonUtils.decode(new String(responseBody)));
        status = jsonObj.getInteger("status");
        message = jsonObj.getString("message");
        Log.i("PersonalIDInfoActivity8", status + "");

        if (status == 200) {
            String dataJsonStr = jsonObj.getString("data");
            beanUserFile = JSON.parseObject(dataJsonStr, BeanUserFile.class);
        } else if (status == 402) {
            ToastUtil.shortShow(message);
        }
    }

    /**
     * 图片选择页返回后显示已上传的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. The image goes into the view chosen by isCardPic, and only
        // when beanUserFile holds an id.
        if (requestCode == POST_PICTURE_RESULT) {
            if (isCardPic) {
                if (beanUserFile != null && beanUserFile.getId() != null) {
                    ImageLoaderMgr.getInstance().display(beanUserFile.getUrl(), ivCapCardImage);
                }
            } else {
                if (beanUserFile != null && beanUserFile.getId() != null) {
                    ImageLoaderMgr.getInstance().display(beanUserFile.getUrl(), ivCapHeadImage);
                }
            }
        }
    }
}
