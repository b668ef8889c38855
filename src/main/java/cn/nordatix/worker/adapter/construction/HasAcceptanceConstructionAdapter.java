/*
 * Feeds a list view with one row per bean in the list given to the constructor. getView inflates
 * or recycles a row and copies the bean's address, price, planned range and actual start and end
 * into the holder's text views. It then attaches two click handlers: the contact button dials the
 * foreman's phone through CommonUtils, and a tap anywhere on the row opens
 * ConstructionDetailActivity with the bean's order and segment ids.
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
import cn.nordatix.worker.bean.construction.BeanHasAcceptanceConstruction;
import cn.nordatix.worker.utils.CommonUtils;

import java.util.List;

/**
 * 已验收的施工 Adapter
 */
public class HasAcceptanceConstructionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BeanHasAcceptanceConstruction> mBeanHasAcceptanceConstructions;

    public HasAcceptanceConstructionAdapter(Context context,
                                            List<BeanHasAcceptanceConstruction> beanHasAcceptanceConstructions) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBeanHasAcceptanceConstructions = beanHasAcceptanceConstructions;
    }

    @Override
    public int getCount() {
        // With a null list this returns 0, so getView, which reads the list without a null check,
        // is not reached for any position.
        return mBeanHasAcceptanceConstructions == null ? 0 : mBeanHasAcceptanceConstructions.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanHasAcceptanceConstructions == null ? null : mBeanHasAcceptanceConstructions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given a holder. A recycled row carries its holder in
        // its tag, so its views are not looked up again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_has_acceptance_construction, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BeanHasAcceptanceConstruction beanHasAcceptanceConstruction = mBeanHasAcceptanceConstructions.get(position);
        holder.mTvAddress.setText(beanHasAcceptanceConstruction.getDetail_address());
        // Prefixes the yuan sign, so a price of 3200 shows as ￥3200.
        holder.mTvPrice.setText("￥" + beanHasAcceptanceConstruction.getPrice());
        // Joins the planned start and end with 至, so values A and B show as "A 至 B". A null value
        // prints as "null".
        holder.mTvSchedule.setText(beanHasAcceptanceConstruction.getPlan_start_at() + " 至 " + beanHasAcceptanceConstruction.getPlan_end_at());
        holder.mTvStartTime.setText(beanHasAcceptanceConstruction.getStart_at());
        holder.mTvcompletionTime.setText(beanHasAcceptanceConstruction.getEnd_at());
        // Listeners are set on every bind, replacing those left by the item a recycled row showed
        // before.
        holder.mBtnContactForman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(mContext, beanHasAcceptanceConstruction.getForeman_mobile());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstructionDetailActivity.actionStart(mContext,
                        beanHasAcceptanceConstruction.getOrder_id(),
                        beanHasAcceptanceConstruction.getSegment_id());
            }
        });

        return convertView;
    }

    static class ViewHolder {
        View itemView;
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
        @Bind(R.id.btn_contact_forman)
        Button mBtnContactForman;

        ViewHolder(View view) {
            this.itemView = view;
            ButterKnife.bind(this, view);
        }

    }
}
