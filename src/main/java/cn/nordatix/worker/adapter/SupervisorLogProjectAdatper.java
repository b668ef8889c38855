/*
 * Project list adapter that takes its rows from NBaseProjectsAdapter and only decides where taps
 * go: a tap on the item and a tap on its segment progress both open
 * SupervisorChooseSegmentActivity for that project, using the inherited mActivity.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.nordatix.worker.activity.SupervisorChooseSegmentActivity;
import cn.nordatix.worker.bean.NBeanProject;

import java.util.List;

public class SupervisorLogProjectAdatper extends NBaseProjectsAdapter {

    public SupervisorLogProjectAdatper(Activity activity, Fragment fragmentFrom, List<NBeanProject> nBeanProjects) {
        super(activity, fragmentFrom, nBeanProjects);
    }

    @Override
    public void itemViewClick(NBeanProject nBeanProject) {
        SupervisorChooseSegmentActivity.actionStart(mActivity, nBeanProject);
    }

    @Override
    public void segmentProgressClick(NBeanProject nBeanProject) {
            SupervisorChooseSegmentActivity.actionStart(mActivity, nBeanProject);
    }

}
