/*
 * Adapter for search suggestions from the search history. getCount caps the rows at mMaxMatch when
 * it is above zero, and getView inflates item_search_auto and shows each entry's content. The
 * delete icon tells the hosting SearchWorkerActivity to drop that history entry, then removes it
 * from the list and redraws.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.SearchWorkerActivity;
import cn.nordatix.worker.bean.SearchAutoData;

import java.util.List;

/**
 * Suggestions of the worker search box (its search history), at most maxMatch rows when maxMatch
 * is above 0. The delete icon of a row removes that entry from the history.
 */
public class SearchAutoAdapter extends BaseAdapter {

    private Context mContext;
    private int mMaxMatch;
    private List<SearchAutoData> mData;

    public SearchAutoAdapter(Context context, int maxMatch, List<SearchAutoData> data) {
        mContext = context;
        mMaxMatch = maxMatch;
        mData = data;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        // With maxMatch 5 and 8 entries, only 5 rows show; a maxMatch of 0 or less shows all
        // entries.
        if (mMaxMatch > 0 && mData.size() > mMaxMatch) {
            return mMaxMatch;
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_auto, parent, false);
        }
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_search_auto_content);
        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_search_auto_delete);
        final String content = mData.get(position).getContent();
        tvContent.setText(content);
        // A new listener is set on every bind, so a recycled row deletes the entry now at its
        // position rather than the one it first showed.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchWorkerActivity) mContext).deleteSearchHistory(content);
                // This changes the list given to the constructor, not a copy. The context must be
                // a SearchWorkerActivity or the cast above throws.
                mData.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
