/*
 * Hosts four project-status pages in a ViewPager, with tab titles shown by a TabPageIndicator,
 * under a title bar with back and search. The pager adapter builds each page fragment the first
 * time it is needed, caches it in an activity field, and records the page in front each time the
 * pager sets its primary item. Search turns that position into a status keyword, stores it with
 * the front fragment in public static fields, and starts the search screen. A RESULT_OK returned
 * for request code 1230 or 1231 shows a message and reloads the page in front.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.fragment.BaseSegmentFragment;
import cn.nordatix.worker.fragment.FragmentComplete;
import cn.nordatix.worker.fragment.FragmentOnContruction;
import cn.nordatix.worker.fragment.FragmentOverdue;
import cn.nordatix.worker.fragment.FragmentWatiCheck;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;

import com.viewpagerindicator.TabPageIndicator;

public class ProjectScheduleActivity extends FragmentActivity implements CustomTitleBar.CustomTitleBarClickListener {

    private CustomTitleBar titleBar;

    private SegmentAdatper adapter;

    /**
     * Tab title resources in page order. Their count is what getCount returns, so a new tab needs
     * a title here, a branch in getItem and a case in the search switch.
     */
    private static final int[] segmentTitles = {

            R.string.onContruction, R.string.onWaitCheck, R.string.onOverdue, R.string.onComplete
    };

    private TabPageIndicator indicator;
    private ViewPager pager;

    /**
     * Static, so the value outlives this activity instance and stays set until it is assigned
     * again.
     */
    public static String projectStatus = "";

    /**
     * Refers to the page fragment that was in front when search was last opened.
     */
    public static Fragment currentFragment = null;

    /**
     * Filled lazily by getItem, so each position reuses the same fragment instance.
     */
    private FragmentOnContruction fragmentOnContruction;
    private FragmentWatiCheck fragmentWatiCheck;
    private FragmentOverdue fragmentOverdue;
    private FragmentComplete fragmentComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initComponent assigns titleBar, which registerEvent then uses, so these calls must stay
        // in this order.
        setLayout();
        initComponent();
        registerEvent();
        bindData();
    }

    private void setLayout() {
        setContentView(R.layout.activity_project_schedule);
    }

    private void initComponent() {
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnclickListener(true, true, false);
        titleBar.hideBtnOK();
        titleBar.setTitleText(R.string.contruction_progress);
        titleBar.setBtnBackBg(R.drawable.back_arrow_bg_selector);
        adapter = new SegmentAdatper(getSupportFragmentManager(), this);

        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);

        indicator = (TabPageIndicator)findViewById(R.id.indicator);
        // TabPageIndicator reads page titles from the pager's adapter, so the pager is given its
        // adapter first.
        indicator.setViewPager(pager);
    }

    private void registerEvent() {
        titleBar.setCustomTitleBarOnclickListener(this);
    }

    private void bindData() {

    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        switch (codeClick) {
            case 1: // back
                WorkerRestClient.cancelAllRequest();
                finish();
                break;
            case 2: { // search
                // The position comes from setPrimaryItem. It is -1 before the pager has set a
                // front page; then no case matches and projectStatus keeps its earlier value.
                int currentPosition = adapter.getCurrentPosition();
                switch (currentPosition) {
                    case 0:
                        projectStatus = "Construction";
                        break;
                    case 1:
                        projectStatus = "WaitCheck";
                        break;
                    case 2:
                        projectStatus = "Overdue";
                        break;
                    case 3:
                        projectStatus = "Complete";
                        break;
                }

                //保存当前Fragment
                currentFragment = adapter.getCurrentFragment();

                SearchProjectScheduleActvity.actionStart(ProjectScheduleActivity.this);
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for code 1230 or 1231 is handled. The page in front is cast to
        // BaseSegmentFragment, so every page fragment must extend it or the cast throws a
        // ClassCastException.
        if (requestCode == 1230 && resultCode == RESULT_OK) {

            ToastUtil.shortShow("增加成功");

             ((BaseSegmentFragment)adapter.getCurrentFragment()).refreshData();

        }else if (requestCode == 1231 && resultCode == RESULT_OK) {

            ToastUtil.shortShow("换人成功");

             ((BaseSegmentFragment)adapter.getCurrentFragment()).refreshData();

        }

    }

    /////////////////数据适配器

    class SegmentAdatper extends FragmentPagerAdapter {

        /**
         * Used only to turn title resource ids into strings.
         */
        Context ctx;

        public SegmentAdatper(FragmentManager fm, Context ctx) {
            super(fm);

            this.ctx = ctx;
        }

        /**
         * Both fields are set in setPrimaryItem. They stay -1 and null until the pager first picks
         * a front page.
         */
        int currentPosition = -1;
        /**
         * Inside this class, this field hides the activity's static currentFragment. The activity
         * copies it across only when search is pressed.
         */
        Fragment currentFragment = null;

        /**
         * Positions 0 to 3 return the cached fragment and create it on first use. Any other
         * position returns null.
         */
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            if (position == 0) {
                if (fragmentOnContruction == null) {
                    fragmentOnContruction = new FragmentOnContruction();
                }
                fragment = fragmentOnContruction;
            } else if (1 == position) {
                if (fragmentWatiCheck == null) {
                    fragmentWatiCheck = new FragmentWatiCheck();
                }
                fragment = fragmentWatiCheck;
            }else if (2 == position) {
                if (fragmentOverdue == null) {
                    fragmentOverdue = new FragmentOverdue();
                }
                fragment = fragmentOverdue;
            }else if (3 == position) {
                if (fragmentComplete == null) {
                    fragmentComplete = new FragmentComplete();

                }
                fragment = fragmentComplete;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside segmentTitles. For the four real positions it
            // changes nothing; for example 2 % 4 = 2 selects the third title.
            return ctx.getResources().getString(segmentTitles[position % segmentTitles.length]);
        }

        @Override
        public int getCount() {
            return segmentTitles.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this whenever it settles its front page, so currentPosition and
            // currentFragment always follow the visible tab.
            currentPosition = position;
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }

    /**启动这个Activity, */
    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, ProjectScheduleActivity.class);
        ctx.startActivity(intent);
    }
}
