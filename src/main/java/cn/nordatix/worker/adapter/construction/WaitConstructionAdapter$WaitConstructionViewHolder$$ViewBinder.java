/*
 * Fills and clears the eight view fields of WaitConstructionAdapter.WaitConstructionViewHolder,
 * reached from ButterKnife.bind in that holder's constructor. bind finds each view by id in the
 * row, casts it to the field type (six TextViews, two Buttons) and assigns it. unbind sets the
 * same fields to null. The fields must stay visible within this package for these assignments to
 * compile.
 */
package cn.nordatix.worker.adapter.construction;

import android.view.View;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;

public class WaitConstructionAdapter$WaitConstructionViewHolder$$ViewBinder<T extends WaitConstructionAdapter.WaitConstructionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: an id absent from the row passed as source stops binding with an
   * error that names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_sglx, "field 'tvConstructionType'");
    target.tvConstructionType = finder.castView(view, R.id.tv_sglx, "field 'tvConstructionType'");
    view = finder.findRequiredView(source, R.id.tv_gqap, "field 'tvSchedule'");
    target.tvSchedule = finder.castView(view, R.id.tv_gqap, "field 'tvSchedule'");
    view = finder.findRequiredView(source, R.id.tv_ddbh, "field 'tvOrderId'");
    target.tvOrderId = finder.castView(view, R.id.tv_ddbh, "field 'tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_xdsj, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_xdsj, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.btn_contact_forman, "field 'btnContactForman'");
    target.btnContactForman = finder.castView(view, R.id.btn_contact_forman, "field 'btnContactForman'");
    view = finder.findRequiredView(source, R.id.btn_accept_construction, "field 'btnAccept'");
    target.btnAccept = finder.castView(view, R.id.btn_accept_construction, "field 'btnAccept'");
  }

  /**
   * Drops each reference that bind stored, leaving the holder's fields null until it is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.tvAddress = null;
    target.tvPrice = null;
    target.tvConstructionType = null;
    target.tvSchedule = null;
    target.tvOrderId = null;
    target.tvOrderTime = null;
    target.btnContactForman = null;
    target.btnAccept = null;
  }
}
