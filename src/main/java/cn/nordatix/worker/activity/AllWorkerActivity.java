/*
 * Lists workers 15 per page in a pull-to-refresh list and can open SearchWorkerActivity.
 * actionStart is the entry point: it passes an order id and a BeanWorker, whose segment id is
 * later handed to the adapter and to the search screen. getWorkerList is the only loader:
 * onRefresh resets mPageMo to 1 and onLoadMore increments it, and the reply replaces the list for
 * page 1 or is appended for later pages. Load-more stays on only while a full page of 15 comes
 * back, and the success and failure paths call stopLoadingAnime to end both list animations.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.content.Context;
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
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanWorker;
import cn.nordatix.worker.bean.BeanWorkerList;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.widget.XListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AllWorkerActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Request code for the search screen; onActivityResult only logs what comes back.
     */
    public static final int REQUEST_SEARCH = 2001;// 进入搜索界面的请求码
    private TextView mTvHeadTitle;
    private TextView mTvTitle;
    private TextView mTvNoWorkerTextView; // 无相关工人时显示
    private Button mBtnAllWorker;
    private XListView mXLvAllWorker;
    private ImageButton ImBtnReturn;
    private ImageButton ImBtnSearch;
    private WorkerAdapter mAllWorkerAdapter = null;
    /**
     * Backing list shared with the adapter; it is filled in place, so notifyDataSetChanged picks
     * up the changes.
     */
    private ArrayList<BeanWorkerList> allWorkerList;
    /**
     * Holds only the most recently parsed page.
     */
    private List<BeanWorkerList> mBeanWorkerList;
    /**
     * Page index starting at 1, sent with each request.
     */
    private long mPageMo = 1;
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_BEAN_WORKER = "bean_worker";

    private long workTypeId;
    private String orderId;
    private long segmentId;
    private BeanWorker mBeanWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cooperationworker);
        Intent intent = getIntent();
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        // The BeanWorker extra is required, because its segment id is read right away.
        mBeanWorker = (BeanWorker) intent.getSerializableExtra(EXTRA_BEAN_WORKER);
        segmentId = mBeanWorker.getSegment_id();
        initView();
    }

    public static void actionStart(Context context, String orderId, BeanWorker beanWorker) {
        Intent intent = new Intent(context, AllWorkerActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_BEAN_WORKER, beanWorker);
        context.startActivity(intent);
    }

    private void initView() {
        mTvHeadTitle = (TextView)findViewById(R.id.tv_titlebar);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mTvNoWorkerTextView = (TextView)findViewById(R.id.tv_noWorker);
        mTvTitle.setText("全部工人");
        mXLvAllWorker = (XListView)findViewById(R.id.xlv_cooperation);
        mBtnAllWorker = (Button)findViewById(R.id.btn_allWorker);
        mBtnAllWorker.setVisibility(View.GONE);
        ImBtnReturn = (ImageButton)findViewById(R.id.ivBtn_back);
        ImBtnSearch = (ImageButton)findViewById(R.id.ivBtn_search);
        ImBtnReturn.setOnClickListener(this);
        ImBtnSearch.setOnClickListener(this);
        mBtnAllWorker.setOnClickListener(this);
        mTvNoWorkerTextView.setOnClickListener(this);
        allWorkerList = new ArrayList<BeanWorkerList>();
        mBeanWorkerList = new ArrayList<BeanWorkerList>();
        // Load-more starts off and is switched on only after a full page arrives; pull-to-refresh
        // is always available.
        mXLvAllWorker.setPullLoadEnable(false);
        mXLvAllWorker.setPullRefreshEnable(true);
        mXLvAllWorker.setXListViewListener(this);
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
        // The request completes asynchronously, so the adapter set below is already in place when
        // onSuccess calls notifyDataSetChanged.
        getWorkerList();
        mAllWorkerAdapter = new WorkerAdapter(this, allWorkerList, orderId, segmentId);
        mXLvAllWorker.setAdapter(mAllWorkerAdapter);
    }

    private void getWorkerList() {
        // The page size of 15 is also the threshold for enabling load-more.
        WorkerRestClient.getWorkerList(workTypeId, mPageMo, 15L,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        // Any HTTP success hides the retry text, even when the status field is not
                        // 200.
                        mTvNoWorkerTextView.setVisibility(View.GONE);
                        String json = new String(arg2);
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            int statusCode = jsonObj.getInt("status");
                            LogUtil.i("status", "json:" + json + "status:" + statusCode);
                            if (200 == statusCode) {
                                LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                                String dataStr = jsonObj.getString("data");
                                // An empty array or object means there are no more rows: load-more
                                // is turned off and the current list is kept, even for page 1.
                                if (!dataStr.equals("[]") && !dataStr.equals("{}")) {
                                    mBeanWorkerList = JSON.parseArray(dataStr, BeanWorkerList.class);
                                    // Example: a refresh returning 15 rows clears the list, shows
                                    // 15 and turns load-more on; the next page returning 7 rows
                                    // appends them for 22 in all and turns load-more off.
                                    if (mPageMo == 1) {
                                        allWorkerList.clear();
                                    }
                                    allWorkerList.addAll(mBeanWorkerList);
                                    if (mBeanWorkerList.size() < 15L) {
                                        mXLvAllWorker.setPullLoadEnable(false);
                                    } else {
                                        mXLvAllWorker.setPullLoadEnable(true);
                                    }
                                    stopLoadingAnime();
                                } else {
                                    mXLvAllWorker.setPullLoadEnable(false);
                                    stopLoadingAnime();
                                }
                                mAllWorkerAdapter.notifyDataSetChanged();
                            } else {
                                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                                stopLoadingAnime();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                        // On network failure the retry text is shown; tapping it reloads the
                        // current page.
                        mTvNoWorkerTextView.setVisibility(View.VISIBLE);
                        mXLvAllWorker.setPullLoadEnable(false);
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
        case R.id.tv_noWorker:
            LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
            getWorkerList();
            break;
        case R.id.ivBtn_search:

            // Passes the order, segment and work type to the search screen.
            Intent intent = new Intent(this, SearchWorkerActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("segmentId", segmentId);
            intent.putExtra("workTypeId", workTypeId);
            startActivityForResult(intent, REQUEST_SEARCH);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("result", "allworker:" + requestCode + ":" + resultCode);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so the reply replaces the list.
        mPageMo = 1;
        getWorkerList();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page; its rows are appended to allWorkerList.
        mPageMo = mPageMo + 1;
        getWorkerList();
    }

    /**
     * Ends both pull animations, whichever one started the load.
     */
    private void stopLoadingAnime() {
        mXLvAllWorker.stopLoadMore();
        mXLvAllWorker.stopRefresh();
    }

}
