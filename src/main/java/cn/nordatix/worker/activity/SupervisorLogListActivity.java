/*
 * Shows one project segment's supervisor logs as an expandable list and opens the editor for
 * today's log. The project and segment come from the intent built by actionStart. bindData fetches
 * the logs with WorkerRestClient.supervisorLogList, checks whether one of them was created today,
 * and labels the action button to edit or upload. onClick passes either today's log or a new empty
 * one to EditViewSupervisorLogActivity. A RESULT_OK reply runs bindData again so the list reflects
 * the saved log, and onGroupExpand keeps a single group open.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.SupervisorLogAdapter;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanMySegment;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanSupervisorLog;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class SupervisorLogListActivity extends MyBaseActivity implements
		ExpandableListView.OnGroupExpandListener, CustomTitleBar.CustomTitleBarClickListener, View.OnClickListener {

	private CustomTitleBar mTitlebar;
	private String titlebarTitleStr;
	private ExpandableListView mExpListView;
	private SupervisorLogAdapter mSupervisorLogAdapter;
	private List<BeanSupervisorLog> mSupervisorLogs;

	private Button btnModifyLog;

	/**
	 * Formatted once when the activity is created, in yyyy-MM-dd form, so its ten characters can
	 * be compared with the start of each log's created_at.
	 */
	private String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * Set in bindData when a log's date matches today; it picks both the button label and which
	 * branch of onClick runs.
	 */
	private boolean todayHasLog;

	private NBeanProject beanProject;
	private BeanMySegment beanMySegment;

	private static final String EXTRA_BEAN_PROJECT = "cn.nordatix.worker.activity.bean.project";
	private static final String EXTRA_BEAN_MY_SEGMENT = "cn.nordatix.worker.activity.bean.mysegment";
	/**
	 * The edit path and the first-upload path share this request code, so onActivityResult reloads
	 * after either.
	 */
	public static final int REQUEST_CODE_MODIFY_TODAY_LOG = 12;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_supervisor_log_list);
	}

	@Override
	protected void initComponent() {
		mTitlebar = (CustomTitleBar) findViewById(R.id.titlebar);
		mTitlebar.hideBtnSearch();
		mTitlebar.hideBtnOK();
		mExpListView = (ExpandableListView) findViewById(R.id.exp_listview);
		btnModifyLog = (Button) findViewById(R.id.btn_view_and_edit_log);
	}

	@Override
	protected void registerListener() {
		mTitlebar.setOnclickListener(true, false, false);
		mTitlebar.setCustomTitleBarOnclickListener(this);
		mExpListView.setOnGroupExpandListener(this);
		btnModifyLog.setOnClickListener(this);
	}

	@Override
	protected void bindData() {
		// Every branch below dismisses the loading dialog, with a success or failure message.
		LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
		Intent data = getIntent();
		if (data != null) {
			beanProject = (NBeanProject) data.getSerializableExtra(EXTRA_BEAN_PROJECT);
			beanMySegment = (BeanMySegment) data.getSerializableExtra(EXTRA_BEAN_MY_SEGMENT);
		}

		// Without both extras there is nothing to request, so the edit button is hidden.
		if (beanProject == null || beanMySegment == null) {
			LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
			btnModifyLog.setVisibility(View.GONE);
			return;
		}

		titlebarTitleStr = getString(R.string.supervisor_log_list_titlebar_title_str);
		// The title resource is a format string whose placeholder receives the segment name.
		mTitlebar.setTitleText(String.format(titlebarTitleStr, beanMySegment.getName()));
		WorkerRestClient.supervisorLogList(this, beanProject.getId(), beanMySegment.getSegment_id(),
				new OnResponse() {

			@Override
			public void onOK(int statusCode, Header[] headers, BeanSrvResp srvResp) {
				switch (srvResp.getStatus()) {
					case 200:
						mSupervisorLogs = JSON.parseArray(srvResp.getData(), BeanSupervisorLog.class);
						for (BeanSupervisorLog log : mSupervisorLogs) {
							// Only the first ten characters of created_at are compared, the length
							// of a yyyy-MM-dd date, so the time part is ignored.
							if (log.getCreated_at().substring(0, 10).equals(today)) {
								todayHasLog = true;
							}
						}

						if (todayHasLog) {
							btnModifyLog.setText(R.string.edit_supervisor_log);
						} else {
							btnModifyLog.setText(R.string.upload_supervisor_log);
						}

						// Besides the logs, the adapter receives the project id, the segment id
						// and the project address.
						mSupervisorLogAdapter = new SupervisorLogAdapter(SupervisorLogListActivity.this,
								beanProject.getId(), beanMySegment.getSegment_id(),
								mSupervisorLogs, beanProject.getAddress());
						mExpListView.setAdapter(mSupervisorLogAdapter);

						// expand the first log that has pictures or text
						for (int i = 0; i < mSupervisorLogs.size(); i++) {
							if (!mSupervisorLogs.get(i).getPicture_list().isEmpty()
									|| !TextUtils.isEmpty(mSupervisorLogs.get(i).getContent())) {
								mExpListView.expandGroup(i);
								break;
							}
						}

						// expand the first group when its log has no id yet
						if (mSupervisorLogs.get(0).getId() == 0) {
							mExpListView.expandGroup(0);
						}
						LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
						break;
					// Status 402 also shows the server's message as a toast; any other non-200
					// status shows only the failure text.
					case 402:
						LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
						ToastUtil.shortShow(srvResp.getMessage());
						btnModifyLog.setVisibility(View.GONE);
						break;
					default:
						LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
						btnModifyLog.setVisibility(View.GONE);
						break;
				}
			}

			@Override
			public void onNG(int statusCode, Header[] headers, String str, Throwable error) {
				// Status 0 is reported as a network problem. Any other code is reported as a
				// server problem and also hides the edit button.
				if (statusCode == 0) {
					LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
					ToastUtil.shortShow(SupervisorLogListActivity.this, R.string.network_has_something_wrong);
				} else {
					LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
					ToastUtil.shortShow(SupervisorLogListActivity.this, R.string.server_has_something_wrong);
					btnModifyLog.setVisibility(View.GONE);
				}
			}
		});
	}

	public static void actionStart(Context context, NBeanProject beanProject, BeanMySegment beanMySegment) {
		Intent intent = new Intent(context, SupervisorLogListActivity.class);
		intent.putExtra(EXTRA_BEAN_PROJECT, beanProject);
		intent.putExtra(EXTRA_BEAN_MY_SEGMENT, beanMySegment);
		context.startActivity(intent);
	}

	// keep only the expanded group open
	@Override
	public void onGroupExpand(int groupPosition) {
		// The loop runs over the adapter's full group count. The expandGroup calls in bindData
		// pass through here too.
		for (int i = 0; i < mExpListView.getExpandableListAdapter().getGroupCount(); i++) {
			if (groupPosition != i) {
				mExpListView.collapseGroup(i);
			}
		}
	}

	@Override
	public void onCustomTitleBarClick(int codeClick) {
		if (1 == codeClick) {
			// Cancels the requests still pending in WorkerRestClient before the screen closes.
			WorkerRestClient.cancelAllRequest();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_view_and_edit_log) {
			// When today already has a log, the editor gets that log with first_create false; the
			// loop stops at the first log whose date part matches today.
			if (todayHasLog) {
				Intent intent = new Intent(this, EditViewSupervisorLogActivity.class);
				intent.putExtra("EditViewSupervisorLogActivity_order_id", beanProject.getId());
				intent.putExtra("EditViewSupervisorLogActivity_segment_id", beanMySegment.getSegment_id());
				intent.putExtra("EditViewSupervisorLogActivity_first_create", false);
				intent.putExtra("projectName", beanProject.getAddress());

				for (int i = 0; i < mSupervisorLogs.size(); i++) {
					if (mSupervisorLogs.get(i).getCreated_at().subSequence(0, 10).equals(today)) {
						intent.putExtra("EditViewSupervisorLogActivity_imgs", mSupervisorLogs.get(i));
						break;
					}
				}

				startActivityForResult(intent, REQUEST_CODE_MODIFY_TODAY_LOG);
				return;
			}

			Intent intent = new Intent(this, EditViewSupervisorLogActivity.class);
			intent.putExtra("EditViewSupervisorLogActivity_order_id", beanProject.getId());
			intent.putExtra("EditViewSupervisorLogActivity_segment_id", beanMySegment.getSegment_id());
			intent.putExtra("EditViewSupervisorLogActivity_first_create", true);
			intent.putExtra("projectName", beanProject.getAddress());

			// When today has no log yet, the editor gets a new log with an empty picture list and
			// first_create true.
			BeanSupervisorLog log = new BeanSupervisorLog();
			log.setPicture_list(new ArrayList<>());
			intent.putExtra("EditViewSupervisorLogActivity_imgs", log);

			startActivityForResult(intent, REQUEST_CODE_MODIFY_TODAY_LOG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from the editor reloads the list; any other result leaves it as it was.
		if (requestCode == REQUEST_CODE_MODIFY_TODAY_LOG && resultCode == RESULT_OK) {
			bindData();
		}
	}
}
