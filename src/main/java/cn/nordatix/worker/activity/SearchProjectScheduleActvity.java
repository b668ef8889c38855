/*
 * Turns the shared project search screen into a project-schedule search: results use
 * ProjectSheduleProjectsFragmentAdatper, and the status filter is copied from
 * ProjectScheduleActivity's static projectStatus when the base class asks for it.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;

import cn.nordatix.worker.adapter.ProjectSheduleProjectsFragmentAdatper;

public class SearchProjectScheduleActvity extends BaseSearchProjectActivity {
    @Override
    public void initSearchResultAdapter() {
        mSearchResultAdapter = new ProjectSheduleProjectsFragmentAdatper(this, null, null, false);
    }

    @Override
    public void initProjectStatus() {
        mProjectStatus = ProjectScheduleActivity.projectStatus;
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchProjectScheduleActvity.class);
        context.startActivity(intent);
    }
}
