/*
 * Main screen with three parts: a grid of function tiles under a user header, chosen by the user's
 * role; a left drawer with a profile header, a menu list and a logout footer; and a location
 * client used by the sign-in dialog. Setup goes through initComponent, which finds and inflates
 * the views, then registerListener and bindData, which both read fields that initComponent sets.
 * Each onResume fetches the user from the server, saves it in SharedPrefMgr and calls refreshData
 * to redraw both headers and rebuild the drawer list. Drawer menu taps arrive as EventBus events,
 * while sign-in and logout answers come through DialogPlus click callbacks.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hugo.android.scanner.CaptureActivity;
import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.construction.ConstructionIndexActivity;
import cn.nordatix.worker.activity.contract.ContractIndexActivity;
import cn.nordatix.worker.adapter.DrawerLayoutListAdapter;
import cn.nordatix.worker.adapter.FunctionModuleAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanFunctionModule;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.NBeanUser;
import cn.nordatix.worker.event.EventClickDrawerItem;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.Wallet.v.UserWalletActivity;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.SigninDialog;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CircleImageView;
import cn.nordatix.worker.widget.HeaderGridView;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 主界面
 */
public class MainActivity extends MyBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    //城市选择返回的标识
    private static final int ChosseCityActivity_requestCode = 1;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private long lastBackPressTime;

    /**
     * Grid of role-dependent tiles; its header view holds the user's avatar, name, auth flag, job
     * name and sign-in button.
     */
    private HeaderGridView mGridViewFunctionModule;

    /**
     * Grid header views; the drawer header below has a matching set found by the same ids, so an
     * id switched on in onClick(View) can come from either header.
     */
    private ImageView ivUserAvatar;
    private TextView tvUserRealname;
    private TextView tvUserAuthstatus;
    private TextView tvUserWorkTypeName;
    //打卡按钮
    private Button tv_sign_in;


    /**
     * The drawer list gets its header and footer in bindData, but its adapter only in onResume
     * after a 200 response or after a city result.
     */
    private DrawerLayout mDrawerLayout;
    private ListView listView;
    private RelativeLayout headerLayout, footerLayout;
    private CircleImageView ivHeaderUserAvatar;
    private TextView tvHeaderUserName;
    private TextView tvHeaderAuthFlag;
    private TextView tvHeaderUserWorktype;

    //声明locationClient类实例
    public LocationClient mLocationClient = null;
    //声明百度定位监听器
    public BDLocationListener myListener = new MyLocationListener();

    @Override
    protected void setLayout() {
        // Registers for drawer menu events before the layout is set; the unregister in onDestroy
        // pairs with this, and without it the bus would keep this activity referenced after it is
        // destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * registerListener and bindData read the fields set here, so this step must run before both of
     * them.
     */
    @Override
    protected void initComponent() {

        //先加载上部分
        View headerView = getLayoutInflater().inflate(R.layout.header_main_activity_user_info, mGridViewFunctionModule, true);
        ivUserAvatar = (ImageView) headerView.findViewById(R.id.im_user_avatar);
        tvUserRealname = (TextView) headerView.findViewById(R.id.tv_user_name);
        tvUserAuthstatus = (TextView) headerView.findViewById(R.id.tv_auth_flag);
        tvUserWorkTypeName = (TextView) headerView.findViewById(R.id.tv_user_work_type_name);
        tv_sign_in = (Button) headerView.findViewById(R.id.tv_sign_in);

        mGridViewFunctionModule = (HeaderGridView) findViewById(R.id.listview_function_module);
        // The inflated user header becomes the grid's header, so the module tiles appear beneath
        // it.
        mGridViewFunctionModule.addHeaderView(headerView);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_main_activity);
        listView = (ListView) findViewById(R.id.left_drawer_listView);
        // The list is passed as parent with attachToRoot false, so the header takes the list's
        // layout params but is only added through addHeaderView in bindData.
        headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.header_left_drawer_main_activity,
                listView, false);
        // Inflated without a parent; it holds the exit button that bindData wires to the logout
        // confirmation.
        footerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.footer_left_drawer_main_activity, null);

        // Drawer header copies of avatar, name, auth flag and job name, filled in bindData and
        // again in refreshData.
        ivHeaderUserAvatar = (CircleImageView) headerLayout.findViewById(R.id.im_user_avatar);
        tvHeaderUserName = (TextView) headerLayout.findViewById(R.id.tv_user_name);
        tvHeaderAuthFlag = (TextView) headerLayout.findViewById(R.id.tv_auth_flag);
        tvHeaderUserWorktype = (TextView) headerLayout.findViewById(R.id.tv_user_work_type_name);
    }

    @Override
    protected void registerListener() {

        // The auth flag and drawer header listeners are attached in bindData and refreshData, not
        // here.
        ivUserAvatar.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        tv_sign_in.setOnClickListener(this);

    }

    /**
     * Shared list that the show*Modules helpers fill; createModules appends to it and returns this
     * same list to the grid adapter. The 5 is only an initial capacity.
     */
    List<BeanFunctionModule> moduleList = new ArrayList<>(5);
    private FunctionModuleAdapter funcModuleAdapter;

    /**
     * Picks the tile set from the stored role name, then varies the tiles within each set by the
     * stored user type.
     */
    private List<BeanFunctionModule> createModules() {
        String userType = SharedPrefMgr.getInstance().getUserType();
        String userJobName = SharedPrefMgr.getInstance().getUserTypeName();
        LogUtil.i(TAG + "xx1", String.valueOf(userJobName));
        // A null or any other name adds nothing, so the grid shows only its
        // header.
        if ("工长".equals(userJobName)) {
            LogUtil.i(TAG + "xx2", "工长");
            showSectionChiefModules(userType);
        } else if ("监理".equals(userJobName)) {
            LogUtil.i(TAG + "xx2", "监理");
            showSupervisorModules(userType);
        } else if ("工人".equals(userJobName)) {
            LogUtil.i(TAG + "xx2", "工人");
            showWorkerModules(userType);
        }
        return moduleList;
    }

    //如果是工长。"worker"包含工长在内的工人，“foreman”工长，supervisor"监理"
    private void showSectionChiefModules(String userType) {
        // Tiles are appended in a fixed order: live picture or supervisor log by type, then
        // acceptance, then the scanner for foreman or supervisor, then schedule. For example, type
        // foreman gives live picture, acceptance, scanner and schedule (4 tiles), worker gives 3
        // with no scanner, and a null type gives only acceptance and schedule.
        if (userType != null && (userType.equals("worker") || userType.equals("foreman"))) {
            BeanFunctionModule moduleLiveProjectPicture = new BeanFunctionModule(R.drawable.img_box_xczp, LivePicProjectsActivity.class);
            moduleList.add(moduleLiveProjectPicture);
        } else if (userType != null && userType.equals("supervisor")) {
            BeanFunctionModule moduleSupvisorLog = new BeanFunctionModule(R.drawable.img_box1_02, SupervisorLogProjectsActivity.class);
            moduleList.add(moduleSupvisorLog);
        }
        BeanFunctionModule moduleAccptance = new BeanFunctionModule(R.drawable.img_box1_03, AcceptancePicProjectsActivity.class);
        moduleList.add(moduleAccptance);

        if (userType != null && (userType.equals("foreman") || userType.equals("supervisor"))) {
            BeanFunctionModule moduleCapture = new BeanFunctionModule(R.drawable.img_box1_04, CaptureActivity.class);
            moduleList.add(moduleCapture);
        }

        BeanFunctionModule moduleProjectSchedule = new BeanFunctionModule(R.drawable.img_box1_05, ProjectScheduleActivity.class);
        moduleList.add(moduleProjectSchedule);
    }

    //如果是工人
    private void showWorkerModules(String userType) {
        // Only a worker type gets the construction tile; the wallet tile is always added, so a
        // null type leaves a single tile.
        if (userType != null && userType.equals("worker")) {
            BeanFunctionModule moduleConstruction = new BeanFunctionModule(R.drawable.img_box_construction, ConstructionIndexActivity.class);
            moduleList.add(moduleConstruction);
        }
        BeanFunctionModule moduleReward = new BeanFunctionModule(R.drawable.img_box1_01, UserWalletActivity.class);
        moduleList.add(moduleReward);
    }


    //如果是监理
    private void showSupervisorModules(String userType) {
        // Wallet comes first here, followed by live picture or supervisor log by type, then
        // acceptance and schedule, with no scanner tile. For example, type supervisor gives
        // wallet, supervisor log, acceptance and schedule.
        BeanFunctionModule moduleReward = new BeanFunctionModule(R.drawable.img_box1_01, UserWalletActivity.class);
        moduleList.add(moduleReward);
        if (userType != null && (userType.equals("worker") || userType.equals("foreman"))) {
            BeanFunctionModule moduleLiveProjectPicture = new BeanFunctionModule(R.drawable.img_box_xczp, LivePicProjectsActivity.class);
            moduleList.add(moduleLiveProjectPicture);
        } else if (userType != null && userType.equals("supervisor")) {
            BeanFunctionModule moduleSupvisorLog = new BeanFunctionModule(R.drawable.img_box1_02, SupervisorLogProjectsActivity.class);
            moduleList.add(moduleSupvisorLog);
        }

        BeanFunctionModule moduleAccptance = new BeanFunctionModule(R.drawable.img_box1_03, AcceptancePicProjectsActivity.class);
        moduleList.add(moduleAccptance);

        BeanFunctionModule moduleProjectSchedule = new BeanFunctionModule(R.drawable.img_box1_05, ProjectScheduleActivity.class);
        moduleList.add(moduleProjectSchedule);
    }

    @Override
    protected void bindData() {
        //根据不同的人显示不同的GridView
        funcModuleAdapter = new FunctionModuleAdapter(this, createModules());
        // The adapter is built from the list that createModules returns, which is moduleList
        // itself.
        mGridViewFunctionModule.setAdapter(funcModuleAdapter);

        ImageLoaderMgr.getInstance().displayAvatar(SharedPrefMgr.getInstance().getUserAvatarURL(), ivUserAvatar);
        String userRealname = SharedPrefMgr.getInstance().getUserRealname();
        // A null stored name shows the no-record placeholder instead of empty text.
        tvUserRealname.setText(userRealname == null ? getResources().getString(R.string.no_record) : userRealname);
        int userAuthStatus = SharedPrefMgr.getInstance().getUserAuthStatus();
        // Status 1 hides the flag; any other value keeps it shown, labelled as not authenticated
        // and clickable, which opens UserInfoActivity through onClick(View).
        if (1 == userAuthStatus) {
            tvUserAuthstatus.setVisibility(View.GONE);
        } else {
            tvUserAuthstatus.setText(getResources().getString(R.string.has_not_auth));
            tvUserAuthstatus.setOnClickListener(this);
        }

        //如果是监理或者工长，且实名认证的就显示这个按钮
        if ("supervisor".equals(SharedPrefMgr.getInstance().getUserType()) || "worker".equals(SharedPrefMgr.getInstance().getUserType())) {
            // The button appears only for type supervisor or worker with auth status 1; for
            // example, a foreman type or an unauthenticated worker both hide it.
            if (1 == userAuthStatus) {
                tv_sign_in.setVisibility(View.VISIBLE);
            } else {
                tv_sign_in.setVisibility(View.GONE);
            }
        } else {
            tv_sign_in.setVisibility(View.GONE);
        }


        // Filled here from getUserJobName; refreshData later writes getUserTypeName into the same
        // view.
        tvUserWorkTypeName.setText(SharedPrefMgr.getInstance().getUserJobName());
        // A tap on the drawer header opens UserInfoActivity through the two-argument actionStart;
        // a tap on its auth flag uses the one-argument form (see onClick(View)).
        headerLayout.findViewById(R.id.layout).setOnClickListener(this);

        headerLayout.findViewById(R.id.tv_auth_flag).setOnClickListener(this);

        // Both the whole footer and its exit button close the drawer and then ask for logout
        // confirmation.
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                logoutYesOrNot();
            }
        });

        footerLayout.findViewById(R.id.btn_exit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDrawerLayout.closeDrawers();
                        logoutYesOrNot();
                    }
                });

        listView.addHeaderView(headerLayout);
        listView.addFooterView(footerLayout);

        // Lets the startup update check run on any network, not only Wi-Fi, and then starts it.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);

        ImageLoaderMgr.getInstance().displayAvatar(SharedPrefMgr.getInstance().getUserAvatarURL(), ivHeaderUserAvatar);
        tvHeaderUserName.setText(SharedPrefMgr.getInstance().getUserRealname());
        tvHeaderUserWorktype.setText(SharedPrefMgr.getInstance().getUserJobName());
        // Unlike the grid flag, only the visibility is set here; refreshData also sets its text.
        if (1 == SharedPrefMgr.getInstance().getUserAuthStatus()) {
            tvHeaderAuthFlag.setVisibility(View.GONE);
        } else {
            tvHeaderAuthFlag.setVisibility(View.VISIBLE);
        }

        // The client is configured here but not started; the sign-in button hands it to
        // SigninDialog.
        initLocation();
    }

    private void initLocation() {
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);
        //需要地址信息
        option.setIsNeedAddress(true);
        //使用gps
        option.setOpenGps(true);
        option.setLocationNotify(true);
        //需要位置描述信息
        option.setIsNeedLocationDescribe(true);
        //需要POI结果
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);

    }

    /**
     * Left empty: drawer menu actions arrive as EventClickDrawerItem events in onEvent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Redraws both headers from the SharedPrefMgr values that onResume has just saved, so it must
     * run after saveUserBean. Unlike bindData, it shows the flags again, so a status that changes
     * from 1 to another value becomes visible again.
     */
    public void refreshData() {
        ImageLoaderMgr.getInstance().displayAvatar(SharedPrefMgr.getInstance().getUserAvatarURL(), ivUserAvatar);
        String userRealname = SharedPrefMgr.getInstance().getUserRealname();
        tvUserRealname.setText(userRealname == null ? getResources().getString(R.string.no_record) : userRealname);
        tvUserWorkTypeName.setText(SharedPrefMgr.getInstance().getUserTypeName());

        int userAuthStatus = SharedPrefMgr.getInstance().getUserAuthStatus();
        // Hidden first, then the branch decides; the else branch shows it again with text and a
        // click listener.
        tvUserAuthstatus.setVisibility(View.GONE);
        if (1 == userAuthStatus) {
            tvUserAuthstatus.setVisibility(View.GONE);
        } else {
            tvUserAuthstatus.setVisibility(View.VISIBLE);
            tvUserAuthstatus.setText(getResources().getString(R.string.has_not_auth));
            tvUserAuthstatus.setOnClickListener(this);
        }

        //如果是监理或者工长，且实名认证的就显示这个按钮
        if ("supervisor".equals(SharedPrefMgr.getInstance().getUserType()) || "worker".equals(SharedPrefMgr.getInstance().getUserType())) {
            if (1 == userAuthStatus) {
                tv_sign_in.setVisibility(View.VISIBLE);
            } else {
                tv_sign_in.setVisibility(View.GONE);
            }
        } else {
            tv_sign_in.setVisibility(View.GONE);
        }


        ImageLoaderMgr.getInstance().displayAvatar(SharedPrefMgr.getInstance().getUserAvatarURL(), ivHeaderUserAvatar);
        tvHeaderUserName.setText(SharedPrefMgr.getInstance().getUserRealname());
        tvHeaderUserWorktype.setText(SharedPrefMgr.getInstance().getUserTypeName());
        // The drawer flag follows the same status; when shown it also gets the not-authenticated
        // text and a click listener.
        if (1 == userAuthStatus) {
            tvHeaderAuthFlag.setVisibility(View.GONE);
        } else {
            tvHeaderAuthFlag.setVisibility(View.VISIBLE);
            tvHeaderAuthFlag.setText(getResources().getString(R.string.has_not_auth));
            tvHeaderAuthFlag.setOnClickListener(this);
        }

    }

    /**
     * Builds an explicit intent for this screen, with no extras or flags.
     */
    public static void actionStart(Context ctx) {
        ctx.startActivity(new Intent(ctx, MainActivity.class));
    }

    /**
     * Buttons of the sign-in dialog: close it, locate again, or submit the sign-in. All three go
     * to static SigninDialog methods.
     */
    @Override
    public void onClick(DialogPlus dialog, View view) {
        switch (view.getId()) {
            case R.id.btn_confir:
                SigninDialog.dismiss();
                break;
            case R.id.btn_re_location:
                SigninDialog.ReshowSigninDialog();
                break;
            case R.id.btn_confir_sign_in:
                SigninDialog.ConfirSignInRequest();
                break;
        }
    }

    /**
     * Routes header clicks by view id; both auth flags share R.id.tv_auth_flag, so either one
     * opens UserInfoActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_user_avatar:
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.tv_auth_flag:
                UserInfoActivity.actionStart(this);
                break;

            case R.id.layout:
                UserInfoActivity.actionStart(this, this);
                break;
            case R.id.tv_sign_in:
                // Passes this activity as the dialog click listener along with the location
                // client; fixes come back through MyLocationListener to
                // SigninDialog.showPosDialog.
                SigninDialog.showSigninDialog(MainActivity.this, this, mLocationClient);
                break;
        }
    }

    /**
     * EventBus handler for drawer menu taps, chosen by the tapped item's icon resource id; an id
     * that matches no case does nothing.
     */
    public void onEvent(EventClickDrawerItem event) {
        switch (event.iconResId) {
            case R.drawable.icon_menu_contract:
                //合同与报价
                ContractIndexActivity.actionStart(this);
                break;
            case R.drawable.icon_menu_cycle:
                //检查更新
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
                                break;
                            case 1: // has no update
                                Toast.makeText(MainActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                                break;
                            case 2: // none wifi
                                Toast.makeText(MainActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                                break;
                            case 3: // time out
                                Toast.makeText(MainActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.forceUpdate(this);
                break;
            case R.drawable.icon_menu_map:
                //设置城市
                startActivityForResult(new Intent(this, ChosseCityActivity.class), ChosseCityActivity_requestCode);
                mDrawerLayout.closeDrawers();
                break;
            case R.drawable.icon_menu_trash:
                //清缓存
                ImageLoaderMgr.getInstance().clear();
                ToastUtil.shortShow(R.string.clear_disk_cache);
                break;
        }
    }

    /**
     * Bottom-anchored confirmation: yes logs out and moves to StartupActivity, no dismisses the
     * dialog, and any other view id is ignored.
     */
    private void logoutYesOrNot() {
        View view = getLayoutInflater().inflate(R.layout.action_logout_yes_or_not, null, false);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new DialogPlusViewHolder(view))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.btn_yes) {
                            LogUtil.i(TAG, "退出登录");
                            // Local user data is cleared before the logout request is sent (so the
                            // token is taken first), and the screen switches at once without waiting
                            // for it. Both callbacks are empty, so a failed logout goes unreported.
                            String userToken = SharedPrefMgr.getInstance().getUserToken();
                            SharedPrefMgr.getInstance().clearSharedPref();
                            LogUtil.i(TAG, "清空了本地保存的用户信息");
                            WorkerRestClient.logout(null, userToken, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                }
                            });
                            // Finishing after the start means back from StartupActivity does not
                            // return to this screen.
                            StartupActivity.actionStart(MainActivity.this);
                            MainActivity.this.finish();
                        } else if (view.getId() == R.id.btn_no) {
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelable(true)
                .create();
        dialog.show();
    }

    @Override
    protected void onResume() {

        // Fetches the user again on every resume, including the first, so the headers and drawer
        // list show server data rather than only the values bindData read.
        WorkerRestClient.userInfo(this, SharedPrefMgr.getInstance().getUserId(), new OnResponse() {
            @Override
            public void onOK(int statCode, Header[] headers, BeanSrvResp resp) {
                // Only a body status of 200 updates anything; other statuses are only logged, and
                // onNG is empty, so after a failure the screen keeps the stored values.
                if (200 == resp.getStatus()) {
                    LogUtil.i(TAG, "主界面在 onResume 生命周期方法又访问了一次用户信息接口");
                    NBeanUser beanUserInfo = JSON.parseObject(resp.getData(), NBeanUser.class);
                    SharedPrefMgr.getInstance().saveUserBean(beanUserInfo);

                    refreshData();
                    // A new adapter rebuilds the drawer list against the user that was just saved.
                    listView.setAdapter(new DrawerLayoutListAdapter(MainActivity.this));

                } else {
                    LogUtil.i(TAG, "出错，服务器返回码" + resp.getStatus() + "错误信息:" + resp.getMessage());
                }
            }

            @Override
            public void onNG(int statCode, Header[] headers, String dataJson, Throwable throwable) {

            }
        });

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored, even for the city request.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case ChosseCityActivity_requestCode:
                // The city screen must return the request code itself as its result code before
                // the drawer list is rebuilt; for example, RESULT_OK (-1) is ignored.
                if (resultCode == ChosseCityActivity_requestCode) {

                    listView.setAdapter(new DrawerLayoutListAdapter(this));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Press twice to exit: a press more than 2000 ms after the recorded one only shows a toast
        // and starts a new window. For example, presses at 10000 and 11500 ms exit on the second
        // (1500 ≤ 2000), while presses at 10000 and 12500 ms show the toast twice.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            ToastUtil.shortShow(R.string.click_again_to_exit_app);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 实现定位回调监听
     */
    private class MyLocationListener implements BDLocationListener {

        /**
         * Last accepted fix, overwritten by each accepted callback.
         */
        private String location_time;
        private double location_Latitude_wd;
        private double location_Longitude_jd;
        private String location_addr;

        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.i("location.getLocType()", location.getLocType() + "");
            // The client stops on the first callback whatever its type, so a failed fix ends the
            // attempt without a dialog.
            mLocationClient.stop();
            //Receive Location
            if (location.getLocType() == 61 || location.getLocType() == 161) {
                // Reached only for the two accepted type codes, 61 and 161; any other code has
                // only been logged above.
                location_time = location.getTime();
                location_Latitude_wd = location.getLatitude();
                location_Longitude_jd = location.getLongitude();
                location_addr = location.getAddrStr();
                LogUtil.i(location_time, location_addr);
                // Hands the address, time and coordinates to SigninDialog to show.
                SigninDialog.showPosDialog(location_addr, location_time, location_Latitude_wd, location_Longitude_jd);
            }
        }
    }
}
