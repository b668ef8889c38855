/*
 * Lets the user pick a city from a list fetched from the server and returns the choice to the
 * caller. InData inflates a search header, attaches a fresh adapter over beanCities and requests
 * the city list. The response either fills beanCities or reveals the empty view, and tapping the
 * empty view retries the load. Picking a row saves the city id and name through SharedPrefMgr,
 * then finishes with resultCode_changecity and the name under CITY_NAME. The search header opens
 * QueryCityActivity, and any non-null result from it is forwarded to the caller the same way.
 */
package cn.nordatix.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.CityAdapter;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanCity;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChosseCityActivity extends BaseActivity{

	private ListView listView;
	private CityAdapter adapter;
	private ArrayList<BeanCity> beanCities;
	private ImageButton ivBtn_back;
	private View mProgressBar,mEmptyView; // Loading
	/**
	 * Result code set on every selection, whether the city is picked here or forwarded from the
	 * search screen; the city name travels in the CITY_NAME extra.
	 */
	public final static int resultCode_changecity=1;
    public final static String CITY_NAME="CITY_NAME";

	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        setContentView(R.layout.activity_chosse_city);
	        super.onCreate(savedInstanceState);
	    }
	    
	
	protected void FindID() {
		   listView=(ListView) findViewById(R.id.listView);
		   ivBtn_back=(ImageButton) findViewById(R.id.ivBtn_back);
		   
		   mEmptyView = findViewById(R.id.empty_view);
		   mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		
	}

	  protected void Listener() {
		  
		  ivBtn_back.setOnClickListener(this);
		  listView.setOnItemClickListener(this);
		  
		  mEmptyView.setOnClickListener(this);
		   
	  }
	  
	  protected  void InitIntent(){
		  
	  }
	
	
	protected void InData() {

        View queryView = getLayoutInflater().inflate(R.layout.tv_city_header,null);
        queryView.setOnClickListener(this);
        // Only one header is added, so a retry from the empty view, which calls InData again, does
        // not stack search headers.
        if(listView.getHeaderViewsCount()<=0){
            listView.addHeaderView(queryView);
        }

		// A new list and adapter are made on each load, so a retry replaces the earlier rows
		// rather than appending to them.
		beanCities=new ArrayList<BeanCity>();
		adapter=new CityAdapter(beanCities,this);
		listView.setAdapter(adapter);
           mProgressBar.setVisibility(View.VISIBLE);
		 WorkerRestClient.getScity(new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				  LogUtil.e("project_list [onSuccess]", CommonUtils.decode(new String(response)));
				  
				  // The body is passed through CommonUtils.decode before parsing; only a status of
				  // 200 fills the list, and any other status shows the empty view so the user can
				  // tap it to retry.
				  com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(CommonUtils.decode(new String(response)));
				  int status = jsonObj.getIntValue("status");
				  if (200 == status) {
				 	      String dataJsonStr = jsonObj.getString("data");
				  	      ArrayList<BeanCity> segmentsDetails = (ArrayList<BeanCity>) JSON.parseArray(dataJsonStr, BeanCity.class);
				  	     
				  	
				  	   beanCities.addAll(segmentsDetails);
				  	   adapter.notifyDataSetChanged();
		 		   	     
				   }else{ 
			 		   mEmptyView.setVisibility(View.VISIBLE);
			 		   
				   }
				  mProgressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				mProgressBar.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

        	// Positions 0 and 1 do nothing; from position 2 on, the row maps to beanCities at
        	// position minus 2, so tapping position 5 selects beanCities.get(3).
        	if (0==position || 1==position) {

        	} else {
        		int i = position-2;
        		ToastUtil.shortShow("当前城市已经切换为"+beanCities.get(i).getName());
 			    SharedPrefMgr.getInstance().putCityId(beanCities.get(i).getId());
 			    SharedPrefMgr.getInstance().putCityName(beanCities.get(i).getName());
 			    Intent data =new Intent();
                data.putExtra(CITY_NAME, beanCities.get(i).getName());
                this.setResult(resultCode_changecity, data);
                finish();
			}
		 
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any non-null result is treated as a chosen city, and
        // its CITY_NAME is passed straight back to this activity's caller.
        if (data!=null) {
            Intent intent = new Intent();
            intent.putExtra(CITY_NAME, data.getStringExtra(CITY_NAME));
            this.setResult(resultCode_changecity, intent);
            finish();
        }
    }

    @Override
	public void onClick(View v) {
	super.onClick(v);
		switch (v.getId()) {
		
		case R.id.ivBtn_back:
            finish();
			break;
		case R.id.empty_view:
			// 重新加载城市列表
			mEmptyView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			
			if (NetworkUtil.networkIsAvaliable(ChosseCityActivity.this)) {
				InData();
			} else {
				// With no network the spinner stays up for 500 ms before the empty view returns,
				// giving visible feedback that a retry was attempted.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mProgressBar.setVisibility(View.GONE);
						mEmptyView.setVisibility(View.VISIBLE);
					}
				}, 500);
			}
			
			break;
        case R.id.layout_search:

            // Request code 1 here; the reply is handled in onActivityResult.
            Intent intent = new Intent(ChosseCityActivity.this,QueryCityActivity.class);
            startActivityForResult(intent, 1);
            break;
		default:
			break;
		}
		
	}

}
