/*
 * Fills a grid with square thumbnails for one supervisor log's pictures, each cell about a quarter
 * of the screen width less fixed margins. A picture whose URL equals CAPTURE_IMAGE is drawn as a
 * capture tile that opens PreviewDisplayActivity; other pictures load through ImageLoaderMgr and,
 * only when deletion is enabled, open EditSupervisorLogImage at their index. setmImage and
 * deleteImage edit the log's picture list in place and refresh the grid, so the log bean is state
 * shared with whoever passed it in.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.EditSupervisorLogImage;
import cn.nordatix.worker.activity.EditViewSupervisorLogActivity;
import cn.nordatix.worker.activity.PreviewDisplayActivity;
import cn.nordatix.worker.bean.BeanSupervisorLog;
import cn.nordatix.worker.bean.BeanSupervisorLogImage;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.ScreenUtil;

public class SupervisorLogImageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private BeanSupervisorLog mSupervisorLog;
    /**
     * When false, taps on ordinary photos are ignored; SupervisorLogAdapter always passes false.
     */
    private boolean mCanDeleteImage;
    private Context mContext;


    private String mOrderId = "";
    private long mSegmentId = -1;
    private int imgWidthAndHeight ;

    private String projectName;
    /**
     * Sentinel URL marking the capture tile inside the picture list, as opposed to a real image
     * address.
     */
    public static final String CAPTURE_IMAGE = "capture_image";

    public SupervisorLogImageAdapter(Context context, BeanSupervisorLog supervisorLog, boolean canDeleteImage,String orderId ,long mSegmentId, String projectName) {
        mContext = context;
        mSupervisorLog = supervisorLog;
        this.mInflater = LayoutInflater.from(mContext);
        mCanDeleteImage = canDeleteImage;
        mOrderId = orderId;
        this.mSegmentId = mSegmentId;
        this.projectName = projectName;
        int width = ScreenUtil.getScreenWidth(context);
        // Integer arithmetic: on a 1080 px wide screen (1080-6-20)/4 = 1054/4 = 263 px, which is
        // then converted to dip and back through ScreenUtil and used as both width and height.
        imgWidthAndHeight = ScreenUtil.dip2px(context,ScreenUtil.px2dip(context,(width-6-10*2)/4));
    }

    @Override
    public int getCount() {
        return mSupervisorLog.getPicture_list() == null ? 0 : mSupervisorLog.getPicture_list().size();
    }

    @Override
    public Object getItem(int position) {
        return mSupervisorLog.getPicture_list() == null ? null : mSupervisorLog.getPicture_list().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new cell and ignores convertView, so no view state carries over
        // between positions.
        convertView = mInflater.inflate(R.layout.item_supervisor_log_image, parent, false);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_supervisor_log_image);
        // The cast requires the image's parent in the item layout to be a RelativeLayout.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        rl.width = imgWidthAndHeight;
        rl.height = imgWidthAndHeight;
        imageView.setLayoutParams(rl);
        // A picture counts as the capture tile only when both its picture and URL are non-null and
        // the URL equals CAPTURE_IMAGE exactly.
        if (mSupervisorLog.getPicture_list().get(position).getPicture() != null && mSupervisorLog.getPicture_list().get(position).getPicture().getUrl() != null && mSupervisorLog.getPicture_list().get(position).getPicture().getUrl().equals(CAPTURE_IMAGE)) {

            imageView.setBackgroundColor(Color.parseColor("#cccccc"));
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.capture_pic));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PreviewDisplayActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("segmentId", mSegmentId);
                    intent.putExtra("projectName",projectName);
                    intent.putExtra("isStandard",true);
                    // Registers the hosting activity in a static field of PreviewDisplayActivity
                    // before starting it; the cast means a tap here needs mContext to be an
                    // EditViewSupervisorLogActivity, or it throws ClassCastException.
                    PreviewDisplayActivity.uploadBindInterface = ((EditViewSupervisorLogActivity)mContext);
                    mContext.startActivity(intent);
                }
            });

        } else if (mSupervisorLog.getPicture_list().get(position).getPicture() != null && mSupervisorLog.getPicture_list().get(position).getPicture().getUrl() != null) {
            // Appends the parameter "&width=100" to the stored URL before loading the thumbnail,
            // which is cropped to fill the square cell.
            ImageLoaderMgr.getInstance().displayProject(mSupervisorLog.getPicture_list().get(position).getPicture().getUrl()+"&width=100", imageView);
            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.supervisor_log_img_bg));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Clearing and then setting the listener leaves only the new one; it opens the editor
            // at the final position captured for this cell.
            imageView.setOnClickListener(null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCanDeleteImage) {
                        Intent intent = new Intent(mContext, EditSupervisorLogImage.class);
                        intent.putExtra("EditSupervisorLogImage_images", mSupervisorLog);
                        intent.putExtra("EditSupervisorLogImage_images_index", position);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            // A missing picture or URL is loaded with a null address, leaving whatever
            // ImageLoaderMgr shows for that case; taps behave as for a real photo.
            ImageLoaderMgr.getInstance().displayProject(null, imageView);
            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.supervisor_log_img_bg));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCanDeleteImage) {
                        Intent intent = new Intent(mContext, EditSupervisorLogImage.class);
                        intent.putExtra("EditSupervisorLogImage_images", mSupervisorLog);
                        intent.putExtra("EditSupervisorLogImage_images_index", position);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    static class ImageViewHolder {
        ImageView ivImage;
    }

    public BeanSupervisorLog getmSupervisorLog() {
        return mSupervisorLog;
    }

    /**
     * Inserts before the current last entry, keeping that entry at the end: with three entries the
     * new image goes to index 2 and the old last one moves to index 3. The list must be non-empty,
     * since size()-1 of an empty list is -1 and List.add rejects a negative index.
     */
    public void setmImage(BeanSupervisorLogImage newAddlogImage) {
        mSupervisorLog.getPicture_list().add(mSupervisorLog.getPicture_list().size()-1, newAddlogImage);
        notifyDataSetChanged();
    }

    /**
     * Removes by position, shifting later pictures down one; the index must be within the list.
     */
    public void deleteImage(int indexOfImageDeleted) {
        mSupervisorLog.getPicture_list().remove(indexOfImageDeleted);
        notifyDataSetChanged();
    }

}
