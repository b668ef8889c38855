/*
 * Activity whose four setup hooks are all empty, so it sets no layout and binds no data.
 */
package cn.nordatix.worker.activity;

public class ViewDetailOfPurchaseListActivity extends MyBaseActivity {

	@Override
	protected void setLayout() {
	}

	@Override
	protected void initComponent() {
	}

	@Override
	protected void registerListener() {
	}

	@Override
	protected void bindData() {
	}

}
