/*
 * Shows one row per construction segment of a project, each with a progress bar, a percentage
 * label and a button that opens ScenePhotoActivity. actionStart puts the segment list and the
 * project under the keys "segments" and "projectInfo", and bindData reads them back under the same
 * keys. Each row starts at 0%. It is then updated from the project's my_segment entries that share
 * the segment's id.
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
import cn.nordatix.worker.bean.BeanData;
import cn.nordatix.worker.bean.BeanMySegment;
import cn.nordatix.worker.bean.BeanSegment;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import java.io.Serializable;
import java.util.List;

public class ChooseSegmentActivity extends MyBaseActivity implements
		View.OnClickListener, CustomTitleBar.CustomTitleBarClickListener {
	private CustomTitleBar titlebar;
	private LinearLayout llSegmentProgressContainer;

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
		llSegmentProgressContainer = (LinearLayout) findViewById(R.id.segment_progress_container);
	}

	@Override
	protected void registerListener() {
		titlebar.setOnclickListener(true, false, false);
		titlebar.setCustomTitleBarOnclickListener(this);
	}

	@Override
	protected void bindData() {
		Intent intent = getIntent();
		if (intent != null) {
			List<BeanSegment> segments = (List<BeanSegment>) intent
					.getSerializableExtra("segments");
			final BeanData projectInfo = (BeanData) intent.getSerializableExtra("projectInfo");
			// Rows are inflated without attaching and added in list order. The container shows the
			// segments in the order they were passed in.
			for (final BeanSegment segment : segments) {
				View segmentView = getLayoutInflater().inflate(
						R.layout.item_segment_progress,
						llSegmentProgressContainer, false);
				TextView tvSegmentText = (TextView) segmentView
						.findViewById(R.id.segment_progress_text);
				ProgressBar segmentProgressbar = (ProgressBar) segmentView
						.findViewById(R.id.segment_progress_bar);
				Button btnSeePhoto = (Button) segmentView
						.findViewById(R.id.btn_segment_progress_photos);

				// This is the default for a segment with no matching my_segment entry. Its button
				// still opens photos, using the project id and the segment id put as a long.
				tvSegmentText.setText(segment.getName() + "：0%");
				segmentProgressbar.setProgress(0);
				btnSeePhoto.setText(segment.getName());
				btnSeePhoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ChooseSegmentActivity.this,
								ScenePhotoActivity.class);
						// 进入劳务现场照片界面
						intent.putExtra("orderId", projectInfo.getId());
						intent.putExtra("segmentId", (long) segment.getId());
						startActivity(intent);
					}
				});

				// Progress is a fraction stored as text and scaled to a whole percent. For
				// example, "0.357" times 100 is 35.7, which truncates to 35. If several entries
				// match, the last one sets the bar and the listener.
				for (final BeanMySegment mySegment : projectInfo.getMy_segment()) {
					if(mySegment.getSegment_id() == segment.getId()) {
						int progressNum = (int) (Float.parseFloat(mySegment.getProgress()) * 100);
						segmentProgressbar.setProgress(progressNum);
						tvSegmentText.setText(segment.getName() + "：" + progressNum + "%");
						btnSeePhoto.setText(segment.getName());
						// Replaces the default listener, so the photo screen receives the segment
						// id taken from the my_segment entry.
						btnSeePhoto.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(ChooseSegmentActivity.this,ScenePhotoActivity.class);
								// 进入劳务现场照片界面
								intent.putExtra("orderId", projectInfo.getId());
								intent.putExtra("segmentId", mySegment.getSegment_id());
								LogUtil.i("查看现场照片", "orderId=[" + projectInfo.getId() + "], segmentId=[" + mySegment.getSegment_id() + "]");
								startActivity(intent);
							}
						});
					}
				}
				llSegmentProgressContainer.addView(segmentView);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCustomTitleBarClick(int codeClick) {
		// Code 1 is the back button. Other codes are ignored.
		switch (codeClick) {
		case 1:// 返回
			finish();
			break;
		}
	}

	/**
	 * The keys here must match the ones bindData reads.
	 */
	public static void actionStart(Context ctx, List<BeanSegment> segments, BeanData projectInfo) {
		Intent intent = new Intent();
		intent.setClass(ctx, ChooseSegmentActivity.class);
		intent.putExtra("segments", (Serializable)segments);
		intent.putExtra("projectInfo", projectInfo);
		ctx.startActivity(intent);
	}

}
