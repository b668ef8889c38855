/*
 * Shows a paged list of projects with pull-to-refresh, a tap-to-load-more footer, and a status
 * text that replaces the list when the first page is empty or the server call fails. Subclasses
 * supply only the adapter and the search screen through setAdapter and setSearchActivity, which
 * setLayout calls before initComponent hands mAdapter to the ListView. refreshData and
 * loadMoreData share currentPage and isLoading: isLoading lets only one request run at a time, a
 * refresh puts the list back on page 1, and loading more advances the page first and steps it back
 * when the reply is empty or fails.
 */
package cn.nordatix.worker.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.NBaseProjectsAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanProject;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.apache.http.Header;

/**
 * @category 该基类包含了 显示项目列表的所有逻辑,
 * 只不过活动类型不同,相应的接口请求参数和Adapter不同而已.
 */
public abstract class NBaseProjectsActivity extends MyBaseActivity
        implements View.OnClickListener,
        CustomTitleBar.CustomTitleBarClickListener,
        SwipeRefreshLayout.OnRefreshListener, ILoadData {
    protected ListView mListView;
    protected TextView tvStatus;
    protected ProgressBar progressBarLoadMoreData;
    protected TextView textLoadMoreData;
    protected View footerLayout;
    protected CustomTitleBar titleBar;
    protected SwipeRefreshLayout mRefreshlayout;
    protected NBaseProjectsAdapter mAdapter;
    /**
     * Activity the title bar search button opens; setSearchActivity assigns it.
     */
    protected Class<?> mSearchActivityclazz;
    // default to 1, 当前加载第几页的数据
    protected int currentPage = 1;
    // 在单次刷新或者加载某一页数据只允许点击一次
    protected boolean isLoading = false;
    // 项目对象
    protected BeanProject mProject;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_base_projects);
        // Both hooks run here, ahead of initComponent, because initComponent hands mAdapter to the
        // ListView and must not find it unset.
        setAdapter();
        setSearchActivity();
    }

    @Override
    protected void initComponent() {
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnclickListener(true, true, false);
        titleBar.setTitleText("选择项目");
        titleBar.hideBtnOK();
        mRefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        tvStatus = (TextView) findViewById(R.id.tv_project_status);
        mListView = (ListView) findViewById(R.id.projects_container);

        // init load more footer
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        textLoadMoreData = (TextView) footerLayout.findViewById(R.id.text_more);
        progressBarLoadMoreData = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        // The footer is added before setAdapter; on older platform versions a ListView throws if a
        // footer is added after its adapter is set.
        mListView.addFooterView(footerLayout);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        titleBar.setCustomTitleBarOnclickListener(this);
        // 点击加载更多
        textLoadMoreData.setOnClickListener(this);
        // set refresh listener
        mRefreshlayout.setOnRefreshListener(this);
        //重新加载
        tvStatus.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // refresh at first
        if (!NetworkUtil.networkIsAvaliable(this)) {
            // Without network at start nothing is requested; the list stays empty until the user
            // pulls to refresh.
            ToastUtil.shortShow(R.string.network_is_not_avaliable);
         } else {
            // 延迟一秒后刷新
            mRefreshlayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 1000);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 设置显示不同的 文本信息
     * @param textResId
     */
    protected void showStatusText(int textResId) {
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(getString(textResId));
        // 隐藏ListView
        mListView.setVisibility(View.GONE);
    }

    /**
     * 显示ListView, 隐藏status text
     */
    protected void hideStatusText(){
        mListView.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.GONE);
    }

    @Override
    public void refreshData() {
        // Both early returns come before isLoading is set, and both clear the spinner, which a
        // pull gesture has already started.
        if (!NetworkUtil.networkIsAvaliable(this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            mRefreshlayout.setRefreshing(false);
            return;
        }
        if (isLoading) {
            mRefreshlayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        mRefreshlayout.setRefreshing(true);
        hideStatusText(); 
        // The second number is the slot loadMoreData fills with currentPage, so a refresh always
        // asks for page 1; 15 is passed the same way in both calls.
        WorkerRestClient.projectList(this, "", 1L, 15L, new OnResponse() {
            @Override
            public void onOK(int statusCode,Header[] header, BeanSrvResp srvResp) {
                // Only a status of 200 inside the reply counts as data; an onOK reply with any
                // other status takes the default branch.
                switch (srvResp.getStatus()){
                    case 200:
                        List<NBeanProject> newBeanProjects = JSON.parseArray(srvResp.getData(), NBeanProject.class);
                        // An empty first page swaps the list for the status text, which the user
                        // taps to retry.
                        if (newBeanProjects.isEmpty()) {
                            //第一页没有数据
                            LogUtil.i("refreshData", "第[" + currentPage + "]页没有数据");
                            mRefreshlayout.setRefreshing(false);
                            showStatusText(R.string.has_not_your_projects_click_to_refresh);
                            isLoading = false;
                        } else {
                            // response OK and forms have data
                            mAdapter.setProjects(newBeanProjects);
                            // 列表已回到第一页
                            currentPage = 1;
                            // Resetting to page 1 and showing the footer again undoes any earlier
                            // failure that hid it, so loading more resumes from page 2.
                            textLoadMoreData.setVisibility(View.VISIBLE);
                            mRefreshlayout.setRefreshing(false);
                            isLoading = false;
                        }
                        break;
                    // A bad status keeps the current rows on screen and only toasts, but hides the
                    // footer; it comes back only after a refresh that returns data.
                    default:
                        ToastUtil.shortShow(R.string.form_data_has_wrong);
                        mRefreshlayout.setRefreshing(false);
                        textLoadMoreData.setVisibility(View.GONE);
                        isLoading = false;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                // A failed call hides the list behind the status text, unlike the bad-status
                // branch, so the user retries by tapping it.
                showStatusText(R.string.server_has_something_wrong);
                mRefreshlayout.setRefreshing(false);
                textLoadMoreData.setVisibility(View.GONE);
                isLoading = false;
            }
        });
    }

    @Override
    public void loadMoreData() {
        if (!NetworkUtil.networkIsAvaliable(this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            mRefreshlayout.setRefreshing(false);
            return;
        }
        if (isLoading) {
            // Returns without touching the footer, so a tap during any load, including a refresh,
            // is ignored.
            return;
        }
        isLoading = true;
        textLoadMoreData.setText(R.string.onloading);
        progressBarLoadMoreData.setVisibility(View.VISIBLE);
        // 显示ListView, 被隐藏了
        hideStatusText();
        // currentPage is raised before the call; for example at page 2 a tap requests page 3, and
        // an empty or failed reply drops it back to 2, so the next tap asks for page 3 again.
        WorkerRestClient.projectList(this, "", ++currentPage, 15L, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                switch (srvResp.getStatus()){
                    case 200:
                        List<NBeanProject> newBeanProjects = JSON.parseArray(srvResp.getData(), NBeanProject.class);
                        if (newBeanProjects.isEmpty()) {
                            //单次次加载某一页没有数据
                            LogUtil.i("loadMoreData", "第[" + currentPage + "]页没有数据了");
                            // The footer now reads that there are no more projects but stays
                            // clickable, so a later tap asks for the same page again.
                            textLoadMoreData.setText(R.string.not_more_project);
                            progressBarLoadMoreData.setVisibility(View.GONE);
                            currentPage--;
                            isLoading = false;
                        } else {
                            // New rows are appended and currentPage keeps the raised value.
                            mAdapter.addMoreProjects(newBeanProjects);
                            progressBarLoadMoreData.setVisibility(View.GONE);
                            textLoadMoreData.setText(R.string.load_more_data);
                            isLoading = false;
                        }
                        break;
                    default:
                        textLoadMoreData.setText(R.string.form_data_has_wrong);
                        currentPage--;
                        progressBarLoadMoreData.setVisibility(View.GONE);
                        mRefreshlayout.setRefreshing(false);
                        isLoading = false;
                }
            }
            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                textLoadMoreData.setText(R.string.server_has_something_wrong);
                currentPage--;
                progressBarLoadMoreData.setVisibility(View.GONE);
                mRefreshlayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {

        // 1: back, 2: search
        switch (codeClick){
            case 1:
                WorkerRestClient.cancelAllRequest();
                finish();
                break;
            case 2:
                Intent intent = new Intent(this, mSearchActivityclazz);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code, returned with RESULT_OK, shows its toast and reloads the list from
        // page 1; any other code or result changes nothing here.
        if(requestCode == 1230
                && resultCode == RESULT_OK){
            // update project list
            ToastUtil.shortShow("增加成功");
            refreshData();
        } else if(requestCode == 1231
                && resultCode == RESULT_OK){
            ToastUtil.shortShow("换人成功");
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the status text retries the first page; tapping the footer text loads the next
        // one.
        switch (v.getId()){
            case R.id.tv_project_status:
                refreshData();
                break;
            case R.id.text_more:
                loadMoreData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull runs through refreshData, so its network and isLoading checks also stop the
        // spinner when no request can start.
        refreshData();
    }

    // 使用模版钩子方式,由子类根据不同的列表类型,提供不同的Adapter,不同的search View Activity
    public abstract void setAdapter();
    /**
     * Runs from setLayout, before any view lookup; the class it stores is what the title bar
     * search button starts.
     */
    public abstract void setSearchActivity();
}
