/*
 * Shows the user's withdrawal records as a paged list with a balance header. Pull-to-refresh and a
 * delayed first load call refreshData, which asks for page 1; tapping the list footer calls
 * loadMoreData for the next page, 15 records per page. The presenter answers through
 * onSuccessWagesWageDetail or onFailureResponseBody, which update the list, hint text and footer
 * based on currentPage. All of these share isLoading, which keeps one request in flight, and
 * currentPage, which is rolled back when a page is empty or fails.
 */
package cn.nordatix.worker.module.Wallet.v;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.wallet.WagesOrderListAdapter;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.Wallet.p.CashDrawedRecordPresenterImpl;
import cn.nordatix.worker.module.base.BaseActivity;
import cn.nordatix.worker.module.base.BasePresenter;
import cn.nordatix.worker.module.base.BaseView;
import cn.nordatix.worker.module.bean.CashDrawedRecordBean;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.RxBindingUtils;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashDrawedRecordActivity extends BaseActivity implements CustomTitleBar.CustomTitleBarClickListener, RxBindingUtils.RxBindingView,SwipeRefreshLayout.OnRefreshListener, BaseView.CashDrawedRecordView{
    private CustomTitleBar mCustomTitleBar;
    private TextView tvCashBanlance;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvHintText;
    private ListView mListView;
    private List<CashDrawedRecordBean> mDataSource;
    private WagesOrderListAdapter mAdapter;
    private View footerLayout;
    private TextView textLoadMoreData;
    private ProgressBar progressBarLoadMoreData;
    /**
     * Set before each request and cleared in every branch of both callbacks. While it is true,
     * refresh and load-more requests are ignored.
     */
    private boolean isLoading = false;
    /**
     * Page of the last request: reset to 1 by a refresh, pre-incremented by load more, and
     * decremented again when that page is empty or fails. Example: after page 2 loads, a footer
     * tap requests 3; if page 3 is empty, currentPage returns to 2, so the next tap asks for 3
     * again.
     */
    protected int currentPage = 1;
    private BasePresenter.CashDrawedRecordPresenter cashDrawedRecordPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_drawed_record;
    }

    @Override
    protected void initView() {
        // registerListener and initData both use the presenter and views looked up here, so this
        // method must run before them.
        cashDrawedRecordPresenter = new CashDrawedRecordPresenterImpl(this);
        mCustomTitleBar = (CustomTitleBar) findViewById(R.id.custom_title_bar);
        mCustomTitleBar.hideBtnSearch();//设置search不可见
        mCustomTitleBar.hideBtnOK();//设置OK不可见
        mCustomTitleBar.setOnclickListener(true, false, false);//设置标题栏一个可点击，两个不可点击
        mCustomTitleBar.setTitleText(R.string.user_cash_record_title);//设置标题

        tvCashBanlance = (TextView) findViewById(R.id.tv_cash_record_balance);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        mTvHintText = (TextView) findViewById(R.id.tv_hint_text_cash_record);
        mListView = (ListView) findViewById(R.id.lv_all_cash_record);

        // The footer is added here, before initData calls setAdapter, which older ListView
        // versions require. Its text view also serves as the load-more button.
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        textLoadMoreData = (TextView) footerLayout.findViewById(R.id.text_more);
        progressBarLoadMoreData = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        mListView.addFooterView(footerLayout);
    }

    @Override
    protected void registerListener() {
        mCustomTitleBar.setCustomTitleBarOnclickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        RxBindingUtils.clicks(textLoadMoreData, this);
    }

    @Override
    protected void initData() {
        mDataSource = new ArrayList<>();
        // The adapter is built over mDataSource with the "wages_wage_detail" string. Later pages
        // reach it through addAllCashDrawed and addMoreCashDrawed.
        mAdapter = new WagesOrderListAdapter(this, mDataSource, "wages_wage_detail");
        mListView.setAdapter(mAdapter);
        // The first load runs 1000 ms later on the refresh layout's message queue rather than
        // immediately.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 1000);
    }

    /**
     * 标题栏点击回调
     */
    @Override
    public void onCustomTitleBarClick(int codeClick) {
        if (1 == codeClick) {//点击标题左边返回
            finish();
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        // Without a network, this only shows a toast and stops any spinner a swipe started. If a
        // request is already in flight, the call is dropped.
        if (!NetworkUtil.networkIsAvaliable(this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            mRefreshLayout.setRefreshing(false);
        } else if (!isLoading) {
            isLoading = true;
            mRefreshLayout.setRefreshing(true);
            // currentPage goes back to 1 before the request so the callbacks treat the answer as a
            // first page.
            currentPage = 1;
            getWagesDetail(1, 15);
        }
    }

    @Override
    public void clicks(View v) {
        switch (v.getId()) {
            case R.id.text_more:
                loadMoreData();
                break;
            default:
                break;
        }
    }

    private void getWagesDetail(long page, long limit) {
        Map<String, String> mWagesOrder = new HashMap<>();
        // The token is added only when one is stored. page and limit are sent as strings, e.g.
        // page 2 and limit 15 become "2" and "15".
        if (SharedPrefMgr.getInstance().getUserToken() != null) {
            mWagesOrder.put("user_token", SharedPrefMgr.getInstance().getUserToken());
        }
        mWagesOrder.put("page", String.valueOf(page));
        mWagesOrder.put("limit", String.valueOf(limit));
        cashDrawedRecordPresenter.requestWagesWageDetail(mWagesOrder);
    }

    private void loadMoreData() {
        if (!NetworkUtil.networkIsAvaliable(this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            mRefreshLayout.setRefreshing(false);
        } else if (!isLoading) {
            isLoading = true;
            textLoadMoreData.setText(R.string.onloading);
            progressBarLoadMoreData.setVisibility(View.VISIBLE);
            // Pre-increment sends the new page number; the callbacks undo it if that page is empty
            // or fails.
            getWagesDetail(++currentPage, 15);
        }
    }

    @Override
    public void onSuccessWagesWageDetail(List<CashDrawedRecordBean> responseBody, long resultStatus, String message, double sum) {
        // Only status 200 counts as success. Any other status goes to the else branch, which shows
        // the server's message or a footer error.
        if(resultStatus == 200){
            if (currentPage == 1) {
                // An empty first page shows the hint and returns early, so the balance text below
                // is not updated.
                if (responseBody.isEmpty()){
                    LogUtil.i("CashDrawedRecordPresenterImpl CashDrawedRecordActivity  responseBody.isEmpty()：", "NULL");
                    mTvHintText.setText("暂时没有提现记录");
                    mListView.setVisibility(View.GONE);
                    mTvHintText.setVisibility(View.VISIBLE);
                    mRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    return;
                }else{
                    LogUtil.i("CashDrawedRecordPresenterImpl CashDrawedRecordActivity  responseBody.isEmpty() !=", "NULL");
                    mAdapter.addAllCashDrawed(responseBody);
                    mListView.setVisibility(View.VISIBLE);
                    mTvHintText.setVisibility(View.GONE);
                    textLoadMoreData.setVisibility(View.VISIBLE);
                    mRefreshLayout.setRefreshing(false);
                    isLoading = false;
                }
            }else{
                // An empty later page marks the end of the records. The footer says so, and
                // currentPage steps back so the same page is requested again next time.
                if (responseBody.isEmpty()){
                    LogUtil.i("loadMoreData", "第[" + currentPage + "]页没有数据了");
                    textLoadMoreData.setText("没有了");
                    progressBarLoadMoreData.setVisibility(View.GONE);
                    currentPage--;
                    isLoading = false;
                    return;
                }else{
                    mAdapter.addMoreCashDrawed(responseBody);
                    mRefreshLayout.setRefreshing(false);
                    progressBarLoadMoreData.setVisibility(View.GONE);
                    textLoadMoreData.setText(R.string.load_more_data);
                    isLoading = false;
                }
            }
            // Reached only when a page had records. The sum goes through String.valueOf, so 12.5
            // shows as ￥12.5 and 100 as ￥100.0.
            tvCashBanlance.setText("￥"+ String.valueOf(sum));
        }else{
            if (currentPage == 1) {
                mTvHintText.setText(message);
                mListView.setVisibility(View.GONE);
                mTvHintText.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
                isLoading = false;
            } else {
                // A non-200 answer on a later page keeps the rows already loaded and reports the
                // error on the footer instead.
                textLoadMoreData.setText(R.string.form_data_has_wrong);
                currentPage--;
                progressBarLoadMoreData.setVisibility(View.GONE);
                mRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        }
    }

    @Override
    public void onFailureResponseBody(String wlStatusJSONObj, String type) {
        // Both arguments are ignored. The currentPage test chooses between the full-screen hint
        // and the footer message, and a failed later page is rolled back so it can be retried.
        if (currentPage == 1) {
            mTvHintText.setText(R.string.server_has_something_wrong);
            mListView.setVisibility(View.GONE);
            mTvHintText.setVisibility(View.VISIBLE);
            mRefreshLayout.setRefreshing(false);
            isLoading = false;
        } else {
            textLoadMoreData.setText(R.string.server_has_something_wrong);
            currentPage--;
            progressBarLoadMoreData.setVisibility(View.GONE);
            mRefreshLayout.setRefreshing(false);
            isLoading = false;
        }
    }
}
