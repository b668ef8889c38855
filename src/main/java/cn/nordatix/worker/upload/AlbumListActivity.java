/*
 * Lists the albums returned by MediaHelper and returns the tapped album's name to the caller under
 * ALBUM_ID, with ALBUM_RESULT_CODE as the result code. The back button closes the screen without
 * setting a result.
 */
package cn.nordatix.worker.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.BaseActivity;

import java.util.List;

public class AlbumListActivity extends BaseActivity {

	public static final int ALBUM_RESULT_CODE = 1;
	public static final String ALBUM_ID = "ALBUM_ID";

	private ImageButton ivBtn_back;
	private ListView album_listview;

	private MediaHelper helper;
	private List<AlbumInfo> list;
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_album_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void FindID() {
		ivBtn_back = (ImageButton) findViewById(R.id.ivBtn_back);
		album_listview = (ListView) findViewById(R.id.album_listview);

	}

	@Override
	protected void Listener() {
		ivBtn_back.setOnClickListener(this);
		album_listview.setOnItemClickListener(this);

	}

	@Override
	protected void InitIntent() {

	}

	@Override
	protected void InData() {
		helper = MediaHelper.getInstance();
		list = helper.getAlbumList();

		adapter = new AlbumAdapter(this, list);
		album_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The back button is the only view registered with this listener, and any click here
		// finishes the screen.
		this.finish();

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
		super.onItemClick(adapter, v, pos, id);
		Intent intent = new Intent();
		// The album name, not its position, is what identifies the choice for the caller.
		String name = list.get(pos).name;
		intent.putExtra(ALBUM_ID, name);
		setResult(ALBUM_RESULT_CODE, intent);
		finish();
	}
}
