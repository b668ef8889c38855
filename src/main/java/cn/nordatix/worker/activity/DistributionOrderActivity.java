/*
 * Shows one material delivery bill (领料出库) as a header of bill number, status, addresses and
 * on-site staff above a list of its items, and lets the worker refresh it or sign for it. The bill
 * arrives as a serializable extra set by actionStart and is rendered by bindData. A
 * pull-to-refresh or a posted EventRefreshDistributionOrderActivity replaces it with a fresh copy
 * from WorkerRestClient.getDeliverDetail. Signing goes through a confirmation dialog and then
 * commit, which saves via saveSignFor and marks the local copy as step "S". The EventBus
 * registration made in setLayout is released in onDestroy.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.DistributionOrderAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanDeliveryDetail;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.event.EventRefreshDistributionOrderActivity;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ScreenUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 领料出库 配送清单
 */
public class DistributionOrderActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String EXTRA_BEAN_DELIVERY_DETAIL = "bean_delivery_detail";
    private DistributionOrderAdapter mAdapter; //适配器
    /**
     * The bill being shown; it is replaced wholesale on each successful refresh and set to step
     * "S" after a successful sign-off.
     */
    private BeanDeliveryDetail mBeanDeliveryDetail;
    private View heaherLayout;
    private SwipeRefreshLayout mRefreshlayout;  //下拉刷新控件
    private ImageButton mIvBtnBack; //返回上一活动的控件
    private ListView mListView;
    private TextView mTvDeliveryNo; //领料单号
    private TextView mTvDeliveryStatus; //领料状态
    private TextView mTvAddress; //领料地点
    private TextView mTvDetailAddress; //小区地址
    private TextView mTvTeamerForeman;  //现场工长
    private TextView mtvTeamerSupervisor;   //现场监督员
    private Button mBtnConfirm;


    @Override
    protected void setLayout() {
        // Registering here and unregistering in onDestroy ties the subscription to the activity's
        // life, so refresh events stop arriving once it is destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_distribution_order);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers events to methods named onEvent by convention; any post of this event type
     * reloads the bill from the server.
     */
    public void onEvent(EventRefreshDistributionOrderActivity event) {
        onRefresh();
    }

    @Override
    protected void initComponent() {
        // bindData and onRefresh dereference this without a null check, so the activity must be
        // started with the extra, as actionStart does.
        mBeanDeliveryDetail = (BeanDeliveryDetail) getIntent().getSerializableExtra(EXTRA_BEAN_DELIVERY_DETAIL);
        mRefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mIvBtnBack = (ImageButton) findViewById(R.id.ivBtn_back);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mListView = (ListView) findViewById(R.id.projects_container);
        // initheader needs mListView assigned first, and the header is added before setAdapter,
        // which older ListView versions require.
        initheader();
        mAdapter = new DistributionOrderAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void initheader() {
        heaherLayout = getLayoutInflater().inflate(R.layout.header_delivery_detail, null);
        mTvDeliveryNo = (TextView) heaherLayout.findViewById(R.id.textView2);
        mTvDeliveryStatus = (TextView) heaherLayout.findViewById(R.id.tv_delivery_status);
        mTvAddress = (TextView) heaherLayout.findViewById(R.id.address);
        mTvDetailAddress = (TextView) heaherLayout.findViewById(R.id.detail_address);
        mTvTeamerForeman = (TextView) heaherLayout.findViewById(R.id.teamer_foreman);
        mtvTeamerSupervisor = (TextView) heaherLayout.findViewById(R.id.teamer_supervisor);
        mListView.addHeaderView(heaherLayout);
    }

    @Override
    protected void registerListener() {
        mRefreshlayout.setOnRefreshListener(this);
        mIvBtnBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        findViewById(R.id.ivBtn_search).setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // Needs initComponent's adapter and header views in place; it is rerun after each refresh,
        // so every field is overwritten, with empty text wherever a nested object is null.
        mAdapter.setDataSource(mBeanDeliveryDetail);
        mTvDeliveryNo.setText(mBeanDeliveryDetail.getBill_no());
        mTvDeliveryStatus.setText(mBeanDeliveryDetail.getSteps() != null ? mBeanDeliveryDetail.getSteps().getName() : "");
        mTvAddress.setText(mBeanDeliveryDetail.getOrders() == null ? "" : mBeanDeliveryDetail.getOrders().getAddress());
        mTvDetailAddress.setText(mBeanDeliveryDetail.getOrders() == null ? "" : mBeanDeliveryDetail.getOrders().getDetail_address());
        if (mBeanDeliveryDetail.getOrders() == null) {
            mTvTeamerForeman.setText("");
            mtvTeamerSupervisor.setText("");
        } else {
            if (mBeanDeliveryDetail.getOrders().getTeamer_foreman() == null) {
                mTvTeamerForeman.setText("");
            } else {
                mTvTeamerForeman.setText(mBeanDeliveryDetail.getOrders().getTeamer_foreman().getNickname());
            }
            if (mBeanDeliveryDetail.getOrders().getTeamer_supervisor() == null) {
                mtvTeamerSupervisor.setText("");
            } else {
                mtvTeamerSupervisor.setText(mBeanDeliveryDetail.getOrders().getTeamer_supervisor().getNickname());
            }
        }
        // Step "S", compared case-insensitively, marks a bill that is already signed, so the
        // button is disabled and relabelled; other steps leave the button as it is.
        if ("S".equalsIgnoreCase(mBeanDeliveryDetail.getStep())) {
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setText("本单已签收");
        }
    }

    /**
     * 启动该活动
     */
    public static void actionStart(Context context, BeanDeliveryDetail beanDeliveryDetail) {
        Intent intent = new Intent(context, DistributionOrderActivity.class);
        intent.putExtra(EXTRA_BEAN_DELIVERY_DETAIL, beanDeliveryDetail);
        context.startActivity(intent);
    }

    /**
     * 请求网络
     */
    @Override
    public void onRefresh() {
        // The spinner is shown explicitly because this method is also reached from onEvent, not
        // only from the swipe gesture.
        mRefreshlayout.setRefreshing(true);
        // The request is keyed by the current bill number; on success the response's data string
        // is parsed as JSON into a new BeanDeliveryDetail, which replaces the old one before
        // rebinding.
        WorkerRestClient.getDeliverDetail(this, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                mBeanDeliveryDetail = JSON.parseObject(srvResp.getData(), BeanDeliveryDetail.class);
                bindData();
                mRefreshlayout.setRefreshing(false);
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                // On failure only the spinner is stopped, and the bill already shown stays in
                // place.
                mRefreshlayout.setRefreshing(false);

            }
        }, mBeanDeliveryDetail.getBill_no());
        // Runs as soon as the request is sent, before any response, so the screen is redrawn from
        // the bill already held.
        bindData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtn_back:
                finish();
                break;
            case R.id.ivBtn_search:
                // The search screen receives the bill number and its current step, so after a
                // sign-off it is given "S".
                SearchMaterialActivity.actionStart(this, mBeanDeliveryDetail.getBill_no(), mBeanDeliveryDetail.getStep());
                break;
            case R.id.btn_confirm:
                confirmSignDialog();
                break;
        }
    }

    /**
     * 确认签收对话框
     */
    public void confirmSignDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.view_dialog_confirm_sign, null);
        // The dialog is 259 by 138 dp and centred, and it is not cancelable, so it closes only
        // through its cancel or confirm buttons.
        final DialogPlus dialog = DialogPlus.newDialog(this).setExpanded(true).setBackgroundColorResourceId(R.color.viewfinder_mask)
                .setContentWidth(ScreenUtil.dip2px(this, 259))
                .setContentHeight(ScreenUtil.dip2px(this, 138))
                .setGravity(Gravity.CENTER)
                .setContentHolder(new DialogPlusViewHolder(mView))
                .setCancelable(false)
                .setOnClickListener(new cn.nordatix.worker.widget.dialog.OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancle:
                                dialog.dismiss();

                                break;
                            case R.id.tv_confirm:
                                dialog.dismiss();
                                // The Handler is created on the thread handling the click, so
                                // commit runs on that thread 1300 ms after the dialog is
                                // dismissed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        commit();
                                    }
                                }, 1300);
                                break;
                        }
                    }
                }).create();
        dialog.show();
    }

    public void commit() {
        LoadingDialogUtil.showLoadingDialog(this, R.string.on_saving);
        WorkerRestClient.saveSignFor(this, mBeanDeliveryDetail.getBill_no(), new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                // The HTTP call itself succeeded, but the status field inside the response body
                // decides the outcome: only 200 counts as saved, and anything else shows the
                // server's message.
                switch (srvResp.getStatus()) {
                    case 200:
                        LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
                        mBtnConfirm.setText("本单已签收");
                        mBtnConfirm.setEnabled(false);
                        // Setting the step locally makes later bindData calls and the search
                        // screen treat the bill as signed without another fetch.
                        mBeanDeliveryDetail.setStep("S");
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                        ToastUtil.longShow(srvResp.getMessage());
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                // Status code 0 means no HTTP response was received, so it is reported as a
                // network problem rather than a server error.
                if (statusCode == 0) {
                    ToastUtil.shortShow(R.string.network_has_something_wrong);
                } else {
                    ToastUtil.shortShow(R.string.server_has_something_wrong);
                }
            }
        });
    }
}
