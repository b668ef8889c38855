/*
 * Shows an order's segments as a pinned-header expandable list. initData requests the segment list
 * for mScreenOrderId, calculateSegProgress flattens it into mStepInfos with per-stage and
 * per-segment progress, and the adapter is then given that flat list plus mSegmentMap and
 * mTitleMap. Reloads happen at creation, on a KEY_SEGMENTS_INFO_REFRESH broadcast, on an
 * EventUpdateProjectDetail from EventBus, and when the empty view is tapped. After the first
 * successful non-empty load, quickPositonFotWorker expands the first unfinished stage, chosen by
 * the user's stored work type. The pinned header reads the same flat list to show the current
 * segment's title and percentage.
 */
package cn.nordatix.worker.segment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.StartupActivity;
import cn.nordatix.worker.adapter.ProjectDetailsExpandableAdapter;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanMyStandardPicture;
import cn.nordatix.worker.bean.BeanNationalInfo;
import cn.nordatix.worker.bean.BeanSegmentInfo;
import cn.nordatix.worker.bean.BeanSegmentsDetails;
import cn.nordatix.worker.bean.BeanStageInfo;
import cn.nordatix.worker.event.EventUpdateProjectDetail;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.BdLog;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.expandable.ui.PinnedHeaderExpandableListView;
import cn.nordatix.worker.widget.expandable.ui.StickyLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * Serves as the click listener for the back button and the popup's dismiss targets, supplies the
 * pinned header to the list, and tells the sticky layout when to take over touches.
 */
public class ProjectDetailsActivity extends Activity implements android.view.View.OnClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, StickyLayout.OnGiveUpTouchEventListener {

    /**
     * Broadcast action; any Intent sent with this action makes the activity reload its segments.
     */
    public static final String KEY_SEGMENTS_INFO_REFRESH = "segments_info_refresh";
    /**
     * Maps stage name to a running counter, rebuilt on each load. The counter advances once per
     * stage and once per national item under it, so stages holding 3 and 2 items map to 0 and 4.
     */
    private HashMap<String, Integer> mStepIndex;
    private ExpandableListView mList;
    private View mMain;
    private PopupWindow mPopupWindow;

    private ProjectDetailsExpandableAdapter mProjectDetailsAdapter;
    private String projectName;
    /**
     * Reused across loads: it is cleared and refilled on each success instead of being replaced.
     */
    private ArrayList<BeanSegmentInfo> mSegmentList = new ArrayList<BeanSegmentInfo>();
    /**
     * Flat group list for the adapter. A null entry marks each segment's title row and is followed
     * by that segment's stages. When is_check is "Yes", a check row with a non-null btn_text comes
     * last.
     */
    private ArrayList<BeanStageInfo> mStepInfos;
    private ProgressBar mProgressBar;
    private View mEmptyView;
    private boolean isComplete;
    /**
     * Maps segment title to segment. It is never cleared, so entries from earlier loads stay, and
     * a segment with the same title replaces the older one.
     */
    private HashMap<String, BeanSegmentInfo> mSegmentMap = new HashMap<String, BeanSegmentInfo>();
    /**
     * Static, so the most recently created instance sets it; each instance's own requests use
     * mScreenOrderId instead.
     */
    public static String mOrderId;
    private String mScreenOrderId;
    /**
     * Limits automatic expansion to the first non-empty load, so later refreshes do not expand a
     * group again.
     */
    private boolean isFirstOpen = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so refresh broadcasts are handled only
     * while the activity exists.
     */
    private BroadcastReceiver mDataRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BdLog.i("mDataRefreshReceiver", "initData");
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it, onEvent would never receive
        // EventUpdateProjectDetail.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_project_details);
        Intent intent = getIntent();
        projectName = intent.getStringExtra("projectName");
        mOrderId = intent.getStringExtra("order_id");
        mScreenOrderId = mOrderId;
        isComplete = intent.getBooleanExtra("isComplete", false);
        registerBroadcastReceiver();
        // initUI must come before initData, which uses mProgressBar, mEmptyView and the adapter
        // created there.
        initUI();
        initData();
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(KEY_SEGMENTS_INFO_REFRESH);
        registerReceiver(mDataRefreshReceiver, filter);
    }

    /**
     * EventBus delivers EventUpdateProjectDetail here, for example when
     * StandardComparationActivity changes a standard's content.
     */
    public void onEvent(EventUpdateProjectDetail event) {
        initData();
    }

    /**
     * Both callbacks end with the spinner hidden; the empty view is shown on failure or on any
     * unexpected status.
     */
    private void initData() {
        mProgressBar.setVisibility(View.VISIBLE);
        WorkerRestClient.getSegmentsList(mScreenOrderId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                LogUtil.e("project_list [onSuccess]", CommonUtils.decode(new String(response)));
                // The body is decoded with CommonUtils.decode before it is parsed as JSON.
                JSONObject jsonObj = JSON.parseObject(CommonUtils.decode(new String(response)));
                int status = jsonObj.getIntValue("status");
                // The status comes from the JSON body, not the HTTP code. A 200 rebuilds the list,
                // and a 401 sends the user back to StartupActivity.
                if (200 == status) {
                    String dataJsonStr = jsonObj.getString("data");
                    BeanSegmentsDetails segmentsDetails = JSON.parseObject(dataJsonStr, BeanSegmentsDetails.class);
                    mSegmentList.clear();
                    mSegmentList.addAll(segmentsDetails.getSegment());
                    // Must run before setDataList, because it replaces mStepInfos and fills
                    // mSegmentMap and mTitleMap, which the adapter receives.
                    calculateSegProgress(mSegmentList);
                    if (mSegmentList.size() != 0) {
                        mEmptyView.setVisibility(View.GONE);
                        mProjectDetailsAdapter.setDataList(segmentsDetails, mStepInfos, mSegmentMap, mTitleMap);
                        mProjectDetailsAdapter.notifyDataSetChanged();
                        if (isFirstOpen) {
                            isFirstOpen = !isFirstOpen;
                            quickPositonFotWorker();
                        }
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                } else if (401 == status) {
                    ToastUtil.longShow(R.string.auth_failure_pls_re_login);
                    StartupActivity.actionStart(ProjectDetailsActivity.this);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                mProgressBar.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps the flat-list position of each segment's title row and check row to the segment title.
     * The pinned header uses it when the group at a position is null. Entries are overwritten by
     * position and never cleared.
     */
    private HashMap<Integer, String> mTitleMap = new HashMap<Integer, String>();

    /**
     * A stage's progress is the number of its national items whose my_picture has a non-null id. A
     * segment's percent is its total progress over its total item count. For example, stages with
     * 3 and 1 items, 2 of them with pictures, give 2/4, shown as "50%".
     */
    private void calculateSegProgress(ArrayList<BeanSegmentInfo> segmentList) {
        mStepInfos = new ArrayList<BeanStageInfo>();
        mStepIndex = new HashMap<String, Integer>();
        int index = 0;
        for (int i = 0; i < segmentList.size(); i++) {
            double segmentProgress = 0;
            double nationalSize = 0;
            BeanSegmentInfo beanSegmentInfo = segmentList.get(i);
            ArrayList<BeanStageInfo> step = beanSegmentInfo.getStage();
            mSegmentMap.put(beanSegmentInfo.getTitle(), beanSegmentInfo);
            // The position is recorded before the null placeholder is appended, so the title lands
            // on that placeholder's index.
            mTitleMap.put(mStepInfos.size(), beanSegmentInfo.getTitle());
            mStepInfos.add(null);
            for (int j = 0; j < step.size(); j++) {
                BeanStageInfo beanStepInfo = step.get(j);
                // Each stage copies the segment's complete flag and title, so later lookups need
                // only the stage.
                beanStepInfo.setComplete(beanSegmentInfo.getComplete());
                beanStepInfo.setGrouptitle(beanSegmentInfo.getTitle());
                mStepInfos.add(beanStepInfo);
                mStepIndex.put(beanStepInfo.getName(), index++);
                ArrayList<BeanNationalInfo> national = beanStepInfo.getNational();
                beanStepInfo.setTitle(beanSegmentInfo.getTitle());
                nationalSize += national.size();
                int stepProgress = 0;
                for (int k = 0; k < national.size(); k++) {
                    BeanNationalInfo nationalInfo = national.get(k);
                    BeanMyStandardPicture my_standard = nationalInfo.getMy_picture();
                    // Each national item also advances the shared counter, which shifts the index
                    // given to the next stage.
                    index++;
                    if (my_standard.getId() != null) {
                        stepProgress++;
                        segmentProgress++;
                    }
                }
                beanStepInfo.setProgress(stepProgress);
            }

            // A segment with no national items keeps whatever percent it already had.
            if(nationalSize != 0) {
                Double double1 = (segmentProgress / nationalSize);
                // The percent format multiplies by 100 and rounds to a whole number, so 2/3 shows
                // as "67%".
                NumberFormat num = NumberFormat.getPercentInstance();
                num.setMaximumIntegerDigits(3);// 可以设置显示的整数位数
                num.setMaximumFractionDigits(0);// 可以设置显示的小数位数
                beanSegmentInfo.setPercent(num.format(double1));
            }


            // The check row is recognised elsewhere by its non-null btn_text, set here to an empty
            // string, which sets it apart from stage rows.
            if (beanSegmentInfo.getIs_check().equals("Yes")) {
                BeanStageInfo beanStepInfo = new BeanStageInfo();
                beanStepInfo.setBtn_text("");
                beanStepInfo.setTitle(beanSegmentInfo.getTitle());
                beanStepInfo.setGrouptitle(beanSegmentInfo.getTitle());
                mTitleMap.put(mStepInfos.size(), beanSegmentInfo.getTitle());
                mStepInfos.add(beanStepInfo);
            }
        }
    }

    private void initUI() {
        mMain = findViewById(R.id.main);
        mEmptyView = findViewById(R.id.empty_view);
        mList = (ExpandableListView) findViewById(R.id.expandablelist);
        mList.setDivider(null);
        // Created before any data arrives; initData later passes the real lists through
        // setDataList.
        mProjectDetailsAdapter = new ProjectDetailsExpandableAdapter(this, mStepInfos, mSegmentMap, projectName, mOrderId, isComplete);
        mList.setAdapter(mProjectDetailsAdapter);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        initPopupWindow();
        findViewById(R.id.ivBtn_back).setOnClickListener(this);
        // Tapping the empty view retries. With a network it reloads; without one, the spinner
        // shows for 500 ms and then the empty view returns.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                if (NetworkUtil.networkIsAvaliable(ProjectDetailsActivity.this)) {
                    initData();
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtn_back:
                finish();
                break;
            // Both the popup's background area and its cancel button close it.
            case R.id.external_post_emptyView:
            case R.id.tv_cancel:
                mPopupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mDataRefreshReceiver);
        super.onDestroy();
    }

    private void initPopupWindow() {
        View contentView = getLayoutInflater()
                .inflate(R.layout.bottom_project_details_popup, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // A background drawable is set because older platform versions dismiss a PopupWindow on
        // outside touches only when it has one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.external_post_emptyView).setOnClickListener(this);

    }

    /**
     * Anchors the popup to the bottom of mMain, so initUI must have run first.
     */
    public void showPop() {
        mPopupWindow.showAtLocation(mMain, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Work types 1, 2 and 3 limit the search to one fixed segment title; any other type searches
     * every segment. Title rows and check rows are skipped. A stage is finished when its progress
     * is at least its number of national items. The first stage that is not finished is expanded.
     */
    private void quickPositonFotWorker() {
        int userId = (int) SharedPrefMgr.getInstance().getUserWorkTypeID();
        LogUtil.i("userId", "" + userId);
        String segmentTitle = null;
        LogUtil.i("quickPositonFotWorker", "0");
        switch (userId) {
            case 1:
                segmentTitle = "水电阶段";
                break;
            case 2:
                segmentTitle = "泥水阶段";
                break;
            case 3:
                segmentTitle = "油漆阶段";
                break;
        }
        if (segmentTitle == null) {
            for (int i = 0; i < mStepInfos.size(); i++) {
                BeanStageInfo stepInfo = mStepInfos.get(i);
                if (stepInfo == null) { // 大的segment标题line
                    continue;
                }

                if (stepInfo.getBtn_text() != null) { // 质量检查line
                    continue;
                }
                if (stepInfo.getProgress() >= stepInfo.getNational().size()) { // 已全部完成
                    continue;
                }

                mList.expandGroup(i, true);
                break;
            }
        } else {
            for (int i = 0; i < mStepInfos.size(); i++) {
                BeanStageInfo stepInfo = mStepInfos.get(i);
                if (stepInfo == null) { // 大的segment标题line
                    continue;
                }

                if (stepInfo.getBtn_text() != null) { // 质量检查line
                    continue;
                }

                // Stages of other segments are skipped; if every stage of the chosen segment is
                // finished, nothing is expanded.
                if (stepInfo.getGrouptitle().equals(segmentTitle)) {
                    LogUtil.i(stepInfo.getGrouptitle(), segmentTitle);
                    if (stepInfo.getProgress() >= stepInfo.getNational().size()) { // 已全部完成
                        continue;
                    } else {
                        mList.expandGroup(i, true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public View getPinnedHeader() {
        // A new header view is inflated on each call.
        View view = LayoutInflater.from(this).inflate(R.layout.project_details_header_title, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * A null group is a segment title row, so its title comes from mTitleMap; otherwise the
     * stage's group title is used. Either title is then looked up in mSegmentMap to show its
     * percent in parentheses, such as "(50%)".
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        BeanStageInfo beanStepInfo = (BeanStageInfo) mProjectDetailsAdapter.getGroup(firstVisibleGroupPos);
        TextView title = (TextView) headerView.findViewById(R.id.tv_segment_title);
        TextView percent = (TextView) headerView.findViewById(R.id.tv_total_progress);
        String t = beanStepInfo == null ? mTitleMap.get(firstVisibleGroupPos) : beanStepInfo.getGrouptitle();
        title.setText(t);
        percent.setText("(" + mSegmentMap.get(t).getPercent() + ")");
    }

    /**
     * Returns true only when the list is at its very top: first position 0 and the first child's
     * top edge not above the list. The sticky layout then takes the touch; otherwise the list
     * keeps it.
     */
    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        if (mList.getFirstVisiblePosition() == 0) {
            View view = mList.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }

}
