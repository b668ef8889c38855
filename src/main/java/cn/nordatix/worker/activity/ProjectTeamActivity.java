/*
 * Shows the team members of one order, under a header with the project name and address.
 * actionStart puts the name, address and order id into the intent. bindData writes the name and
 * address into the header, passes the order id to the adapter and requests the team list from
 * WorkerRestClient. The response then shows either the list or a status text in its place. The
 * activity subscribes to EventBus in setLayout and unsubscribes in onDestroy. An
 * EventRefreshProjectTeamList event, or a RESULT_OK for request code 1230 or 1231, reloads the
 * data by calling bindData again.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.ProjectTeamAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanProjectTeam;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.event.EventRefreshProjectTeamList;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class ProjectTeamActivity extends MyBaseActivity {

    private CustomTitleBar mTitleBar;
    private ListView mListView;
    private TextView mTvLoadingStatus;

    private ProjectTeamAdapter mAdapter;

    /**
     * Keys written by actionStart and read back in bindData.
     */
    private static final String EXTRA_PROJECT_NAME = "cn.nordatix.worker.ProjectTeamActivity.projectName";
    private static final String EXTRA_ADDRRESS = "cn.nordatix.worker.ProjectTeamActivity.address";
    private static final String EXTRA_ORDER_ID = "cn.nordatix.worker.ProjectTeamActivity.orderId";

    /**
     * Read from the intent in bindData. It is handed to the adapter and sent as the request
     * parameter for the team list.
     */
    private String mOrderId; // 订单id

    /**
     * This registration pairs with the unregister in onDestroy. Both must stay so that events stop
     * reaching the activity once it is destroyed.
     */
    @Override
    protected void setLayout() {

        // 先注册事件。
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_project_team);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means later events no longer call bindData on a
        // finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus 2 finds this handler by its onEvent name and runs it on the posting thread.
     * bindData touches views, so the event should be posted from the main thread.
     */
    public void onEvent(EventRefreshProjectTeamList event) {
        bindData();
    }

    @Override
    protected void initComponent() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        mTitleBar.setOnclickListener(true, false, false);
        mTitleBar.setTitleText(R.string.project_team);
        mTitleBar.hideBtnSearch();
        mTitleBar.hideBtnOK();
        mTvLoadingStatus = (TextView) findViewById(R.id.tv_status);

        mListView = (ListView) findViewById(R.id.listView_project_team);
        mAdapter = new ProjectTeamAdapter(this);
        mListView.setAdapter(mAdapter);

    }

    /**
     * This is the error state: the list is hidden and the message takes its place. showListView
     * undoes it.
     */
    private void showLoadingStatus(String statusStr) {
        mListView.setVisibility(View.GONE);
        mTvLoadingStatus.setText(statusStr);
        mTvLoadingStatus.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        mTvLoadingStatus.setText("");
        mTvLoadingStatus.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerListener() {
        // codeClick is not checked, so every title-bar callback cancels outstanding requests and
        // closes the screen.
        mTitleBar.setCustomTitleBarOnclickListener(new CustomTitleBar.CustomTitleBarClickListener() {
            @Override
            public void onCustomTitleBarClick(int codeClick) {
                /** 取消发送的请求，结束当前的Activity */
                WorkerRestClient.cancelAllRequest();
                finish();
            }
        });

    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();

        if (intent != null) {
            ((TextView) findViewById(R.id.tv_projectName)).setText(intent.getStringExtra(EXTRA_PROJECT_NAME));
            ((TextView) findViewById(R.id.tv_address)).setText(intent.getStringExtra(EXTRA_ADDRRESS));

            mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
            // The adapter gets the order id before any data arrives.
            mAdapter.setOrderId(mOrderId);

            // Every branch of the callback closes this dialog, through either dismissOnSuccess or
            // dismissOnFailure.
            LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);

            WorkerRestClient.projectTeamList(this, mOrderId, new OnResponse() {

                @Override
                public void onOK(int statusCode, org.apache.http.Header[] header, BeanSrvResp srvResp) {

                    // This is the status field in the response body, not the HTTP code. Only 200
                    // parses the data as a JSON array of BeanProjectTeam; any other value shows
                    // the server's message instead.
                    switch (srvResp.getStatus()) {

                    case 200:

                        List<BeanProjectTeam> beanProjectTeams = JSON.parseArray(srvResp.getData(),
                                BeanProjectTeam.class);
                        mAdapter.setDataSource(beanProjectTeams);

                        showListView();

                        LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);

                        break;

                    default:

                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                        showLoadingStatus("服务器错误: " + srvResp.getMessage());
                        break;
                    }
                }

                @Override
                public void onNG(int statusCode, org.apache.http.Header[] header, String response, Throwable error) {
                    LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                    // A status code of 0 means no HTTP response arrived, so the user is asked to
                    // check the network. Any real HTTP code gets the generic server error text.
                    if (statusCode == 0) {
                        showLoadingStatus("请检查网络连接");
                    } else {
                        showLoadingStatus("服务器错误");
                    }
                }
            });
        }
    }

    public static void actionStart(Context context, String projectName, String address, String orderId) {
        Intent intent = new Intent(context, ProjectTeamActivity.class);
        intent.putExtra(EXTRA_PROJECT_NAME, projectName);
        intent.putExtra(EXTRA_ADDRRESS, address);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

	    // A RESULT_OK for code 1230 or 1231 reloads the whole list from the server. Other results
	    // are ignored.
	    if (requestCode == 1230 && resultCode == RESULT_OK) {

			ToastUtil.shortShow("增加成功");

			bindData();
		}else if (requestCode == 1231 && resultCode == RESULT_OK) {

			ToastUtil.shortShow("换人成功");

			bindData();
		}
	}
}
