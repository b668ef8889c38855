/*
 * Shows the user's reward history as a list backed by RewardHistoryAdapter. initComponent builds
 * the title bar and attaches the empty adapter. bindData shows a loading dialog and requests the
 * history through WorkerRestClient.rewardHistory. The callback closes that dialog on every outcome
 * and, only when the body reports success, fills the adapter with the parsed rows. Any title bar
 * click closes the screen.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.RewardHistoryAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanRewardHistory;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.apache.http.Header;

public class RewardHistoryActivity extends MyBaseActivity implements CustomTitleBar.CustomTitleBarClickListener{

    private CustomTitleBar mTitleBar;

    private ListView mListView;

    /**
     * Created once in initComponent and attached to the ListView there; bindData later only swaps
     * its data source.
     */
    private RewardHistoryAdapter mAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_reward_history);
    }

    @Override
    protected void initComponent() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titlebar);

        mTitleBar.setOnclickListener(true, false, false);
        mTitleBar.hideBtnSearch();
        mTitleBar.hideBtnOK();
        mTitleBar.setTitleText(R.string.titletext_of_reward_history);

        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new RewardHistoryAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTitleBar.setCustomTitleBarOnclickListener(this);
    }

    @Override
    protected void bindData() {
        // The dialog opened here is closed through dismissOnSuccess in each of the callback
        // branches, with a success or failure message.
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);

        WorkerRestClient.rewardHistory(this, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                // The switch is on the status field inside the response body, not the HTTP status
                // code. Only 200 counts as success, and every other value is reported as a server
                // problem.
                switch (srvResp.getStatus()) {
                    case 200:
                        LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                        // The data field is parsed as a JSON array of BeanRewardHistory and handed
                        // to the adapter as the list's new contents.
                        List<BeanRewardHistory> beanRewardHistories =
                                JSON.parseArray(srvResp.getData(),BeanRewardHistory.class);

                        mAdapter.setDataSource(beanRewardHistories);
                        break;

                    default:
                        LoadingDialogUtil.dismissOnSuccess(R.string.loading_failure);
                        ToastUtil.shortShow(RewardHistoryActivity.this, R.string.server_has_something_wrong);
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                LoadingDialogUtil.dismissOnSuccess(R.string.loading_failure);

                // A statusCode of 0 is treated as a network failure. Any other code means a
                // response came back and is reported as a server error.
                if (statusCode == 0) {
                    ToastUtil.shortShow(RewardHistoryActivity.this, R.string.network_has_something_wrong);
                } else {
                    ToastUtil.shortShow(RewardHistoryActivity.this, R.string.server_has_something_wrong);
                }
            }
        });
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RewardHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // codeClick is not checked, so any click reported by the title bar closes this screen.
        finish();
    }
}
