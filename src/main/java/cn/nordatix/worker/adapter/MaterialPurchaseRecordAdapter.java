/*
 * List adapter for purchase records. It inflates item_material_purchase_record rows and keeps
 * their three TextViews in a ViewHolder stored as the row's tag. Each row shows the title, status
 * and time of the BeanMaterialPurchaseRecord at its position. The constructor keeps the list as
 * given, so later changes to it appear after notifyDataSetChanged.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanMaterialPurchaseRecord;

import java.util.List;

/**
 * Rows of the purchase record list (采购记录): requisition title, review status and time.
 */
public class MaterialPurchaseRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<BeanMaterialPurchaseRecord> mRecords;

    public MaterialPurchaseRecordAdapter(Context context, List<BeanMaterialPurchaseRecord> records) {
        mInflater = LayoutInflater.from(context);
        mRecords = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return mRecords == null ? 0 : mRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched by id; a recycled row brings its holder in its
        // tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_material_purchase_record, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_purchase_record_title);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_purchase_record_status);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_purchase_record_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeanMaterialPurchaseRecord record = mRecords.get(position);
        holder.tvTitle.setText(record.getTitle());
        holder.tvStatus.setText(record.getStatus());
        holder.tvTime.setText(record.getTime());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvStatus;
        TextView tvTime;
    }
}
