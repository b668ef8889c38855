/*
 * Specializes the shared project search screen for live photo projects: the result adapter is a
 * LivePicProjectsAdatper, and mProjectStatus is an empty string.
 */
package cn.nordatix.worker.activity;

import cn.nordatix.worker.adapter.LivePicProjectsAdatper;

/**
 * 搜索现场上传项目
 */
public class SearchLivePicProjectActivity extends BaseSearchProjectActivity {

    @Override
    public void initSearchResultAdapter() {
        mSearchResultAdapter = new LivePicProjectsAdatper(this, null, null);
    }

    @Override
    public void initProjectStatus() {
        mProjectStatus = "";
    }
}
