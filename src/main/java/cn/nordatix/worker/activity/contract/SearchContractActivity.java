/*
 * Lets the user search contracts by keyword and lists the matches. The layout is bound first, and
 * bindData attaches the adapter to the list. Each press of the search button checks for a keyword
 * and a network, then calls contractList and replaces the adapter's data with the parsed results.
 * isOnLoading blocks a new request while one is in flight and is cleared on every response path.
 * The back button cancels pending requests before closing.
 */
package cn.nordatix.worker.activity.contract;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.adapter.contract.ContractAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.contract.BeanContract;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.NetworkUtil;
import cn.nordatix.worker.utils.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.apache.http.Header;

/**
 * FileName: SearchContractActivity.java<br/>
 * 搜索界面<br/>
 */
public class SearchContractActivity extends MyBaseActivity {
    @Bind(R.id.edt_searck_keyword)
    EditText mEdtKeyword;
    @Bind(R.id.listview_search_result)   ListView mListViewResult;
    private ContractAdapter mContractAdapter;

    /**
     * Set before a request and cleared in every branch of the callback; presses while it is true
     * do nothing.
     */
    protected boolean isOnLoading;
    
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_search_project);
		ButterKnife.bind(this);
	}

	@Override
	protected void initComponent() {
		mEdtKeyword.setHint("请输入项目地址或合同号搜索");
	}
	
	@Override
	protected void registerListener() {
	}

	@Override
    protected void bindData() {
		mContractAdapter = new ContractAdapter(this);
		mListViewResult.setAdapter(mContractAdapter);
	}
	
	@OnClick(R.id.btn_search)
    protected void searchProject() {
		// Only a completely empty field is rejected; a keyword made of spaces is sent unchanged.
		if(TextUtils.isEmpty(mEdtKeyword.getText().toString())){
			ToastUtil.shortShow("请输入项目地址或合同号搜索");
			return;
		}
	    if(!NetworkUtil.networkIsAvaliable(this)){
	    	ToastUtil.longShow(R.string.network_is_not_avaliable);
	    	return ;
	    }
	    
	    if (!isOnLoading) {
	    	isOnLoading = true;
			LoadingDialogUtil.showLoadingDialog(SearchContractActivity.this, R.string.onloading);

			// The keyword is sent untrimmed, with an empty string as the second argument.
			WorkerRestClient.contractList(SearchContractActivity.this,mEdtKeyword.getText().toString(),"", new OnResponse() {
				@Override
				public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
					switch (srvResp.getStatus()) {
					case 200:
						LoadingDialogUtil.dismiss();
						List<BeanContract> beanContracts = JSON.parseArray(srvResp.getData(), BeanContract.class);
						// An empty list is still set on the adapter, so earlier results are
						// cleared before the no-result toast.
						if (beanContracts.isEmpty()) {
							mContractAdapter.setDataSource(beanContracts);
							ToastUtil.longShow(R.string.not_search_result);
							isOnLoading = false;
							return;
						}
						mContractAdapter.setDataSource(beanContracts);
						isOnLoading = false;
						break;
					// Any non-200 status leaves the previous results in the list.
					default:
						LoadingDialogUtil.dismiss();
						ToastUtil.longShow(R.string.form_data_has_wrong);
						isOnLoading = false;
						break;
					}
				}

				@Override
				public void onNG(int statusCode, Header[] header, String response, Throwable error) {
					LoadingDialogUtil.dismiss();
					ToastUtil.shortShow(SearchContractActivity.this, R.string.server_has_something_wrong);
					isOnLoading = false;
				}
			});
	    }
	}
	
	@OnClick(R.id.ivBtn_back)
	void back() {
		//取消所有请求
		WorkerRestClient.cancelAllRequest();
		finish();
	}

    /**
     * Starts the screen with no extras; nothing is read from the intent.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context,SearchContractActivity.class);
        context.startActivity(intent);
    }
}
