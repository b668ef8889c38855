/*
 * Project list screen that supplies a live-picture project adapter and a matching search screen to
 * the shared NBaseProjectsActivity flow.
 */
package cn.nordatix.worker.activity;

import cn.nordatix.worker.adapter.LivePicProjectsAdatper;

public class LivePicProjectsActivity extends NBaseProjectsActivity{

    @Override
    public void setAdapter() {
        mAdapter=new LivePicProjectsAdatper(this,null,null);
    }

    @Override
    public void setSearchActivity() {
        mSearchActivityclazz=SearchLivePicProjectActivity.class;
    }

}
