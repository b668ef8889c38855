/*
 * Lists previously cooperated workers so the user can pick one. addAll replaces the whole list and
 * redraws it. Each row shows the avatar, the level name with a colon, the nickname, and a rating
 * of half the star score. Tapping the avatar dials the worker's mobile through CommonUtils. The
 * choose button posts an EventChooseWorkerCooperated carrying that worker on the default EventBus,
 * so what happens on selection is up to its subscribers.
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
import cn.nordatix.worker.event.EventChooseWorkerCooperated;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.widget.CircleImageView;
import cn.nordatix.worker.widget.FlexibleRatingBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WorkerCooperatedAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * This is the same list object the caller passed in, so addAll also changes the caller's list.
     */
    private List<BeanWorkerCooperated> mWorkers;

    public WorkerCooperatedAdapter(Context context, List<BeanWorkerCooperated> cooperatedWorkers) {
        this.mContext = context;
        this.mWorkers = cooperatedWorkers;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears the list and then copies beanWorkers in. Passing the adapter's own list therefore
     * leaves it empty, and a null beanWorkers throws.
     */
    public void addAll(List<BeanWorkerCooperated> beanWorkers) {
        if (mWorkers == null) {
            mWorkers = new ArrayList<>();
        }
        mWorkers.clear();
        mWorkers.addAll(beanWorkers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached for it.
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
        ViewHolder h;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout params from the row XML
            // apply.
            convertView = mInflater.inflate(R.layout.item_worker_cooperated, parent, false);

            h = new ViewHolder();
            h.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            h.tvJobName = (TextView) convertView.findViewById(R.id.tv_worker_job_name);
            h.tvWorkerNickName = (TextView) convertView.findViewById(R.id.tv_worker_nickname);
            h.rbStart = (FlexibleRatingBar) convertView.findViewById(R.id.flexibleRatingBar);
            h.btnChoose = (Button) convertView.findViewById(R.id.btn_selectworker);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        final BeanWorkerCooperated beanWorker = mWorkers.get(position);
        // A worker with no avatar is still passed to the loader, using an empty URL, rather than
        // being skipped.
        if (beanWorker.getAvatar() != null) {
            ImageLoaderMgr.getInstance().display(beanWorker.getAvatar().getUrl(), h.ivAvatar);
        } else {
            ImageLoaderMgr.getInstance().display("", h.ivAvatar);
        }

        h.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(mContext,beanWorker.getMobile());
            }
        });

        // The level name gets a full-width colon suffix. With no level the text is cleared, so a
        // recycled row shows no previous worker's level.
        if (beanWorker.getTeamer_level() != null) {
            h.tvJobName.setText(beanWorker.getTeamer_level().getName() + "：");
        } else {
            h.tvJobName.setText("");
        }
        h.tvWorkerNickName.setText(beanWorker.getNickname());
        // The star score is halved for the rating bar; for example, 7 becomes 3.5.
        h.rbStart.setRating((float) (beanWorker.getStar() / 2.0));

        h.btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does nothing more after posting; subscribers to
                // EventChooseWorkerCooperated receive the chosen bean.
                EventChooseWorkerCooperated event = new EventChooseWorkerCooperated();
                event.beanWorker = beanWorker;
                EventBus.getDefault().post(event);
            }
        });

        return convertView;
    }

    // 容器
    private static class ViewHolder {
        CircleImageView ivAvatar;
        TextView tvJobName;
        TextView tvWorkerNickName;
        FlexibleRatingBar rbStart;
        Button btnChoose;
    }
}
