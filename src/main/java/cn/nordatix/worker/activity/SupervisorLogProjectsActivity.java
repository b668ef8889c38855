/*
 * Supplies the supervisor-log project adapter and search screen to the project list behaviour
 * inherited from NBaseProjectsActivity.
 */
package cn.nordatix.worker.activity;

import cn.nordatix.worker.adapter.SupervisorLogProjectAdatper;

public class SupervisorLogProjectsActivity extends NBaseProjectsActivity {
	@Override
	public void setAdapter() {
		mAdapter = new SupervisorLogProjectAdatper(this, null, null);
	}

	@Override
	public void setSearchActivity() {
		mSearchActivityclazz = SearchSupervisorLogProjectActivity.class;
	}
}
