/*
 * Shows a read-only list of purchase requisition items handed in by the caller, with a title bar
 * that can close the screen or open a search screen over the same items. The list travels as a
 * serializable intent extra: actionStart puts it in, bindData reads it back into mData and gives
 * it to the list adapter, and the title-bar search passes mData on to the search screen.
 * registerListener and bindData both use views that initComponent looks up, so they depend on it
 * having run first.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.PreviewPurchaseRequisitionAdapter;
import cn.nordatix.worker.bean.BeanPurchaseRequisition;
import cn.nordatix.worker.widget.CustomTitleBar;

import java.io.Serializable;
import java.util.List;

/**
 * 预览采购申请单
 */
public class PreviewPurchaseRequisitionActivity extends MyBaseActivity implements  View.OnClickListener,
        CustomTitleBar.CustomTitleBarClickListener {

    private static final int REQUEST_CODE_SEARCH = 123;

    /**
     * One key is shared by actionStart, bindData and the search launch, so the sender and each
     * receiver agree on where the list is stored.
     */
    private static final String EXTRA_MATERIALS = "MaterialPurchaseRequisition";

    private TextView tvTitle;
    private ListView mListView;
    private CustomTitleBar titlebar;

    private Button btnBackToEdit;
    private Button btnSubmit;
    private PreviewPurchaseRequisitionAdapter mAdapter;
    private List<BeanPurchaseRequisition> mData;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_preview_purchase_requisition);
    }

    @Override
    protected void initComponent() {
        titlebar = (CustomTitleBar) findViewById(R.id.titlebar);
        titlebar.setTitleText(R.string.create_new_purchase_blanket);
        titlebar.setBtnBackBg(R.drawable.back_arrow_bg_selector);
        titlebar.setOnclickListener(true, true, false);
        titlebar.hideBtnOK();
        titlebar.setCustomTitleBarOnclickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.materials_container);
        btnBackToEdit = (Button) findViewById(R.id.btn_back_to_edit);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void registerListener() {
        btnBackToEdit.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();

        if (intent != null) {
            // The cast is unchecked. getSerializableExtra returns null when the extra was never
            // set, and in that case mData is null and the adapter is given null.
            mData = (List<BeanPurchaseRequisition>) intent.getSerializableExtra(EXTRA_MATERIALS);
            mAdapter = new PreviewPurchaseRequisitionAdapter(this, mData);
            mListView.setAdapter(mAdapter);
        }
    }

    public static void actionStart(Context context, List<BeanPurchaseRequisition> data) {
        Intent intent = new Intent(context, PreviewPurchaseRequisitionActivity.class);
        // The cast needs the caller's list to be Serializable, for example an ArrayList. Any other
        // list type fails here with a ClassCastException before the activity is started.
        intent.putExtra(EXTRA_MATERIALS, (Serializable) data);
        context.startActivity(intent);
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Title-bar codes come from CustomTitleBar. Any code other than 1 or 2 is ignored.
        switch (codeClick) {
        case 1: // back
            finish();
            break;
        case 2: // search
            Intent intent = new Intent(PreviewPurchaseRequisitionActivity.this, SearchPriviewMaterial.class);
            // The search screen gets the same list under the same key, so it works on the items
            // shown in this preview.
            intent.putExtra(EXTRA_MATERIALS, (Serializable) mData);
            startActivity(intent);
            break;
        default:
            break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Going back to edit only finishes this screen and sets no result, so the screen that
        // started the preview is shown again unchanged.
        case R.id.btn_back_to_edit:
            finish();
            break;
        case R.id.btn_submit:
            break;
        default:
            break;
        }
    }

}
