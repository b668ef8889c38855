/*
 * Base for project search screens. A keyword from the edit box or a tapped history row starts a
 * search, and the footer's load-more text fetches further pages of 15 projects. searchProject
 * resets to page 1, stores new keywords at the top of the history kept by SharedPrefMgr, swaps the
 * history list for the result list and replaces the adapter's projects. loadMoreSearchResult
 * reuses the last keyword and appends results. The isLoading flag is set before each request and
 * cleared in every callback branch, so the two never overlap.
 */
package cn.nordatix.worker.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.NBaseProjectsAdapter;
import cn.nordatix.worker.adapter.SearchRecordAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanProject;
import cn.nordatix.worker.bean.BeanSearchRecord;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 项目搜索页面的父类
 */
public abstract class BaseSearchProjectActivity extends MyBaseActivity implements View.OnClickListener, ILoadData {
    protected static final String TAG = BaseSearchProjectActivity.class.getSimpleName();
    protected ImageButton mIvBtnBack;
    protected EditText mEdtKeyword;
    protected Button mBtnSearch;
    protected ListView mListViewRecord;
    protected ListView mListViewResult;
    protected View mFooterLayout;
    protected TextView mTextLoadMoreData;
    protected ProgressBar mProgressBarLoadMoreData;
    /**
     * The last page requested. A new search sets it to 1, each load-more request advances it
     * first, and it steps back when that page comes back empty or the request fails.
     */
    protected int currentPage = 1;
    /**
     * Subclasses set this in initProjectStatus; it is sent as the status filter with every search
     * and load-more request.
     */
    protected String mProjectStatus = "";
    /**
     * True while a request is in flight; both search paths skip silently while it is set, so a tap
     * during loading is dropped.
     */
    protected boolean isLoading = false;

    protected List<BeanSearchRecord> mSearchRecords;
    protected SearchRecordAdapter mSearchRecordAdapter;

    protected List<BeanProject> mSearchResult;
    protected NBaseProjectsAdapter mSearchResultAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_search_project);
    }

    @Override
    protected void initComponent() {
        mIvBtnBack = (ImageButton) findViewById(R.id.ivBtn_back);
        mEdtKeyword = (EditText) findViewById(R.id.edt_searck_keyword);
        mBtnSearch = (Button) findViewById(R.id.btn_search);
        mListViewRecord = (ListView) findViewById(R.id.listview_search_record);
        mListViewResult = (ListView) findViewById(R.id.listview_search_result);
        // The footer is inflated with no parent and added to the result list, so the load-more
        // text and progress bar scroll with the results.
        mFooterLayout = this.getLayoutInflater().inflate(R.layout.listview_footer, null);
        mTextLoadMoreData = (TextView) mFooterLayout.findViewById(R.id.text_more);
        mProgressBarLoadMoreData = (ProgressBar) mFooterLayout.findViewById(R.id.load_progress_bar);
        mListViewResult.addFooterView(mFooterLayout);
    }

    @Override
    protected void registerListener() {
        mIvBtnBack.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mTextLoadMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMoreSearchResult();
            }
        });

        mListViewRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // A tapped history row is searched directly without being copied into the edit
                // box, which is why searchRecordClick keeps the keyword for paging.
                searchProject(mSearchRecords.get(i).getRecord());
            }
        });
    }

    @Override
    protected void bindData() {
        mListViewRecord.setVisibility(View.VISIBLE);
        // searchProject edits this list in place and stores each new keyword at the top.
        mSearchRecords = SharedPrefMgr.getInstance().getSearchProjectRecord();
        mSearchRecordAdapter = new SearchRecordAdapter(BaseSearchProjectActivity.this, mSearchRecords);
        mListViewRecord.setAdapter(mSearchRecordAdapter);


        mListViewResult.setVisibility(View.GONE);
        // initSearchResultAdapter must assign mSearchResultAdapter before setAdapter below.
        // initProjectStatus runs here, before any search can be sent.
        mSearchResult = new ArrayList<>();
        initSearchResultAdapter();
        initProjectStatus();
        mListViewResult.setAdapter(mSearchResultAdapter);

    }

    /**
     * 创建搜索结果的适配器
     */
    public abstract void initSearchResultAdapter();

    /**
     * 设置项目不同的状态
     */
    public abstract void initProjectStatus();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBtn_back:
                WorkerRestClient.cancelAllRequest();
                finish();
                break;
            case R.id.btn_search:
                // TextUtils.isEmpty only checks for zero length, so a keyword of spaces passes and
                // is searched.
                if (TextUtils.isEmpty(mEdtKeyword.getText().toString())) {
                    ToastUtil.shortShow(R.string.pls_input_address_or_mobile_phone_to_search);
                } else {
                    searchProject(mEdtKeyword.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    protected void hideListViewRecord() {
        mListViewRecord.setVisibility(View.GONE);
        mListViewResult.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the last keyword searched, from either the edit box or a history row. It is null
     * before the first search, when paging falls back to the edit box text.
     */
    private String searchRecordClick;

    /**
     * 输入项目地址/联系人/电话进行搜索
     *
     * @param searchkeyWorkd 关键字
     */
    protected void searchProject(String searchkeyWorkd) {
        // Without a network only a toast is shown; the page, history and isLoading stay unchanged.
        if (!NetworkUtil.networkIsAvaliable(BaseSearchProjectActivity.this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
        } else {
            if (!isLoading) {
                isLoading = true;
                // The request below asks for page 1 literally; resetting currentPage here makes
                // the next load-more ask for page 2.
                currentPage = 1;
                searchRecordClick = searchkeyWorkd;
                hideListViewRecord();
                //已存在的关键字不再重复记录
                int count = 0;
                // Matching uses equals, so it is case-sensitive. Example: with history [a, b],
                // searching b leaves it unchanged, while searching c makes it [c, a, b].
                for (BeanSearchRecord record : mSearchRecords) {
                    if (searchkeyWorkd.equals(record.getRecord()))
                        count++;
                }
                if (count == 0) {
                    // Inserting at index 0 first means subList(0, 1) on the next line holds
                    // exactly the new record.
                    mSearchRecords.add(0, new BeanSearchRecord(searchkeyWorkd));
                    // putSearchProjectRecord puts what it is given before the stored list, so only the new record.
                    SharedPrefMgr.getInstance().putSearchProjectRecord(mSearchRecords.subList(0, 1));
                }

                LoadingDialogUtil.showLoadingDialog(BaseSearchProjectActivity.this, R.string.onloading);
                // The page size of 15 matches loadMoreSearchResult, so page numbers line up
                // between the two paths.
                WorkerRestClient.searchProject(BaseSearchProjectActivity.this, mProjectStatus, searchkeyWorkd,
                        1L, 15L, new OnResponse() {
                            @Override
                            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                switch (srvResp.getStatus()) {
                                    case 200:
                                        LoadingDialogUtil.dismiss();
                                        // The response's data string is parsed as a JSON array of
                                        // NBeanProject.
                                        List<NBeanProject> newBeanProjects = JSON.parseArray(srvResp.getData(), NBeanProject.class);
                                        if (newBeanProjects.isEmpty()) {
                                            //刷新后没有数据
                                            LogUtil.i("refreshData", "第[" + currentPage + "]页没有数据");
                                            ToastUtil.longShow(R.string.not_search_result);
                                            // Even an empty result replaces the adapter's list, so
                                            // the previous search's projects are cleared. The
                                            // load-more text is hidden because there is nothing to
                                            // page.
                                            mSearchResultAdapter.setProjects(newBeanProjects);
                                            mTextLoadMoreData.setVisibility(View.GONE);
                                            isLoading = false;
                                        } else {
                                            mSearchResultAdapter.setProjects(newBeanProjects);
                                            // The footer's load-more text becomes visible only
                                            // after a non-empty first page.
                                            mTextLoadMoreData.setVisibility(View.VISIBLE);
                                            isLoading = false;
                                        }
                                        break;
                                    // Any status other than 200 is treated as a failed search, and
                                    // the previously shown results are left in place.
                                    default:
                                        LoadingDialogUtil.dismiss();
                                        ToastUtil.longShow(R.string.form_data_has_wrong);
                                        mProgressBarLoadMoreData.setVisibility(View.GONE);
                                        isLoading = false;
                                        break;

                                }
                            }

                            @Override
                            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                                LoadingDialogUtil.dismiss();
                                ToastUtil.longShow(R.string.network_has_something_wrong);
                                mTextLoadMoreData.setVisibility(View.GONE);
                                isLoading = false;
                            }
                        });
            }
        }
    }

    private void loadMoreSearchResult() {
        if (!NetworkUtil.networkIsAvaliable(BaseSearchProjectActivity.this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
        } else {
            if (!isLoading) {
                isLoading = true;
                mTextLoadMoreData.setText(R.string.onloading);
                mProgressBarLoadMoreData.setVisibility(View.VISIBLE);
                // The last searched keyword is used, not the current box text, so editing the box
                // after a search does not change later pages.
                String searchKeyword = searchRecordClick == null ? mEdtKeyword.getText().toString() : searchRecordClick;
                WorkerRestClient.searchProject(BaseSearchProjectActivity.this, mProjectStatus, searchKeyword,
                        ++currentPage, 15L, new OnResponse() {
                            @Override
                            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                switch (srvResp.getStatus()) {
                                    case 200:
                                        List<NBeanProject> newBeanProjects = JSON.parseArray(srvResp.getData(), NBeanProject.class);
                                        if (newBeanProjects.isEmpty()) {
                                            //刷新后没有数据
                                            LogUtil.i("refreshData", "第[" + currentPage + "]页没有数据");
                                            // Stepping back keeps currentPage at the last page
                                            // that had data. Example: at 3, a tap asks for 4; if 4
                                            // is empty it returns to 3, and the next tap asks for
                                            // 4 again.
                                            currentPage--;
                                            mTextLoadMoreData.setText(R.string.not_more_project);
                                            mProgressBarLoadMoreData.setVisibility(View.GONE);
                                            isLoading = false;
                                        } else {
                                            // Results are appended to those already shown, unlike
                                            // setProjects in searchProject, which replaces them.
                                            mSearchResultAdapter.addMoreProjects(newBeanProjects);
                                            mProgressBarLoadMoreData.setVisibility(View.GONE);
                                            mTextLoadMoreData.setText(R.string.load_more_data);
                                            isLoading = false;
                                        }
                                        break;
                                    default:
                                        // Error responses also step back, so a retry asks for the
                                        // same page.
                                        currentPage--;
                                        mTextLoadMoreData.setText(R.string.form_data_has_wrong);
                                        mProgressBarLoadMoreData.setVisibility(View.GONE);
                                        isLoading = false;
                                        break;

                                }
                            }

                            @Override
                            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                                // The same rollback applies on request failure, and the footer
                                // text shows the error in place of the load-more prompt.
                                currentPage--;
                                mTextLoadMoreData.setText(R.string.server_has_something_wrong);
                                mProgressBarLoadMoreData.setVisibility(View.GONE);
                                isLoading = false;
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes with RESULT_OK show a toast and re-run the search from page 1.
        if (requestCode == 1230 && resultCode == RESULT_OK) {
            ToastUtil.shortShow("增加成功");
            refreshData();
        } else if (requestCode == 1231 && resultCode == RESULT_OK) {
            ToastUtil.shortShow("换人成功");
            refreshData();
        }
    }

    @Override
    public void refreshData() {
        searchProject(mEdtKeyword.getText().toString());
    }

    @Override
    public void loadMoreData() {
        loadMoreSearchResult();
    }
}
