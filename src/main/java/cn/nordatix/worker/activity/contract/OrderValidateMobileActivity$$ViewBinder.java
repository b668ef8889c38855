/*
 * Binds the validation screen's views into the activity's fields and hooks its two buttons to the
 * activity's methods. bind finds each view by id in the source through the finder and casts it
 * into the matching target field. For the code and submit buttons it also attaches a debouncing
 * click listener that calls getCode or toValidate. unbind only clears the five fields and leaves
 * the listeners on the views.
 */
package cn.nordatix.worker.activity.contract;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.nordatix.worker.R;
import cn.nordatix.worker.widget.ClearEditText;
import cn.nordatix.worker.widget.CustomTitleBar;

public class OrderValidateMobileActivity$$ViewBinder<T extends OrderValidateMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the layout lacks this id, so
    // every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'getCode'");
    target.mBtnCode = finder.castView(view, R.id.btn_code, "field 'mBtnCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_validate, "field 'mBtnSubmit' and method 'toValidate'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_validate, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toValidate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_number, "field 'mTvPhone'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mEtCode = null;
    target.mBtnCode = null;
    target.mBtnSubmit = null;
    target.mTvPhone = null;
  }
}
