/*
 * Binds the contract viewer's title bar, progress bar, web view and action button to the activity
 * fields, and routes the action button's debounced clicks to btnClick; unbind nulls those four
 * fields.
 */
package cn.nordatix.worker.activity.contract;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;

public class ContractH5Activity$$ViewBinder<T extends cn.nordatix.worker.activity.contract.ContractH5Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks any of these ids, binding fails here and the error quotes the field
    // name.
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_loading, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_operate, "field 'mBtnOperate' and method 'btnClick'");
    target.mBtnOperate = finder.castView(view, R.id.btn_operate, "field 'mBtnOperate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.mBtnOperate = null;
  }
}
