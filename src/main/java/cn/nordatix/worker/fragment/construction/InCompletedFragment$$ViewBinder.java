/*
 * Connects an InCompletedFragment to its inflated layout. bind looks up the three tab text views
 * and the view pager by resource id and stores them in the target's fields. It also routes each
 * tab's click to the matching target method. unbind clears the same four fields, so the target
 * keeps no views once it is released.
 */
package cn.nordatix.worker.fragment.construction;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;

public class InCompletedFragment$$ViewBinder<T extends InCompletedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of the four ids stops binding at that view.
    view = (View) finder.findRequiredView(source, R.id.tv_wait, "field 'mTvWait' and method 'waitConstruction'");
    target.mTvWait = finder.castView(view, R.id.tv_wait, "field 'mTvWait'");
    // The debouncing listener suppresses a rapid repeat click, so one tap moves the pager only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.waitConstruction();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_accept, "field 'mTvAccept' and method 'acceptConstruction'");
    target.mTvAccept = finder.castView(view, R.id.tv_accept, "field 'mTvAccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.acceptConstruction();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_live, "field 'mTvLive' and method 'liveConstruction'");
    target.mTvLive = finder.castView(view, R.id.tv_live, "field 'mTvLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.liveConstruction();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mTvWait = null;
    target.mTvAccept = null;
    target.mTvLive = null;
    target.mViewPager = null;
  }
}
