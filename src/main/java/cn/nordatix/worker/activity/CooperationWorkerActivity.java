/*
 * Lets the user pick a previously cooperated worker for a project segment and assigns that worker
 * through the server. bindData reads the worker, project and price flag from the launching intent,
 * sets the title and loads the cooperated-worker list into the adapter. A choice arrives as an
 * EventChooseWorkerCooperated on the EventBus, which this activity registers for in setLayout and
 * unregisters in onDestroy. With the price flag set, a dialog collects a quote before assignWorker
 * is called with it; otherwise assignWorker is called without a price. A successful assignment,
 * made here or in the all-workers screen opened by the button, ends the activity with RESULT_OK.
 */
package cn.nordatix.worker.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.WorkerCooperatedAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanWorker;
import cn.nordatix.worker.bean.BeanWorkerCooperated;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.event.EventChooseWorkerCooperated;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CooperationWorkerActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Backing list handed to WorkerCooperatedAdapter in bindData; rows are added through the
     * adapter's addAll, not through this field.
     */
    private List<BeanWorkerCooperated> mDataSource;

    private TextView mTitleText;
    private ImageButton mIvBtnBack;
    private ImageButton mIvBtnSearch;
    private Button mBtnListAllWorker;
    private TextView mTvHintText;
    private ListView mListView;

    private WorkerCooperatedAdapter mAdapter;
    /**
     * Intent extra keys read in bindData: the price flag, the worker whose segment and level drive
     * the requests, and the project whose id is sent with each assignment.
     */
    public static final String EXTRA_SETTING_PRICE = "should.setting.price.for.worker";
    public static final String EXTRA_BEAN_WORKER = "cn.nordatix.worker.bean.worker";
    public static final String EXTRA_BEAN_PROJECT = "cn.nordatix.worker.bean.project";

    public static final int REQUEST_CODE_SEARCH_WORKER = 0x1CE;
    public static final int REQUEST_CODE_LIST_ALL_WORKER = 0x1CF;

    /**
     * Set from the intent in bindData; onEvent dereferences both when assigning, so they must be
     * non-null by the time a choice event arrives.
     */
    private BeanWorker beanWorker;
    private NBeanProject beanProject;
    /**
     * When true, a choice opens the quote dialog and the parsed quote goes with the assignment;
     * the flag is also forwarded to ListAllWorkerActivity.
     */
    private boolean shouldSettingPrice;

    @Override
    protected void setLayout() {
        // Paired with the unregister in onDestroy so the bus delivers events only between layout
        // setup and destruction.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cooperationworker);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this method by its onEvent name for each posted EventChooseWorkerCooperated;
     * the two branches differ only in whether a quote is collected and sent.
     */
    public void onEvent(final EventChooseWorkerCooperated event) {
        if (shouldSettingPrice) {
            // Inflated with a null parent and attachToRoot false, so the layout root's params are
            // ignored; the view becomes the dialog's content holder below.
            View contentView = getLayoutInflater().inflate(R.layout.action_setting_price, null, false);
            final EditText edtPrice = (EditText) contentView.findViewById(R.id.edt_price);
            final DialogPlus dialog = DialogPlus.newDialog(this)
                    .setGravity(Gravity.CENTER)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            // Both buttons dismiss the dialog first; only OK goes on to validate
                            // the quote.
                            if (view.getId() == R.id.btn_cancel) {
                                dialog.dismiss();
                            } else if (view.getId() == R.id.btn_ok) {
                                dialog.dismiss();
                                // An empty quote only shows a toast, and the dialog is already
                                // gone, so the user must pick the worker again to retry.
                                if (TextUtils.isEmpty(edtPrice.getText().toString())) {
                                    ToastUtil.shortShow("请填写报价");
                                } else {
                                    // This Handler is created in a UI click callback, so it posts
                                    // to the main thread; the onloading dialog is queued for 300
                                    // ms later and both response callbacks remove it, so it
                                    // appears only if no response has come back within 300 ms.
                                    final Handler handler = new Handler();
                                    final Runnable showLoading = new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingDialogUtil.showLoadingDialog(CooperationWorkerActivity.this, R.string.onloading);
                                        }
                                    };
                                    handler.postDelayed(showLoading, 300);
                                    LoadingDialogUtil.showLoadingDialog(CooperationWorkerActivity.this, R.string.on_saving);
                                    final BeanWorkerCooperated chooseWorker = event.beanWorker;
                                    // Long.parseLong turns the quote text into the price argument;
                                    // text such as "12.5" or "abc" throws NumberFormatException
                                    // here, before any request is made.
                                    WorkerRestClient.assignWorker(CooperationWorkerActivity.this, beanProject.getId(), beanWorker.getSegment_id(),
                                            chooseWorker.getId(), Long.parseLong(edtPrice.getText().toString()), new OnResponse() {
                                                @Override
                                                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                                    // Removing the delayed loading dialog before
                                                    // dismissing keeps it from appearing after the
                                                    // result has been shown.
                                                    handler.removeCallbacks(showLoading);
                                                    // A successful HTTP exchange still carries an
                                                    // app-level status: only 200 counts as assigned, and
                                                    // any other status keeps the activity open and shows
                                                    // the server's message.
                                                    switch (srvResp.getStatus()) {
                                                        case 200:
                                                            // RESULT_OK tells the caller the assignment was
                                                            // saved; finish follows so the caller receives it.
                                                            setResult(RESULT_OK);
                                                            LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
                                                            CooperationWorkerActivity.this.finish();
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
                                                    // A status code of 0 is reported as a network
                                                    // problem and any other code as a server problem;
                                                    // both end with the save-failure dismissal.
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
                    })
                    .setBackgroundColorResourceId(android.R.color.transparent)
                    .setContentHolder(new DialogPlusViewHolder(contentView))
                    .setCancelable(true)
                    .create();
            dialog.show();
        } else {
            // Without a price the saving dialog shows at once and the assignWorker overload
            // without a price argument is used; the result handling matches the priced branch,
            // except that there is no delayed loading dialog to cancel.
            LoadingDialogUtil.showLoadingDialog(this, R.string.on_saving);
            final BeanWorkerCooperated chooseWorker = event.beanWorker;
            WorkerRestClient.assignWorker(this, beanProject.getId(), beanWorker.getSegment_id(),
                    chooseWorker.getId(), new OnResponse() {
                        @Override
                        public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                            switch (srvResp.getStatus()) {
                                case 200:
                                    setResult(RESULT_OK);
                                    LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
                                    CooperationWorkerActivity.this.finish();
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
        mTitleText = (TextView) findViewById(R.id.tv_titlebar);
        mIvBtnSearch = (ImageButton) findViewById(R.id.ivBtn_search);
        // The search button is hidden on this screen, so registerListener attaches clicks only to
        // back and the all-workers button.
        mIvBtnSearch.setVisibility(View.GONE);
        mBtnListAllWorker = (Button) findViewById(R.id.btn_allWorker);
        mTvHintText = (TextView) findViewById(R.id.tv_hint_text);
        mListView = (ListView) findViewById(R.id.listview_workers_cooperated);
    }


    @Override
    protected void registerListener() {
        mIvBtnBack.setOnClickListener(this);
        mBtnListAllWorker.setOnClickListener(this);
    }


    @Override
    protected void bindData() {
        // The list and adapter are set up before the intent is read, so the ListView has an empty
        // adapter even on the no-intent path.
        mDataSource = new ArrayList<>();
        mAdapter = new WorkerCooperatedAdapter(this, mDataSource);
        mListView.setAdapter(mAdapter);
        Intent intent = getIntent();
        // With no intent only a generic title and an error toast are shown, no list is requested,
        // and beanWorker and beanProject stay null.
        if (intent != null) {
            beanWorker = (BeanWorker) intent.getSerializableExtra(EXTRA_BEAN_WORKER);
            beanProject = (NBeanProject) intent.getSerializableExtra(EXTRA_BEAN_PROJECT);
            shouldSettingPrice = intent.getBooleanExtra(EXTRA_SETTING_PRICE, false);
            // The worker's level name goes into the title, and the level code filters the list
            // request.
            mTitleText.setText("选择" + beanWorker.getWorker_level_name() + "工人");
            getWorkerCooperatedList(beanWorker.getWorker_level());
        } else {
            mTitleText.setText("选择工人");
            ToastUtil.longShow("未知错误");
        }
    }

    /**
     * Fetches workers of the given level who have cooperated before and fills the adapter, or
     * replaces the list with the hint text when there are none or the call fails.
     */
    private void getWorkerCooperatedList(String workerLevel) {
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
        WorkerRestClient.getCooperationWorker(this, workerLevel, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                switch (srvResp.getStatus()) {
                    case 200:
                        // fastjson parses the response's data string as a JSON array of
                        // BeanWorkerCooperated.
                        List<BeanWorkerCooperated> workers = JSON.parseArray(srvResp.getData(), BeanWorkerCooperated.class);
                        // An empty array hides the list and shows a no-cooperated-workers hint,
                        // yet is still dismissed as a loading success.
                        if (workers.isEmpty()) {
                            mTvHintText.setText("暂时没有合作过的工人");
                            mListView.setVisibility(View.GONE);
                            mTvHintText.setVisibility(View.VISIBLE);
                            LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                        } else {
                            mAdapter.addAll(workers);
                            LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                        }
                        break;
                    default:
                        // A non-200 status shows the server's message in place of the list.
                        mTvHintText.setText(srvResp.getMessage());
                        mListView.setVisibility(View.GONE);
                        mTvHintText.setVisibility(View.VISIBLE);
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                // Status code 0 shows the network-problem hint and any other code the
                // server-problem hint; in both cases the list is hidden.
                if (statusCode == 0) {
                    mTvHintText.setText(R.string.network_has_something_wrong);
                    mListView.setVisibility(View.GONE);
                    mTvHintText.setVisibility(View.VISIBLE);
                } else {
                    mTvHintText.setText(R.string.server_has_something_wrong);
                    mListView.setVisibility(View.GONE);
                    mTvHintText.setVisibility(View.VISIBLE);
                }
                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtn_back:
                finish();
                break;

            case R.id.btn_allWorker:
                // Hands the same worker, project and price flag to ListAllWorkerActivity under
                // that screen's own extra keys; its result comes back to onActivityResult.
                Intent intent = new Intent(this, ListAllWorkerActivity.class);
                intent.putExtra("cn.nordatix.worker.ListAllWorkerActivity.bean.worker", beanWorker);
                intent.putExtra("cn.nordatix.worker.ListAllWorkerActivity.bean.project", beanProject);
                intent.putExtra("ListAllWorkerActivity.setting.price", shouldSettingPrice);
                startActivityForResult(intent, ListAllWorkerActivity.REQUEST_CODE_GET_A_WORKER);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An assignment made in the all-workers screen also closes this one, so the original
        // caller gets a single RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == ListAllWorkerActivity.REQUEST_CODE_GET_A_WORKER) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
