/*
 * Older picker for previously cooperated workers. It reads the order id and worker from the
 * intent, fetches cooperated workers of that worker's level, and maps each one into a
 * BeanWorkerList row for WorkerAdapter inside a pull-to-refresh XListView. Refresh, load-more and
 * a tap on the no-worker text all rerun the same request. Buttons open the search screen and the
 * all-workers screen, and a RESULT_SUCCESS returned under either request code is passed back
 * before the activity finishes.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.WorkerAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanWorker;
import cn.nordatix.worker.bean.BeanWorkerCooperated;
import cn.nordatix.worker.bean.BeanWorkerList;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.widget.XListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 选择工人
 */
@Deprecated
public class CooperationWorkerActivity_bak extends Activity implements
        View.OnClickListener, XListView.IXListViewListener {

    private Button mBtnAllWorker;
    private XListView mXLvCooperation;

    private TextView mTvTitle, mTvNoCoop, mTvNoWorkerTextView, mTvHeadTitle;
    private ImageButton ImBtnReturn, ImBtnSearch;
    /**
     * Stays 1 in this class, so each successful non-empty response clears the rows before
     * appending the new batch.
     */
    private long mPageMo = 1;

    private String orderId;
    private long segmentId;
    private String workerLevel;

    private BeanWorker beanWorker;
    private List<BeanWorkerCooperated> mBeanWorkerList;

    private ArrayList<BeanWorkerList> cooperationList;
    private WorkerAdapter mCooperationAdapter = null;

    public static final int REQUEST_SEARCH = 1001;
    public static final int REQUEST_ALLWORKER = 1002;

    public static final String EXTRA_WORKER = "workerBean";
    public static final String EXTRA_ORDER_ID = "orderId";

    /**
     * Result code used both to recognise a successful pick from a child screen and to report one
     * to the caller.
     */
    public static final int RESULT_SUCCESS=1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cooperationworker);
        Intent intent = getIntent();
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        beanWorker = (BeanWorker) intent.getSerializableExtra(EXTRA_WORKER);
        // beanWorker is dereferenced straight away, so the EXTRA_WORKER extra is required.
        segmentId = beanWorker.getSegment_id();
        initView();
    }

    private void initView() {
        mTvHeadTitle = (TextView) findViewById(R.id.tv_titlebar);
        mTvTitle     = (TextView)findViewById(R.id.tv_title);
        mTvNoCoop = (TextView) findViewById(R.id.tv_nocooperation);
        mTvNoWorkerTextView = (TextView) findViewById(R.id.tv_noWorker);
        mTvHeadTitle.setText("选择" + beanWorker.getWorker_level_name());
        workerLevel = beanWorker.getWorker_level();
        mXLvCooperation = (XListView) findViewById(R.id.xlv_cooperation);
        mBtnAllWorker = (Button) findViewById(R.id.btn_allWorker);
        ImBtnReturn = (ImageButton) findViewById(R.id.ivBtn_back);
        ImBtnSearch = (ImageButton) findViewById(R.id.ivBtn_search);
        ImBtnReturn.setOnClickListener(this);
        ImBtnSearch.setOnClickListener(this);
        mBtnAllWorker.setOnClickListener(this);
        mTvNoWorkerTextView.setOnClickListener(this);

        // getWorkerList is called before the adapter exists; its success callback calls
        // notifyDataSetChanged on mCooperationAdapter, which is assigned a few statements later.
        cooperationList = new ArrayList<BeanWorkerList>();
        mBeanWorkerList = new ArrayList<BeanWorkerCooperated>();
        // Only pull-to-refresh starts enabled; the response turns load-more on once a batch
        // reaches 15 entries.
        mXLvCooperation.setPullLoadEnable(false);
        mXLvCooperation.setPullRefreshEnable(true);
        mXLvCooperation.setXListViewListener(this);
        getWorkerList();
        mCooperationAdapter = new WorkerAdapter(
                CooperationWorkerActivity_bak.this,
                cooperationList,orderId,segmentId);
        mXLvCooperation.setAdapter(mCooperationAdapter);
    }


    private void getWorkerList() {
        LoadingDialogUtil.showLoadingDialog(this,R.string.onloading);
        WorkerRestClient.getCooperationWorker(this, workerLevel, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                switch (srvResp.getStatus()) {
                    case 200:
                        List<BeanWorkerCooperated> beanWorkers = JSON.parseArray(srvResp.getData(), BeanWorkerCooperated.class);
                        // A null or empty result is treated as no cooperation: the list is hidden
                        // and the no-cooperation text is shown.
                        if (beanWorkers == null || beanWorkers.isEmpty()) {
                            mTvNoCoop.setVisibility(View.VISIBLE);
                            mXLvCooperation.setVisibility(View.GONE);
                            stopLoadingAnime();
                            LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                        } else {
                            mXLvCooperation.setVisibility(View.VISIBLE);
                            mTvNoCoop.setVisibility(View.GONE);
                            if(mPageMo==1) {
                                cooperationList.clear();
                            }
                            for (BeanWorkerCooperated worker : beanWorkers) {
                                // Each cooperated worker is copied into a BeanWorkerList row, with
                                // the nickname used as the real name and the teamer level's name
                                // as the type.
                                BeanWorkerList row = new BeanWorkerList();
                                row.setId(worker.getId());
                                row.setRealname(worker.getNickname());
                                row.setType(worker.getTeamer_level().getName());
                                row.setAvatar(worker.getAvatar());
                                row.setStar(worker.getStar());
                                cooperationList.add(row);
                            }
                            mCooperationAdapter.notifyDataSetChanged();
                            // Load-more stays off while fewer than 15 entries are returned and is
                            // turned on at 15 or more.
                            if (beanWorkers.size() < 15) {
                                mXLvCooperation.setPullLoadEnable(false);
                            } else {
                                mXLvCooperation.setPullLoadEnable(true);
                            }
                            stopLoadingAnime();
                            LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                        }
                        break;
                    default:
                        stopLoadingAnime();
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                        break;
                }

            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                // On a failed request the no-worker text appears, and tapping it retries through
                // onClick.
                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                mTvNoWorkerTextView.setVisibility(View.VISIBLE);
                mXLvCooperation.setPullLoadEnable(false);
                stopLoadingAnime();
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
                AllWorkerActivity.actionStart(CooperationWorkerActivity_bak.this, orderId, beanWorker);

                break;
            case R.id.tv_noWorker:
                LoadingDialogUtil.showLoadingDialog(CooperationWorkerActivity_bak.this, R.string.onloading);
                getWorkerList();
                break;
            case R.id.ivBtn_search:
                // Search receives order, segment and level as separate extras; its RESULT_SUCCESS
                // is handled in onActivityResult.
                Intent intent = new Intent(this,SearchWorkerActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("segmentId",segmentId);
                intent.putExtra("workTypeId",workerLevel);
                startActivityForResult(intent, REQUEST_SEARCH);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("result","Cooperation:"+requestCode+":"+resultCode);
        // A RESULT_SUCCESS from either child screen closes this screen and forwards the same code.
        if(requestCode==REQUEST_SEARCH&&resultCode==RESULT_SUCCESS){
            setResult(RESULT_SUCCESS);
            finish();
        }
        if(requestCode==REQUEST_ALLWORKER&&resultCode==RESULT_SUCCESS){
            setResult(RESULT_SUCCESS);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        getWorkerList();
    }

    @Override
    public void onLoadMore() {
        getWorkerList();
    }

    /**
     * Stops both XListView indicators whichever one started the request; every response path in
     * getWorkerList calls this.
     */
    private void stopLoadingAnime() {
        mXLvCooperation.stopLoadMore();
        mXLvCooperation.stopRefresh();
    }
}
