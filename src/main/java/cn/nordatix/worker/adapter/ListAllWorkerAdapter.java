/*
 * List adapter for workers who have cooperated before, showing avatar, level name, nickname and a
 * star rating per row. Tapping the avatar dials the worker's mobile number. The choose button
 * hands the selected worker to subscribers on the default EventBus through an
 * EventChooseWorkerFromAll event. addAll replaces the rows and addMore appends; both refresh the
 * list.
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
import cn.nordatix.worker.event.EventChooseWorkerFromAll;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.widget.CircleImageView;
import cn.nordatix.worker.widget.FlexibleRatingBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListAllWorkerAdapter extends BaseAdapter {

    private List<BeanWorkerCooperated> mBeanWorkers;
    private final LayoutInflater mInflater;
    private final Context mContext;

    public ListAllWorkerAdapter(Context context, List<BeanWorkerCooperated> mDataSource) {
        mContext = context;
        mBeanWorkers = mDataSource;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the list object in place. When the adapter was built with a list, that
     * same object is emptied and refilled, so the caller's list changes too.
     */
    public void addAll(List<BeanWorkerCooperated> data) {
        if (mBeanWorkers == null) {
            mBeanWorkers = new ArrayList<>();
        }
        mBeanWorkers.clear();
        mBeanWorkers.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, for paged loading. A null list is first replaced by a new
     * empty one.
     */
    public void addMore(List<BeanWorkerCooperated> moreData) {
        if (mBeanWorkers == null) {
            mBeanWorkers = new ArrayList<>();
        }
        mBeanWorkers.addAll(moreData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeanWorkers == null ? 0 : mBeanWorkers.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanWorkers == null ? null : mBeanWorkers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child lookups happen once per inflated row and are kept in the tag; recycled rows reuse
        // them.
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

        final BeanWorkerCooperated beanWorker = mBeanWorkers.get(position);
        // With no avatar, the empty-address image replaces whatever a recycled view showed.
        if (beanWorker.getAvatar() != null) {
            ImageLoaderMgr.getInstance().display(beanWorker.getAvatar().getUrl(), holder.ivAvatar);
        } else {
            ImageLoaderMgr.getInstance().display("", holder.ivAvatar);
        }
        // Listeners are set on each bind, so a recycled row dials and selects the worker it now
        // shows, not the one it showed before.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(mContext, beanWorker.getMobile());
            }
        });
        // With no level the text is cleared, so a recycled row does not keep the previous worker's
        // level. The suffix is a full-width colon.
        if (beanWorker.getTeamer_level() != null) {
            holder.tvJobName.setText(beanWorker.getTeamer_level().getName() + "：");
        } else {
            holder.tvJobName.setText("");
        }
        holder.tvWorkerNickName.setText(beanWorker.getNickname());
        // The rating bar shows half the stored star value in floating point: a star value of 7
        // becomes 3.5.
        holder.rbStart.setRating((float) (beanWorker.getStar() / 2.0));

        holder.btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers registered on the default bus receive the worker bound to this row
                // when the button is tapped.
                EventChooseWorkerFromAll event = new EventChooseWorkerFromAll();
                event.beanWorker = beanWorker;
                EventBus.getDefault().post(event);
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so rebinding skips findViewById.
     */
    private static class ViewHolder {
        CircleImageView ivAvatar;
        TextView tvJobName;
        TextView tvWorkerNickName;
        FlexibleRatingBar rbStart;
        Button btnChoose;
    }
}
