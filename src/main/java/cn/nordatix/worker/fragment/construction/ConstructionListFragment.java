/*
 * Base for the construction order tabs: each subclass names a status and a step, and parses the
 * server reply into its own adapter. When the base class calls loadData, or the user pulls to
 * refresh or taps retry or the empty text, getData shows the list, turns on the spinner and asks
 * WorkerRestClient.constructionList for orders. The reply then leads to one of three states (list,
 * empty text or error panel) through the show methods, and both callbacks turn the spinner off.
 */
package cn.nordatix.worker.fragment.construction;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.fragment.base.NewLazyLoadFragment;

import org.apache.http.Header;

public abstract class ConstructionListFragment extends NewLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.listView)
    ListView mListView;

    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.tv_empty_content)
    TextView mTvEmpty;

    @Bind(R.id.ll_error)
    LinearLayout mLLErrorView;

    @Bind(R.id.tv_error)
    TextView mTvErrorInfo;


    public ConstructionListFragment() {
    }

    public abstract String getStatus();

    /**
     * Sent as the step argument of the list request; a subclass may return null.
     */
    public abstract String getStep();

    /**
     * Called only for replies whose status is 200, with the whole response; it has to call
     * showEmptyView or showCotent itself.
     */
    public abstract void setAdapter(BeanSrvResp srvResp);

    @Override
    public int getLayout() {
        return R.layout.fragment_construction_list;
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        // The fragment itself handles swipe-to-refresh, which calls onRefresh and so getData.
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        getData();
    }


    //对单个List请求的统一抽取
    public void getData() {
        // Shows the list first, so a previous empty or error state is hidden while the new request
        // runs.
        showCotent();
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // The fixed arguments 1 and 50 are sent with every request from every subclass.
        WorkerRestClient.constructionList(getContext(), getStatus(), getStep(), 1L, 50L, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                // Only the response body's status field decides the path: 200 goes to the
                // subclass. Any other value, for example 500 with message "x", shows the error
                // panel with "x".
                switch (srvResp.getStatus()) {
                    case 200:
                        setAdapter(srvResp);
                        break;
                    default:
                        showErrorView(srvResp.getMessage());
                }
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                if (statusCode == 0) {
                    // A status code of 0 is treated as a network failure and any other code as a
                    // server failure, and each has its own string resource.
                    showErrorView(getText(R.string.network_has_something_wrong));
                } else {
                    showErrorView(getText(R.string.server_has_something_wrong));
                }
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @OnClick({R.id.btn_retry, R.id.tv_empty_content})
    void retry() {
        getData();
    }

    public void showCotent() {
        mListView.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
        mLLErrorView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        mListView.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mLLErrorView.setVisibility(View.GONE);
    }

    public void showErrorView(CharSequence errorText) {
        mListView.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
        mLLErrorView.setVisibility(View.VISIBLE);
        mTvErrorInfo.setText(errorText);
    }
}
