/*
 * Shows the detail of one wage withdrawal: its orders in a list, the total in the list footer,
 * and, for a failed withdrawal, the time and reject reason with a button to try again. initData
 * reads the wage id and title from the intent, shows a loading dialog and requests the detail
 * through the presenter. Pull-to-refresh repeats the same request with the intent's id. The reply
 * lands in onSuccessWagesDetail, which fills the adapter and chooses which areas to show through
 * showComponent.
 */
package cn.nordatix.worker.module.Wallet.v;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.wallet.WagesOrderListAdapter;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.Wallet.p.WagesDetailPresenterImpl;
import cn.nordatix.worker.module.base.BaseActivity;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.WagesOrderBean;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.RxBindingUtils;
import cn.nordatix.worker.widget.CustomTitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WagesDetailActivity extends BaseActivity implements BaseView.UserWagesDetailView,
        CustomTitleBar.CustomTitleBarClickListener
        , SwipeRefreshLayout.OnRefreshListener,RxBindingUtils.RxBindingView{


    private CustomTitleBar mCustomTitleBar;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvHintText;  //显示信息前的文字区域
    private RelativeLayout rlRefresh; //刷新布局
    private RelativeLayout rlTipContent; //提示信息
    private TextView mTVTipTime; //Tip 提示时间
    private TextView mTVRejectContent; //拒绝原因
    private TextView mTVCashTotal;  //拒绝总金额
    private Button btnRetryTiXian; //重新提现

    private ListView mListView;

    private View footerLayout;
    private TextView  tvWageTotal;


    private int currentPage = 1;
    private boolean isFistRequest = true;
    private boolean isLoading = false;

    //data
    private List<WagesOrderBean> mDataSource;
    private WagesOrderListAdapter mAdapter;

    private BasePresenter.UserWagesDetailPresenter userWagesDetailPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wages_detail;
    }

    @Override
    protected void initView() {
        userWagesDetailPresenter = new WagesDetailPresenterImpl(this);
        mCustomTitleBar = (CustomTitleBar) findViewById(R.id.custom_title_bar);
        mCustomTitleBar.hideBtnSearch();
        mCustomTitleBar.hideBtnOK();

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        mTvHintText = (TextView) findViewById(R.id.tv_hint_text_wage_detail);
        mListView = (ListView) findViewById(R.id.lv_all_wage_detail);
        rlTipContent = (RelativeLayout) findViewById(R.id.rl_tip_content);
        rlRefresh = (RelativeLayout) findViewById(R.id.rl_refresh);
        mTVTipTime = (TextView) findViewById(R.id.tv_tip_time);
        mTVRejectContent = (TextView) findViewById(R.id.tv_reject_content);

        btnRetryTiXian = (Button) findViewById(R.id.btn_retry_tixian);

        // The footer's text_number view shows the formatted total. It is added before initData
        // sets the adapter.
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer_two_text, null);
        tvWageTotal = (TextView) footerLayout.findViewById(R.id.text_number);

        mListView.addFooterView(footerLayout);

    }

    @Override
    protected void registerListener() {
        mCustomTitleBar.setOnclickListener(true,false,false);
        mCustomTitleBar.setCustomTitleBarOnclickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        RxBindingUtils.clicks(btnRetryTiXian,this);
    }

    @Override
    protected void initData() {
        mDataSource = new ArrayList<WagesOrderBean>();
        mAdapter = new WagesOrderListAdapter(this, mDataSource);
        mListView.setAdapter(mAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing id extra falls back to 0, which is still sent as wage_id "0".
            long wageId = intent.getLongExtra("cn.nordatix.worker.user.reward.detail.id",0);
            String statusName = intent.getStringExtra("cn.nordatix.worker.user.reward.detail.status.name");
            mCustomTitleBar.setTitleText(statusName);
            LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
            getWageDetail(wageId);

        } else {
            // With no intent there is no request, so the hint is shown straight away.
            LoadingDialogUtil.dismiss();
            showComponent(View.VISIBLE,View.GONE,View.GONE);
        }


    }


    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Only code 1 is handled; it closes the screen.
        switch (codeClick) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reads the id again from the launching intent. It shows no loading dialog, only
        // the swipe spinner.
        getWageDetail(getIntent().getLongExtra("cn.nordatix.worker.user.reward.detail.id",0));
    }

    @Override
    public void clicks(View view) {
        // The retry button opens WagesActivity with the wage that the wallet hub hands on.
        Intent intent =new Intent();
        switch (view.getId()) {
            case R.id.btn_retry_tixian:
                intent.setClass(this,WagesActivity.class);
                intent.putExtra("cn.nordatix.worker.user.wage",SharedPrefMgr.getInstance().getUserWage());
                startActivity(intent);
                break;
        }
    }

    /**
     * Parameters are user_token, only when one is stored, plus wage_id as a decimal string; for
     * example, id 42 gives "wage_id"="42".
     */
    private void getWageDetail(long wageId) {
        Map<String, String> maps = new HashMap<String, String>();
        if (SharedPrefMgr.getInstance().getUserToken() != null) {
            maps.put("user_token", SharedPrefMgr.getInstance().getUserToken());
        }
        maps.put("wage_id", String.valueOf(wageId));

        userWagesDetailPresenter.requestWagedDetail(maps);
    }

    @Override
    public void onSuccessWagesDetail(List<WagesOrderBean> responseBody, long resultStatus, Map<String, String> maps) {

        // There are three outcomes. A non-200 status or an empty list shows only the hint.
        // Otherwise the list is filled and the refresh area is shown, and the reject tip appears
        // only when status is "fail".
        if (resultStatus == 200) {
            if(responseBody.isEmpty()) {
                showComponent(View.VISIBLE,View.GONE,View.GONE);
                LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                mRefreshLayout.setRefreshing(false);
                isLoading = false;
            } else {
                // status and total come from the map that arrives with the reply. A missing total
                // or status throws, and so does a total that does not parse as a double.
                String status = maps.get("status");
                String total = maps.get("total");
                Double cny = Double.parseDouble(total);
                // The pattern "0.00" always gives two decimals, e.g. "12.5" becomes "12.50" and
                // "3" becomes "3.00"; DecimalFormat rounds HALF_EVEN by default.
                DecimalFormat df = new DecimalFormat("0.00");
                String CNY = df.format(cny);
                mAdapter.addAllWagesOrder(responseBody);
                tvWageTotal.setText("￥"+CNY);
                LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);

                if (status.equals("fail") ) {
                    LogUtil.i("onSuccessWagesDetail status","status.equals(\"No\")");
                    mTVTipTime.setText(maps.get("created_at"));
                    mTVRejectContent.setText(maps.get("reject_reason"));
                    // Failed withdrawal: the hint is hidden, and the refresh area and the reject
                    // tip with its time and reason are shown.
                    showComponent(View.GONE,View.VISIBLE,View.VISIBLE);
                } else {
                    LogUtil.i("onSuccessWagesDetail status","status.equals(\"Yes\")");
                    // Any status other than "fail" hides the reject tip and keeps the list and
                    // total visible.
                    showComponent(View.GONE,View.VISIBLE,View.GONE);
                }

                mRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        } else {
            showComponent(View.VISIBLE,View.GONE,View.GONE);
            LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
            mRefreshLayout.setRefreshing(false);
            isLoading = false;
        }
    }

    /**
     * Failure callbacks change nothing on this screen.
     */
    @Override
    public void onFailureResponseBody(String message, String errorType) {

    }

    /**
     * Sets the visibility of the hint, the refresh area and the reject tip in a single call. The
     * hint text is reset to the no-detail message only when the hint is being made visible.
     */
    private void showComponent(int hintTextVisible,int reFreshVisible,int tipContentVisible) {
        if( hintTextVisible == View.VISIBLE) {
            mTvHintText.setText("暂时没有详情信息");
        }
        mTvHintText.setVisibility(hintTextVisible);
        rlRefresh.setVisibility(reFreshVisible);
        rlTipContent.setVisibility(tipContentVisible);
    }

}
