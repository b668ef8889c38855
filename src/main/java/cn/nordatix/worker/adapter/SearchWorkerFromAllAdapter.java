/*
 * Lists workers found by a search; each row shows an avatar, level name, nickname, star rating and
 * a choose button. addAll replaces the list contents while addMore appends to them, and both
 * create a list if none was given, then refresh. Tapping the avatar calls CommonUtils.callPhone
 * with the worker's mobile number. Tapping choose posts an EventSearchWorkerFromAll carrying that
 * worker on the default EventBus, so the choice reaches whichever subscriber handles that event.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanWorkerCooperated;
import cn.nordatix.worker.event.EventSearchWorkerFromAll;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.widget.CircleImageView;
import cn.nordatix.worker.widget.FlexibleRatingBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 工人搜索列表
 */

public class SearchWorkerFromAllAdapter extends BaseAdapter {

	private final Context mContext;
	private List<BeanWorkerCooperated> mWorkers;
	private final LayoutInflater mInflater;

	public SearchWorkerFromAllAdapter(Context context, List<BeanWorkerCooperated> workers) {
		this.mContext = context;
		this.mWorkers = workers;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Clears the current list in place before adding, so a list passed to the constructor is
	 * emptied as well; ArrayList.addAll throws on a null argument.
	 */
	public void addAll(List<BeanWorkerCooperated> newWorkers) {
		if (this.mWorkers == null) {
			this.mWorkers = new ArrayList<BeanWorkerCooperated>();
		}
		mWorkers.clear();
		mWorkers.addAll(newWorkers);
		notifyDataSetChanged();
	}


	/**
	 * Appends without checking for duplicates, so the same worker sent twice shows twice.
	 */
	public void addMore(List<BeanWorkerCooperated> newWorkers) {
		if (this.mWorkers == null) {
			this.mWorkers = new ArrayList<BeanWorkerCooperated>();
		}
		mWorkers.addAll(newWorkers);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return mWorkers == null ? 0 : mWorkers.size();
	}

	@Override
	public Object getItem(int position) {
		return mWorkers == null ? null : mWorkers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_worker_cooperated, parent, false);

			holder = new ViewHolder();
			holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvJobName = (TextView) convertView.findViewById(R.id.tv_worker_job_name);
			holder.tvWorkerNickName = (TextView) convertView.findViewById(R.id.tv_worker_nickname);
			holder.rbStart = (FlexibleRatingBar) convertView.findViewById(R.id.flexibleRatingBar);
			holder.btnChoose = (Button) convertView.findViewById(R.id.btn_selectworker);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BeanWorkerCooperated beanWorker = mWorkers.get(position);
		// With no avatar, display is still called with an empty url, so every bind passes through
		// the image loader for this view.
		if (beanWorker.getAvatar() != null) {
			ImageLoaderMgr.getInstance().display(beanWorker.getAvatar().getUrl(), holder.ivAvatar);
		} else {
			ImageLoaderMgr.getInstance().display("", holder.ivAvatar);
		}
		holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.callPhone(mContext, beanWorker.getMobile());
			}
		});
		// Cleared when there is no level, so a reused row does not keep the previous worker's
		// level name.
		if (beanWorker.getTeamer_level() != null) {
			holder.tvJobName.setText(beanWorker.getTeamer_level().getName() + "：");
		} else {
			holder.tvJobName.setText("");
		}
		holder.tvWorkerNickName.setText(beanWorker.getNickname());
		// The star value is halved for the rating bar, e.g. 7 shows as 3.5.
		holder.rbStart.setRating((float) (beanWorker.getStar() / 2.0));

		// Replaced on each bind; beanWorker is final, so the event carries this row's worker.
		holder.btnChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                EventSearchWorkerFromAll event = new EventSearchWorkerFromAll();
                event.beanWorker = beanWorker;
                EventBus.getDefault().post(event);
            }
        });

		return convertView;
	}

	/**
	 * Views of one worker row, looked up once and kept in the row's tag.
	 */
	private static class ViewHolder {
		CircleImageView ivAvatar;
		TextView tvJobName;
		TextView tvWorkerNickName;
		FlexibleRatingBar rbStart;
		Button btnChoose;
	}

}
