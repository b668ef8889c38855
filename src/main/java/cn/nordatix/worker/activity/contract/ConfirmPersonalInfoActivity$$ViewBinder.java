/*
 * Looks up each required view of the personal-info screen by id, casts it into the matching
 * activity field, and routes clicks on the next button to getSMSVCode; unbind nulls the same four
 * fields.
 */
package cn.nordatix.worker.activity.contract;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;

public class ConfirmPersonalInfoActivity$$ViewBinder<T extends cn.nordatix.worker.activity.contract.ConfirmPersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent from the layout, so
    // a renamed id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_user_id, "field 'mEtUserId'");
    target.mEtUserId = finder.castView(view, R.id.et_user_id, "field 'mEtUserId'");
    view = finder.findRequiredView(source, R.id.btn_to_next, "field 'mToNext' and method 'getSMSVCode'");
    target.mToNext = finder.castView(view, R.id.btn_to_next, "field 'mToNext'");
    // The debouncing listener drops repeat clicks that arrive before the previous click has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSMSVCode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mEtName = null;
    target.mEtUserId = null;
    target.mToNext = null;
  }
}
