/*
 * Lists saved search history strings, each row with a delete icon, for project, worker or material
 * searches. After a delete, the remaining list is saved through SharedPrefMgr, the host context's
 * class picks which stored history it replaces, and the list is refreshed. setSearchRecords swaps
 * the backing list without refreshing, so a caller has to call notifyDataSetChanged after it.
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
import cn.nordatix.worker.activity.SearchPriviewMaterial;
import cn.nordatix.worker.activity.SearchWorkerFromAll;
import cn.nordatix.worker.bean.BeanSearchRecord;
import cn.nordatix.worker.manager.SharedPrefMgr;

import java.util.List;

/**
 * 项目搜索记录
 */
public class SearchRecordAdapter extends BaseAdapter {

    private Context context;
    private List<BeanSearchRecord> searchRecords;
    private LayoutInflater inflater;

	/**
	 * Replaces the backing list but does not redraw; the caller must call notifyDataSetChanged.
	 */
	public void setSearchRecords(List<BeanSearchRecord> searchRecords) {
		this.searchRecords = searchRecords;
	}

	public SearchRecordAdapter(Context context, List<BeanSearchRecord> searchRecords){
		this.context = context;
		this.searchRecords = searchRecords;
		inflater= LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return searchRecords ==null?0:searchRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return searchRecords ==null?null:searchRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is built only for a freshly inflated row and stored as its tag.
		if(convertView==null){
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.project_search_record_list_item,parent,false);
			holder.tvSearchRecord= (TextView) convertView.findViewById(R.id.tv_search_record);
			holder.ivDelSearchRecord= (ImageView) convertView.findViewById(R.id.iv_delete_search_record);
			convertView.setTag(holder);
		}
		// Read from the tag in both cases, so new and reused rows are bound the same way.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		BeanSearchRecord searchRecord = searchRecords.get(position);
		holder.tvSearchRecord.setText(searchRecord.getRecord());
		// The listener is replaced on each bind, and position is captured final, so the click
		// removes the entry bound to this row.
		holder.ivDelSearchRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The remaining list is what gets passed to the delete call, so this removal
				// must happen before that call.
				searchRecords.remove(position);
				// Each search screen keeps its own history; the host screen tells which one.
				if (context instanceof SearchWorkerFromAll) {
					SharedPrefMgr.getInstance().deleteWorkerRecord(searchRecords);
				} else if (context instanceof SearchPriviewMaterial) {
					SharedPrefMgr.getInstance().deleteMaterialRecord(searchRecords);
				} else {
					// Any host that is neither the worker nor the material search screen saves to
					// the project history.
					SharedPrefMgr.getInstance().deleteProjectRecord(searchRecords);
				}
				notifyDataSetChanged();

			}
		});
		return convertView;
	}
	
	static class ViewHolder{
		TextView tvSearchRecord;
		ImageView ivDelSearchRecord;
	}

}
