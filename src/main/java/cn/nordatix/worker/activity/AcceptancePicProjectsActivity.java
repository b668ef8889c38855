/*
 * Plugs AcceptancePicProjectsAdatper and SearchAcceptancePicProjectActivity into the shared
 * NBaseProjectsActivity project list.
 */
package cn.nordatix.worker.activity;

import cn.nordatix.worker.adapter.AcceptancePicProjectsAdatper;

public class AcceptancePicProjectsActivity extends NBaseProjectsActivity {

    @Override
    public void setAdapter() {
        mAdapter = new AcceptancePicProjectsAdatper(this, null, null);
    }

    @Override
    public void setSearchActivity() {
        mSearchActivityclazz = SearchAcceptancePicProjectActivity.class;
    }

}
