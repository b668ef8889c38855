/*
 * Wires the three tab labels of HistoryFragment to fields and binds the pager they switch between.
 * Each tab label is also the click target for its own page method, and unbind clears only the four
 * fields.
 */
package cn.nordatix.worker.fragment.construction;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, and its message names both the field and the
    // method.
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'allConstruction'");
    target.mTvAll = finder.castView(view, R.id.tv_all, "field 'mTvAll'");
    // Clicks are wrapped in ButterKnife's debouncing listener before they reach the tab method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.allConstruction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_accept, "field 'mTvNoAccept' and method 'noAcceptConstruction'");
    target.mTvNoAccept = finder.castView(view, R.id.tv_no_accept, "field 'mTvNoAccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.noAcceptConstruction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_has_accept, "field 'mTvHasAccept' and method 'hasAcceptConstruction'");
    target.mTvHasAccept = finder.castView(view, R.id.tv_has_accept, "field 'mTvHasAccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hasAcceptConstruction();
      }
    });
    // The pager has no click handler; it is only stored so the tab methods can drive it.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTvAll = null;
    target.mTvNoAccept = null;
    target.mTvHasAccept = null;
    target.mViewPager = null;
  }
}
