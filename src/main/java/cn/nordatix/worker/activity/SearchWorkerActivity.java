/*
 * Searches workers on the server by keyword and offers suggestions drawn from a local history of
 * earlier keywords. Typing refilters that history into the suggestion list through
 * performFiltering; choosing a suggestion, pressing the search button or an editor action all go
 * through searchContent, which saves the keyword, hides the suggestions and requests the worker
 * list. The history is one comma-joined string in SharedPreferences, newest first, read by
 * initSearchHistory and rewritten by saveSearchHistory and deleteSearchHistory. workTypeId goes
 * into the request, while orderId and segmentId only reach WorkerAdapter.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.SearchAutoAdapter;
import cn.nordatix.worker.adapter.WorkerAdapter;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanWorkerList;
import cn.nordatix.worker.bean.SearchAutoData;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**废弃的页面**/
@Deprecated
public class SearchWorkerActivity extends Activity implements View.OnClickListener{
	private ImageButton mImgBtnReturn;
	private EditText mEtSearch;
	private Button mBtnSearch;
	private ListView mLvSearchContent,mLvSearchName;
	private ArrayList<BeanWorkerList> mBeanWorkerList;
	private WorkerAdapter  mWorkerListAdapter;
	private SearchAutoAdapter mSearchAdapter;
	
	private String orderId;
	/**
	 * Both end up as -1 when the intent lacks the extra, since onCreate overwrites them with that
	 * default.
	 */
	private long segmentId,workTypeId = -1;//标段id，工种id
	
	/**
	 * Upper bound on suggestions per filter pass; a value of 0 or below turns the bound off.
	 */
	private int mMaxMatch = 10;//设置列表最大长度
	/**
	 * The list the suggestion adapter shows and the item click indexes into; after
	 * initSearchHistory it can be the same object as mHistoryList.
	 */
	private List<SearchAutoData> mBeanSearchData;//搜索提示数据
	private List<SearchAutoData> mHistoryList;//搜索历史数据
	
	private TextView mTvNothing;
	/**
	 * Used both as the preference file name and as the key inside it.
	 */
	public final static String SEARCH_HISTORY = "search_history";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		//获取从上一页面传过来的值
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		segmentId = intent.getLongExtra("segmentId", -1L);
		workTypeId = intent.getLongExtra("workTypeId", -1L);
		
		initView();
	}
	private void initView(){
		mTvNothing = (TextView) findViewById(R.id.tv_nothing);
		mLvSearchContent = (ListView) findViewById(R.id.lv_searchWorkerRecord);
		mLvSearchName = (ListView) findViewById(R.id.lv_searchNameRecord);
		mImgBtnReturn = (ImageButton) findViewById(R.id.ivBtn_return);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mBtnSearch = (Button) findViewById(R.id.btn_search);
		mBeanSearchData = new ArrayList<SearchAutoData>();
		mHistoryList = new ArrayList<SearchAutoData>();
		// Runs before the adapter is built so that, when history exists, mBeanSearchData already
		// points at it and the first suggestions show the whole history.
		initSearchHistory();
        mSearchAdapter = new SearchAutoAdapter(this, -1 , mBeanSearchData);
        mLvSearchName = (ListView) findViewById(R.id.lv_searchNameRecord);
        mLvSearchName.setAdapter(mSearchAdapter);
        mLvSearchName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// position indexes mBeanSearchData, the same list performFiltering handed to the
				// adapter currently set, so the row and the text agree.
				String selectStr = mBeanSearchData.get(position).getContent();
				// setText fires onTextChanged, which shows the suggestion list again;
				// searchContent runs afterwards and hides it, so this order is needed.
				mEtSearch.setText(selectStr);
				mEtSearch.setSelection(selectStr.length());
				searchContent();
			}
		});
        mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A fresh adapter is built on every change from the filtered list, which
				// performFiltering also stores in mBeanSearchData.
				mSearchAdapter = new SearchAutoAdapter(SearchWorkerActivity.this, -1 ,performFiltering(s));
				mLvSearchName.setAdapter(mSearchAdapter);
				mSearchAdapter.notifyDataSetChanged();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mBeanWorkerList = new ArrayList<BeanWorkerList>();
		mImgBtnReturn.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				searchContent();
				// Returning false lets the editor's default action run as well.
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBtn_return:
			finish();
			break;
		//点击事件
		case R.id.btn_search:
			// Only the button path shows the loading dialog; the editor action and suggestion taps
			// call searchContent directly.
			LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
			searchContent();
			break;

		default:
			break;
		}
	}
	private void searchContent(){
		//发起查询
		String searchStr = mEtSearch.getText().toString();
		// The keyword is saved before the request, so it stays in history even if the request
		// fails.
		saveSearchHistory();
		//隐藏伪下啦菜单
		mLvSearchName.setVisibility(View.GONE);
		// The query is sent as typed, untrimmed and in its original case, while the history stores
		// the trimmed lowercase form.
		WorkerRestClient.getSearchWorker(searchStr, workTypeId, 1L, 15L, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The response bytes are decoded with the platform default charset.
				String json = new String(arg2);
				try {
					JSONObject jsonObj = new JSONObject(json);
					int statusCode = jsonObj.getInt("status");
					if (200 == statusCode) {
						LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
						String dataStr = jsonObj.getString("data");
						// A data value of exactly "{}" means no workers and shows the empty notice
						// in place of the list.
						if(dataStr.equals("{}")){
							mLvSearchContent.setVisibility(View.GONE);
							mTvNothing.setVisibility(View.VISIBLE);
						}else{
							// Any other data is parsed as a JSON array; the cast to ArrayList
							// depends on the list type that parseArray returns.
							mBeanWorkerList = (ArrayList<BeanWorkerList>) JSON.parseArray(dataStr, BeanWorkerList.class);
							mWorkerListAdapter = new WorkerAdapter(SearchWorkerActivity.this, mBeanWorkerList, orderId, segmentId);
							mLvSearchContent.setAdapter(mWorkerListAdapter);
							mTvNothing.setVisibility(View.GONE);
							mLvSearchContent.setVisibility(View.VISIBLE);
						}
					} else {
						LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
			}
		});
	}
	
	/**
	 * 保存搜索记录方法
	 */
	private void saveSearchHistory() {
        // Example: the stored value is "a,b," and the box holds "B ", giving "b"; the split yields
        // [a, b], b is removed and reinserted at the front, and "b,a," is stored. With nothing
        // stored, "".split gives [""], so "x,," is written, and a later split drops the trailing
        // empty strings and reads back just [x].
        String text = mEtSearch.getText().toString().trim().toLowerCase();
        // A keyword that is blank after trimming is not saved.
        if(text.length()>=1){
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
            String longhistory = sp.getString(SEARCH_HISTORY, "");
            String[] tmpHistory = longhistory.split(",");
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
            int i;
            if (history.size() > 0) {
            	//如果原有数据
                for (i = 0; i < history.size(); i++) {
                	//查询是否存在重复数据
                    if (text.equals(history.get(i))) {
                        //移除原有数据
                        history.remove(i);
                        break;
                    }
                }
                //将最新数据放到首位
                history.add(0,text);
            }
            //保存搜索记录
            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                sp.edit()
                        .putString(SEARCH_HISTORY, sb.toString())
                        .commit();
            } else {
            	//如果历史记录为空，保存第一条数据
                sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
            }
        }
    }
	/**
	 * 删除搜索记录方法
	 * 传值删除
	 */
	public void deleteSearchHistory(String text) {
        // text must be non-null and is compared exactly, so callers need the trimmed lowercase
        // form that saveSearchHistory stored; only the first equal entry is removed.
        if(text.length()>=1){
        	LogUtil.i("tag", "enterDelete:"+text);
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
            String longhistory = sp.getString(SEARCH_HISTORY, "");
            String[] tmpHistory = longhistory.split(",");
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
            int i;
            if (history.size() > 0) {
            	LogUtil.i("tag", "history.size()>0");
            	//如果原有数据
                for (i = 0; i < history.size(); i++) {
                	LogUtil.i("tag", "history:"+history.get(i));
                	//查询是否存在重复数据
                    if (text.equals(history.get(i))) {
                        //移除原有数据
                        history.remove(i);
                        LogUtil.i("tag", "remove:"+text);
                        break;
                    }
                }
            }
            //保存搜索记录
            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                sp.edit()
                        .putString(SEARCH_HISTORY, sb.toString())
                        .commit();
            } else {
            	//删除后历史记录为空，清空保存的数据
                sp.edit().putString(SEARCH_HISTORY, "").commit();
            }
        }
    }
	/**
	 * 初始化搜索记录
	 */
	public void initSearchHistory() {
        //调用该方法刷新数据
        mHistoryList.clear();
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        String longhistory = sp.getString(SEARCH_HISTORY, "");
        // An empty stored value splits to a single empty string, which the test below treats as no
        // history, leaving mBeanSearchData as it was.
        String[] hisArrays = longhistory.split(",");
        //只有一个空串时表示没有历史记录
        if(hisArrays.length != 1 || hisArrays[0].length() > 0){
        	for (int i = 0; i < hisArrays.length; i++) {
        		mHistoryList.add(new SearchAutoData().setContent(hisArrays[i]));
        	}
        	// From here both fields refer to one list object, so the clear() at the start of the
        	// next call also empties the current suggestions until they are refilled.
        	mBeanSearchData = mHistoryList;
        }
    }
	/**
	 * 数据匹配方法
	 */
	public List<SearchAutoData> performFiltering(CharSequence prefix) {
        // Every filter pass also switches the screen back to suggestions, hiding the results and
        // the empty notice.
        mTvNothing.setVisibility(View.GONE);
        mLvSearchContent.setVisibility(View.GONE);
        mLvSearchName.setVisibility(View.VISIBLE);
        // An empty prefix shows the full history, or keeps the previous list when no history is
        // stored.
        if (prefix == null || prefix.length() == 0) {
            //过滤条件为空时显示全部历史记录
        	initSearchHistory();
        } else {
        	 // Compare lower case strings.
        	initSearchHistory();
            String prefixString = prefix.toString().toLowerCase();
            final int count = mHistoryList.size();
            //匹配结果集合
            List<SearchAutoData> newValues = new ArrayList<SearchAutoData>(count);
            for (int i = 0; i < count; i++) {
                final String value = mHistoryList.get(i).getContent();
                final String valueText = value.toLowerCase();
                if (valueText.contains(prefixString)) {

                }

                // Example with prefix "li": "li wei" matches as a whole, "zhang li" matches on its
                // second word, and "ali" matches neither way.
                if (valueText.startsWith(prefixString)) {
                	LogUtil.i("tag", "havesameString:"+valueText);
                    newValues.add(new SearchAutoData().setContent(value));
                } else {
                	LogUtil.i("tag", "NosameString");
                    final String[] words = valueText.split(" ");
                    final int wordCount = words.length;
                    // Start at index 0, in case valueText starts with space(s)
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefixString)) {
                            newValues.add(new SearchAutoData().setContent(value));
                            break;
                        }
                    }
                }
                // With mMaxMatch at 10, the loop stops once newValues holds 10 entries, because 10
                // is greater than 9.
                if(mMaxMatch>0){
                    if(newValues.size()>mMaxMatch-1){
                    	break;
                    }
                }
            }
            // The matches become the suggestion data that the caller's new adapter and the item
            // click both use.
            mBeanSearchData = newValues;
        }
        return mBeanSearchData;
    }
	
}
