/*
 * Adapter listing material category names. Each row is inflated from item_type_of_material through
 * the activity's LayoutInflater and shows the string at its position.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.nordatix.worker.R;

import java.util.List;

/**
 * Rows of the material categories (选择材料分类).
 */
public class TypeOfMeterialAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> mTypes;

    /**
     * The activity is kept for its inflater and the list is kept as given, so changes to the list
     * appear after notifyDataSetChanged.
     */
    public TypeOfMeterialAdapter(Activity context, List<String> types) {
        mContext = context;
        mTypes = types;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return mTypes == null ? 0 : mTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows carry no holder, so tv_type_of_material is looked up again on every bind.
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_type_of_material, parent, false);
        }
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type_of_material);
        tvType.setText(mTypes.get(position));
        return convertView;
    }
}
