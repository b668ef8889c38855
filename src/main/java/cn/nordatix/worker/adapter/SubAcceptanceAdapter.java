/*
 * Lists acceptance check items, each row showing the item text and two marker images whose pressed
 * or normal background reflects whether the supervisor and the member have checked it. The list
 * passed in is used directly and must not be null, because getCount and getItem call it without a
 * guard.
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
import cn.nordatix.worker.bean.BeanAcceptanceCheck;
import cn.nordatix.worker.utils.StringUtils;

import java.util.List;

/**
 * 具体验收项的适配器
 */
public class SubAcceptanceAdapter extends BaseAdapter {

    private LayoutInflater mLayout;
    private List<BeanAcceptanceCheck> mList;

    public SubAcceptanceAdapter(Context context, List<BeanAcceptanceCheck> list) {
        this.mLayout = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;

        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are not applied; the
            // holder tag spares repeated view lookups on recycled rows.
            convertView = mLayout.inflate(R.layout.acceptance_sub_item, null);
            mHolder = new ViewHolder();
            mHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_sub_acceptance);
            mHolder.mIvSupervisor = (ImageView) convertView.findViewById(R.id.iv_sub_supervisor);
            mHolder.mIvOwner = (ImageView) convertView.findViewById(R.id.iv_sub_owner);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Item text is passed through StringUtils.ToDBC before it is shown.
        mHolder.mTvContent.setText(StringUtils.ToDBC(mList.get(position).getContent()));
        // Only the exact string "Yes" marks a check; any other value, including null, shows the
        // normal background. Each item's getMy_check() must be non-null.
        if ("Yes".equals(mList.get(position).getMy_check().getSupervisor())) {
            mHolder.mIvSupervisor.setBackgroundResource(R.drawable.btn_con_for1_pressed);
        } else {
            mHolder.mIvSupervisor.setBackgroundResource(R.drawable.btn_con_for1_norma);
        }
        // Same rule for the member flag, which drives the owner image.
        if ("Yes".equals(mList.get(position).getMy_check().getMember())) {
            mHolder.mIvOwner.setBackgroundResource(R.drawable.btn_con_for1_pressed);
        } else {
            mHolder.mIvOwner.setBackgroundResource(R.drawable.btn_con_for1_norma);
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView mTvContent;
        public ImageView mIvSupervisor;
        public ImageView mIvOwner;
    }

}
