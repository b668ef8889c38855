/*
 * Shows the user's sign-for records in a pull-to-refresh list, loaded from
 * WorkerRestClient.signForRecords in pages of 15. bindData resets to page 1 and replaces the
 * adapter's data; it is reached through swipe refresh, refreshData and a tap on the hint text. A
 * tap on the list footer calls loadMoreData, which appends the next page. Both paths share
 * mCurrentPage and the footer views, and isLoading stops footer loads from overlapping. When the
 * first page is empty or fails, the list is hidden and a clickable hint text takes its place.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.SignForRecordsAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSignForRecord;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.utils.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.apache.http.Header;

public class SignForRecordsActivity extends MyBaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ILoadData {
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ListView mListView;
	private SignForRecordsAdapter mAdapter;
	private TextView textLoadMoreData;
	private ProgressBar progressBarLoadMoreData;
	private View footerLayout;
	private ImageButton mIvBtnBack;
	private TextView mTvLoadingHint;

	/**
	 * True while a footer load is in flight; set in loadMoreData and cleared in both of its
	 * callbacks.
	 */
	protected boolean isLoading = false;
	/**
	 * Page number of the last page requested: 1 after bindData, advanced by loadMoreData before
	 * each request and stepped back when that request fails.
	 */
	private long mCurrentPage;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_sign_for_records);
	}

	@Override
	protected void initComponent() {
		mIvBtnBack = (ImageButton) findViewById(R.id.ivBtn_back);

		// SwipeRefreshLayout
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_light, android.R.color.holo_red_light, 
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		
		// ListView
		mListView = (ListView) findViewById(R.id.listView_content);
		// Footer
		footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
		textLoadMoreData = (TextView) footerLayout.findViewById(R.id.text_more);
		progressBarLoadMoreData = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
		// The footer holds the load-more text and spinner. It is added before setAdapter because
		// older Android versions accept footers only before an adapter is set.
		mListView.addFooterView(footerLayout);
		// Adapter
		mAdapter = new SignForRecordsAdapter(this);
		mListView.setAdapter(mAdapter);
		
		// loading hint
		mTvLoadingHint = (TextView)findViewById(R.id.tv_loading_hint);
	}

	@Override
	protected void registerListener() {
		mIvBtnBack.setOnClickListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		textLoadMoreData.setOnClickListener(this);
		mTvLoadingHint.setOnClickListener(this);
	}

	/**
	 * The list and the hint text are shown one at a time, so the hint never overlaps list content.
	 */
	private void showListView(boolean isShow) {
		if (isShow) {
			mListView.setVisibility(View.VISIBLE);
			mTvLoadingHint.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mTvLoadingHint.setVisibility(View.VISIBLE);
		}
	}
	
	private void showLoadingHint(String hintText) {
		showListView(false);
		mTvLoadingHint.setText(hintText);
	}
	
	@Override
	protected void bindData() {
		mSwipeRefreshLayout.setRefreshing(true);
		
		// A refresh always starts again at page 1, and the adapter's data is replaced rather than
		// appended.
		mCurrentPage = 1;
		WorkerRestClient.signForRecords(this, mCurrentPage, 15, new OnResponse() {
			
			@Override
			public void onOK(int statusCode, Header[] headers, BeanSrvResp srvResp) {
				switch (srvResp.getStatus()) {
					case 200:
						List<BeanSignForRecord> signForRecords = JSON
								.parseArray(srvResp.getData(), BeanSignForRecord.class);
						// An empty first page shows the hint instead of an empty list; the hint is
						// clickable and reruns bindData.
						if (signForRecords == null || signForRecords.isEmpty()) {
							showLoadingHint("暂无数据，点击重试");
							break;
						}
						
						mAdapter.setDataSource(signForRecords);
						// Resets the footer text, which an earlier load-more may have left showing
						// its end-of-data or error message.
						textLoadMoreData.setText(R.string.load_more_data);
						textLoadMoreData.setVisibility(View.VISIBLE);
						showListView(true);
						break;

					default:
						showLoadingHint("发生了错误：\n" + srvResp.getMessage());
						mCurrentPage = 1;
						break;
				}
				
				mSwipeRefreshLayout.setRefreshing(false);
			}
			
			@Override
			public void onNG(int statusCode, Header[] headers, String str, Throwable error) {
				mCurrentPage = 1;
				mSwipeRefreshLayout.setRefreshing(false);
				// A status code of 0 is treated as no connection at all, and any other code as a
				// server failure.
				if (statusCode == 0) {
					showLoadingHint("网络未连接，请检查网络后点击重试");
				} else {
					showLoadingHint("服务器错误，点击重试");
				}
			}
		});
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, SignForRecordsActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBtn_back:
			finish();
			break;
		case R.id.tv_loading_hint:
			refreshData();
			break;
		case R.id.text_more:
			loadMoreData();
			break;
		}
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	@Override
	public void refreshData() {
		bindData();
	}

	@Override
	public void loadMoreData() {
		// Ignores repeated footer taps while a request runs, so two calls cannot both advance
		// mCurrentPage and skip a page.
		if (isLoading) {
			return;
		} else {
			isLoading = true;
		}
		
		textLoadMoreData.setText(R.string.onloading);
		progressBarLoadMoreData.setVisibility(View.VISIBLE);
		
		// Pre-increment: after a first page, this asks for page 2. A failure below decrements back
		// to 1, so the next tap asks for page 2 again.
		WorkerRestClient.signForRecords(this, ++mCurrentPage, 15, new OnResponse() {
			
			@Override
			public void onOK(int statusCode, Header[] headers, BeanSrvResp srvResp) {
				switch (srvResp.getStatus()) {
					case 200:
						List<BeanSignForRecord> signForRecords = JSON
								.parseArray(srvResp.getData(), BeanSignForRecord.class);
						// An empty page shows the end-of-data text in the footer and hides the
						// spinner.
						if (signForRecords == null || signForRecords.isEmpty()) {
							textLoadMoreData.setText("没有了");
							progressBarLoadMoreData.setVisibility(View.GONE);
						} else {
							mAdapter.addAll(signForRecords);
							
							progressBarLoadMoreData.setVisibility(View.GONE);
							textLoadMoreData.setText(R.string.load_more_data);
						}
						break;
					default:
						textLoadMoreData.setText(R.string.form_data_has_wrong);
						progressBarLoadMoreData.setVisibility(View.GONE);
						isLoading = false;
						
						showLoadingHint("发生了错误：\n" + srvResp.getMessage());
						mCurrentPage--;
						break;
				}
				mSwipeRefreshLayout.setRefreshing(false);
				isLoading = false;
			}
			
			@Override
			public void onNG(int statusCode, Header[] headers, String str, Throwable error) {
				mSwipeRefreshLayout.setRefreshing(false);
				if (statusCode == 0) {
					// Load-more failures only show a toast, leaving the records already loaded on
					// screen.
					ToastUtil.shortShow("网络未连接，请检查网络后点击重试");
				} else {
					ToastUtil.shortShow("服务器错误，点击重试");
				}
				mCurrentPage--;
				isLoading = false;
			}
		});
	}
}
