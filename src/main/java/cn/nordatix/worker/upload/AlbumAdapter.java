/*
 * Fills the album picker list, one row per album, showing the album name with its photo count and
 * a cover image loaded from a local path. WBaseAdapter supplies the row layout from itemLayoutRes
 * and the ViewHolder passed to getView.
 */
package cn.nordatix.worker.upload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.BaseActivity;
import cn.nordatix.worker.adapter.WBaseAdapter;
import cn.nordatix.worker.manager.ImageLoaderMgr;

import java.util.List;

public class AlbumAdapter extends WBaseAdapter {
	private List<AlbumInfo> data;
	public AlbumAdapter(BaseActivity context, List<AlbumInfo> data) {
		super(context);
		this.data = data;
		
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null and id 0, so callers look items up in their own list by position, as
		// AlbumListActivity does.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.item_choose_photo;
	}

	@Override
	public View getView(int pos, View rowView, ViewGroup parent,
			ViewHolder holder) {
		AlbumInfo album = data.get(pos);
		TextView tv_name_choose_photo = (TextView) holder.obtainView(rowView, R.id.tv_name_choose_photo);
		ImageView iv_choose_photo = (ImageView) holder.obtainView(rowView, R.id.iv_choose_photo);
		// For example, name "Camera" with count 12 shows "Camera（12张）".
		tv_name_choose_photo.setText(album.name+"（"+album.count+"张）");
		ImageLoaderMgr.getInstance().display("file://" + album.cover_uri, iv_choose_photo);
		return rowView;
	}

}
