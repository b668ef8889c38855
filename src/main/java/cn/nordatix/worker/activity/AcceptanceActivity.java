/*
 * Shows the sub-items of one order segment so a supervisor can accept each item and then the whole
 * segment. getDate loads the items from the server and counts those whose supervisor check is
 * "Yes". setAcceptanceCheck flips one item on the server and mirrors the flip locally.
 * acceptanceAll accepts the whole segment and, on success, reloads the list and offers to open
 * EvaluationActivity. checkedNum and allCheckNm are shared by these callbacks and onClick, which
 * compares them to decide whether to ask for confirmation before accepting everything.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.SubAcceptanceAdapter;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanAcceptanceCheck;
import cn.nordatix.worker.bean.BeanCheckList;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.DialogUtil;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阶段验收
 * 
 */
public class AcceptanceActivity extends Activity implements View.OnClickListener {

    private ListView mListView;
    private ImageButton mBtnReturn;
    private TextView mTvTitlebar;
    private TextView mTvCheckednum;
    private TextView mTvAllCheckednum;
    private Button mBtnAccept;
    private SubAcceptanceAdapter mAdapter = null;
    /**
     * Refilled from data.segment_item on each load; setAcceptanceCheck edits its elements in place
     * and relies on the adapter holding this same list, so notifyDataSetChanged can redraw the
     * rows.
     */
    private List<BeanAcceptanceCheck> acceptanceCheckList;
    private ArrayList<BeanCheckList> mCheckList;
    /**
     * Total number of items, set from the list size after each successful load; it stays 0 until
     * the first load succeeds.
     */
    private int allCheckNm = 0;
    /**
     * Number of items whose my_check supervisor flag is "Yes"; zeroed at the start of getDate,
     * recounted on load and moved by one on each successful toggle.
     */
    private int checkedNum = 0;
    private String orderId;
    private long segmentId;
    /**
     * Becomes true once acceptanceAll succeeds and is never reset here, so from then on item taps
     * only show a notice.
     */
    private boolean isAcceptanceAll = false;
    private boolean isEnabled = true;// 是否可以点击全部验收
    private String worker_comment;
    private String segmentTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_acceptance);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // Falls back to segment 1 when the caller omits the extra.
        segmentId = intent.getLongExtra("segmentId", 1);
        // The extra key is "isEnable" and defaults to true, so a caller must pass false to block
        // acceptance.
        isEnabled = intent.getBooleanExtra("isEnable", true);
        worker_comment = intent.getStringExtra("worker_comment");
        segmentTitle = intent.getStringExtra("segmentTitle");
        LogUtil.i("AcceptanceActivity segmentTitle",segmentTitle);
        initView();
    }

    private void initView() {
        mTvTitlebar = (TextView)findViewById(R.id.tv_onlyreturn_titilebar);
        mTvTitlebar.setText(segmentTitle);
        mListView = (ListView)findViewById(R.id.lv_acceptance);
        mTvCheckednum = (TextView)findViewById(R.id.acceptednum);
        mTvAllCheckednum = (TextView)findViewById(R.id.allacceptnum);
        mBtnAccept = (Button)findViewById(R.id.btn_acceptance);
        mBtnReturn = (ImageButton)findViewById(R.id.ivBtn_back);
        mBtnAccept.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
        mCheckList = new ArrayList<BeanCheckList>();
        acceptanceCheckList = new ArrayList<BeanAcceptanceCheck>();
        // Loading starts only after every view is bound, because the response handler writes to
        // the text views, the button and the list.
        getDate();

    }

    /**
     * Fetches the segment's check items and rebuilds the screen from them; only a reply whose
     * status field is 200 changes the list, the counters or the adapter.
     */
    private void getDate() {
        // Zeroed before the request so the count of "Yes" items starts fresh on every reload.
        checkedNum = 0;
        WorkerRestClient.getCheckList(orderId, segmentId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String json = new String(response);
                try {
                    JSONObject jsonObj = new JSONObject(json);

                    int status = jsonObj.getInt("status");
                    if (200 == status) {
                        String dataStr = jsonObj.getString("data");
                        LogUtil.i("tag", "jsondata::" + dataStr);
                        // data is itself a JSON object, and its segment_item field holds the array
                        // of items; fastjson parses this part while org.json reads the outer
                        // envelope.
                        String acceptanceCheckStr = JSON.parseObject(dataStr).getString(
                                "segment_item");
                        acceptanceCheckList.clear();
                        acceptanceCheckList.addAll(JSON.parseArray(acceptanceCheckStr,
                                BeanAcceptanceCheck.class));
                        // Example: five items of which three have supervisor "Yes" give checkedNum
                        // 3 here and allCheckNm 5 below.
                        for (int i = 0; i < acceptanceCheckList.size(); i++) {
                            if ("Yes".equals(acceptanceCheckList
                                    .get(i).getMy_check().getSupervisor()))
                                checkedNum = checkedNum + 1;
                        }
                        // Only the "supervisor" user type sees the accept button and gets item
                        // taps; other users see a read-only list.
                        String userType = SharedPrefMgr.getInstance().getUserType();
                        if (userType.equals("supervisor")) {
                            mBtnAccept.setVisibility(View.VISIBLE);
                        } else {
                            mBtnAccept.setVisibility(View.GONE);
                        }
                        mTvCheckednum.setText("" + checkedNum);
                        mAdapter = new SubAcceptanceAdapter(AcceptanceActivity.this,
                                acceptanceCheckList);
                        mListView.setAdapter(mAdapter);
                        if (userType.equals("supervisor")) {
                            // Set again on each reload, replacing the previous listener.
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                                    // Before whole-segment acceptance each tap sends a toggle
                                    // request for that item's id; afterwards the tap only shows a
                                    // notice asking for the workers to be rated.
                                    if (isAcceptanceAll == false) {
                                        setAcceptanceCheck(position, orderId, acceptanceCheckList
                                                .get(position).getId());
                                    } else {
                                        ToastUtil
                                                .shortShow(AcceptanceActivity.this, "本阶段已全部验收，请为工人评价");
                                    }
                                }
                            });
                        }
                        allCheckNm = acceptanceCheckList.size();
                        mTvAllCheckednum.setText("" + allCheckNm);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                    Throwable e) {
                ToastUtil.shortShow(AcceptanceActivity.this, R.string.network_has_something_wrong);
                LogUtil.i("jsonfailure", "jsonfailure::status=" + statusCode + ", "
                        + e.getMessage());
            }
        });

    }

    /**
     * 请求 子项目验收
     * 
     * @param clickId 选择对应的position
     * @param orderId 订单ID
     * @param acceptanceCheckId 验收检查ID
     */
    private void setAcceptanceCheck(final int clickId, String orderId, long acceptanceCheckId) {

        // Toggles one item on the server; clickId is kept so the reply can update the same list
        // entry and the counter.
        LogUtil.i("acceptanceCheck", "acceptanceCheck/orderId:" + orderId + "acceptanceCheckId:"
                + acceptanceCheckId);
        // The loading dialog is closed in onFinish, which runs after both success and failure.
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
        WorkerRestClient.acceptanceCheck(orderId, acceptanceCheckId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    JSONObject jsonObj = new JSONObject(new String(response));
                    LogUtil.i("onSuccess", new String(response));
                    int status = jsonObj.getInt("status");
                    // message is read before the status checks, so a reply without it throws
                    // JSONException and changes nothing.
                    String str = jsonObj.getString("message");
                    // A 402 reply shows the server's message as is; statuses other than 402 and
                    // 200 change nothing.
                    if (402 == status) {
                        ToastUtil.shortShow(AcceptanceActivity.this, str);
                    }
                    if (200 == status) {
                        String dataStr = jsonObj.getString("data");
                        LogUtil.i("success", "success::" + dataStr + "segment:" + segmentId);
                        // The reply's data is not used; the local flag is simply flipped. Example:
                        // an item at "No" becomes "Yes" and checkedNum goes from 3 to 4, while any
                        // other value becomes "No" and the count drops by one.
                        if ("No".equals(acceptanceCheckList.get(clickId).getMy_check()
                                .getSupervisor())) {
                            acceptanceCheckList.get(clickId).getMy_check()
                                    .setSupervisor("Yes");
                            checkedNum = checkedNum + 1;
                            mTvCheckednum.setText("" + checkedNum);
                        } else {
                            acceptanceCheckList.get(clickId).getMy_check()
                                    .setSupervisor("No");
                            checkedNum = checkedNum - 1;
                            mTvCheckednum.setText("" + checkedNum);
                        }
                        // Redraws the rows from the edited list so the item's state matches the
                        // counter.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                    Throwable e) {
                // Failures are only logged; the item and the counter stay unchanged.
                LogUtil.i("jsonfailure", "AcceptanceCheck,jsonfailure::status=" + statusCode + ", "
                        + e.getMessage());
            }

            @Override
            public void onFinish() {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_acceptance:
            // When isEnabled is false nothing is sent; a toast only says that all acceptance
            // photos must be uploaded first.
            if (isEnabled) {
                // With every item checked (5 of 5) the segment is accepted at once; with fewer (3
                // of 5) a dialog asks for confirmation first.
                if (checkedNum >= allCheckNm) {
                    acceptanceAll();
                } else {
                    DialogUtil.showOnlyBtnDialog(AcceptanceActivity.this, null, "您还有未验收子项，是否全部验收", "全部验收", new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            acceptanceAll();
                        }
                    });
                }
            } else {
                ToastUtil.shortShow("必须上传所有验收照片才能验收");
            }
            break;
        case R.id.ivBtn_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Accepts every item of the segment in one request. On status 200 it marks the screen as fully
     * accepted, reloads the items and shows a dialog whose button opens EvaluationActivity with
     * the same order, segment, comment and title extras.
     */
    private void acceptanceAll() {
        WorkerRestClient.acceptanceCheckAll(orderId, segmentId,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        String json = new String(arg2);
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            int status = jsonObj.getInt("status");
                            if (200 == status) {
                                // Closes the confirmation dialog, if one was shown, before the
                                // follow-up dialog opens.
                                DialogUtil.dismiss();
                                isAcceptanceAll = true;
                                LogUtil.i("ok", "::CheckSecceed::");
                                // The reload brings the counters and item flags back in step with
                                // the server after the bulk acceptance.
                                getDate();
                                DialogUtil.showOnlyBtnDialog(AcceptanceActivity.this, null, "阶段验收完毕，请为工人们在该阶段的表现评价！", "去评价", new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(AcceptanceActivity.this,
                                                        EvaluationActivity.class);
                                                intent.putExtra("orderId", orderId);
                                                intent.putExtra("segmentId", segmentId);
                                                intent.putExtra("worker_comment", worker_comment);
                                                intent.putExtra("segmentTitle", segmentTitle);
                                                startActivity(intent);
                                                Intent intentFilter = new Intent();
                                                // The "segments_info_refresh" broadcast is sent
                                                // before this activity finishes, for any receiver
                                                // registered for that action.
                                                intentFilter.setAction("segments_info_refresh");
                                                sendBroadcast(intentFilter);
                                                finish();
                                                DialogUtil.dismiss();
                                            }
                                        });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                            Throwable e) {
                        // Failures are only logged; isAcceptanceAll stays false, so the items can
                        // still be tapped.
                        LogUtil.i("jsonfailure", "AcceptanceCheck,jsonfailure::status="
                                + statusCode + ", " + e.getMessage());

                    }

                });
        // The request is asynchronous, so this line runs as soon as the request is queued, not
        // after the reply.
        DialogUtil.dismiss();
    }
}
