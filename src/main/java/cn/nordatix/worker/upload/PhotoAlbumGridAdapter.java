/*
 * Feeds a photo grid from a list of LocalImage entries: position 0 always renders a freshly
 * inflated take-photo tile, and every later position renders the entry at the same list index from
 * a local file, so the entry at index 0 is never drawn as a photo. Taps on the image and on its
 * selection mark go to the RxBindingView given at construction. Each of these views carries its
 * position as a tag so the handler can tell which entry was hit.
 */
package cn.nordatix.worker.upload;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.WBaseAdapter;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.module.base.BaseActivity;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.RxBindingUtils;

import java.util.List;

public class PhotoAlbumGridAdapter extends WBaseAdapter {

	/**
	 * Shared with the caller and read at draw time, so changes to its flags show after the grid is
	 * refreshed.
	 */
	private List<LocalImage> data;
	private RxBindingUtils.RxBindingView rxBindingView;

	public PhotoAlbumGridAdapter(BaseActivity context, List<LocalImage> list,RxBindingUtils.RxBindingView rxBindingView) {
		super(context);
		this.data = list;
		this.rxBindingView=rxBindingView;
	}

	/**
	 * @return 返回当前第position条Item的视图类型
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	/**
	 * @return 返回所有Item视图类型（包含了不同Item的所有布局类型）
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	public int getCount() {
		// Counts the entry at index 0 too, since the take-photo tile takes its slot; a null list
		// gives an empty grid.
		return data == null ? 0 : data.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.item_image_grid;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
		// Built from scratch on every call instead of through the view holder, with the selection
		// mark hidden so this tile never looks selectable.
		if (position == 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_take_photo, parent, false);
			ImageView localImageView = (ImageView) view.findViewById(R.id.image);
			ImageView isSelected = (ImageView) view.findViewById(R.id.isselected); // 隐藏
			isSelected.setVisibility(View.GONE);
			localImageView.setImageResource(R.drawable.take_photo);// 拍摄按钮
			localImageView.setScaleType(ImageView.ScaleType.CENTER);
			localImageView.setBackgroundColor(Color.rgb(215, 215, 215));
			TextView textView=(TextView) view.findViewById(R.id.item_image_grid_text);
			textView.setText("拍摄照片");
			return view;
		}
		
		
		ImageView localImageView = (ImageView) viewHolder.obtainView(convertView, R.id.image);
		ImageView isSelected = (ImageView) viewHolder.obtainView(convertView, R.id.isselected);
		RxBindingUtils.clicks(isSelected,rxBindingView);
		RxBindingUtils.clicks(localImageView, rxBindingView);
		// The position tag is how the shared click handler maps a tap back to a list entry.
		isSelected.setTag(position);
		localImageView.setTag(position);
		LocalImage item = data.get(position);

		if (item.thumburi != null && !item.thumburi.equals("")) { // 有本地缩略图路径,显示缩略图
			ImageLoaderMgr.getInstance().display("file://" + item.thumburi, localImageView);
			 LogUtil.e("item.thumburi == null","item.thumburi == null");
		} else {// 显示原始路径
			LogUtil.i("item.thumburi == null","item.thumburi == null");
			ImageLoaderMgr.getInstance().display("file://" + item.uri, localImageView);
		}

		// A checked entry is dimmed to 0.7 alpha and shows the on mark; unchecked restores full
		// alpha, which matters because recycled views keep the last state.
		if (data.get(position).isChecked) {
			isSelected.setImageResource(R.drawable.btn_con_for2_on);
			localImageView.setAlpha(0.7f);
		} else {
			localImageView.setAlpha(1f);
			isSelected.setImageResource(R.drawable.btn_con_for2);
		}

		return convertView;
	}
}
