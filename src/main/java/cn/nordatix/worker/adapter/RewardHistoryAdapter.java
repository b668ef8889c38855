/*
 * List adapter for reward history rows, which starts with no data. setDataSource swaps in a list
 * and calls notifyDataSetChanged so the list redraws. getView fills item_reward_history rows,
 * reusing their TextViews through a ViewHolder kept in the row's tag. Each row shows the reason,
 * the created_at time and the amount.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanRewardHistory;

import java.util.List;

/**
 * Rows of the reward history: what the reward was for, its time and its amount. Empty until
 * setDataSource is called.
 */
public class RewardHistoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<BeanRewardHistory> mRewardHistories;

    public RewardHistoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list replaces the old one without being copied; passing null empties the adapter,
     * because getCount treats null as zero rows.
     */
    public void setDataSource(List<BeanRewardHistory> rewardHistories) {
        mRewardHistories = rewardHistories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRewardHistories == null ? 0 : mRewardHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return mRewardHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
        // in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_reward_history, parent, false);
            holder = new ViewHolder();
            holder.tvReason = (TextView) convertView.findViewById(R.id.tv_reward_reason);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_reward_time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_reward_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeanRewardHistory rewardHistory = mRewardHistories.get(position);
        holder.tvReason.setText(rewardHistory.getReason());
        holder.tvTime.setText(rewardHistory.getCreated_at());
        // The amount gets the currency sign in front, so a money value of 12.5 shows as ￥12.5.
        holder.tvMoney.setText("￥" + rewardHistory.getMoney());
        return convertView;
    }

    static class ViewHolder {
        TextView tvReason;
        TextView tvTime;
        TextView tvMoney;
    }
}
