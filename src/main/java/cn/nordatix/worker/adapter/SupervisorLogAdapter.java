/*
 * Shows supervisor logs as an expandable list: each log is a group headed by its date and photo
 * count, with exactly one child that is either a placeholder layout or the log's text, a photo
 * grid and a detail button. An empty non-null list gets a placeholder log dated today from the
 * constructor, so at least one group shows. The detail button starts EditViewSupervisorLogActivity
 * for a result, passing the order id, segment id, project name and the whole log; the hosting
 * context must therefore be an Activity.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.EditViewSupervisorLogActivity;
import cn.nordatix.worker.bean.BeanSupervisorLog;
import cn.nordatix.worker.bean.BeanSupervisorLogImage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SupervisorLogAdapter extends BaseExpandableListAdapter {
    private List<BeanSupervisorLog> mSupervisorLogs;
    private LayoutInflater mInflater;
    private Context mContext;
    private String mOrderId;
    private long mSegmentId;
    private String projectName;

    /**
     * View type codes returned by getChildType; they must stay between 0 and getChildTypeCount()-1
     * so the list recycles each child layout only into a slot of the same type.
     */
    private static final int TYPE_CODE_HAS_CONTENT = 1;
    private static final int TYPE_CODE_EMPTY_CONTENT = 0;

    /**
     * Captured once at construction, in the same yyyy-MM-dd form the group header compares
     * against.
     */
    private String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());


    public SupervisorLogAdapter(Context context, String orderId, long segmentId , List<BeanSupervisorLog> supervisorLogs, String projectName) {
        mContext = context;
        mSupervisorLogs = supervisorLogs;
        mInflater = LayoutInflater.from(context);
        mOrderId = orderId;
        mSegmentId = segmentId;
        this.projectName = projectName;
        // The placeholder is added to the caller's own list, so the caller sees the extra entry.
        // Its empty picture list and null content make getChildType treat it as empty content.
        if (mSupervisorLogs!=null&&mSupervisorLogs.isEmpty()) {
            BeanSupervisorLog beanSupervisorLog = new BeanSupervisorLog();
            beanSupervisorLog.setCreated_at(today);
            beanSupervisorLog.setPicture_list(new ArrayList<BeanSupervisorLogImage>());
            mSupervisorLogs.add(beanSupervisorLog);
        }
    }

    @Override
    public int getGroupCount() {
        return mSupervisorLogs == null ? 0 : mSupervisorLogs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, and getChild returns that same log whatever
        // childPosition is.
        return mSupervisorLogs == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSupervisorLogs == null ? null : mSupervisorLogs.get(groupPosition).getCreated_at();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mSupervisorLogs == null ? null : mSupervisorLogs.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleViewHolder viewHolder ;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_title_item_supervisor_log, parent, false);
            viewHolder = new TitleViewHolder();
            viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.tvImageCount = (TextView)convertView.findViewById(R.id.tv_image_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TitleViewHolder)convertView.getTag();
        }

        // Takes the first 10 characters of created_at, so it must hold at least a date prefix; a
        // value of the form yyyy-MM-dd HH:mm:ss yields its yyyy-MM-dd part. A match with today
        // shows the uploaded-today string instead of the date.
        String time = mSupervisorLogs.get(groupPosition).getCreated_at().substring(0, 10);
        if (time.equals(today)) {
            viewHolder.tvTime.setText(R.string.superver_log_uploaded_today);
        } else {
            viewHolder.tvTime.setText(time);
        }
        // Assumes picture_list is non-null; the placeholder log has an empty list and so reports
        // zero photos.
        viewHolder.tvImageCount.setText("照片数量："+mSupervisorLogs.get(groupPosition).getPicture_list().size()+"张");

        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A log with no pictures and empty or null content takes the empty layout; a log with
        // either pictures or text takes the full content layout.
        if (mSupervisorLogs.get(groupPosition).getPicture_list().isEmpty() && TextUtils.isEmpty(mSupervisorLogs.get(groupPosition).getContent())) {
            return TYPE_CODE_EMPTY_CONTENT;
        }
        return TYPE_CODE_HAS_CONTENT;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ImagesViewHolder viewHolder ;
        switch (getChildType(groupPosition, childPosition)) {
        case TYPE_CODE_HAS_CONTENT :
            // Because two child types are declared, a recycled convertView here was built for this
            // same type, so its tag is an ImagesViewHolder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.content_supervisor_log, parent, false);
                viewHolder = new ImagesViewHolder();
                viewHolder.gvImages = (GridView)convertView.findViewById(R.id.grid_supervisor_log_imgs);
                viewHolder.tvLog = (TextView)convertView.findViewById(R.id.tv_log);
                viewHolder.btnViewDetail = (Button) convertView.findViewById(R.id.btn_view_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImagesViewHolder)convertView.getTag();
            }

            // A fresh image adapter is built on every bind with image deletion turned off, so taps
            // on ordinary photos in this grid do nothing.
            viewHolder.gvImages.setAdapter(new SupervisorLogImageAdapter(mContext, mSupervisorLogs.get(groupPosition), false,mOrderId,mSegmentId,projectName));
            viewHolder.tvLog.setText(mSupervisorLogs.get(groupPosition).getContent());
            viewHolder.btnViewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 12 identifies this result for the hosting activity's
                    // onActivityResult; the log extra relies on BeanSupervisorLog being
                    // Serializable.
                    Intent intent = new Intent(mContext, EditViewSupervisorLogActivity.class);
                    intent.putExtra("EditViewSupervisorLogActivity_order_id",mOrderId);
                    intent.putExtra("EditViewSupervisorLogActivity_segment_id",mSegmentId);
                    intent.putExtra("projectName",projectName);
                    intent.putExtra("EditViewSupervisorLogActivity_imgs", (Serializable) mSupervisorLogs.get(groupPosition));
                    ((Activity)mContext).startActivityForResult(intent, 12);
                }
            });
            break;
        case TYPE_CODE_EMPTY_CONTENT :
            if (convertView == null) {
                // The empty layout has no views to bind, so a recycled view is returned unchanged.
                convertView = mInflater.inflate(R.layout.layout_empty_content_supervisor_log, parent, false);
            }
            break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; interaction happens only through the detail button and the
        // grid inside the child.
        return false;
    }


    static class TitleViewHolder {
        TextView tvTime;
        TextView tvImageCount;
    }

    static class ImagesViewHolder {
        GridView gvImages;
        TextView tvLog;
        Button btnViewDetail;
    }

}
