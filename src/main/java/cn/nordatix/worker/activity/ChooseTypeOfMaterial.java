/*
 * Shows a material category list in a ListView through TypeOfMeterialAdapter. The entries are
 * generated locally, with no network call. The title bar's back button cancels requests pending in
 * WorkerRestClient and then closes the screen.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.TypeOfMeterialAdapter;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择材料分类
 */
public class ChooseTypeOfMaterial extends MyBaseActivity implements
		CustomTitleBar.CustomTitleBarClickListener {
	private CustomTitleBar titlebar;
	private ListView mListView;
	private TypeOfMeterialAdapter mAdapter;
	private List<String> typeOfMeterials;

	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_choose_type_of_material);
	}

	@Override
	protected void initComponent() {
		titlebar = (CustomTitleBar) findViewById(R.id.titlebar);
		titlebar.setBtnBackBg(R.drawable.back_arrow_bg_selector);
		titlebar.setTitleText(R.string.choose_type_of_material);
		titlebar.hideBtnSearch();
		titlebar.hideBtnOK();
		titlebar.setOnclickListener(true, false, false);
		// The listener is registered here, so registerListener has nothing left to do.
		titlebar.setCustomTitleBarOnclickListener(this);

		mListView = (ListView) findViewById(R.id.listview_type_of_meterial);

	}

	
	@Override
	protected void registerListener() {

	}

	/**
	 * Builds ten labels numbered 1 to 10, because the index is shifted by one, then sets a new
	 * adapter over them.
	 */
	private void initData() {
		typeOfMeterials = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			typeOfMeterials.add(new String("材料分类" + (i + 1)));
		}
		mAdapter = new TypeOfMeterialAdapter(this, typeOfMeterials);
		mListView.setAdapter(mAdapter);
	}
	

	@Override
	protected void bindData() {
		initData();
	}

	/**
	 * 启动此Activity
	 * 
	 * @param context
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, ChooseTypeOfMaterial.class);
		context.startActivity(intent);
	}

	@Override
	public void onCustomTitleBarClick(int codeClick) {
		switch (codeClick) {
		case 1:// 返回。
			// Pending requests are cancelled before finishing, so none keep running for this
			// closed screen.
			WorkerRestClient.cancelAllRequest();
			finish();
			break;
		}
	}

}
