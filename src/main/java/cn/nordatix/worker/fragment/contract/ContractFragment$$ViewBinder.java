/*
 * Binds the views of a ContractFragment's layout to its fields and wires the retry button, then
 * releases those fields on unbind. bind looks up each view by id through the Finder, casts it to
 * the field's type and stores it on the target; unbind nulls the same four fields.
 */
package cn.nordatix.worker.fragment.contract;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;

public class ContractFragment$$ViewBinder<T extends ContractFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that error; castView does the same for a view of the wrong type.
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.tv_empty_content, "field 'mTvEmptyContent'");
    target.mTvEmptyContent = (TextView) finder.castView(view, R.id.tv_empty_content, "field 'mTvEmptyContent'");
    view = (View) finder.findRequiredView(source, R.id.rl_error_view, "field 'mRlErrorViewContainer'");
    target.mRlErrorViewContainer = (RelativeLayout) finder.castView(view, R.id.rl_error_view, "field 'mRlErrorViewContainer'");
    view = (View) finder.findRequiredView(source, R.id.tv_loading_status, "field 'mTvErrorInfo'");
    target.mTvErrorInfo = (TextView) finder.castView(view, R.id.tv_loading_status, "field 'mTvErrorInfo'");
    view = (View) finder.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps starts only one reload
    // through retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry();
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listener stays on the button and keeps its
   * reference to the target.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mTvEmptyContent = null;
    target.mRlErrorViewContainer = null;
    target.mTvErrorInfo = null;
  }
}
