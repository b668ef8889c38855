/*
 * Opens the project details screen for a tapped project, whether the tap lands on the progress
 * control or on the whole row. Both handlers build the same Intent: the order id, the address as
 * the project name, and a completion flag. The flag is kept in a field that both handlers share,
 * and each click rewrites it before putting it in the Intent.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.segment.ProjectDetailsActivity;

import java.util.List;

public class AcceptancePicProjectsAdatper extends NBaseProjectsAdapter {

    /**
     * Rewritten on every click before it is read, so it only ever holds the result of the most
     * recent click.
     */
    private boolean isComplete;

    public AcceptancePicProjectsAdatper(Activity mActivity, Fragment mFragment, List<NBeanProject> mData) {
        super(mActivity, mFragment, mData);
    }

    @Override
    public void segmentProgressClick(NBeanProject bean) {

        Intent intent = new Intent();
        intent.setClass(mActivity, ProjectDetailsActivity.class);
        intent.putExtra("order_id", bean.getId());
        String projectName="";
        // getAddress() must be non-null here because isEmpty() is called on it directly; an empty
        // address leaves the extra as "".
        if(!bean.getAddress().isEmpty()){
            projectName=bean.getAddress();
        }
        intent.putExtra("projectName", projectName);

        // Exact, case-sensitive match: a status of "completed" gives false. getStatus() must be
        // non-null.
        if(bean.getStatus().equals("Completed")){
            isComplete=true;
        }else{
            isComplete=false;
        }
        intent.putExtra("isComplete", isComplete);
        mActivity.startActivity(intent);
    }

    @Override
    public void itemViewClick(NBeanProject bean) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ProjectDetailsActivity.class);
        intent.putExtra("order_id", bean.getId());
        String projectName="";
        if(!bean.getAddress().isEmpty()){
            projectName=bean.getAddress();
        }
       intent.putExtra("projectName", projectName);
        if(bean.getStatus().equals("Completed")){
            isComplete=true;
        }else{
            isComplete=false;
        }
        intent.putExtra("isComplete", isComplete);
        mActivity.startActivity(intent);
    }

}
