/*
 * Creates one ImageView page per LocalImage when the pager asks for it and removes that view when
 * the pager drops the page. The view itself is the object the pager tracks.
 */
package cn.nordatix.worker.upload;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nordatix.worker.manager.ImageLoaderMgr;

import java.util.List;

/**
 * Pages of the upload preview: one full-screen image per chosen local image.
 */
public class UploadPagerAdapter extends PagerAdapter {

	private Context context;
	private List<LocalImage> list;

	public UploadPagerAdapter(Context context, List<LocalImage> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoaderMgr.getInstance().display("file://" + list.get(position).uri, imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
