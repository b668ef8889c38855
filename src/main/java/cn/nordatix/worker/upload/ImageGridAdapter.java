/*
 * Backs a photo-picking grid. Position 0 is always a "take photo" tile, and every other position
 * shows the local image at that index with its selection state. The image and its check mark both
 * carry their position as a tag and report clicks to the one listener passed in, so the owner can
 * toggle isChecked and refresh. The list entry at index 0 is never drawn, because the tile takes
 * its place.
 */
package cn.nordatix.worker.upload;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.BaseActivity;
import cn.nordatix.worker.adapter.WBaseAdapter;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.LogUtil;

import java.util.List;

public class ImageGridAdapter extends WBaseAdapter {
	private List<LocalImage> data;
	private View.OnClickListener listener;

	public ImageGridAdapter(BaseActivity context, List<LocalImage> data, View.OnClickListener listener) {
		super(context);
		this.data = data;
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid.
		int count = 0;
		if(data != null){
			count = data.size();
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, matching the tags set in getView.
		return position;
	}

	@Override
	public int itemLayoutRes() {
		 return R.layout.item_image_grid;
	}

	@Override
	public View getView(int pos, View rowView, ViewGroup parent,ViewHolder holder) {
		if (pos == 0) {
			// The camera tile is inflated fresh on every call and ignores the recycled view and
			// the holder; no click listener is attached to it here.
			rowView = LayoutInflater.from(context).inflate(R.layout.item_take_photo, parent, false);
			ImageView image = (ImageView) rowView.findViewById(R.id.image);
			ImageView isselected = (ImageView) rowView.findViewById(R.id.isselected);
			isselected.setVisibility(View.GONE);
			image.setImageResource(R.drawable.take_photo);
			image.setScaleType(ImageView.ScaleType.CENTER);
			image.setBackgroundColor(Color.rgb(0xd7, 0xd7, 0xd7));
			TextView item_image_grid_text = (TextView) rowView.findViewById(R.id.item_image_grid_text);
			item_image_grid_text.setText("拍摄照片");
		}else {
			ImageView image = (ImageView) holder.obtainView(rowView, R.id.image);
			ImageView isselected = (ImageView) holder.obtainView(rowView, R.id.isselected);
			
			isselected.setOnClickListener(listener);
			// The tag carries the position so the shared listener can tell which item was clicked.
			isselected.setTag(pos);
			image.setOnClickListener(listener);
			image.setTag(pos);
			
			LocalImage item = data.get(pos);
			// Prefers the thumbnail and falls back to the full image path when the thumbnail path
			// is null or empty.
			if (item.thumburi != null && !item.thumburi.equals("")) {
				ImageLoaderMgr.getInstance().display("file://" + item.thumburi, image);
				LogUtil.e("item.thumburi == null", "item.thumburi == null");
			}else{
				LogUtil.i("item.thumburi == null", "item.thumburi == null");
				ImageLoaderMgr.getInstance().display("file://" + item.uri, image);
			}
			// A checked item shows the filled check mark and is dimmed to 0.7 alpha; unchecked
			// items are restored to full opacity.
			if (data.get(pos).isChecked) {
				isselected.setImageResource(R.drawable.btn_con_for2_on);
				image.setAlpha(0.7f);
			}else {
				image.setAlpha(1.0f);
				isselected.setImageResource(R.drawable.btn_con_for2);
			}
		}
		return rowView;
	}

}
