/*
 * Project list adapter whose row tap and progress-strip tap both open NChooseSegmentActivity for
 * the tapped project. All row binding comes from NBaseProjectsAdapter.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.nordatix.worker.activity.NChooseSegmentActivity;
import cn.nordatix.worker.bean.NBeanProject;

import java.util.List;

/**
 * 工地和项目的Adapter，点击后进入阶段选择
 */
public class LivePicProjectsAdatper extends NBaseProjectsAdapter {
    public LivePicProjectsAdatper(Activity activity, Fragment fragment, List<NBeanProject> projects) {
        super(activity, fragment, projects);
    }

    /**
     * Both hooks do the same thing, so the whole row and its segment strip lead to segment
     * selection.
     */
    @Override
    public void itemViewClick(NBeanProject project) {
        NChooseSegmentActivity.actionStart(mActivity, project);
    }

    @Override
    public void segmentProgressClick(NBeanProject project) {
        NChooseSegmentActivity.actionStart(mActivity, project);
    }

}
