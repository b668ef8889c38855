/*
 * Lists the construction segments of a project passed in the launch intent, one button per
 * segment. Tapping a button opens SupervisorLogListActivity for that segment with the same
 * project. actionStart stores the project under EXTRA_BEAN_PROJECT and bindData reads it back from
 * that key.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanMySegment;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.widget.CustomTitleBar;

import java.util.List;

public class SupervisorChooseSegmentActivity extends MyBaseActivity implements
		CustomTitleBar.CustomTitleBarClickListener {

	private CustomTitleBar titlebar;
	private LinearLayout llSegmentProgressContainer;
	/**
	 * Public so that callers and bindData share one key for the serialized NBeanProject.
	 */
	public static final String EXTRA_BEAN_PROJECT = "supervisor_log_bean_project";
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_choose_segment);
	}

	@Override
	protected void initComponent() {
		titlebar = (CustomTitleBar) findViewById(R.id.titlebar);
		titlebar.hideBtnSearch();
		titlebar.hideBtnOK();
		titlebar.setBtnBackBg(R.drawable.back_arrow_bg_selector);
		titlebar.setTitleText(R.string.choose_contruction_segment);
		
		llSegmentProgressContainer = (LinearLayout)findViewById(R.id.segment_progress_container);
	}

	@Override
	protected void registerListener() {
		titlebar.setOnclickListener(true, false, false);
		titlebar.setCustomTitleBarOnclickListener(this);
	}

	@Override
	protected void bindData() {
		Intent intent = getIntent();
		// Without a launch intent no rows are built and the container stays empty.
		if (intent == null) {
			return;
		}
		final NBeanProject beanProject = (NBeanProject) intent.getSerializableExtra(EXTRA_BEAN_PROJECT);
		final List<BeanMySegment> segments = beanProject.getMy_segment();
		for (final BeanMySegment segment : segments) {
			// Inflating with the container but attachToRoot false applies the container's layout
			// params; the row is attached later by addView.
			View segmentView = getLayoutInflater().inflate(R.layout.item_segment_progress, llSegmentProgressContainer, false);
			TextView tvSegmentText = (TextView)segmentView.findViewById(R.id.segment_progress_text);
			ProgressBar segmentProgressbar = (ProgressBar)segmentView.findViewById(R.id.segment_progress_bar);
			Button btnSeePhoto = (Button)segmentView.findViewById(R.id.btn_segment_progress_photos);
			
			// The row layout's text and progress bar are hidden, so only the button remains,
			// relabelled with the segment name.
			tvSegmentText.setVisibility(View.GONE);
			segmentProgressbar.setVisibility(View.GONE);
			btnSeePhoto.setText(segment.getName());
			// segment and beanProject are final captures, so each button opens the log list of its
			// own segment.
			btnSeePhoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SupervisorLogListActivity.actionStart(SupervisorChooseSegmentActivity.this, beanProject, segment);
				}
			});
			llSegmentProgressContainer.addView(segmentView);
		}
	}

	@Override
	public void onCustomTitleBarClick(int codeClick) {
		// Only click code 1 is acted on; other codes are ignored.
		if (1 == codeClick) {
			finish();
		}
	}

	public static void actionStart(Context context, NBeanProject project) {
		Intent intent = new Intent();
		intent.setClass(context, SupervisorChooseSegmentActivity.class);
		intent.putExtra(EXTRA_BEAN_PROJECT, project);
		context.startActivity(intent);
	}
}
