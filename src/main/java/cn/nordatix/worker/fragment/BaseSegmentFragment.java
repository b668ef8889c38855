/*
 * Shows a pull-to-refresh, paged project list in which subclasses only choose the query parameter.
 * onCreateView inflates the layout and calls initAPIParam, so httpParam and isComplete are stored
 * before onViewCreated runs initComponent, registerEvent and bindData in that order. bindData
 * waits one second and then calls refreshData, which loads page 1 and replaces the adapter's list.
 * loadMoreData, started by tapping the footer text, requests the next page and appends it. Both
 * methods share currentPage and the isLoading flag, and every response path clears isLoading and
 * the spinner.
 */
package cn.nordatix.worker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.ILoadData;
import cn.nordatix.worker.adapter.NBaseProjectsAdapter;
import cn.nordatix.worker.adapter.ProjectSheduleProjectsFragmentAdatper;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.apache.http.Header;

public abstract class BaseSegmentFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ILoadData {
    /**
     * Shown in place of the list when a refresh returns nothing or fails. Tapping it runs
     * refreshData again.
     */
    protected TextView tvStatus;

    protected SwipeRefreshLayout mRefreshlayout;

    protected ListView mListView;
    protected NBaseProjectsAdapter mAdapter;
    private View view;
    /**
     * Holds the number of the last page loaded. refreshData resets it to 1 on a non-empty result.
     * loadMoreData raises it before sending and lowers it again when the page is empty or the
     * request fails.
     */
    protected int currentPage = 1;
    /**
     * Read only when initComponent builds the adapter, so a later setHttpParam call never reaches
     * the existing adapter.
     */
    private boolean isComplete;//默认是未完工 的请求

    protected View footerLayout;
    protected ProgressBar progressBarLoadMoreData;
    protected TextView textLoadMoreData;
    /**
     * Sent with every list request. setHttpParam calls equals on its argument, so passing null
     * throws a NullPointerException.
     */
    private String httpParam = "";
    /**
     * One flag covers both refresh and load-more, so only one list request runs at a time. A call
     * made while the flag is true returns without doing anything.
     */
    protected boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_segment_base, container, false);
        // Runs before onViewCreated, so the subclass's parameter and isComplete are in place when
        // the adapter is built.
        initAPIParam();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
        // Listeners are attached only after initComponent has found the views. bindData comes last
        // because its refresh uses both.
        registerEvent();
        bindData();
    }

    protected void initComponent() {
        tvStatus = (TextView) view.findViewById(R.id.tv_has_not_your_projects_now);
        mRefreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mListView = (ListView) view.findViewById(R.id.projects_container);

        // The footer holds the load-more text and progress bar. It is added before setAdapter,
        // which older ListView versions require for footer views.
        footerLayout = getActivity().getLayoutInflater().inflate(R.layout.listview_footer, null);
        textLoadMoreData = (TextView) footerLayout.findViewById(R.id.text_more);
        progressBarLoadMoreData = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        mListView.addFooterView(footerLayout);

        // The adapter starts with a null list; refreshData later fills it through setProjects.
        mAdapter = new ProjectSheduleProjectsFragmentAdatper(getActivity(), this, null, isComplete);
        mListView.setAdapter(mAdapter);

    }

    protected void registerEvent() {
        tvStatus.setOnClickListener(this);
        textLoadMoreData.setOnClickListener(this);
        mRefreshlayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_has_not_your_projects_now:
                refreshData();
                break;
            case R.id.text_more:
                loadMoreData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * 绑定数据
     */
    protected void bindData() {
        if (!NetworkUtil.networkIsAvaliable(getActivity())) {
            ToastUtil.shortShow(R.string.network_is_not_avaliable);
        } else {
            // Posted on the refresh layout so the first refresh runs after a 1000 ms delay. With
            // no network, only a toast appears and nothing loads.
            mRefreshlayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 1000);
        }
    }

    protected void showStatusText(int textResId) {
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(textResId);
        mListView.setVisibility(View.GONE);
    }

    protected void hideStatusText() {
        mListView.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.GONE);
    }

    @Override
    public void refreshData() {
        if (!NetworkUtil.networkIsAvaliable(getActivity())) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            // Stops a spinner that a swipe may already have started, since onRefresh reaches this
            // point with the layout already showing it.
            mRefreshlayout.setRefreshing(false);
            return;
        } else if (isLoading) {
            return;
        } else {
            isLoading = true;
            mRefreshlayout.setRefreshing(true);
        }

        hideStatusText();
        // Always asks for page 1 with 15 items, whatever currentPage holds.
        WorkerRestClient.projectList(getActivity(), getHttpParam(), 1, 15, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                switch (srvResp.getStatus()) {
                    case 200:

                        List<NBeanProject> newBeanProjects = JSON.parseArray(srvResp.getData(), NBeanProject.class);
                        // An empty first page hides the list and shows the status text, but the
                        // adapter's old items and currentPage stay as they were.
                        if (newBeanProjects.isEmpty()) {
                            LogUtil.i("refreshData", "第[" + currentPage + "]页没有数据");
                            mRefreshlayout.setRefreshing(false);
                            showStatusText(R.string.has_not_your_projects_click_to_refresh);
                            isLoading = false;
                            return;
                        } else {
                            // 刷新后从第一页重新分页
                            currentPage = 1;
                            // Replaces the adapter contents and shows the footer text again, which
                            // an earlier failure may have hidden.
                            mAdapter.setProjects(newBeanProjects);
                            textLoadMoreData.setVisibility(View.VISIBLE);
                            mRefreshlayout.setRefreshing(false);
                            isLoading = false;
                            return;
                        }
                    // Any status other than 200 counts as bad data. The footer is hidden so
                    // load-more cannot be tapped.
                    default:
                        showStatusText(R.string.form_data_has_wrong);
                        mRefreshlayout.setRefreshing(false);
                        textLoadMoreData.setVisibility(View.GONE);
                        isLoading = false;
                        return;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                showStatusText(R.string.server_has_something_wrong);
                mRefreshlayout.setRefreshing(false);
                textLoadMoreData.setVisibility(View.GONE);
                isLoading = false;
            }
        });
    }

    @Override
    public void loadMoreData() {
        if (!NetworkUtil.networkIsAvaliable(getActivity())) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            // Clears only the swipe spinner. The footer text keeps its label and the page number
            // is untouched.
            mRefreshlayout.setRefreshing(false);
            return;
        } else if (isLoading) {
            return;
        } else {
            isLoading = true;
            textLoadMoreData.setText(R.string.onloading);
            progressBarLoadMoreData.setVisibility(View.VISIBLE);
        }

        hideStatusText();

        // The pre-increment asks for the next page. After a refresh, currentPage is 1, so this
        // requests page 2 with 15 items.
        WorkerRestClient.projectList(getActivity(), getHttpParam(), ++currentPage, 15, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                switch (srvResp.getStatus()) {
                    case 200:

                        List<NBeanProject> newBeanProjects = JSON.parseArray(srvResp.getData(), NBeanProject.class);
                        // An empty page shows the no-more text in the footer and undoes the
                        // increment, so the next tap asks for the same page again.
                        if (newBeanProjects.isEmpty()) {
                            LogUtil.i("loadMoreData", "第[" + currentPage + "]页没有数据了");
                            textLoadMoreData.setText(R.string.not_more_project);
                            progressBarLoadMoreData.setVisibility(View.GONE);
                            mRefreshlayout.setRefreshing(false);
                            currentPage--;
                            isLoading = false;
                            return;
                        } else {

                            mAdapter.addMoreProjects(newBeanProjects);

                            progressBarLoadMoreData.setVisibility(View.GONE);
                            mRefreshlayout.setRefreshing(false);
                            textLoadMoreData.setText(R.string.load_more_data);
                            isLoading = false;
                        }
                        break;

                    default:
                        textLoadMoreData.setText(R.string.form_data_has_wrong);
                        // Undoes the increment so the next tap retries the same page. For example,
                        // currentPage 3 asks for page 4, fails, and returns to 3.
                        currentPage--;

                        progressBarLoadMoreData.setVisibility(View.GONE);
                        mRefreshlayout.setRefreshing(false);
                        isLoading = false;
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                textLoadMoreData.setText(R.string.server_has_something_wrong);
                // Same rollback as for a bad status, so the failed page is requested again on the
                // next tap.
                currentPage--;

                progressBarLoadMoreData.setVisibility(View.GONE);
                mRefreshlayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }

    /**
     * Called once from onCreateView, before initComponent. A subclass sets its query value here
     * through setHttpParam.
     */
    protected abstract void initAPIParam();

    protected String getHttpParam() {
        return httpParam;
    }

    protected void setHttpParam(String httpParam) {
        this.httpParam = httpParam;
        // Exact, case-sensitive match: only "Complete" sets isComplete to true, and any other
        // string sets it to false.
        if (httpParam.equals("Complete")) {
            isComplete = true;
        } else {
            isComplete = false;
        }
    }
}
