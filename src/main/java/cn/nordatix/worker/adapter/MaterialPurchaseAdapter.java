/*
 * Project list adapter that reuses NBaseProjectsAdapter's row binding and overrides both click
 * hooks with empty bodies. Tapping a row or its progress strip starts nothing; only the base
 * class's avatar and team listeners act.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.nordatix.worker.bean.NBeanProject;

import java.util.List;

public class MaterialPurchaseAdapter extends NBaseProjectsAdapter {


    public MaterialPurchaseAdapter(Activity activity, Fragment fragment, List<NBeanProject> projects) {
        super(activity, fragment, projects);
    }


    @Override
    public void itemViewClick(NBeanProject project) {

    }


    @Override
    public void segmentProgressClick(NBeanProject project) {

    }

}
