/*
 * Turns the shared project search screen into a supervisor-log project search, using
 * SupervisorLogProjectAdatper and an empty status.
 */
package cn.nordatix.worker.activity;

import cn.nordatix.worker.adapter.SupervisorLogProjectAdatper;

/**
 * 监理日志工地列表搜索界面;
 */
public class SearchSupervisorLogProjectActivity extends BaseSearchProjectActivity {

    @Override
    public void initSearchResultAdapter() {
        mSearchResultAdapter = new SupervisorLogProjectAdatper(this, null, null);
    }

    @Override
    public void initProjectStatus() {
        mProjectStatus = "";
    }

}
