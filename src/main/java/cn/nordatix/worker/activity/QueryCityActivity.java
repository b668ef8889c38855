/*
 * Lets the user pick a city. InData loads every city from WorkerRestClient.getScity into cityList.
 * A search header filters that list by substring when the keyboard's search action fires, and puts
 * the result in queryCity. Tapping a row stores the city id and name through SharedPrefMgr,
 * returns the name under CITY_NAME with result code 1, and finishes. queryCity starts as null, and
 * whether it is null decides which list a tap indexes into.
 */
package cn.nordatix.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.CityAdapter;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanCity;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 城市查询页面
 */
public class QueryCityActivity extends BaseActivity {
	
	@Bind(R.id.progressBar) ProgressBar progressBar;

	@Bind(R.id.ivBtn_back) ImageButton ivBtnBack;

	@Bind(R.id.btn_back) RelativeLayout btnBack;

	@Bind(R.id.listView) ListView listView;

	@Bind(R.id.empty_view) TextView emptyView;

	/**
	 * Both views belong to the search header, which is inflated in FindID.
	 */
	private TextView txt_cancel;

	private EditText ext_search;

	/**
	 * The full city list from the server. Each search filters this list, not the previous result.
	 */
	private ArrayList<BeanCity> cityList;

	private CityAdapter cityAdapter;
	
	/**
	 * Null until the first search. From then on, item taps index into this list instead of
	 * cityList.
	 */
	private ArrayList<BeanCity> queryCity;
	
	
	public static final String CITY_NAME = "CITY_NAME";
	
	/**
	 * The result code that goes with a chosen city, paired with the name under CITY_NAME.
	 */
	public static final int resultCode_changecity = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_query_city);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void FindID() {
		ButterKnife.bind(this);
		
		View headerView = getLayoutInflater().inflate(R.layout.query_city_head, null);
		
		txt_cancel = (TextView)headerView.findViewById(R.id.txt_cancel);
		ext_search = (EditText)headerView.findViewById(R.id.ext_search);
		ext_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		
		ivBtnBack.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		// This check keeps the search header from being added twice if FindID runs again.
		if (listView.getHeaderViewsCount() <= 0){
			listView.addHeaderView(headerView);
		}
		listView.setOnItemClickListener(this);
		
	}

	@Override
	protected void InitIntent() {

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		super.onItemClick(parent, view, position, id);
		
		// Positions 0 and 1 are ignored, and position p maps to list index p - 2. For example,
		// tapping position 5 selects index 3.
		if(position!=0 && position!=1){
			int i = position - 2;
			// Before any search, taps use cityList; after a search they use the filtered
			// queryCity.
			if(queryCity == null){
				ToastUtil.shortShow("当前城市已经切换为"+cityList.get(i).getName());
				// The chosen id and name are saved before the result is returned.
				SharedPrefMgr.getInstance().putCityId(cityList.get(i).getId());
				SharedPrefMgr.getInstance().putCityName(cityList.get(i).getName());
				
				//把新改变的城市名返回到Activity中
				Intent data = new Intent();
				data.putExtra(CITY_NAME, cityList.get(i).getName());
				setResult(resultCode_changecity,data);
				
				finish();
			}else{
				ToastUtil.shortShow("当前城市已经切换为"+queryCity.get(i).getName());
				SharedPrefMgr.getInstance().putCityId(queryCity.get(i).getId());
				SharedPrefMgr.getInstance().putCityName(queryCity.get(i).getName());
				
				//把新改变的城市名返回到Activity中
				Intent data = new Intent();
				data.putExtra(CITY_NAME, queryCity.get(i).getName());
				setResult(resultCode_changecity,data);
				
				finish();
			}
		}
	}
	
	@Override
	protected void Listener() {

		txt_cancel.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		
		
		ext_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
				// Only the search action is handled. Returning false leaves the event unconsumed,
				// so the editor still does its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					
					String queryKey = v.getText().toString(); //搜索框的内容
					
					// Only an empty string is rejected; a key of spaces still runs the filter.
					if(queryKey.isEmpty()){
						Toast.makeText(QueryCityActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
					}else{
						// Each search builds a new list and a new adapter, which replaces the
						// list's adapter. For example, the key "an" keeps every city whose name
						// contains "an".
						queryCity = new ArrayList<BeanCity>();
						for(BeanCity city : cityList){
							if(contains(queryKey,city.getName())){
								queryCity.add(city);
							}
						}
						cityAdapter = new CityAdapter(queryCity, QueryCityActivity.this);
						listView.setAdapter(cityAdapter );
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void InData() {
		
		// The adapter is attached to an empty list first. The callback then fills the same list
		// and calls notifyDataSetChanged so the rows appear.
		cityList = new ArrayList<BeanCity>();
		cityAdapter = new CityAdapter(cityList, QueryCityActivity.this);
		listView.setAdapter(cityAdapter);
		
		progressBar.setVisibility(View.VISIBLE);
		WorkerRestClient.getScity(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				LogUtil.e("project_list [onSuccess]",
						CommonUtils.decode(new String(response)));

				// The response bytes become a String in the platform charset and go through
				// CommonUtils.decode before JSON parsing. The log line above applies the same
				// decoding.
				JSONObject jsonObj = JSON.parseObject(CommonUtils.decode(new String(response)));

				int status = jsonObj.getIntValue("status");

				// This is the status field in the response body. Any value other than 200 shows
				// the empty view and adds nothing to the list.
				if (200 == status) {

					String dataJsonStr = jsonObj.getString("data");

                    ArrayList<BeanCity> segmentsDetails = (ArrayList<BeanCity>)JSON.parseArray(dataJsonStr, BeanCity.class);
					// The parsed cities are appended to cityList, not used to replace it.
					cityList.addAll(segmentsDetails);
					cityAdapter.notifyDataSetChanged();

				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
				
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// On a request failure the progress bar is hidden and the empty view is shown, and
				// the list stays empty.
				progressBar.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void onClick(View view) {

		super.onClick(view);

		// The back image and the cancel text both finish without calling setResult, so the caller
		// receives RESULT_CANCELED.
		switch (view.getId()) {
		case R.id.ivBtn_back:
			QueryCityActivity.this.finish();
			break;
		case R.id.txt_cancel:
			QueryCityActivity.this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * String.matches must match the whole name, so the ".*" on both sides turns the quoted key
	 * into a substring test. For example, the key "an" matches "Xian" and "Anshan" is missed only
	 * by case.
	 */
	private boolean contains( String key,String cityName){
		// the search text is matched literally, not as a regular expression
		String pattern = ".*"+Pattern.quote(key)+".*"; 
		// cityName must not be null, or this call throws a NullPointerException.
		return cityName.matches(pattern);
	}

}
