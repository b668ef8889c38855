/*
 * Looks up the back button, keyword box, search button and the two lists of the shared
 * material-search layout, then makes this activity the click listener of the back and search
 * buttons. registerListener dereferences the fields that initComponent fills, so initComponent has
 * to run first, and setContentView in setLayout has to run before either for findViewById to find
 * these ids.
 */
package cn.nordatix.worker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.nordatix.worker.R;

/**
 * 采购订单,材料搜索记录
 */
public class SearchMetrialActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageButton imBtnBack;
    private EditText edtKeywordInput;
    private Button btnSearch;
    private ListView lvSearchRecord;
    private ListView lvSearchResult;
    
    
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_search_material);
    }

    @Override
    protected void initComponent() {
        imBtnBack = (ImageButton) findViewById(R.id.ivBtn_back);
        edtKeywordInput = (EditText) findViewById(R.id.edt_searck_keyword);
        btnSearch = (Button) findViewById(R.id.btn_search);
        lvSearchRecord = (ListView) findViewById(R.id.listview_search_record);
        lvSearchResult = (ListView) findViewById(R.id.listview_search_result);
        
    }

    @Override
    protected void registerListener() {
        // Both clicks arrive in onClick, which tells them apart by view id.
        imBtnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onClick(View v) {

    }
    
    
}
