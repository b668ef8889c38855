/*
 * Lets the user search every worker by keyword, with past keywords shown first, and assigns a
 * picked worker to the project segment carried in the launching intent. bindData reads the worker,
 * project and price flag from the intent. Both list views are then set up, with history visible
 * and results hidden. A search, either typed or picked from history, loads page 1. Tapping the
 * footer text loads the next page of 15. The currentPage, isLoading and searchRecordClick fields
 * carry this paging state between calls. When an EventSearchWorkerFromAll arrives over EventBus,
 * the chosen worker is sent to the server, after asking for a price if the intent's price flag was
 * set. On success the activity finishes with RESULT_OK.
 */
package cn.nordatix.worker.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.SearchRecordAdapter;
import cn.nordatix.worker.adapter.SearchWorkerFromAllAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSearchRecord;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanWorker;
import cn.nordatix.worker.bean.BeanWorkerCooperated;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.event.EventSearchWorkerFromAll;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchWorkerFromAll extends MyBaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_SEARCH_WORKER = 456;

    /**
     * Intent extra keys read in bindData; the boolean defaults to false when absent, which selects
     * the assignment path without a price.
     */
    public static final String EXTRA_SETTING_PRICE = "SearchWorkerFromAll.setting.price.for_worker";        //  BOOLEAN //  是否是设定工人的价格
    public static final String EXTRA_BEAN_WORKER = "cn.nordatix.worker.SearchWorkerFromAll.bean.worker";      //  SERIALIZABLE BEAN
    public static final String EXTRA_BEAN_PROJECT = "cn.nordatix.worker.SearchWorkerFromAll.bean.project";      //  SERIALIZABLE BEAN

    private ImageButton mIvBtnBack;
    private EditText mEdtKeyword;
    private Button mBtnSearch;
    private ListView mListViewRecord;
    private ListView mListViewResult;
    private View mFooterLayout;
    private ProgressBar mProgressBarLoadMoreData;
    private TextView mTextLoadMoreData;

    private List<BeanSearchRecord> mSearchRecords;
    private List<BeanWorkerCooperated> mSearchResult;

    private SearchRecordAdapter mSearchRecordAdapter;
    private SearchWorkerFromAllAdapter mSearchResultAdapter;

    /**
     * Last page requested, counting from 1; loadMoreResult raises it before a request and lowers
     * it again when that page is empty or fails, so a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Set while a list request is in flight so a second tap on search or the footer is ignored
     * until a callback clears it; every callback path resets it.
     */
    private boolean isLoading = false;

    /**
     * Keyword of the most recent search, reused by loadMoreResult so later pages match page 1 even
     * if the text box has since changed.
     */
    private String searchRecordClick;

    private boolean shouldSettingPrice;
    private BeanWorker beanWorker;
    private NBeanProject beanProject;

    @Override
    protected void setLayout() {
        // Registering here and unregistering in onDestroy limits onEvent delivery to the life of
        // this activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search_worker_from_all);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this by its onEvent name for each posted EventSearchWorkerFromAll. It needs
     * beanProject and beanWorker from the intent; event.beanWorker is the worker to assign.
     */
    public void onEvent(final EventSearchWorkerFromAll event) {

        if(shouldSettingPrice) {

            final View contentView = getLayoutInflater().inflate(R.layout.action_setting_price, null, false);
            final EditText edtPrice = (EditText) contentView.findViewById(R.id.edt_price);
            DialogPlus dialog = DialogPlus.newDialog(this).setGravity(Gravity.CENTER).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    if (view.getId() == R.id.btn_cancel) {
                        dialog.dismiss();
                    } else if (view.getId() == R.id.btn_ok) {
                        dialog.dismiss();
                        // An empty price closes the dialog with a toast and sends nothing, so the
                        // user must raise the event again to retry.
                        if(TextUtils.isEmpty(edtPrice.getText().toString())) {
                            ToastUtil.shortShow("请填写报价");
                        } else {
                            // A second loading dialog is queued 300 ms ahead; both callbacks
                            // remove it, so it only appears if no response arrives before then.
                            final Handler loadingHandler = new Handler();
                            final Runnable showLoading = new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialogUtil.showLoadingDialog(SearchWorkerFromAll.this, R.string.onloading);
                                }
                            };
                            loadingHandler.postDelayed(showLoading, 300);
                            LoadingDialogUtil.showLoadingDialog(SearchWorkerFromAll.this, R.string.on_saving);
                            final BeanWorkerCooperated chooseWorker = event.beanWorker;
                            WorkerRestClient.assignWorker(SearchWorkerFromAll.this, beanProject.getId(), beanWorker.getSegment_id(),
                                    chooseWorker.getId(), Long.parseLong(edtPrice.getText().toString()),  new OnResponse() {
                                @Override
                                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                    loadingHandler.removeCallbacks(showLoading);
                                    switch (srvResp.getStatus()) {
                                        case 200:
                                            // The result is set before finish so the launching
                                            // activity receives RESULT_OK; any other status keeps
                                            // the screen open and shows the server's message.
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
                                    loadingHandler.removeCallbacks(showLoading);
                                    // A status code of 0 is reported as a network problem and any
                                    // other code as a server problem; both paths then close the
                                    // loading dialog as a failed save.
                                    if (statusCode == 0) {
                                        ToastUtil.shortShow(R.string.network_has_something_wrong);
                                    } else {
                                        ToastUtil.shortShow(R.string.server_has_something_wrong);
                                    }
                                    LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                                }
                            });
                        }
                    }
                }
            }).setBackgroundColorResourceId(android.R.color.transparent).setContentHolder(new DialogPlusViewHolder(contentView)).setCancelable(true).create();
            dialog.show();

        } else {

            LoadingDialogUtil.showLoadingDialog(this, R.string.on_saving);
            final BeanWorkerCooperated chooseWorker = event.beanWorker;
            // Without the price flag the worker is assigned at once, with no dialog, through the
            // form of assignWorker that takes no price.
            WorkerRestClient.assignWorker(SearchWorkerFromAll.this, beanProject.getId(), beanWorker.getSegment_id(),
                    chooseWorker.getId(), new OnResponse() {
                @Override
                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                    switch (srvResp.getStatus()) {
                        case 200:
                            LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
                            setResult(RESULT_OK);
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
                    if (statusCode == 0) {
                        ToastUtil.shortShow(R.string.network_has_something_wrong);
                    } else {
                        ToastUtil.shortShow(R.string.server_has_something_wrong);
                    }
                    LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                }
            });

        }


    }

    @Override
    protected void initComponent() {
        mIvBtnBack = (ImageButton) findViewById(R.id.ivBtn_back);
        mEdtKeyword = (EditText) findViewById(R.id.edt_searck_keyword);
        mBtnSearch = (Button) findViewById(R.id.btn_search);
        mListViewRecord = (ListView) findViewById(R.id.listview_search_record);
        mListViewResult = (ListView) findViewById(R.id.listview_search_result);
        // The footer holds the load-more text and progress bar; only its text view gets a click
        // listener, in registerListener.
        mFooterLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        mTextLoadMoreData = (TextView) mFooterLayout.findViewById(R.id.text_more);
        mProgressBarLoadMoreData = (ProgressBar) mFooterLayout.findViewById(R.id.load_progress_bar);
        // Older ListView versions only accept footers added before setAdapter, which bindData
        // calls.
        mListViewResult.addFooterView(mFooterLayout);
    }

    @Override
    protected void registerListener() {
        mIvBtnBack.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mTextLoadMoreData.setOnClickListener(this);
        mListViewRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mSearchRecords directly, the list given to the
                // record adapter, and its keyword starts a fresh search.
                searchWorker(mSearchRecords.get(position).getRecord());
            }
        });
    }

    @Override
    protected void bindData() {

        Intent intent = getIntent();
        if(intent != null) {
            // Both beans stay null when the extras are missing; searchWorker, loadMoreResult and
            // onEvent all read from them.
            beanWorker = (BeanWorker) intent.getSerializableExtra(EXTRA_BEAN_WORKER);
            beanProject = (NBeanProject) intent.getSerializableExtra(EXTRA_BEAN_PROJECT);
            shouldSettingPrice = intent.getBooleanExtra(EXTRA_SETTING_PRICE, false);
        }

        mListViewRecord.setVisibility(View.VISIBLE);
        // Saved keywords are loaded from shared preferences; searchWorker later inserts new ones
        // at index 0 of this same list.
        mSearchRecords = SharedPrefMgr.getInstance().getSearchWorkerRecord();
        mSearchRecordAdapter = new SearchRecordAdapter(this, mSearchRecords);
        mListViewRecord.setAdapter(mSearchRecordAdapter);

        // Results stay hidden until hideListViewRecord runs on the first search.
        mListViewResult.setVisibility(View.GONE);
        mSearchResult = new ArrayList<BeanWorkerCooperated>();
        mSearchResultAdapter = new SearchWorkerFromAllAdapter(this, mSearchResult);
        mListViewResult.setAdapter(mSearchResultAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtn_back:
                finish();
                break;
            case R.id.btn_search:
                // Only a fully empty box is rejected here; text of spaces alone still starts a
                // search.
                if (TextUtils.isEmpty(mEdtKeyword.getText().toString())) {
                    ToastUtil.shortShow(R.string.pls_input_address_or_mobile_phone_to_search);
                } else {
                    searchWorker(mEdtKeyword.getText().toString());
                }
                break;
            case R.id.text_more:
                loadMoreResult();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a new search at page 1, records the keyword in history if it is new, and asks the
     * server for the first 15 workers at beanWorker's level. Calls made while offline or while
     * another request is in flight do nothing beyond the offline toast.
     */
    public void searchWorker(String searchkeyWorkd) {
        if (!NetworkUtil.networkIsAvaliable(this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
        } else if (!isLoading) {
            isLoading = true;
            // A new search always restarts paging, so a later footer tap asks for page 2 of this
            // keyword.
            currentPage = 1;
            // Stored before the request so loadMoreResult reuses this exact keyword even when it
            // came from a history row rather than the text box.
            searchRecordClick = searchkeyWorkd;
            hideListViewRecord();
            int hasSame = 0;
            for (BeanSearchRecord record : mSearchRecords) {
                // Matching uses the keyword as given, while the record stored below is trimmed, so
                // the two can differ by surrounding spaces.
                if (searchkeyWorkd.equals(record.getRecord())) {
                    hasSame++;
                }
            }
            // A keyword is stored only when no existing record equals it exactly. New keywords go
            // to the top, and only the new record is added to the stored history.
            if (hasSame == 0) {
                mSearchRecords.add(0, new BeanSearchRecord(searchkeyWorkd.trim()));
                SharedPrefMgr.getInstance().putSearchWorkerRecord(mSearchRecords.subList(0, 1));
            }

            LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);

            // Page 1 with 15 items per page; loadMoreResult asks for later pages with the same
            // size.
            WorkerRestClient.listAllWorker(this, searchkeyWorkd, beanWorker.getWorker_level(), 1, 15, new OnResponse() {
                @Override
                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                    switch (srvResp.getStatus()) {
                        case 200:
                            List<BeanWorkerCooperated> workers =
                                    JSON.parseArray(srvResp.getData(), BeanWorkerCooperated.class);
                            // An empty first page shows a toast and clears the earlier results and
                            // their footer.
                            if (workers.isEmpty()) {
                                ToastUtil.longShow(R.string.not_search_result);
                                mSearchResultAdapter.addAll(workers);
                                // With nothing found, the footer text is hidden so no further page
                                // can be requested for this keyword.
                                mTextLoadMoreData.setVisibility(View.GONE);
                                isLoading = false;
                                LoadingDialogUtil.dismiss();
                                break;
                            }
                            // Page 1 goes through addAll and later pages through addMore, and the
                            // footer text is shown so the next page can be requested.
                            mSearchResultAdapter.addAll(workers);
                            LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                            mTextLoadMoreData.setVisibility(View.VISIBLE);
                            isLoading = false;
                            break;
                        default:
                            // A non-200 status closes the dialog without a success message, and
                            // the footer progress bar is hidden.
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
                    if (statusCode == 0) {
                        ToastUtil.longShow(R.string.network_has_something_wrong);
                    } else {
                        ToastUtil.longShow(R.string.server_has_something_wrong);
                    }
                    // After a failed first page the footer text is hidden, so paging needs a new
                    // search.
                    mTextLoadMoreData.setVisibility(View.GONE);
                    isLoading = false;
                }
            });
        }
    }

    private void hideListViewRecord() {
        mListViewRecord.setVisibility(View.GONE);
        mListViewResult.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the next page of the current keyword and appends it. While the request runs, the
     * footer shows the loading text and spinner. Example: with currentPage at 2, the request is
     * for page 3. If page 3 comes back empty or fails, currentPage returns to 2, so the next tap
     * asks for page 3 again.
     */
    private void loadMoreResult() {
        if (!NetworkUtil.networkIsAvaliable(this)) {
            ToastUtil.longShow(R.string.network_is_not_avaliable);
        } else if (!isLoading) {
            isLoading = true;
            mTextLoadMoreData.setText(R.string.onloading);
            mProgressBarLoadMoreData.setVisibility(View.VISIBLE);
            // searchRecordClick is null only before any search has run; then the text box is used
            // as the keyword.
            WorkerRestClient.listAllWorker(SearchWorkerFromAll.this, (searchRecordClick == null ? mEdtKeyword.getText().toString() : searchRecordClick), beanWorker.getWorker_level(),
                    ++currentPage, 15, new OnResponse() {
                @Override
                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                    switch (srvResp.getStatus()) {
                        case 200:
                            List<BeanWorkerCooperated> workers =
                                    JSON.parseArray(srvResp.getData(), BeanWorkerCooperated.class);
                            if (workers.isEmpty()) {
                                // The log shows the empty page's number before the counter is
                                // lowered.
                                LogUtil.i("refreshData", "第[" + currentPage + "]页没有数据");
                                --currentPage;
                                // The footer text stays clickable, so a later tap asks for the
                                // same page again.
                                mTextLoadMoreData.setText("没有了");
                                mProgressBarLoadMoreData.setVisibility(View.GONE);
                                isLoading = false;
                                break;
                            }
                            // Later pages are handed to addMore, leaving page 1 and earlier pages
                            // in place.
                            mSearchResultAdapter.addMore(workers);
                            mProgressBarLoadMoreData.setVisibility(View.GONE);
                            mTextLoadMoreData.setText(R.string.load_more_data);
                            isLoading = false;
                            break;
                        default:
                            --currentPage;
                            // Errors on later pages are shown in the footer instead of a dialog;
                            // since the page counter was lowered, tapping the footer retries that
                            // page.
                            mTextLoadMoreData.setText(R.string.form_data_has_wrong);
                            mProgressBarLoadMoreData.setVisibility(View.GONE);
                            isLoading = false;
                            break;
                    }
                }

                @Override
                public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                    // A network failure only shows a toast and leaves the footer text unchanged; a
                    // server failure writes its message into the footer.
                    if (statusCode == 0) {
                        ToastUtil.longShow(R.string.network_has_something_wrong);
                    } else {
                        mTextLoadMoreData.setText(R.string.server_has_something_wrong);
                    }
                    // Lowered on every failure so currentPage again names the last page that
                    // loaded.
                    --currentPage;
                    mProgressBarLoadMoreData.setVisibility(View.GONE);
                    isLoading = false;
                }
            });
        }
    }

}
