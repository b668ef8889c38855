/*
 * Shows a list of purchase-requisition material rows and passes them to a preview screen. bindData
 * builds ten rows locally and binds them to PurchaseRequisitionAdapter. When EndlessScrollListener
 * calls onLoadMore, the footer's loading text and progress bar appear and, after 2 seconds, ten
 * more rows are appended and the footer is hidden. Submit hands the current list to
 * PreviewPurchaseRequisitionActivity, and the title bar's back action cancels pending
 * WorkerRestClient requests before finishing.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.PurchaseRequisitionAdapter;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanPurchaseRequisition;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.EndlessScrollListener;

import java.util.LinkedList;
import java.util.List;

public class CreatePurchaseRequisitionActivity extends MyBaseActivity implements View.OnClickListener, CustomTitleBar.CustomTitleBarClickListener {

    private CustomTitleBar titlebar;
    private ListView mListView;
    private PurchaseRequisitionAdapter mAdapter;
    private List<BeanPurchaseRequisition> mData;

    protected TextView textLoadMoreData;
    protected ProgressBar progressBarLoadMoreData;
    protected View footerLayout;

    private Button btnSubmit;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_create_purchase_requisition);
    }

    @Override
    protected void initComponent() {
        titlebar = (CustomTitleBar) findViewById(R.id.titlebar);
        titlebar.setTitleText(R.string.create_new_purchase_blanket);
        titlebar.setBtnBackBg(R.drawable.back_arrow_bg_selector);

        titlebar.setOnclickListener(true, true, false);
        titlebar.hideBtnOK();
        titlebar.setCustomTitleBarOnclickListener(this);

        mListView = (ListView) findViewById(R.id.materials_container);
        // The footer is added here, before bindData sets the adapter, because older ListView
        // versions accept footers only before setAdapter.
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        textLoadMoreData = (TextView) footerLayout.findViewById(R.id.text_more);
        textLoadMoreData.setText(R.string.onloading);
        progressBarLoadMoreData = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        mListView.addFooterView(footerLayout);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void registerListener() {
        btnSubmit.setOnClickListener(this);
        mListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                textLoadMoreData.setVisibility(View.VISIBLE);
                progressBarLoadMoreData.setVisibility(View.VISIBLE);
                // The Handler is created inside a scroll callback on the UI thread, so the delayed
                // append and notifyDataSetChanged also run on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 10; i++) {
                            // Rows are built from the loop index, so every batch repeats name
                            // suffixes 0–9 and last-argument values 1–10.
                            mData.add(new BeanPurchaseRequisition("", "伟星PVCΦ40排水管" + i, "90度弯排水对接管", "米", "40", i + 1));
                            mAdapter.notifyDataSetChanged();
                        }

                        textLoadMoreData.setVisibility(View.GONE);
                        progressBarLoadMoreData.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
    }

    private void initData() {
        // A LinkedList gives constant-time appends; this same list object is held by the adapter,
        // grown by load-more and passed to the preview screen.
        mData = new LinkedList<>();
        for (int i = 0; i < 10; i++) {
            mData.add(new BeanPurchaseRequisition("", "伟星PVCΦ40排水管" + i, "90度弯排水对接管", "米", "40", i + 1));
        }
        mAdapter = new PurchaseRequisitionAdapter(this, mData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindData() {
        initData();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CreatePurchaseRequisitionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        switch (codeClick) {
            // back button of the title bar
            case 1:
                // Pending WorkerRestClient requests are cancelled before finishing; any other
                // click code is ignored.
                WorkerRestClient.cancelAllRequest();
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Passes mData itself, including every row that load-more has appended so far.
                PreviewPurchaseRequisitionActivity.actionStart(CreatePurchaseRequisitionActivity.this, mData);
                break;

            default:
                break;
        }
    }
}
