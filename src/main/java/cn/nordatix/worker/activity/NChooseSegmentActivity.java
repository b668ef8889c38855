/*
 * Lists the construction segments of a project handed over by actionStart, one row per segment,
 * and opens that segment's scene photos when its button is tapped. bindData reads the project back
 * as a serializable extra. For each entry of its segment list it inflates a progress-row layout,
 * hiding the text and progress bar so that only a button named after the segment shows. Each
 * button passes the project id, segment id, segment name and project address to
 * ScenePhotoActivity.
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
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

/**
 * @category 选择标段
 */
public class NChooseSegmentActivity extends MyBaseActivity implements CustomTitleBar.CustomTitleBarClickListener {

    /**
     * Key used by actionStart to pack the project and by bindData to read it back.
     */
    private static final String EXTRA_PROJECT_INFO = "ChooseSegmentActivity_project_info";
    private CustomTitleBar titlebar;
    private LinearLayout llSegmentProgressContainer;
    private NBeanProject mProject;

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
        titlebar.setOnclickListener(true, false, false);  //显示返回按钮
        titlebar.setCustomTitleBarOnclickListener(this);
    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        if (intent != null) {
            mProject = (NBeanProject) intent.getSerializableExtra(EXTRA_PROJECT_INFO);
            // The loop variable is final so each button's listener keeps its own segment; an empty
            // list leaves the container empty.
            for (final BeanMySegment mySegment : mProject.getMy_segment()) {
                // Inflating against the container without attaching gives the row layout params
                // from the container; addView below attaches it.
                View segmentView = getLayoutInflater().inflate(R.layout.item_segment_progress, llSegmentProgressContainer, false);
                TextView tvSegmentText = (TextView) segmentView.findViewById(R.id.segment_progress_text);
                ProgressBar segmentProgressbar = (ProgressBar) segmentView.findViewById(R.id.segment_progress_bar);
                Button btnSeePhoto = (Button) segmentView.findViewById(R.id.btn_segment_progress_photos);
                // The row layout also has a text and a progress bar; both are hidden on this
                // screen.
                tvSegmentText.setVisibility(View.GONE);
                segmentProgressbar.setVisibility(View.GONE);
                btnSeePhoto.setText(mySegment.getName());
                btnSeePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.i("查看现场照片", "orderId=[" + mProject.getId() + "], segmentId=[" + mySegment.getSegment_id() + "]");
                        ScenePhotoActivity.actionStart(NChooseSegmentActivity.this, mProject.getId()
                                , mySegment.getSegment_id(), mySegment.getName(), mProject.getAddress());
                    }
                });
                llSegmentProgressContainer.addView(segmentView);
            }
        }
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // 1: back
        if (1 == codeClick) {
            finish();
        }
    }

    /**
     * project goes in under the key bindData reads, and bindData casts it back to NBeanProject.
     */
    public static void actionStart(Context context, NBeanProject project) {
        Intent intent = new Intent();
        intent.setClass(context, NChooseSegmentActivity.class);
        intent.putExtra(EXTRA_PROJECT_INFO, project);
        context.startActivity(intent);
    }
}
