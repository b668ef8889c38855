/*
 * Binds the views of ChooseJobsActivity at runtime. Four required views are looked up by id and
 * cast into the activity's fields, and the next-step button is routed to the activity's nextStep
 * method.
 */
package cn.nordatix.worker.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.GalleryViewPager;

import com.viewpagerindicator.CirclePageIndicator;

public class ChooseJobsActivity$$ViewBinder<T extends cn.nordatix.worker.activity.ChooseJobsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails at once if its id is absent from the inflated layout. The
   * description string is used only to name the field in that error. Any view id that the
   * activity's fields rely on must therefore exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.viewPagerIndicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.viewPagerIndicator, "field 'mPageIndicator'");
    view = finder.findRequiredView(source, R.id.tv_myJob, "field 'mTvJobName'");
    target.mTvJobName = finder.castView(view, R.id.tv_myJob, "field 'mTvJobName'");
    // The button has no field, so it is found only to attach the click handler.
    // DebouncingOnClickListener drops rapid repeat taps, so nextStep runs once per burst of taps.
    view = finder.findRequiredView(source, R.id.btn_next_step, "method 'nextStep'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextStep();
        }
      });
  }

  /**
   * Clears only the four field references. The click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mTvJobName = null;
  }
}
