/*
 * Pages through the national standard items of one stage, one ComparisonSandardsChildFragment per
 * item, starting at the index from the launching Intent. Each fragment gets the full item list
 * with the stage name, completion flag, project name, segment id and order id. When an
 * EventStandContentUpdate arrives, the matching item's content is updated and an
 * EventUpdateProjectDetail is posted so the project details screen reloads. A full-screen guide
 * popup appears once, the first time the window gains focus while the stored first-open flag is
 * still set.
 */
package cn.nordatix.worker.segment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanNationalInfo;
import cn.nordatix.worker.bean.BeanStageInfo;
import cn.nordatix.worker.event.EventStandContentUpdate;
import cn.nordatix.worker.event.EventUpdateProjectDetail;
import cn.nordatix.worker.manager.SharedPrefMgr;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class StandardComparationActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private int currenIndex;
    private BeanStageInfo mStepInfo;
    private View mMain;
    private PopupWindow mPopupWindow;
    private long segment_id;
    private String mOrderId;
    private String projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_standard_compare);
        Intent data = getIntent();
        mStepInfo = (BeanStageInfo) data.getSerializableExtra("stepInfo");
        // The index and segment_id both default to 0 when the Intent lacks them.
        currenIndex = data.getIntExtra("index", 0);
        segment_id = data.getLongExtra("segment_id", 0);
        mOrderId = data.getStringExtra("orderId");
        projectName = data.getStringExtra("projectName");
        initUI();
    }


    /**
     * Stops at the first item whose id equals event.nationStandId; if no item matches, no refresh
     * event is posted.
     */
    public void onEvent(EventStandContentUpdate event) {
        for (BeanNationalInfo nationalInfo : mStepInfo.getNational()) {
            if (nationalInfo.getId() == event.nationStandId) {
                nationalInfo.setMy_content(event.myContent);
                EventBus.getDefault().post(new EventUpdateProjectDetail());
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initUI() {
        mMain = findViewById(R.id.main);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        findViewById(R.id.ivBtn_back).setOnClickListener(this);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), mStepInfo);
        mViewPager.setAdapter(adapter);
        // Set after the adapter is attached, so the index refers to an existing page.
        mViewPager.setCurrentItem(currenIndex, true);
        initGuidePopupWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Shown on focus rather than in onCreate, because a PopupWindow anchored to mMain needs
        // the window to be attached. The flag is cleared right away, so the guide appears only
        // once.
        if (hasFocus && SharedPrefMgr.getInstance().isFirstOpenStandardComparaiton()) {
            showPop();
            SharedPrefMgr.getInstance().setFirstOpenStandardComparaiton(false);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void showPop() {
        mPopupWindow.showAtLocation(mMain, Gravity.CENTER, 0, 0);
    }

    /**
     * Fills the whole screen; tapping its icon or its background closes it through onClick.
     */
    private void initGuidePopupWindow() {
        View contentView = getLayoutInflater()
                .inflate(R.layout.standard_img_guide_popup, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.iv_icon).setOnClickListener(this);
        contentView.findViewById(R.id.guide_main).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtn_back:
                finish();
                break;
            case R.id.iv_icon:
            case R.id.guide_main:
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * FragmentStatePagerAdapter creates pages on demand through getItem and may destroy off-screen
     * ones while keeping their saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<BeanNationalInfo> list;
        public BeanStageInfo stepInfo;

        public ImagePagerAdapter(FragmentManager fm, BeanStageInfo mStepInfo) {
            super(fm);
            stepInfo = mStepInfo;
            list = mStepInfo.getNational();
        }

        @Override
        public int getCount() {
            // A stage without a national list gives zero pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives the whole list and its own position rather than a single
            // item, plus a reference to the pager through setViewPager.
            ComparisonSandardsChildFragment fragment = new ComparisonSandardsChildFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("picList", list);
            bundle.putString("stepName", mStepInfo.getName());
            bundle.putInt("currenIndex", position);
            bundle.putString("complete", stepInfo.getComplete());
            bundle.putString("projectName", projectName);
            bundle.putLong("segment_id", segment_id);
            bundle.putString("orderId", mOrderId);
            fragment.setArguments(bundle);
            fragment.setViewPager(mViewPager);
            return fragment;
        }
    }
}
