/*
 * Connects the list, refresh layout, empty text and error views into a ConstructionListFragment
 * and routes two clickable views to its retry method. unbind nulls the five fields but leaves the
 * click listeners on the views.
 */
package cn.nordatix.worker.fragment.construction;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;

public class ConstructionListFragment$$ViewBinder<T extends ConstructionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    // The empty-state text is both a field and a click target, so tapping the empty message
    // reloads the list.
    view = finder.findRequiredView(source, R.id.tv_empty_content, "field 'mTvEmpty' and method 'retry'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty_content, "field 'mTvEmpty'");
    // Clicks are wrapped in ButterKnife's debouncing listener, so rapid repeated taps are not each
    // passed on to retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_error, "field 'mLLErrorView'");
    target.mLLErrorView = finder.castView(view, R.id.ll_error, "field 'mLLErrorView'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvErrorInfo'");
    target.mTvErrorInfo = finder.castView(view, R.id.tv_error, "field 'mTvErrorInfo'");
    // The retry button is bound only for its click, and no field is kept for it.
    view = finder.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mTvEmpty = null;
    target.mLLErrorView = null;
    target.mTvErrorInfo = null;
  }
}
