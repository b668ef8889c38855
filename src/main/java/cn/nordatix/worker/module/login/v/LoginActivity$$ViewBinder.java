/*
 * Connects LoginActivity's seven view fields to the views of its layout. bind looks up each id in
 * source, casts the view to the field's type and assigns it. unbind sets the same seven fields
 * back to null. The quoted string passed with each id names the field, and ButterKnife uses it
 * when it reports a missing or wrongly typed view.
 */
package cn.nordatix.worker.module.login.v;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;
import cn.nordatix.worker.widget.CustomTitleBar;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails inside bind instead of
   * leaving a field null. The fields are assigned directly, so they cannot be private in
   * LoginActivity.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is only needed until the cast that
    // follows it.
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titlebar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.edt_input_telephone, "field 'edtMobile'");
    target.edtMobile = finder.castView(view, R.id.edt_input_telephone, "field 'edtMobile'");
    view = finder.findRequiredView(source, R.id.edt_input_verification_code, "field 'edtVCode'");
    target.edtVCode = finder.castView(view, R.id.edt_input_verification_code, "field 'edtVCode'");
    view = finder.findRequiredView(source, R.id.btn_get_verification_code, "field 'btnGetVCode'");
    target.btnGetVCode = finder.castView(view, R.id.btn_get_verification_code, "field 'btnGetVCode'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.ll_getVoice, "field 'mLlGetVoice'");
    target.mLlGetVoice = finder.castView(view, R.id.ll_getVoice, "field 'mLlGetVoice'");
    view = finder.findRequiredView(source, R.id.ll_retry, "field 'mLlRetry'");
    target.mLlRetry = finder.castView(view, R.id.ll_retry, "field 'mLlRetry'");
  }

  /**
   * Clears every field that bind filled, so the activity holds none of these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.edtMobile = null;
    target.edtVCode = null;
    target.btnGetVCode = null;
    target.btnLogin = null;
    target.mLlGetVoice = null;
    target.mLlRetry = null;
  }
}
