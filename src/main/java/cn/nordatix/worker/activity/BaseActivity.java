/*
 * Abstract base activity that records the newest instance and the application context in static
 * fields on creation. It then calls FindID, Listener, InitIntent and InData in that order, so
 * listeners can attach to views already found and data loads after the intent is read. It also
 * supplies empty click and item-click handlers for subclasses to override.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.nordatix.worker.app.WorkerApplication;

/**
 * All activity's base class
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private static Activity baseActivity;
	private static Context baseContext;
	protected WorkerApplication mWorkerApp;
	private Bundle savedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		// Each onCreate overwrites this field, so getActivity returns the most recently created
		// instance; nothing here clears it when that instance is destroyed.
		baseActivity=this;
		mWorkerApp = (WorkerApplication) getApplication();
		baseContext=mWorkerApp.getApplicationContext();
		FindID();
		Listener();
		InitIntent();
		InData();
	}

	protected abstract void FindID();

	protected abstract void Listener();

	protected abstract void InitIntent();

	protected abstract void InData();

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		
	}
	
	/**
	 * Returns null until the first subclass instance has passed through onCreate.
	 */
	public  static Context getContext(){
		return baseContext;
		
	}
	
	public static Activity getActivity(){
		return baseActivity;
		
	}
}
