/*
 * Feeds a list view with purchase requisition rows for preview: each row shows a 1-based sequence
 * number and the material name, unit, specification and count of one bean, each text prefixed by a
 * fixed label. The bean list is held by reference and may be swapped through the setter, and
 * counting treats a null list as empty. Rows are bound through a cached holder, so recycled views
 * skip the view lookups.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanPurchaseRequisition;

import java.util.List;

public class PreviewPurchaseRequisitionAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private Context mContext;
    private List<BeanPurchaseRequisition> mData;


    public PreviewPurchaseRequisitionAdapter(Context context, List<BeanPurchaseRequisition> mData) {
        this.mContext = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
    }

    public List<BeanPurchaseRequisition> getmData() {
        return mData;
    }

    /**
     * Replaces only the list reference; nothing here notifies the attached list view, so the
     * caller has to trigger a refresh for the new rows to appear.
     */
    public void setmData(List<BeanPurchaseRequisition> list) {
        this.mData = list;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list yields a null item rather than an exception, matching getCount reporting
        // zero rows.
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row slot, not the bean in it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A fresh row inflates the layout and stores its holder as the view tag; a recycled row
        // reads the same holder back from the tag instead of searching the views again.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_preview_purchase_requisition, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tvSequenceNum = (TextView) view.findViewById(R.id.tv_sequence_num);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvUnit = (TextView) view.findViewById(R.id.tv_unit);
            viewHolder.tvSpecification = (TextView) view.findViewById(R.id.tv_specification);
            viewHolder.tvCount = (TextView) view.findViewById(R.id.tv_count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        BeanPurchaseRequisition bean = mData.get(i);
        // Integer addition happens before the string concatenation, so position 0 shows "1" and
        // position 4 shows "5".
        viewHolder.tvSequenceNum.setText(1 + i + "");
        // Each field is appended directly after its label with no separator, and a null field
        // shows as the text null through string concatenation.
        viewHolder.tvName.setText("名称" + bean.getMaterialName());
        viewHolder.tvUnit.setText("单位" + bean.getUnit());
        viewHolder.tvSpecification.setText("规格" + bean.getSpecification());
        viewHolder.tvCount.setText("数量" + bean.getCount());


        return view;
    }

    static class ViewHolder {
        TextView tvSequenceNum;
        TextView tvName;
        TextView tvUnit;
        TextView tvSpecification;
        TextView tvCount;
    }
}
