/*
 * Shows a worker's past construction orders in a list. Each row gives the address, price, planned
 * period, actual start and end, overdue state and whose acceptance is pending. Rows are recycled
 * through a holder kept in the view tag. The contact button dials the foreman, and tapping
 * elsewhere in the row opens ConstructionDetailActivity for that order and segment.
 */
package cn.nordatix.worker.adapter.construction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.construction.ConstructionDetailActivity;
import cn.nordatix.worker.bean.construction.BeanAllHistoryConstruction;
import cn.nordatix.worker.utils.CommonUtils;

import java.util.List;

public class AllHistoryConstructionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BeanAllHistoryConstruction> mBeanAllHistoryConstructions;

    public AllHistoryConstructionAdapter(Context context, List<BeanAllHistoryConstruction> beanAllHistoryConstructions) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBeanAllHistoryConstructions = beanAllHistoryConstructions;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps getView from being called.
        return mBeanAllHistoryConstructions == null ? 0 : mBeanAllHistoryConstructions.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanAllHistoryConstructions == null ? null : mBeanAllHistoryConstructions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is inflated and bound only for new rows; recycled rows reuse the holder from
        // the tag.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_all_history_construction, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BeanAllHistoryConstruction beanAllHistoryConstruction = mBeanAllHistoryConstructions.get(position);
        holder.mTvAddress.setText(beanAllHistoryConstruction.getDetail_address());
        holder.mTvPrice.setText("￥" + beanAllHistoryConstruction.getPrice());
        holder.mTvSchedule.setText(beanAllHistoryConstruction.getPlan_start_at() + " 至 " + beanAllHistoryConstruction.getPlan_end_at());
        holder.mTvStartTime.setText(beanAllHistoryConstruction.getStart_at());
        holder.mTvcompletionTime.setText(beanAllHistoryConstruction.getEnd_at());
        // Only the exact string "Yes" marks the row overdue; null, "yes" or any other value shows
        // the not-overdue text.
        holder.mTvCurrentStatus.setText("Yes".equals(beanAllHistoryConstruction.getOverdue()) ? "已逾期" : "未逾期");
        // Likewise, "Yes" in complete_supervisor means supervisor acceptance is done, so the text
        // says the row waits for the owner; otherwise it waits for the supervisor.
        holder.mTvAcceptanceStatus.setText("Yes".equals(beanAllHistoryConstruction.getComplete_supervisor()) ? "等在业主验收" : "等待监理验收");
        holder.mBtnContactForman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(mContext, beanAllHistoryConstruction.getForeman_mobile());
            }
        });

        // The listener covers the whole row and is replaced on each call, so a recycled row opens
        // the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstructionDetailActivity.actionStart(mContext, beanAllHistoryConstruction.getOrder_id(), beanAllHistoryConstruction.getSegment_id());
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        @Bind(R.id.tv_gqap)
        TextView mTvSchedule;
        @Bind(R.id.tv_kgsj)
        TextView mTvStartTime;
        @Bind(R.id.tv_wgsj)
        TextView mTvcompletionTime;
        @Bind(R.id.tv_dqzt)
        TextView mTvCurrentStatus;
        @Bind(R.id.tv_yszt)
        TextView mTvAcceptanceStatus;
        @Bind(R.id.btn_contact_forman)
        Button mBtnContactForman;

        /**
         * The row's root view, kept so getView can attach the row click without another lookup.
         */
        View itemView;

        ViewHolder(View view) {
            this.itemView = view;
            ButterKnife.bind(this, view);
        }
    }
}
