/*
 * Shows BeanNoAcceptanceConstruction items as rows with address, price, planned period, actual
 * start and end, an overdue label and an acceptance label. Each row has a button that phones the
 * foreman, and tapping the row itself opens ConstructionDetailActivity for that order and segment.
 * The list given to the constructor is kept by reference, not copied, and getCount, getItem and
 * getView read it on each call, so rows show whatever it holds at redraw time. Each inflated row
 * keeps its ViewHolder in its tag, so a recycled row reuses its bound views and only text and
 * listeners are reset.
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
import cn.nordatix.worker.bean.construction.BeanNoAcceptanceConstruction;
import cn.nordatix.worker.utils.CommonUtils;

import java.util.List;

public class NoAcceptanceConstructionAdapter extends BaseAdapter {

    /**
     * Builds the inflater here, and is used later from the click listeners to place the call and
     * start the detail screen.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BeanNoAcceptanceConstruction> mNoAcceptanceConstructions;

    public NoAcceptanceConstructionAdapter(Context context, List<BeanNoAcceptanceConstruction> noAcceptanceConstructions) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mNoAcceptanceConstructions = noAcceptanceConstructions;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks getView for nothing.
        return mNoAcceptanceConstructions == null ? 0 : mNoAcceptanceConstructions.size();
    }

    @Override
    public Object getItem(int position) {
        return mNoAcceptanceConstructions == null ? null : mNoAcceptanceConstructions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow places in the list rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // No row to recycle: inflate a new one using parent for layout params but not attached,
        // bind its views once and keep the holder in the tag. Otherwise the tag holds the holder
        // made when that row was first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_all_history_construction, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the two listeners below can capture this row's item. Fresh listeners
        // are set on every call, replacing those left from the row's previous item.
        final BeanNoAcceptanceConstruction beanNoAcceptanceConstruction = mNoAcceptanceConstructions.get(position);

        holder.mTvAddress.setText(beanNoAcceptanceConstruction.getDetail_address());
        // The price follows the ￥ sign directly, e.g. a price of 1200 shows as ￥1200.
        holder.mTvPrice.setText("￥" + beanNoAcceptanceConstruction.getPrice());

        // The planned period is start and end joined by the fixed separator text, e.g. plan dates
        // A and B give "A 至 B".
        holder.mTvSchedule.setText(beanNoAcceptanceConstruction.getPlan_start_at() + " 至 " + beanNoAcceptanceConstruction.getPlan_end_at());
        holder.mTvStartTime.setText(beanNoAcceptanceConstruction.getStart_at());
        holder.mTvcompletionTime.setText(beanNoAcceptanceConstruction.getEnd_at());

        // Only the exact, case-sensitive string "Yes" selects the first label; "yes", null or any
        // other value selects the second. Calling equals on the literal keeps a null field from
        // throwing.
        holder.mTvCurrentStatus.setText("Yes".equals(beanNoAcceptanceConstruction.getOverdue()) ? "已逾期" : "未逾期");
        // The same exact "Yes" test on getComplete_supervisor chooses between the two acceptance
        // labels.
        holder.mTvAcceptanceStatus.setText("Yes".equals(beanNoAcceptanceConstruction.getComplete_supervisor()) ? "等在业主验收" : "等待监理验收");

        holder.mBtnContactForman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the foreman mobile number from the item this row showed when the listener
                // was set.
                CommonUtils.callPhone(mContext, beanNoAcceptanceConstruction.getForeman_mobile());
            }
        });

        // itemView is the row root saved by the holder. A tap anywhere on the row that the button
        // does not take opens the detail screen with this row's order and segment ids.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstructionDetailActivity.actionStart(mContext, beanNoAcceptanceConstruction.getOrder_id(), beanNoAcceptanceConstruction.getSegment_id());
            }
        });

        return convertView;
    }


    /**
     * Caches the row's views so getView does not search the layout on each call. Fields are
     * package-private so the binder class in this package can assign them.
     */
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


        View itemView;

        ViewHolder(View view) {
            itemView = view;
            // Fills the @Bind fields once per inflated row; an id missing from the layout fails
            // here, on first inflation.
            ButterKnife.bind(this, view);
        }
    }
}
