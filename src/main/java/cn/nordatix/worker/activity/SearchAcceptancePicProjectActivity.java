/*
 * Specializes the shared project search screen for acceptance photo projects: the result adapter
 * is an AcceptancePicProjectsAdatper, and mProjectStatus is an empty string.
 */
package cn.nordatix.worker.activity;

import cn.nordatix.worker.adapter.AcceptancePicProjectsAdatper;

/**
 * 搜索验收项目
 */
public class SearchAcceptancePicProjectActivity extends BaseSearchProjectActivity {

    @Override
    public void initSearchResultAdapter() {
        mSearchResultAdapter = new AcceptancePicProjectsAdatper(this, null, null);
    }

    @Override
    public void initProjectStatus() {
        mProjectStatus = "";
    }
}
