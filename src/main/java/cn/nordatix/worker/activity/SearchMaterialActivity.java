/*
 * Searches one bill's materials on the server by keyword and lists the matches, with a locally
 * stored keyword history for reuse. actionStart puts the bill number and step flag into the
 * intent, and search reads them back on every request, so a search relies on the activity having
 * been started that way. The search button, a tap on a history row and an EventBus refresh event
 * all end in search, which installs a new result adapter when the server answers. The activity is
 * registered with EventBus in setLayout and unregistered in onDestroy.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.DistributionOrderAdapter;
import cn.nordatix.worker.adapter.SearchMaterialAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanDeliveryDetail;
import cn.nordatix.worker.bean.BeanMaterialSearchHistory;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.db.MatetrialSearchHistoryDbHelper;
import cn.nordatix.worker.event.EventRefreshSearchMaterialActivity;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ToastUtil;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class SearchMaterialActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys that actionStart writes and that search reads on every call.
     */
    private static final String BILL_NO = "cn.nordatix.worker.activity.SearchMaterialActivity.bill_no";
    private static final String STEP_FLAG = "cn.nordatix.worker.activity.SearchMaterialActivity.step_flag";
    private EditText mEdtKeyWord;
    private ListView mListViewSearchRecord;
    private ListView mListViewSearchResult;

    @Override
    protected void setLayout() {
        // Paired with the unregister in onDestroy; while registered, each posted
        // EventRefreshSearchMaterialActivity reaches onEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search_material);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Re-runs the search with the box's current trimmed text; this path saves no history and
     * leaves the visibility of both lists as it is.
     */
    public void onEvent(EventRefreshSearchMaterialActivity event) {
        String keyWord = mEdtKeyWord.getText().toString();
        if (keyWord == null) {
            keyWord = "";
        }
        search(keyWord.trim());
    }

    @Override
    protected void initComponent() {
        mEdtKeyWord = (EditText) findViewById(R.id.edt_searck_keyword);
        mListViewSearchRecord = (ListView) findViewById(R.id.listview_search_record);
        mListViewSearchResult = (ListView) findViewById(R.id.listview_search_result);
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.ivBtn_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        mEdtKeyWord.setHint("请输入SKU码或材料名称进行检索");

        final MatetrialSearchHistoryDbHelper dbHelper = new MatetrialSearchHistoryDbHelper(this);
        // The history is read once, when data is bound; keywords that onClick saves later are not
        // added to this list or its adapter.
        final List<BeanMaterialSearchHistory> topTenHistory = dbHelper.getTopTenHistory();

        SearchMaterialAdapter adapter = new SearchMaterialAdapter(this, topTenHistory);
        mListViewSearchRecord.setAdapter(adapter);
        // Tapping a history row searches with that row's stored keyword, untrimmed, without saving
        // it again or switching the two lists' visibility as onClick does.
        mListViewSearchRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyWork = "";
                if (topTenHistory != null) {
                    keyWork = topTenHistory.get(position).getKeyWord();
                }
                search(keyWork);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtn_back:
                finish();
                break;
            case R.id.btn_search:
                String keyWord = mEdtKeyWord.getText().toString();
                // The emptiness test trims, so a keyword of only spaces shows the field error and
                // no request is sent.
                if (keyWord == null || TextUtils.isEmpty(keyWord.trim())) {
                    mEdtKeyWord.setError("请填写搜索关键词");
                    return;
                }
                MatetrialSearchHistoryDbHelper dbHelper = new MatetrialSearchHistoryDbHelper(this);
                // History receives the keyword untrimmed, while the request below uses the trimmed
                // form.
                dbHelper.insertNewRecord(keyWord);
                mListViewSearchRecord.setVisibility(View.GONE);
                mListViewSearchResult.setVisibility(View.VISIBLE);
                search(keyWord.trim());
                break;
            default:
        }
    }

    /**
     * Each call shows the loading dialog, and every callback branch below closes it again.
     */
    private void search(String keyWord) {
        String billNo = getIntent().getStringExtra(BILL_NO);
        final String stepFlag = getIntent().getStringExtra(STEP_FLAG);
        LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
        WorkerRestClient.searchMaterial(this, billNo, keyWord, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                switch (srvResp.getStatus()) {
                    case 200:
                        // The data field is parsed as a JSON array of material entries and wrapped
                        // in a BeanDeliveryDetail together with the step flag, because
                        // DistributionOrderAdapter takes a BeanDeliveryDetail as its data source;
                        // the new adapter replaces any earlier results.
                        List<BeanDeliveryDetail.MaterialListEntity> materials = JSON.parseArray(srvResp.getData(), BeanDeliveryDetail.MaterialListEntity.class);
                        BeanDeliveryDetail beanDeliveryDetail = new BeanDeliveryDetail();
                        beanDeliveryDetail.setMaterial_list(materials);
                        beanDeliveryDetail.setStep(stepFlag);
                        DistributionOrderAdapter adapter = new DistributionOrderAdapter(SearchMaterialActivity.this);
                        adapter.setDataSource(beanDeliveryDetail);
                        mListViewSearchResult.setAdapter(adapter);
                        // An empty array still installs the empty adapter, which clears old
                        // results, and a short notice is added.
                        if (materials.isEmpty()) {
                            ToastUtil.shortShow("暂无数据");
                        }
                        LoadingDialogUtil.dismiss();
                        break;
                    // A reply that arrived but carries any status other than 200 in its body is
                    // shown as a load failure.
                    default:
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                // A status code of 0 is reported as no network, and any other code as a server
                // error.
                if (statusCode == 0) {
                    ToastUtil.shortShow(R.string.network_is_not_avaliable_click_to_refresh);
                } else {
                    ToastUtil.shortShow(R.string.server_has_something_wrong);
                }
            }
        });
    }

    /**
     * Stores both values under the private extra keys that search reads.
     */
    public static void actionStart(Context context, String bill_no, String stepFlag) {
        Intent intent = new Intent(context, SearchMaterialActivity.class);
        intent.putExtra(BILL_NO, bill_no);
        intent.putExtra(STEP_FLAG, stepFlag);
        context.startActivity(intent);
    }
}
