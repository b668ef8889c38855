/*
 * Shows a scrolling list of material purchase records under a custom title bar, with a pop-up view
 * at the bottom of the list that opens ChooseTypeOfMaterial. initComponent looks up the views and
 * creates the PoppyViewHelper. registerListener uses those objects, so it needs initComponent to
 * have run first. bindData fills the list with 30 identical records through the adapter.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.MaterialPurchaseRecordAdapter;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanMaterialPurchaseRecord;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.PoppyViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购记录列表
 */
public class MaterialPurchaseRecordActivity extends MyBaseActivity implements View.OnClickListener, CustomTitleBar.CustomTitleBarClickListener {


    private TextView mTvStatus;
    private CustomTitleBar mTitlebar;
    private ListView mListView;
    private PoppyViewHelper mPoppyViewBottom;
    private MaterialPurchaseRecordAdapter mAdapter;
    private List<BeanMaterialPurchaseRecord> mDatas;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_material_purchase_record);
    }

    @Override
    protected void initComponent() {
        mTitlebar = (CustomTitleBar) findViewById(R.id.titlebar);
        mTitlebar.setBtnBackBg(R.drawable.back_arrow_bg_selector);
        mTitlebar.setTitleText(R.string.mateiral_purchase_records);
        mTitlebar.hideBtnSearch();
        mTitlebar.hideBtnOK();
        mTitlebar.setOnclickListener(true, false, false);
        mTvStatus = (TextView) findViewById(R.id.tv_project_status);
        mListView = (ListView) findViewById(R.id.records_container);
        // The helper is only created here; it is attached to the list and given its click handler
        // in registerListener.
        mPoppyViewBottom = new PoppyViewHelper(this, PoppyViewHelper.PoppyViewPosition.BOTTOM);
    }

    @Override
    protected void registerListener() {
        mTitlebar.setCustomTitleBarOnclickListener(this);
        mTvStatus.setOnClickListener(this);
        // Attaches the pop-up view to the list with id records_container, so that list must
        // already be in the layout; the view this returns is the one that gets the click handler.
        View poppyBottom = mPoppyViewBottom.createPoppyViewOnListView(R.id.records_container, R.layout.poppyview);
        poppyBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseTypeOfMaterial.actionStart(MaterialPurchaseRecordActivity.this);
            }
        });
    }

    /**
     * Each call builds a fresh list of 30 identical records and a new adapter for it, so calling
     * it again replaces both the data and the adapter.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            mDatas.add(new BeanMaterialPurchaseRecord("项目名A-材料分类1申购单", "审核通过", "2015年9月7日 13:43:35"));
        }
        mAdapter = new MaterialPurchaseRecordAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindData() {
        initData();
    }


    public void refreshData() {
    }

    public void loadMoreData() {
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MaterialPurchaseRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Only code 1 is acted on: WorkerRestClient.cancelAllRequest() runs before finish(), and
        // any other code is ignored.
        if (1 == codeClick) {

            WorkerRestClient.cancelAllRequest();
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the status text view is handled here; the bottom pop-up view has its own anonymous
        // listener.
        switch (v.getId()) {
            case R.id.tv_project_status:
                refreshData();
                break;

        }
    }
}
