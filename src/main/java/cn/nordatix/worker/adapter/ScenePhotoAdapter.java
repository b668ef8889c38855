/*
 * Shows site photos in an expandable list: each group has a header with a label and photo count,
 * and exactly one child row holding a grid of that group's photos. fList gives the group labels
 * and mList the photo lists at the same indices, so the two lists must line up, and mList needs at
 * least one element when the adapter is built. Group 0 is treated specially when its photo list is
 * empty at construction: its header hides the count area and its child shows a prompt text instead
 * of a grid. Tapping a photo opens PhotoDetailActivity for a result, passing the order id, segment
 * id and the tapped photo. Each grid cell loads its image through ImageLoaderMgr, either from the
 * photo's own url or from a server url built from its picture id.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.PhotoDetailActivity;
import cn.nordatix.worker.activity.ScenePhotoActivity;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.bean.BeanScenePhoto;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ScreenUtil;
import cn.nordatix.worker.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScenePhotoAdapter extends BaseExpandableListAdapter {
    private LayoutInflater layoutInflater;
    private List<String> fList;
    /**
     * One photo list per group, index-aligned with the labels in fList.
     */
    private List<ArrayList<BeanScenePhoto>> mList;
    private ScenePhotoActivity context;
    private String orderId;
    private long segmentId;
    /**
     * Set once in the constructor, so photos added to group 0 later do not change how that group
     * is drawn.
     */
    private boolean todayNone;

    public ScenePhotoAdapter(ScenePhotoActivity context, List<String> fList, List<ArrayList<BeanScenePhoto>> mList, String orderId, long segmentId) {
        this.context = context;
        this.fList = fList;
        this.mList = mList;
        this.orderId = orderId;
        this.segmentId = segmentId;
        // mList.get(0) throws on an empty mList, so at least one group is required here.
        todayNone = mList.get(0).size() == 0;
        LogUtil.i("todayNone", "今天无图片：" + fList.size() + ":" + mList.size() + "mlist.size()" + mList.get(0).size());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole photo list rather than one photo, since each group has a
        // single child that shows all of them.
        return mList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View view, ViewGroup parent) {
        ChildHodler mChildHodler;
        if (view == null) {
            mChildHodler = new ChildHodler();
            // Inflating with a null root means a parent does not apply the layout_ attributes of
            // the XML root.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.gridview_scenephoto, null);
            mChildHodler.mTvNoPhoto = (TextView) view.findViewById(R.id.tv_nophoto);
            mChildHodler.myGridView = (MyGridView) view.findViewById(R.id.gv_scenephoto);
            view.setTag(mChildHodler);
        } else {
            mChildHodler = (ChildHodler) view.getTag();
        }

        // The prompt replaces the grid only for the first group, and only if it had no photos at
        // construction.
        if (groupPosition == 0 && todayNone) {
            mChildHodler.mTvNoPhoto.setVisibility(View.VISIBLE);
            mChildHodler.myGridView.setVisibility(View.GONE);
            mChildHodler.mTvNoPhoto.setText("今天还没有上传现场照片\n赶快点击底部“拍摄照片”按钮上传图片吧!");
        } else {
            mChildHodler.mTvNoPhoto.setVisibility(View.GONE);
            mChildHodler.myGridView.setVisibility(View.VISIBLE);
            MyGridViewAdapter myGridViewAdapter = null;
            // A new grid adapter is built on every bind over the group's list as it is at that
            // moment.
            myGridViewAdapter = new MyGridViewAdapter(context, mList.get(groupPosition));
            mChildHodler.myGridView.setAdapter(myGridViewAdapter);
            // The listener is replaced on each bind; groupPosition is captured final so the click
            // reads the photo from this group's list.
            mChildHodler.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView,
                                        int position, long id) {

                    Intent intent = new Intent(context,
                            PhotoDetailActivity.class);

                    Bundle mBundle = new Bundle();
                    mBundle.putString("orderId", orderId);
                    mBundle.putLong("segmentId", segmentId);
                    // The extra is put as Serializable, so the cast fails with a
                    // ClassCastException if a photo is not Serializable.
                    mBundle.putSerializable("currentObject",
                            (Serializable) mList.get(groupPosition).get(position));
                    intent.putExtras(mBundle);
                    // The result is delivered to ScenePhotoActivity.
                    context.startActivityForResult(intent, ScenePhotoActivity.REQUEST_DELETE);
                }

            });
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group; the grid inside that child shows every photo of the group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return fList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup parent) {
        GroupHodler mGroupHodler;
        if (view == null) {
            mGroupHodler = new GroupHodler();
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_scenephoto_groupview, null);
            mGroupHodler.mRlGroup = (RelativeLayout) view.findViewById(R.id.rl_groupPhoto);
            mGroupHodler.mImgView = (ImageView) view.findViewById(R.id.imgv_group);
            mGroupHodler.mTvDate = (TextView) view.findViewById(R.id.tv_groupDate);
            mGroupHodler.mTvPhotoNum = (TextView) view.findViewById(R.id.tv_photoNum);
            view.setTag(mGroupHodler);
        } else {
            mGroupHodler = (GroupHodler) view.getTag();
        }
        // The header label is the group's entry in fList, shown through toString.
        mGroupHodler.mTvDate.setText(getGroup(groupPosition).toString());

        // Hidden along with its row, the count is set to 0 so a reused header does not keep an
        // older number.
        if (groupPosition == 0 && todayNone) {
            mGroupHodler.mTvPhotoNum.setText("0");
            mGroupHodler.mRlGroup.setVisibility(View.GONE);
        } else {
            mGroupHodler.mRlGroup.setVisibility(View.VISIBLE);
            mGroupHodler.mTvPhotoNum.setText(mList.get(groupPosition).size() + "");
        }
        // The icon is set on every bind because a reused header may have shown the other state.
        if (isExpanded) {
            mGroupHodler.mImgView.setBackgroundResource(R.drawable.icon_san_x);
        } else {
            mGroupHodler.mImgView.setBackgroundResource(R.drawable.icon_san_y);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 照片列表适配器
     *
     */
    private class MyGridViewAdapter extends BaseAdapter {
        /**
         * Used only to inflate cells; it shadows the outer activity field of the same name.
         */
        private Context context;
        /**
         * The photo list of one group, shared with the outer adapter's mList.
         */
        private List<BeanScenePhoto> photoList;

        public MyGridViewAdapter(Context context, List<BeanScenePhoto> photoList) {
            this.context = context;
            this.photoList = photoList;
        }

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHodler mGridHodler = null;
            if (convertView == null) {
                mGridHodler = new GridHodler();
                convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
                mGridHodler.imgView = (ImageView) convertView.findViewById(R.id.imgBtn_photo);
                convertView.setTag(mGridHodler);
            } else {
                mGridHodler = (GridHodler) convertView.getTag();
            }

            // A photo with a url is shown from that url; otherwise the url is built from the
            // server base url and the picture id.
            if (photoList.get(position).getUrl() != null) {
                //显示原图
                ImageLoaderMgr.getInstance().display(photoList.get(position).getUrl(), mGridHodler.imgView);
            } else {
                // E.g. picture id 42 gives SERVER_BASE_URL followed by /file?id=42.
                String url = Constants.SERVER_BASE_URL + "/file?id=" + photoList.get(position).getPicture_id();
                ImageLoaderMgr.getInstance().display(url, mGridHodler.imgView);
            }

            // four square cells per row
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGridHodler.imgView.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth(context);
            // Width in dp minus 6 dp, then divided by 4 with integer division below; e.g. 360 dp
            // gives 354, and 354 / 4 = 88 dp, which is turned back into pixels.
            int useScreen = ScreenUtil.px2dip(context, screenWidth) - 6;
            final int dip2px = ScreenUtil.dip2px(context, useScreen / 4);
            // Width and height get the same pixel value, so each cell is square.
            layoutParams.width = dip2px;
            layoutParams.height = dip2px;
            mGridHodler.imgView.setLayoutParams(layoutParams);
            return convertView;
        }

        private final class GridHodler {
            private ImageView imgView;
        }
    }


    /**
     * Views of the one child row: the photo grid and the text shown when there are no photos.
     */
    private final class ChildHodler {
        private MyGridView myGridView;
        private TextView mTvNoPhoto;
    }

    /**
     * Views of a group header: expand icon, label, photo count, and the layout that wraps the
     * count.
     */
    private final class GroupHodler {
        private ImageView mImgView;
        private TextView mTvDate;
        private TextView mTvPhotoNum;
        private RelativeLayout mRlGroup;
    }

}
