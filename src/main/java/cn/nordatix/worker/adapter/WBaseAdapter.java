package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters that inflate one row layout (itemLayoutRes()) and look its views up
 * through a ViewHolder kept in the row's tag. Subclasses fill the row in
 * getView(int, View, ViewGroup, ViewHolder) and return the view to show.
 */
public abstract class WBaseAdapter extends BaseAdapter {

    protected Activity context;

    public WBaseAdapter(Activity context) {
        this.context = context;
    }

    /**
     * @return the layout of one row
     */
    public abstract int itemLayoutRes();

    /**
     * Fills the row. convertView is already inflated from itemLayoutRes() and holder belongs to it.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view that a subclass built itself (not from itemLayoutRes()) carries no holder, so it
        // is not reused as a row.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(itemLayoutRes(), parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, parent, holder);
    }

    /**
     * Caches the views of one row by id.
     */
    public static class ViewHolder {
        private SparseArray<View> views = new SparseArray<View>();

        @SuppressWarnings("unchecked")
        public <T extends View> T obtainView(View convertView, int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }
}
