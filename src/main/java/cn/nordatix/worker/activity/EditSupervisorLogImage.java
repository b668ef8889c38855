/*
 * Shows a supervisor log's pictures full-screen in a ViewPager with an "n/total" counter, and lets
 * the user delete the current one after confirming. The log arrives as a serializable extra. Its
 * picture list ends with an entry that is not a displayable picture, so the adapter's count and
 * the counter both use size minus 1. Deleting removes the entry from that list, rebuilds the pages
 * and posts an EventNotifyAdapter with the image's identifier and position. Once no real picture
 * remains, the activity finishes.
 */
package cn.nordatix.worker.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.bean.BeanSupervisorLog;
import cn.nordatix.worker.bean.BeanSupervisorLogImage;
import cn.nordatix.worker.event.EventNotifyAdapter;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.widget.PhotoView;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;

import de.greenrobot.event.EventBus;

/**
 * 查看和编辑 监督员日志的图片
 */
public class EditSupervisorLogImage extends MyBaseActivity implements View.OnClickListener {
    /**
     * Key for the serialized BeanSupervisorLog whose picture list is shown and edited.
     */
    public static final String EXTRA_LOG_IMAGES = "EditSupervisorLogImage_images";
    /**
     * Key for the page to open first; it defaults to 0 when absent.
     */
    public static final String EXTRA_CURRENT_INDEX = "EditSupervisorLogImage_images_index";
    private LogImageAdapter mLogImageAdapter;
    private BeanSupervisorLog mSupervisorLog;
    private ViewPager mViewPager;
    private ImageButton mIvBtnBack;
    private TextView mTvImageCount;
    private Button mBtnDeleteImage;
    private int currentImageIdex;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_edit_supervisor_log_image);
    }

    @Override
    protected void initComponent() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIvBtnBack = (ImageButton) findViewById(R.id.ivbtn_back);
        mTvImageCount = (TextView) findViewById(R.id.tv_image_count);
        mBtnDeleteImage = (Button) findViewById(R.id.btn_delete_image);
    }

    @Override
    protected void registerListener() {
        mIvBtnBack.setOnClickListener(this);
        mBtnDeleteImage.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        // The adapter and listener are set up only when an intent exists, and the log extra must
        // then be present because its list is used without a null check.
        if (intent != null) {
            mSupervisorLog = (BeanSupervisorLog) getIntent().getSerializableExtra(EXTRA_LOG_IMAGES);
            currentImageIdex = intent.getIntExtra(EXTRA_CURRENT_INDEX, 0);
            mLogImageAdapter = new LogImageAdapter();
            mViewPager.setAdapter(mLogImageAdapter);
            // Example: a list of 4 entries holds 3 pictures, so opening at index 1 shows "2/3".
            mViewPager.setCurrentItem(currentImageIdex);
            //列表最后一项不是可显示的图片,故要减1
            mTvImageCount.setText((currentImageIdex + 1) + "/" + (mSupervisorLog.getPicture_list().size() - 1));
            //viewpager监听器
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The total is recomputed from the list on each page selection, so it reflects
                    // earlier deletions.
                    mTvImageCount.setText((position + 1) + "/" + (mSupervisorLog.getPicture_list().size() - 1));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivbtn_back:
                finish();
                break;
            case R.id.btn_delete_image:
                deleteYesOrNot();
                break;
        }
    }

    //是否删除该图片
    private void deleteYesOrNot() {
        View view = LayoutInflater.from(this).inflate(R.layout.delete_log_img_yes_or_not, null, false);
        // Cancelable, so the dialog can be dismissed without choosing, which deletes nothing.
        DialogPlus dialog = DialogPlus.newDialog(this).setGravity(Gravity.CENTER)
                .setContentHolder(new DialogPlusViewHolder(view))
                .setCancelable(true)
                .setOnClickListener(new cn.nordatix.worker.widget.dialog.OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btn_yes:
                                dialog.dismiss();
                                deleteLogImage();
                                break;
                            case R.id.btn_no:
                                dialog.dismiss();
                                break;
                        }
                    }

                }).create();
        dialog.show();
    }


    /**
     * 删除图片的方法
     */
    private void deleteLogImage() {
        // The picture is read before removal because its id or URL is needed for the event
        // afterwards.
        BeanSupervisorLogImage logImg = mSupervisorLog.getPicture_list().get(mViewPager.getCurrentItem());
        int index = mViewPager.getCurrentItem();
        // Requires at least one real picture. Example: with 2 entries (one picture plus the
        // trailing entry), the picture is removed, leaving 1 entry and a count of 0, and the
        // activity finishes below.
        if (mSupervisorLog.getPicture_list().size() - 1 > 0) {
            mSupervisorLog.getPicture_list().remove(mViewPager.getCurrentItem());
            // getItemPosition returns POSITION_NONE, so this makes the pager discard and recreate
            // every page rather than keep the removed picture's view.
            mLogImageAdapter.notifyDataSetChanged();
            mTvImageCount.setText((mViewPager.getCurrentItem() + 1) + "/" + (mSupervisorLog.getPicture_list().size() - 1));
            // An id of 0 (a photo added in this session) identifies the image by its file id: the
            // part of its URL after the prefix that EditViewSupervisorLogActivity.GetParams gives it.
            if (logImg.getId() == 0) {
                int start = (Constants.SERVER_BASE_URL + "/file?id=").length();
                // The posted position is the removed image's, taken before the removal.
                EventBus.getDefault().post(new EventNotifyAdapter(logImg.getPicture().getUrl().substring(start), index));
            } else {
                EventBus.getDefault().post(new EventNotifyAdapter(logImg.getId() + "", index));
            }
            // Closes the viewer once only the trailing non-picture entry is left, since the pager
            // would have no page to show.
            if (mSupervisorLog.getPicture_list().size() - 1 == 0) finish();
        }
    }


    public interface OnImageDeleteListener {
        void onImageDelete();
    }


    /**
     * Pages are built from the same mutable picture list, so any removal changes what getCount and
     * instantiateItem see on the next rebuild.
     */
    class LogImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mSupervisorLog.getPicture_list().size() - 1;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoaderMgr.getInstance().displayProject2(mSupervisorLog.getPicture_list().get(position).getPicture().getUrl(), photoView);
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            return photoView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    } //end adapter


}
