/*
 * Shows the worker's withdrawable wage orders in a paged, pull-to-refresh list, keeps a running
 * cash total of the loaded orders, and offers a one-step withdrawal. initData sets up the adapter,
 * asks the auth presenter for user info and, when there is a launching intent, schedules the first
 * page load. Both refreshData and loadMoreData go through getWagesOrderList to the wages
 * presenter, whose replies arrive in onSuccessWagesOrderList or onFailureResponseBody. These paths
 * share isLoading and currentPage: a list request is sent only while isLoading is false, and the
 * list reply handlers clear it again. Leaving by title-bar code 1 or the back key hands the total
 * back to the caller with result code 3001.
 */
package cn.nordatix.worker.module.Wallet.v;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.wallet.WagesOrderListAdapter;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.PersonalInfo.p.AuthenticationInfoPresenterImpl;
import cn.nordatix.worker.module.Wallet.p.WagesPresenterImpl;
import cn.nordatix.worker.module.base.BaseActivity;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.module.bean.WagesOrderBean;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.RxBindingUtils;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WagesActivity extends BaseActivity implements CustomTitleBar.CustomTitleBarClickListener
        , BaseView.WagesInfoPageView, SwipeRefreshLayout.OnRefreshListener, RxBindingUtils.RxBindingView,
        BaseView.UserAuthPageView {


    private CustomTitleBar mCustomTitleBar;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvHintText;
    private Button mBtnOneKey;
    private ListView mListView;
    protected TextView textLoadMoreData;
    protected ProgressBar progressBarLoadMoreData;
    protected View footerLayout;

    /**
     * The 1-based page of the latest list request. loadMoreData advances it before sending, and an
     * empty or failed later page steps it back. For example, after page 1 a tap asks for page 2;
     * if page 2 comes back empty, currentPage returns to 1 and the next tap asks for page 2 again.
     */
    protected int currentPage = 1;
    protected boolean isFistRequest = true;
    /**
     * Stops overlapping list requests. It is set just before a request is sent and cleared by the
     * list reply handlers.
     */
    private boolean isLoading = false;

    private TextView tvCashBalance;//提现余额
    /**
     * The sum of getPrice over every order loaded since the last page-1 reply. It is reset to 0 on
     * each page-1 success and on a successful withdrawal, and it is returned to the caller as a
     * string on exit.
     */
    private double tixianTotalAccount; //总的提现金额
    /**
     * The wage string from the launching intent. It is shown as the balance until the first page
     * arrives, and it is the amount quoted in the withdrawal dialog.
     */
    private String tixianAccount; //从上一活动传递过来的提现数量


    /**
     * Inflated once in initView and reused as the content of every withdrawal dialog; clicks
     * rewrites its three text views before each show.
     */
    private View vDialogPlus; //Dialog中的布局
    private TextView tvDialogFirst; //弹窗第一行
    private TextView tvDialogSec;   //弹窗第二行
    private TextView tvDialogOK;//弹窗的确认按钮

    private boolean shouldPopDialog;
    private BasePresenter.UserAuthPresenter userAuthPresenter;

    //data
    private List<WagesOrderBean> mDataSource;
    private WagesOrderListAdapter mAdapter;
    private BasePresenter.WagesInfoPresenter wagesInfoPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wages;
    }

    @Override
    protected void initView() {
        // Both presenters receive this activity as their view, so their replies come back through
        // the onSuccess and onFailure callbacks below.
        wagesInfoPresenter = new WagesPresenterImpl(this);
        userAuthPresenter = new AuthenticationInfoPresenterImpl(this);

        mCustomTitleBar = (CustomTitleBar) findViewById(R.id.custom_title_bar);
        mCustomTitleBar.hideBtnSearch();
        mCustomTitleBar.showBtnOK();
        mCustomTitleBar.setOnclickListener(true, false, true);
        mCustomTitleBar.setTitleText(R.string.user_wages_info_title);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        mTvHintText = (TextView) findViewById(R.id.tv_hint_text);
        mBtnOneKey = (Button) findViewById(R.id.btn_one_key);
        mListView = (ListView) findViewById(R.id.lv_all_wages);
        // The footer holds the load-more text and spinner. It is added here, before initData calls
        // setAdapter, which older ListView versions require.
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        textLoadMoreData = (TextView) footerLayout.findViewById(R.id.text_more);
        progressBarLoadMoreData = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        mListView.addFooterView(footerLayout);

        //余额
        tvCashBalance = (TextView) findViewById(R.id.tv_cash_balance);

        vDialogPlus = getLayoutInflater().inflate(R.layout.dialog_draw_cash, null, false);
        tvDialogFirst = (TextView) vDialogPlus.findViewById(R.id.tv_title_01);
        tvDialogSec = (TextView) vDialogPlus.findViewById(R.id.tv_title_02);
        tvDialogOK = (TextView) vDialogPlus.findViewById(R.id.btn_ok);

    }

    @Override
    protected void registerListener() {
        mCustomTitleBar.setCustomTitleBarOnclickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // Both bindings route to clicks(View), which switches on the view id.
        RxBindingUtils.clicks(textLoadMoreData,this);
        RxBindingUtils.clicks(mBtnOneKey,this);
    }

    @Override
    protected void initData() {

        mDataSource = new ArrayList<>();
        mAdapter = new WagesOrderListAdapter(this, mDataSource);
        mListView.setAdapter(mAdapter);
        LogUtil.i("WagesActivity inidata","start");
        // The auth request runs alongside the list load; its reply only updates the stored user
        // info.
        getUserAuthInfo();
        Intent intent = getIntent();
        if( intent != null) {
            tixianAccount = intent.getStringExtra("cn.nordatix.worker.user.wage");
            LogUtil.i("WagesActivity inidata tixianAccount",tixianAccount);
            tvCashBalance.setText("￥"+tixianAccount);
            // The first page is requested by a Runnable posted to the refresh layout with a 1000
            // ms delay, so it runs on the UI thread after initData returns.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 1000);
        } else {
            mTvHintText.setText("暂时没有工钱提现");
            mTvHintText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Code 1 returns the total as a string extra with result code 3001 and closes the screen;
        // code 3 opens CashDrawedRecordActivity. Any other code does nothing.
        switch (codeClick) {
            case 1:
                Intent intent = new Intent();
                intent.putExtra("cn.nordatix.worker.user.wallet.wages.total",String.valueOf(tixianTotalAccount));
                setResult(3001,intent);
                finish();
                break;
            case 3:
                Intent intent2 = new Intent(this,CashDrawedRecordActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onRefresh() {

        refreshData();

    }

    @Override
    public void clicks(View view) {
        switch (view.getId()) {
            case R.id.btn_one_key:
                // The Alipay number stored in preferences decides which dialog is built. With a
                // number, confirming calls oneKeyDrawCash. Without one, both buttons only dismiss,
                // and the break inside the else skips the second dialog.
                String aliPay = SharedPrefMgr.getInstance().getUserAlipayNum();
                if( !TextUtils.isEmpty(aliPay)) {
                    tvDialogFirst.setText("提现￥"+tixianAccount);
                    tvDialogSec.setText("至支付宝账号"+aliPay);
                    tvDialogOK.setText("确认");
                } else {
                    tvDialogFirst.setText("提现￥"+tixianAccount);
                    tvDialogSec.setText("请绑定您的支付宝账号");
                    tvDialogOK.setText("确认");
                    DialogPlus dialog = DialogPlus.newDialog(this)
                        .setGravity(Gravity.CENTER)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                if (view.getId() == R.id.btn_ok) {
                                    dialog.dismiss();
                                } else if (view.getId() == R.id.btn_cancel) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setBackgroundColorResourceId(android.R.color.transparent)
                        .setContentHolder(new DialogPlusViewHolder(vDialogPlus))
                        .setCancelable(false)
                        .create();
                    dialog.show();
                    break;
                }
                DialogPlus dialog = DialogPlus.newDialog(this)
                        .setGravity(Gravity.CENTER)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                if (view.getId() == R.id.btn_ok) {
                                    // oneKeyDrawCash only sends the request; its reply is handled
                                    // in onSuccessWagesTiXian.
                                    WagesActivity.this.oneKeyDrawCash();
                                    dialog.dismiss();
                                } else if (view.getId() == R.id.btn_cancel) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setBackgroundColorResourceId(android.R.color.transparent)
                        .setContentHolder(new DialogPlusViewHolder(vDialogPlus))
                        .setCancelable(false)
                        .create();
                dialog.show();

                break;
            case R.id.text_more:
                loadMoreData();
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as title-bar code 1: the total goes back as a string with result code 3001
        // before finish.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("cn.nordatix.worker.user.wallet.wages.total",String.valueOf(tixianTotalAccount));
            setResult(3001,intent);
            finish();
        }
        return false;
    }


    /**
     * Builds the request parameters: user_token only when one is stored, plus page and limit as
     * decimal strings. For example, page 2 and limit 15 give "page"="2" and "limit"="15".
     */
    private void getWagesOrderList(long page,long limit) {
        Map<String,String> maps = new HashMap<String,String>();
        if(SharedPrefMgr.getInstance().getUserToken() != null) {
            maps.put("user_token", SharedPrefMgr.getInstance().getUserToken());
        }
        maps.put("page",String.valueOf(page));
        maps.put("limit",String.valueOf(limit));
        wagesInfoPresenter.requestWagesOrderList(maps);
    }

    private void refreshData() {
        // When offline, a toast is shown and any spinner is stopped; isLoading and currentPage
        // stay as they are.
        if (!NetworkUtil.networkIsAvaliable(this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            mRefreshLayout.setRefreshing(false);
            return;
        }

        // currentPage is reset only after this guard, so a refresh that arrives during a load-more
        // does not change the page the pending reply is matched against.
        if(isLoading) return;
        isLoading = true;
        currentPage = 1;
        mRefreshLayout.setRefreshing(true);

        // Page size is fixed at 15 for both refresh and load-more.
        getWagesOrderList(1, 15);
    }

    private void loadMoreData() {
        if (!NetworkUtil.networkIsAvaliable(this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            mRefreshLayout.setRefreshing(false);
            return;
        }

        if(isLoading) return;
        isLoading = true;
        textLoadMoreData.setText(R.string.onloading);
        progressBarLoadMoreData.setVisibility(View.VISIBLE);

        // Pre-increment means the page is advanced before the request, e.g. currentPage 1 requests
        // page 2. The reply handlers undo this on an empty or failed page.
        getWagesOrderList(++currentPage, 15);
    }


    @Override
    public void onSuccessWagesOrderList(List<WagesOrderBean> responseBody, long status, String message) {

        // Replies are routed by currentPage: 1 means a refresh, and anything higher means a
        // load-more.
        if(status == 200) {
            if (currentPage == 1) {
                // A page-1 reply restarts the total before summing. Prices "10.5" and "20" give
                // 30.5, shown as "￥30.5". A price that does not parse makes Double.parseDouble
                // throw NumberFormatException out of this callback.
                tixianTotalAccount = 0;
                if (responseBody.isEmpty()) {
                    mTvHintText.setText("暂时没有工钱提现");
                    mListView.setVisibility(View.GONE);
                    mTvHintText.setVisibility(View.VISIBLE);
                    tvCashBalance.setText("￥"+String.valueOf(tixianTotalAccount));
                    mRefreshLayout.setRefreshing(false);
                    isLoading = false;
                } else {
                    for(int i = 0;i < responseBody.size();i++) {
                        tixianTotalAccount += Double.parseDouble(responseBody.get(i).getPrice());
                    }
                    LogUtil.i("onSuccessWagesOrderList 1",String.valueOf(tixianTotalAccount));
                    tvCashBalance.setText("￥"+String.valueOf(tixianTotalAccount));
                    mAdapter.addAllWagesOrder(responseBody);
                    mListView.setVisibility(View.VISIBLE);
                    mTvHintText.setVisibility(View.GONE);
                    textLoadMoreData.setVisibility(View.VISIBLE);
                    mRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    mBtnOneKey.setFocusable(true);
                }
            } else {
                // An empty later page marks the end of the list: the footer shows that nothing is
                // left, and currentPage steps back so a further tap asks for the same page again.
                if (responseBody.isEmpty()) {
                    LogUtil.i("loadMoreData", "第[" + currentPage + "]页没有数据了");
                    textLoadMoreData.setText("没有了");
                    progressBarLoadMoreData.setVisibility(View.GONE);
                    --currentPage;
                    isLoading = false;
                } else {
                    for(int i = 0;i < responseBody.size();i++) {
                        // Later pages add to the existing total, so it covers every loaded page.
                        // For example, 30.5 from page 1 plus a page summing to 12 gives 42.5.
                        tixianTotalAccount += Double.parseDouble(responseBody.get(i).getPrice());
                    }
                    LogUtil.i("onSuccessWagesOrderList 2",String.valueOf(tixianTotalAccount));
                    tvCashBalance.setText("￥"+String.valueOf(tixianTotalAccount));
                    mAdapter.addMoreWagesOrder(responseBody);
                    mRefreshLayout.setRefreshing(false);
                    progressBarLoadMoreData.setVisibility(View.GONE);
                    textLoadMoreData.setText(R.string.load_more_data);
                    isLoading = false;
                }
            }
        } else {
            // status != 200
            if (currentPage == 1) {
                // A non-200 status on page 1 shows the server's message in place of the list.
                mTvHintText.setText(message);
                mListView.setVisibility(View.GONE);
                mTvHintText.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
                isLoading = false;
            } else {
                textLoadMoreData.setText(R.string.form_data_has_wrong);
                progressBarLoadMoreData.setVisibility(View.GONE);
                // Steps back so the next load-more tap asks for the failed page again.
                --currentPage;
                mRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        }
    }

    /**
     * Only the token is sent; the request carries no amount.
     */
    private void oneKeyDrawCash() {
        Map<String,String> maps = new HashMap<String,String>();
        if(SharedPrefMgr.getInstance().getUserToken() != null) {
            maps.put("user_token", SharedPrefMgr.getInstance().getUserToken());
        }
        wagesInfoPresenter.requestWagesTiXian(maps);
    }

    @Override
    public void onSuccessWagesTiXian(long status, String message) {
        // After a successful withdrawal the button stays disabled for the rest of this screen. The
        // whole total was withdrawn: nothing is left, and that is stored before the list is reloaded.
        if(status ==200) {
            mBtnOneKey.setEnabled(false);
            tixianTotalAccount = 0;
            // String.valueOf of the double 0 stores "0.0". Any status other than 200 leaves the
            // button, total and list unchanged.
            SharedPrefMgr.getInstance().putUserWage(String.valueOf(tixianTotalAccount));
            refreshData();
        }
    }

    //网络请求auth信息

    private void getUserAuthInfo() {
        Map<String,String> maps = new HashMap<String,String>();

        // The token is put without a null check; HashMap accepts a null value.
        maps.put("user_token", SharedPrefMgr.getInstance().getUserToken());

        userAuthPresenter.requestUserAuthInfo(maps);
    }


    @Override
    public void onSuccessUserAuth(BaseBeanTest<UserInfosBean> responseBody) {

        // Only a 200 reply stores the user info; any other status is just logged.
        if(responseBody.getStatus() == 200)
        {
            UserInfosBean userInfosBean = responseBody.getData();
            SharedPrefMgr.getInstance().saveUserInfoBean(userInfosBean);

        } else {
            Log.i("WagesActivity status",""+ responseBody.getStatus());
        }
    }

    @Override
    public void onFailureResponseBody(String message, String errorType) {
        // Only failures tagged "wages_order_list" change the screen; other tags (or none) are ignored.
        if("wages_order_list".equals(errorType)) {
            // Same split as a non-200 reply: on page 1 a server-error hint replaces the list; on
            // later pages it appears in the footer and currentPage steps back.
            if (currentPage == 1) {
                mTvHintText.setText(R.string.server_has_something_wrong);
                mListView.setVisibility(View.GONE);
                mTvHintText.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
                isLoading = false;
            } else {
            textLoadMoreData.setText(R.string.server_has_something_wrong);
            progressBarLoadMoreData.setVisibility(View.GONE);
            --currentPage;
            mRefreshLayout.setRefreshing(false);
            isLoading = false;
            }
        }

    }
}
