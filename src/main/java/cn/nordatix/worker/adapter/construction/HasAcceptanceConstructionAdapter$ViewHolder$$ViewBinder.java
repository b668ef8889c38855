/*
 * Connects the six view fields of the accepted-construction row holder to views inside an inflated
 * row, and releases them again. bind looks up each id with findRequiredView, which fails with the
 * quoted field name if the row lacks that id, then castView converts the view to the field's type.
 * unbind sets the same six fields back to null, so the holder no longer references the row's
 * views.
 */
package cn.nordatix.worker.adapter.construction;

import android.view.View;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;

public class HasAcceptanceConstructionAdapter$ViewHolder$$ViewBinder<T extends HasAcceptanceConstructionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes the same two steps: find the view by id, then cast it. A missing id or a
    // wrong view type stops binding at that field.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_gqap, "field 'mTvSchedule'");
    target.mTvSchedule = finder.castView(view, R.id.tv_gqap, "field 'mTvSchedule'");
    view = finder.findRequiredView(source, R.id.tv_kgsj, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.tv_kgsj, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_wgsj, "field 'mTvcompletionTime'");
    target.mTvcompletionTime = finder.castView(view, R.id.tv_wgsj, "field 'mTvcompletionTime'");
    view = finder.findRequiredView(source, R.id.btn_contact_forman, "field 'mBtnContactForman'");
    target.mBtnContactForman = finder.castView(view, R.id.btn_contact_forman, "field 'mBtnContactForman'");
  }

  @Override public void unbind(T target) {
    target.mTvAddress = null;
    target.mTvPrice = null;
    target.mTvSchedule = null;
    target.mTvStartTime = null;
    target.mTvcompletionTime = null;
    target.mBtnContactForman = null;
  }
}
