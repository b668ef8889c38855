/*
 * Binds the search screen's keyword field and result list into the activity's fields. It also
 * wires the search and back buttons to searchProject and back through debouncing click listeners.
 * Those two buttons are not kept in fields, so unbind has only the two view fields to clear, and
 * the listeners stay attached.
 */
package cn.nordatix.worker.activity.contract;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;

public class SearchContractActivity$$ViewBinder<T extends SearchContractActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_searck_keyword, "field 'mEdtKeyword'");
    target.mEdtKeyword = finder.castView(view, R.id.edt_searck_keyword, "field 'mEdtKeyword'");
    view = finder.findRequiredView(source, R.id.listview_search_result, "field 'mListViewResult'");
    target.mListViewResult = finder.castView(view, R.id.listview_search_result, "field 'mListViewResult'");
    // This lookup exists only for the listener; the quoted text names the method in the error
    // raised if the id is missing.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'searchProject'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchProject();
      }
    });
    view = finder.findRequiredView(source, R.id.ivBtn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEdtKeyword = null;
    target.mListViewResult = null;
  }
}
