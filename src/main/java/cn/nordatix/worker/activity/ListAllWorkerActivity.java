/*
 * Shows a paged list of workers at one worker level and assigns the one the user picks to a
 * project segment. bindData reads the worker, project and price flag from the intent, then after a
 * one-second delay calls refreshData, which fetches page 1; tapping the footer text calls
 * loadMoreData for later pages, 15 workers each. refreshData and loadMoreData share the isLoading
 * flag and currentPage, so only one list request runs at a time. A pick arrives as an EventBus
 * event and is sent through WorkerRestClient.assignWorker, with or without a typed price. When
 * that assignment succeeds, or the search screen reports RESULT_OK, the activity returns RESULT_OK
 * and finishes.
 */
package cn.nordatix.worker.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.ListAllWorkerAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanWorker;
import cn.nordatix.worker.bean.BeanWorkerCooperated;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.event.EventChooseWorkerFromAll;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements ILoadData through refreshData and loadMoreData, and the same two methods also serve
 * the swipe gesture and the footer click.
 */
public class ListAllWorkerActivity extends MyBaseActivity implements
        View.OnClickListener,
        CustomTitleBar.CustomTitleBarClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        ILoadData {

    public static final int REQUEST_CODE_GET_A_WORKER = 9527;

    private CustomTitleBar mTitleBar;
    private SwipeRefreshLayout mRefreshLayout;

    private ListView mListView;
    private TextView mTvHintText;

    /**
     * Backing list handed to the adapter in bindData; the code here changes the rows only through
     * mAdapter's addAll and addMore.
     */
    private List<BeanWorkerCooperated> mDataSource;
    private ListAllWorkerAdapter mAdapter;

    /**
     * Intent keys read in bindData; when EXTRA_SHOULD_SETTING_PRICE is absent it defaults to
     * false, which selects the assignment path without a price dialog.
     */
    public static final String EXTRA_BEAN_WORKER = "cn.nordatix.worker.ListAllWorkerActivity.bean.worker";
    public static final String EXTRA_BEAN_PROJECT = "cn.nordatix.worker.ListAllWorkerActivity.bean.project";
    public static final String EXTRA_SHOULD_SETTING_PRICE = "ListAllWorkerActivity.setting.price";
    /**
     * beanWorker supplies the worker level that filters the list and the segment id sent on
     * assignment; beanProject supplies the project id.
     */
    private BeanWorker beanWorker;
    private NBeanProject beanProject;
    private boolean shouldSettingPrice;

    protected View footerLayout;
    protected TextView textLoadMoreData;
    protected ProgressBar progressBarLoadMoreData;
    /**
     * Page number of the last successful page request; loadMoreData pre-increments it before each
     * request and rolls it back when the page is empty or fails, so a retry asks for the same page
     * again.
     */
    protected int currentPage = 1;
    /**
     * Shared guard that is set before a refresh or load-more request and cleared in every callback
     * path, so a second request made while one is in flight is ignored.
     */
    private boolean isLoading = false;

    @Override
    protected void setLayout() {
        // Registering before the layout is set lets picks be delivered as soon as the screen
        // exists; onDestroy unregisters so the bus stops holding a reference to this activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_list_all_worker);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles a worker pick delivered by the bus. With shouldSettingPrice set, it first shows a
     * centered price dialog and assigns only after OK with a non-empty value; otherwise it assigns
     * at once. Both paths send the project id, beanWorker's segment id and the chosen worker's id,
     * and both finish with RESULT_OK only when the response body's status is 200.
     */
    public void onEvent(final EventChooseWorkerFromAll event) {
        if (shouldSettingPrice) {
            View contentView = getLayoutInflater()
                    .inflate(R.layout.action_setting_price, null, false);
            final EditText edtPrice = (EditText) contentView
                    .findViewById(R.id.edt_price);
            DialogPlus dialog = DialogPlus.newDialog(ListAllWorkerActivity.this).setGravity(Gravity.CENTER)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final DialogPlus dialog, View view) {
                            // Both buttons close the dialog first, so an empty price leaves only
                            // the toast and the user has to pick the worker again to retry.
                            if (view.getId() == R.id.btn_cancel) {
                                dialog.dismiss();
                            } else if (view.getId() == R.id.btn_ok) {
                                dialog.dismiss();
                                if (TextUtils.isEmpty(edtPrice.getText().toString())) {
                                    ToastUtil.shortShow("请填写报价");
                                } else {
                                    // The handler posts a second loading dialog after 300 ms; onOK
                                    // and onNG both remove that runnable, so it appears only when
                                    // the response takes longer than that.
                                    final Handler handler = new Handler();
                                    final Runnable showLoading = new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingDialogUtil.showLoadingDialog(ListAllWorkerActivity.this, R.string.onloading);
                                        }
                                    };
                                    handler.postDelayed(showLoading, 300);
                                    LoadingDialogUtil.showLoadingDialog(ListAllWorkerActivity.this, R.string.on_saving);
                                    BeanWorkerCooperated chooseWorker = event.beanWorker;
                                    // The typed price goes out as a long next to the three ids;
                                    // this overload of assignWorker is called only on the priced
                                    // path.
                                    WorkerRestClient.assignWorker(ListAllWorkerActivity.this,
                                            beanProject.getId(),
                                            beanWorker.getSegment_id(),
                                            chooseWorker.getId(),
                                            Long.parseLong(edtPrice.getText().toString()),
                                            new OnResponse() {
                                                @Override
                                                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                                    handler.removeCallbacks(showLoading);
                                                    // Only status 200 in the response body counts as
                                                    // success; any other status keeps the screen open
                                                    // and shows the server's message in a long toast.
                                                    switch (srvResp.getStatus()) {
                                                        case 200:
                                                            setResult(RESULT_OK);
                                                            LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
                                                            finish();
                                                            break;
                                                        default:
                                                            LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                                                            ToastUtil.longShow(srvResp.getMessage());
                                                            break;
                                                    }
                                                }

                                                @Override
                                                public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                                                    handler.removeCallbacks(showLoading);
                                                    // Status code 0 gets the network-problem toast and
                                                    // any other code the server-problem toast; in both
                                                    // cases the saving dialog is dismissed as a failure.
                                                    if (statusCode == 0) {
                                                        ToastUtil.shortShow(R.string.network_has_something_wrong);
                                                    } else {
                                                        ToastUtil.shortShow(R.string.server_has_something_wrong);
                                                    }
                                                    LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                                                }
                                            }
                                    );
                                }
                            }
                        }
                    })
                    .setBackgroundColorResourceId(android.R.color.transparent)
                    .setContentHolder(new DialogPlusViewHolder(contentView))
                    .setCancelable(true)
                    .create();
            dialog.show();
        } else {
            // Without a price the assignment starts immediately, and the saving dialog stays up
            // until one of the callbacks dismisses it.
            LoadingDialogUtil
                    .showLoadingDialog(this, R.string.on_saving);
            BeanWorkerCooperated chooseWorker = event.beanWorker;
            WorkerRestClient.assignWorker(this, beanProject.getId(), beanWorker.getSegment_id(),
                    chooseWorker.getId(),
                    new OnResponse() {
                        @Override
                        public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                            // Same outcome rules as the priced path, but here there is no delayed
                            // loading runnable to cancel.
                            switch (srvResp.getStatus()) {
                                case 200:
                                    LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
                                    setResult(RESULT_OK);
                                    ListAllWorkerActivity.this.finish();
                                    break;
                                default:
                                    LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                                    ToastUtil.longShow(srvResp.getMessage());
                                    break;
                            }
                        }

                        @Override
                        public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                            if (statusCode == 0) {
                                ToastUtil.shortShow(R.string.network_has_something_wrong);
                            } else {
                                ToastUtil.shortShow(R.string.server_has_something_wrong);
                            }
                            LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                        }
                    }
            );
        }
    }

    /**
     * Finds the views and attaches the load-more footer; registerListener dereferences mTitleBar,
     * mRefreshLayout and textLoadMoreData, so it depends on these being assigned here first.
     */
    @Override
    protected void initComponent() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        mTitleBar.setOnclickListener(true, true, false);
        mTitleBar.hideBtnOK();
        mTitleBar.setBtnBackBg(R.drawable.back_arrow_bg_selector);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        mTvHintText = (TextView) findViewById(R.id.tv_hint_text);

        mListView = (ListView) findViewById(R.id.listview_all_worker);
        // The footer holds the load-more text and a progress bar and scrolls after the last row;
        // its text view is the only click target for paging.
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        textLoadMoreData = (TextView) footerLayout.findViewById(R.id.text_more);
        progressBarLoadMoreData = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        // The footer is added here, ahead of the setAdapter call in bindData; on older Android
        // releases ListView accepts footers only before an adapter is set.
        mListView.addFooterView(footerLayout);
    }

    @Override
    protected void registerListener() {
        mTitleBar.setCustomTitleBarOnclickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        textLoadMoreData.setOnClickListener(this);
    }

    /**
     * Creates the adapter over an empty list, then reads the extras. With an intent, the title
     * uses the worker level name and the first load is scheduled; without one, the list is hidden
     * behind the no-data hint and nothing is fetched.
     */
    @Override
    protected void bindData() {
        mDataSource = new ArrayList<BeanWorkerCooperated>();
        mAdapter = new ListAllWorkerAdapter(this, mDataSource);
        mListView.setAdapter(mAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            beanWorker = (BeanWorker) intent
                    .getSerializableExtra(EXTRA_BEAN_WORKER);
            beanProject = (NBeanProject) intent
                    .getSerializableExtra(EXTRA_BEAN_PROJECT);
            shouldSettingPrice = intent.getBooleanExtra(EXTRA_SHOULD_SETTING_PRICE, false);

            mTitleBar.setTitleText("所有" + beanWorker.getWorker_level_name() + "工人");

            // Posting on the refresh layout runs refreshData on the main thread one second later,
            // after the views set up above are in place.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 1000);
        } else {
            mTitleBar.setTitleText(null);
            mTvHintText.setText("暂时没有数据");
            mTvHintText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the footer's text view is registered with this listener, so R.id.text_more is the only
     * id handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_more:
                loadMoreData();
                break;
        }
    }

    /**
     * Code 1 closes the screen; code 2 opens SearchWorkerFromAll with the same worker, project and
     * price flag under that screen's own keys and waits for its result.
     */
    @Override
    public void onCustomTitleBarClick(int codeClick) {
        switch (codeClick) {
            case 1:
                finish();
                break;
            case 2:
                Intent intent = new Intent(ListAllWorkerActivity.this, SearchWorkerFromAll.class);
                intent.putExtra("cn.nordatix.worker.SearchWorkerFromAll.bean.worker", beanWorker);
                intent.putExtra("cn.nordatix.worker.SearchWorkerFromAll.bean.project", beanProject);
                intent.putExtra("SearchWorkerFromAll.setting.price.for_worker", shouldSettingPrice);
                startActivityForResult(intent, SearchWorkerFromAll.REQUEST_CODE_SEARCH_WORKER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SearchWorkerFromAll.REQUEST_CODE_SEARCH_WORKER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Swipe-gesture entry; it goes through the same network and isLoading checks as the first
     * automatic load.
     */
    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void refreshData() {
        if (!NetworkUtil.networkIsAvaliable(ListAllWorkerActivity.this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            mRefreshLayout.setRefreshing(false);
        } else {
            if (!isLoading) {
                isLoading = true;
                mRefreshLayout.setRefreshing(true);

                WorkerRestClient.listAllWorker(ListAllWorkerActivity.this, "",
                        beanWorker.getWorker_level(),
                        1,
                        15,
                        new OnResponse() {
                            @Override
                            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                switch (srvResp.getStatus()) {
                                    case 200:
                                        // The data field of the response is a JSON array string,
                                        // parsed here into worker beans.
                                        List<BeanWorkerCooperated> workers = JSON.parseArray(
                                                srvResp.getData(), BeanWorkerCooperated.class);
                                        // An empty first page hides the list and shows the no-data
                                        // hint instead of an empty list.
                                        if (workers.isEmpty()) {
                                            ListAllWorkerActivity.this.mTvHintText.setText("暂时没有数据");
                                            ListAllWorkerActivity.this.mListView.setVisibility(View.GONE);
                                            ListAllWorkerActivity.this.mTvHintText.setVisibility(View.VISIBLE);
                                            LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                                            ListAllWorkerActivity.this.mRefreshLayout.setRefreshing(false);
                                            ListAllWorkerActivity.this.isLoading = false;
                                        } else {
                                            // Rows go to the adapter's addAll, and the footer is
                                            // shown again and reset to its load-more text because
                                            // a later page may exist.
                                            mAdapter.addAll(workers);
                                            textLoadMoreData.setVisibility(View.VISIBLE);
                                            // The list is back on page 1 and in sight again.
                                            currentPage = 1;
                                            textLoadMoreData.setText(R.string.load_more_data);
                                            mTvHintText.setVisibility(View.GONE);
                                            mListView.setVisibility(View.VISIBLE);
                                            LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                                            ListAllWorkerActivity.this.mRefreshLayout.setRefreshing(false);
                                            ListAllWorkerActivity.this.isLoading = false;
                                        }

                                        break;
                                    default:
                                        // A non-200 body puts the server's message in the hint
                                        // text and hides the list.
                                        mTvHintText.setText(srvResp.getMessage());
                                        mListView.setVisibility(View.GONE);
                                        mTvHintText.setVisibility(View.VISIBLE);
                                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                                        mRefreshLayout.setRefreshing(false);
                                        isLoading = false;
                                        break;
                                }
                            }

                            @Override
                            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                                // Network (status 0) and server failures differ only in the hint
                                // text; the list is hidden in both.
                                if (statusCode == 0) {
                                    ListAllWorkerActivity.this.mTvHintText.setText(R.string.network_has_something_wrong);
                                    ListAllWorkerActivity.this.mListView.setVisibility(View.GONE);
                                    ListAllWorkerActivity.this.mTvHintText.setVisibility(View.VISIBLE);
                                } else {
                                    ListAllWorkerActivity.this.mTvHintText.setText(R.string.server_has_something_wrong);
                                    ListAllWorkerActivity.this.mListView.setVisibility(View.GONE);
                                    ListAllWorkerActivity.this.mTvHintText.setVisibility(View.VISIBLE);
                                }
                                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                                ListAllWorkerActivity.this.mRefreshLayout.setRefreshing(false);
                                ListAllWorkerActivity.this.isLoading = false;
                            }
                        }
                );
            }
        }
    }

    @Override
    public void loadMoreData() {
        if (!NetworkUtil.networkIsAvaliable(ListAllWorkerActivity.this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
            mRefreshLayout.setRefreshing(false);
        } else {
            if (!isLoading) {
                isLoading = true;
                // The footer switches to its loading text and shows the progress bar until a
                // callback resets them.
                textLoadMoreData.setText(R.string.onloading);
                progressBarLoadMoreData.setVisibility(View.VISIBLE);
                WorkerRestClient.listAllWorker(ListAllWorkerActivity.this, "",
                        beanWorker.getWorker_level(),
                        ++currentPage,
                        15,
                        new OnResponse() {
                            @Override
                            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                switch (srvResp.getStatus()) {
                                    case 200:
                                        List<BeanWorkerCooperated> workers = JSON.parseArray(
                                                srvResp.getData(), BeanWorkerCooperated.class);
                                        // An empty page marks the end in the footer text and
                                        // undoes the increment; the footer stays clickable, so
                                        // another tap asks for the same page again.
                                        if (workers.isEmpty()) {
                                            LogUtil.i("loadMoreData", "第[" + currentPage + "]页没有数据了");
                                            textLoadMoreData.setText("没有了");
                                            progressBarLoadMoreData.setVisibility(View.GONE);
                                            --currentPage;
                                            mRefreshLayout.setRefreshing(false);
                                            ListAllWorkerActivity.this.isLoading = false;
                                        } else {
                                            // Non-empty pages go to the adapter's addMore, and the
                                            // footer returns to its load-more text for the next
                                            // tap.
                                            mAdapter.addMore(workers);
                                            progressBarLoadMoreData.setVisibility(View.GONE);
                                            textLoadMoreData.setText(R.string.load_more_data);
                                            mRefreshLayout.setRefreshing(false);
                                            ListAllWorkerActivity.this.isLoading = false;
                                        }

                                        break;
                                    default:
                                        // A non-200 status shows a form-data error in the footer
                                        // rather than in a toast.
                                        textLoadMoreData.setText(R.string.form_data_has_wrong);
                                        --currentPage;
                                        progressBarLoadMoreData.setVisibility(View.GONE);
                                        mRefreshLayout.setRefreshing(false);
                                        isLoading = false;
                                        break;
                                }
                            }

                            @Override
                            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                                // On status 0 only a toast is shown and the footer text is not
                                // changed here; any other code writes the server error into the
                                // footer.
                                if (statusCode == 0) {
                                    ToastUtil.longShow(R.string.network_has_something_wrong);
                                } else {
                                    ListAllWorkerActivity.this.textLoadMoreData.setText(R.string.server_has_something_wrong);
                                }
                                // Every failure path undoes the pre-increment, so currentPage
                                // again names the last page that loaded.
                                --currentPage;
                                progressBarLoadMoreData.setVisibility(View.GONE);
                                mRefreshLayout.setRefreshing(false);
                                isLoading = false;
                            }
                        }

                );
            }
        }
    }

}
