/*
 * Filters a material list that arrives in the intent, entirely on the device: the screen opens on
 * saved search records, and the search button swaps to a results list of the materials whose name
 * or alias contains the keyword. The result adapter is created once in bindData over
 * mSearchResults, and onClick refills that same list and notifies the adapter.
 */
package cn.nordatix.worker.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.PreviewPurchaseRequisitionAdapter;
import cn.nordatix.worker.adapter.SearchRecordAdapter;
import cn.nordatix.worker.bean.BeanPurchaseRequisition;
import cn.nordatix.worker.bean.BeanSearchRecord;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购订单,预览材料搜索
 */
public class SearchPriviewMaterial extends MyBaseActivity implements View.OnClickListener{
    
	/**
	 * The value under this key has to be a Serializable List of BeanPurchaseRequisition, because
	 * bindData casts it to that type.
	 */
	private static final String EXTRA_MATERIALS = "MaterialPurchaseRequisition";
	private SearchRecordAdapter mSearchRecordAdapter;//搜索历史适配器
	private PreviewPurchaseRequisitionAdapter mSearchResultAdapter;//搜索结果适配器
	private List<BeanPurchaseRequisition> mMaterialdatas;//服务器材料数据集合
	private List<BeanSearchRecord> mSearchRecords;//搜索栏历史记录集合
	private List<BeanPurchaseRequisition> mSearchResults;//搜索结果集合
	
	private ImageButton ivBtnBack;//返回
	private EditText edtKeyWordInput;//搜索框
	private ListView mListViewRecord;//搜索历史结果列表页面
	private ListView mListViewResult;//搜索结果列表页面
	private Button btnSearch;//搜索按钮
	
    
    /**
     * 设置Activity布局.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_search_material);
    }

    /**
     * 在这个方法里面初始化你的组件.
     */
    @Override
    protected void initComponent() {
    	ivBtnBack = (ImageButton) findViewById(R.id.ivBtn_back);
    	edtKeyWordInput = (EditText) findViewById(R.id.edt_searck_keyword);
    	btnSearch = (Button)findViewById(R.id.btn_search);
    	mListViewRecord = (ListView) findViewById(R.id.listview_search_record);
    	mListViewResult = (ListView)findViewById(R.id.listview_search_result);
    }

    /**
     * 在这个方法里面注册监听.
     *
     * e.g. button.setOnClickListener(this);
     */
    @Override
    protected void registerListener() {
    	ivBtnBack.setOnClickListener(this);
    	btnSearch.setOnClickListener(this);
    }

    /**
     * 获取数据并绑定.
     */
    @Override
    protected void bindData() {
    	// Unchecked cast of the intent extra; the list is filtered later but is never modified
    	// here.
    	mMaterialdatas =  (List<BeanPurchaseRequisition>) getIntent().getSerializableExtra(EXTRA_MATERIALS);
    	mListViewRecord.setVisibility(View.VISIBLE);
    	//搜索历史记录
    	mSearchRecords = SharedPrefMgr.getInstance().getSearchMaterialRecord();
    	// Records come from SharedPrefMgr, not from a database, and nothing in this class adds to
    	// them.
    	mSearchRecordAdapter = new SearchRecordAdapter(this, mSearchRecords);
    	mListViewRecord.setAdapter(mSearchRecordAdapter);
    	//搜索结果
    	mListViewResult.setVisibility(View.GONE);
    	// The adapter keeps this list object, so onClick must clear and refill it in place rather
    	// than assign a new list.
    	mSearchResults = new ArrayList<BeanPurchaseRequisition>();
    	mSearchResultAdapter = new PreviewPurchaseRequisitionAdapter(this,mSearchResults);
    	mListViewResult.setAdapter(mSearchResultAdapter);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBtn_back:
			finish();
			break;
		case R.id.btn_search:
			String keyword = edtKeyWordInput.getText().toString();
			// isEmpty does not trim, so a keyword of two spaces passes and matches only names or
			// aliases that contain two spaces.
			if (TextUtils.isEmpty(keyword)){
				ToastUtil.shortShow(R.string.pls_input_material_saerch_keyword);
			}else{
				mListViewRecord.setVisibility(View.GONE);
				mListViewResult.setVisibility(View.VISIBLE);
				mSearchResults.clear();
				for (BeanPurchaseRequisition bean : mMaterialdatas){
					// Case-sensitive substring match on name or alias; a keyword of "管" matches a
					// material named "钢管" as well as one whose alias contains it.
					if (bean.getMaterialName().contains(keyword) || bean.getMaterialAlias().contains(keyword))
						mSearchResults.add(bean);
				}
				mSearchResultAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
}
