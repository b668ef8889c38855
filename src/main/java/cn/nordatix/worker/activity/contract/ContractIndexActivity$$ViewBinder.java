/*
 * Binds the contract list's title bar, tab indicator and pager to the activity, and wires the two
 * tab labels to waitSign and hasSign through debounced listeners; unbind clears the three fields.
 */
package cn.nordatix.worker.activity.contract;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;

public class ContractIndexActivity$$ViewBinder<T extends cn.nordatix.worker.activity.contract.ContractIndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.view_indicator, "field 'mIndicator'");
    // The indicator is a plain View, so no cast is needed.
    target.mIndicator = view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // These two labels only get click handlers and are kept in no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.tv_wait_sign, "method 'waitSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waitSign();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_has_sign, "method 'hasSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hasSign();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
