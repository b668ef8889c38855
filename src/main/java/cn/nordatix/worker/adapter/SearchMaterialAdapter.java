/*
 * Lists saved material search keywords, each row with a delete icon. A delete removes the entry at
 * the row's position from the in-memory list and removes the matching database record by its id,
 * then refreshes the list. The adapter holds the same list object the caller passed in, so the
 * caller sees the removal too.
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
import cn.nordatix.worker.bean.BeanMaterialSearchHistory;
import cn.nordatix.worker.db.MatetrialSearchHistoryDbHelper;

import java.util.List;

public class SearchMaterialAdapter extends BaseAdapter {

	private Context mContext;
	private List<BeanMaterialSearchHistory> mSearchHistory;
	private LayoutInflater mInflater;
	private MatetrialSearchHistoryDbHelper mDbHelper;

	public SearchMaterialAdapter(Context context, List<BeanMaterialSearchHistory> searchHistory) {
		this.mContext = context;
		this.mSearchHistory = searchHistory;
		mInflater = LayoutInflater.from(mContext);
		// One database helper per adapter, built from the same context, is used for every delete.
		mDbHelper = new MatetrialSearchHistoryDbHelper(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return mSearchHistory == null ? 0 : mSearchHistory.size();
	}

	@Override
	public Object getItem(int position) {
		return mSearchHistory == null ? null : mSearchHistory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.project_search_record_list_item, parent, false);
			holder.tvSearchRecord = (TextView) convertView.findViewById(R.id.tv_search_record);
			holder.ivDelSearchRecord = (ImageView) convertView.findViewById(R.id.iv_delete_search_record);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured final so the click deletes the database record of the entry bound to this row.
		final BeanMaterialSearchHistory history = mSearchHistory.get(position);
		holder.tvSearchRecord.setText(history.getKeyWord());
		holder.ivDelSearchRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both stores are updated, the in-memory list here and the database next, so the
				// shown list and the saved history stay the same.
				mSearchHistory.remove(position);
				mDbHelper.deleteRecordById(history.getId());
				notifyDataSetChanged();

			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tvSearchRecord;
		ImageView ivDelSearchRecord;
	}

}
