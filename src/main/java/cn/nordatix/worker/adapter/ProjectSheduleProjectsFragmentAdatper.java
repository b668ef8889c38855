/*
 * Adapter for a list of projects built on NBaseProjectsAdapter. It takes the row layout from the
 * base class unchanged and supplies its own completion flag. Its two click handlers both open
 * ProjectDetailsActivity with the same three extras: the item's address under the key
 * "projectName", its id under "order_id", and an "isComplete" boolean. The handlers differ only in
 * where that boolean comes from.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.segment.ProjectDetailsActivity;

import java.util.List;

/**
 * Lists projects and opens ProjectDetailsActivity for the tapped one. isComplete holds the
 * constructor value; itemViewClick sends the tapped item's own status without changing it.
 */
public class ProjectSheduleProjectsFragmentAdatper extends NBaseProjectsAdapter {

    /**
     * Fixed at construction and never reassigned. It is read by isComplete() and
     * segmentProgressClick.
     */
    private boolean isComplete;

    public ProjectSheduleProjectsFragmentAdatper(Activity mActivity,
                                                 Fragment fragment, List<NBeanProject> projects, boolean isComplete) {
        super(mActivity, fragment, projects);
        this.isComplete = isComplete;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        // Delegates unchanged, so every row is built and bound by the base adapter.
        return super.getView(position, convertView, parent);
    }


    /**
     * Base-class hook that reports the value passed to the constructor, not anything taken from an
     * individual project.
     */
    @Override
    protected boolean isComplete() {
        return isComplete;
    }

    @Override
    public void itemViewClick(NBeanProject segmentsProjectsItem) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ProjectDetailsActivity.class);
        // The extra defaults to an empty string and is replaced only when the item's address is
        // non-empty.
        String address = "";
        if (!segmentsProjectsItem.getAddress().isEmpty())
            address = segmentsProjectsItem.getAddress();
        intent.putExtra("projectName", address);
        intent.putExtra("order_id", segmentsProjectsItem.getId());
        // Only the exact status "Completed" counts as complete; any other value, including a
        // different case, counts as not complete.
        intent.putExtra("isComplete", segmentsProjectsItem.getStatus().equals("Completed"));
        mActivity.startActivity(intent);
    }

    /**
     * Unlike itemViewClick, this sends the constructor flag as "isComplete", so every item in this
     * adapter opens with the same completion state.
     */
    @Override
    public void segmentProgressClick(NBeanProject segmentsProjectsItem) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ProjectDetailsActivity.class);
        String address = "";
        if (!segmentsProjectsItem.getAddress().isEmpty())
            address = segmentsProjectsItem.getAddress();
        intent.putExtra("projectName", address);
        intent.putExtra("order_id", segmentsProjectsItem.getId());
        intent.putExtra("isComplete", isComplete);
        mActivity.startActivity(intent);
    }
}
