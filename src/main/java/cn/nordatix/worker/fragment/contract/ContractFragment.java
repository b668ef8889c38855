/*
 * Shows one step's list of contracts from the server, with loading, empty, error and retry states.
 * newInstance stores the step in the arguments. onCreateView binds the views, registers for sticky
 * events and marks the fragment prepared before calling lazyLoad, which fetches only once the
 * views exist and the fragment is visible. bindData shows a loading dialog and requests the list.
 * Its callback dismisses the dialog and switches to the content, empty or error view. A refresh
 * event or the retry button runs the fetch again.
 */
package cn.nordatix.worker.fragment.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.contract.ContractAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.contract.BeanContract;
import cn.nordatix.worker.event.EventRefreshContractList;
import cn.nordatix.worker.fragment.base.LazyLoadFragment;
import cn.nordatix.worker.utils.LoadingDialogUtil;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class ContractFragment extends LazyLoadFragment {
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.tv_empty_content)
    TextView mTvEmptyContent;
    @Bind(R.id.rl_error_view)
    RelativeLayout mRlErrorViewContainer;  //错误页
    @Bind(R.id.tv_loading_status)
    TextView mTvErrorInfo;

    private static final String ARG_STEP = "ContractFragment.step";
    private String argStep;
    /**
     * Set once the views are bound; lazyLoad checks it so a visibility change before onCreateView
     * cannot reach unbound views.
     */
    private boolean isPrepared;             //是否真正准备好

    public static Fragment newInstance(String step) {
        Bundle args = new Bundle();
        args.putString(ARG_STEP, step);

        ContractFragment fragment = new ContractFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_has_sign, container, false);
        initComponent(view);
        // registerSticky also delivers an EventRefreshContractList posted before this fragment
        // registered, so a refresh requested elsewhere still reloads the list; the isRegistered
        // check prevents a second registration when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        // Must be set before lazyLoad runs, or the first load is skipped.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 列表刷新事件
     *
     * @param event 刷新列表
     */
    public void onEvent(EventRefreshContractList event) {
        // Removing the sticky event stops it from being delivered again on a later sticky
        // registration and starting another reload.
        EventBus.getDefault().removeStickyEvent(EventRefreshContractList.class);
        lazyLoad();  //重新加载列表
    }

    private void initComponent(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // The step is read from the arguments on each load and kept in argStep, which retry
        // reuses.
        argStep = getArguments().getString(ARG_STEP);
        bindData();
    }


    private void bindData() {
        LoadingDialogUtil.showLoadingDialog(getContext(), R.string.onloading);

        WorkerRestClient.contractList(getActivity(), "", argStep, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] headers, BeanSrvResp resp) {
                // Success is decided by the status inside the response body, not by the HTTP
                // status; only 200 shows data, and any other value shows the server's message.
                switch (resp.getStatus()) {
                    case 200: {
                        // An empty array such as "[]" parses to an empty list and leads to the
                        // empty view; otherwise a new adapter replaces the previous one.
                        List<BeanContract> beanContracts = JSON.parseArray(resp.getData(), BeanContract.class);
                        if (beanContracts.isEmpty()) { //列表为空
                            showEmptyView();
                            LoadingDialogUtil.dismiss();
                        } else {
                            LoadingDialogUtil.dismiss();
                            mListView.setAdapter(new ContractAdapter(getContext(), beanContracts));
                            showContentView();

                        }
                        break;
                    }
                    default: {
                        LoadingDialogUtil.dismiss();

                        showErrorView(resp.getMessage());
                    }
                    break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // onNG covers failures where no usable response arrived, so a generic server-error
                // text is shown.
                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);

                showErrorView(getString(R.string.server_has_something_wrong));
            }
        });
    }

    /**
     * Each show method leaves exactly one of the list, empty text and error container visible.
     */
    private void showContentView() {
        mTvEmptyContent.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mRlErrorViewContainer.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mTvEmptyContent.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mRlErrorViewContainer.setVisibility(View.GONE);
    }

    private void showErrorView(String errorInfo) {
        mTvEmptyContent.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        mTvErrorInfo.setText(errorInfo);
        mRlErrorViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 重新加载
     */
    @OnClick(R.id.btn_retry)
    void retry() {
        // Calls bindData directly, skipping lazyLoad's checks and reusing the step read by the
        // last lazyLoad.
        bindData();
    }

}
