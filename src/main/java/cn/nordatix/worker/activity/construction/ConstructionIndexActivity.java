/*
 * Hosts two pages, the unfinished and the finished construction lists, in a ViewPager with a
 * sliding indicator and two tab labels. bindData builds the adapter and a page listener that moves
 * the indicator while scrolling and recolours the tab labels when a page is selected. Clicking a
 * label switches the pager to that label's page.
 */
package cn.nordatix.worker.activity.construction;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.fragment.construction.HistoryFragment;
import cn.nordatix.worker.fragment.construction.InCompletedFragment;
import cn.nordatix.worker.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ConstructionIndexActivity extends MyBaseActivity {
	@Bind(R.id.viewPager)
	ViewPager mViewPager;
	@Bind(R.id.indicator)
	View mIndicator;
	@Bind(R.id.tv_incompleted)
	TextView mTvInCompleted;
	@Bind(R.id.tv_history)
	TextView mTvHistory;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_construction);
		ButterKnife.bind(this);
	}

	@Override
	protected void initComponent() {

	}

	@Override
	protected void registerListener() {

	}

	@Override
	protected void bindData() {
		// Order matters: index 0 is the unfinished page and index 1 the history page, matching
		// getPageTitle, onPageSelected and the tab click handlers.
		final List<Fragment> fragments = new ArrayList<>(2);
		fragments.add(new InCompletedFragment());
		fragments.add(new HistoryFragment());
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? "未完成" : "已完成";
			}
		};
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The cast assumes the indicator sits in a LinearLayout. Its left margin is
				// (position + offset) times dip2px(100), so at position 0 and offset 0.5 it sits
				// at half of dip2px(100), and at position 1 it sits at the full value.
				LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mIndicator
						.getLayoutParams();
				lp.leftMargin = (int) ((position + positionOffset) * ScreenUtil
						.dip2px(ConstructionIndexActivity.this, 100));
				mIndicator.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int position) {
				// Page 0 highlights the unfinished label in main_color; any other page highlights
				// the history label.
				if (position == 0) {
					mTvInCompleted.setTextColor(ContextCompat.getColor(
							ConstructionIndexActivity.this,
							R.color.main_color));
					mTvHistory.setTextColor(Color.BLACK);
				} else {
					mTvInCompleted.setTextColor(Color.BLACK);
					mTvHistory.setTextColor(ContextCompat.getColor(
							ConstructionIndexActivity.this,
							R.color.main_color));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@OnClick(R.id.ivBtn_back)
	public void back() {
		finish();
	}

	/**
	 * Tab clicks only change the page; the label colours follow through onPageSelected.
	 */
	@OnClick(R.id.tv_incompleted)
	public void inCompleted() {
		mViewPager.setCurrentItem(0);
	}

	@OnClick(R.id.tv_history)
	public void history() {
		mViewPager.setCurrentItem(1);
	}

}
