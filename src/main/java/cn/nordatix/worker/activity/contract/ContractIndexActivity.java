/*
 * Shows the contract list as two swipeable pages of ContractFragment, built with "Single" and
 * "Both", under a half-width indicator bar that slides with the pager. The screen width is
 * measured once during initComponent, and both the indicator width and its scroll offset are
 * derived from it. The two tab labels jump straight to a page, and the title bar either closes the
 * screen or opens search. When an existing instance receives a new intent, it posts a sticky
 * refresh event for the contract lists.
 */
package cn.nordatix.worker.activity.contract;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.event.EventRefreshContractList;
import cn.nordatix.worker.fragment.contract.ContractFragment;
import cn.nordatix.worker.widget.CustomTitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContractIndexActivity extends MyBaseActivity {
    private static final String EXTRA_REFRESH = "OrderListActivity.refresh_order_list";

    @Bind(R.id.titlebar)
    CustomTitleBar mTitleBar;
    @Bind(R.id.view_indicator)
    View mIndicator;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    // 屏幕宽度
    private int screenWidth;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_contract_index);
        ButterKnife.bind(this);
    }

    @Override
    protected void initComponent() {
        mTitleBar.setTitleText("合同列表");
        mTitleBar.setOnclickListener(true, true, false);
        mTitleBar.hideBtnOK();
        mTitleBar.setCustomTitleBarOnclickListener(new CustomTitleBar.CustomTitleBarClickListener() {
            @Override
            public void onCustomTitleBarClick(int codeClick) {
                // Code 1 closes the screen and code 2 opens SearchContractActivity; any other code
                // is ignored.
                if (1 == codeClick) {
                    finish();
                } else if (2 == codeClick) {
                    SearchContractActivity.actionStart(ContractIndexActivity.this);
                }
            }
        });
        // The order matters: the indicator width and the scroll offset both divide screenWidth, so
        // the width must be measured first, or both would use 0.
        calcScreenWidth();
        initIndicator();
        initFragments();
    }

    private void initFragments() {
        final List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(ContractFragment.newInstance("Single"));
        fragments.add(ContractFragment.newInstance("Both"));
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        // With two pages, a limit of one keeps both page fragments created while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 动画平滑
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
                // screenWidth / 2 is integer division done before the multiply. Example: a width
                // of 1080 gives 540; halfway from page 0 to page 1 (position 0, offset 0.5) the
                // margin is 270, and on page 1 it is 540.
                lp.leftMargin = (int) ((position + positionOffset) * (screenWidth / 2));
                mIndicator.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void calcScreenWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
    }

    private void initIndicator() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
        // Each of the two tabs gets half the screen; the cast assumes the indicator sits in a
        // LinearLayout.
        lp.width = screenWidth / 2;
        mIndicator.setLayoutParams(lp);
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void bindData() {

    }

    @OnClick(R.id.tv_wait_sign)
    void waitSign() {
        // Moving the pager also drives onPageScrolled, so the indicator follows without extra
        // code.
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_has_sign)
    void hasSign() {
        mViewPager.setCurrentItem(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This runs only when an already running instance receives the intent. A sticky post stays
        // held by EventBus, so a subscriber that registers afterwards still receives
        // EventRefreshContractList.
        super.onNewIntent(intent);
        EventBus.getDefault().postSticky(new EventRefreshContractList());
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ContractIndexActivity.class));
    }

    /**
     * Stores the refresh flag under EXTRA_REFRESH; ContractH5Activity uses this overload when it
     * returns here.
     */
    public static void actionStart(Context context, boolean refresh) {
        Intent intent = new Intent(context, ContractIndexActivity.class);
        intent.putExtra(EXTRA_REFRESH, refresh);
        context.startActivity(intent);
    }
}
