/*
 * Connects the ten view fields of the live-construction row holder, eight text views and two
 * buttons, to views in an inflated row, and releases them. bind finds each required id and casts
 * it to the field's type, failing with the quoted field name when an id is absent. unbind nulls
 * all ten fields, so the holder stops referencing the row's views.
 */
package cn.nordatix.worker.adapter.construction;

import android.view.View;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;

public class LiveConstructionAdapter$LiveConstructionViewHolder$$ViewBinder<T extends LiveConstructionAdapter.LiveConstructionViewHolder> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.tv_xdsj, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_xdsj, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_jdsj, "field 'tvAcceptTime'");
    target.tvAcceptTime = finder.castView(view, R.id.tv_jdsj, "field 'tvAcceptTime'");
    view = finder.findRequiredView(source, R.id.tv_kgsj, "field 'tvConstructionTime'");
    target.tvConstructionTime = finder.castView(view, R.id.tv_kgsj, "field 'tvConstructionTime'");
    view = finder.findRequiredView(source, R.id.tv_dqzt, "field 'tvCurrentStatus'");
    target.tvCurrentStatus = finder.castView(view, R.id.tv_dqzt, "field 'tvCurrentStatus'");
    view = finder.findRequiredView(source, R.id.btn_contact_forman, "field 'mBtnContactForman'");
    target.mBtnContactForman = finder.castView(view, R.id.btn_contact_forman, "field 'mBtnContactForman'");
    view = finder.findRequiredView(source, R.id.btn_end_construction, "field 'mBtnEndConstruction'");
    target.mBtnEndConstruction = finder.castView(view, R.id.btn_end_construction, "field 'mBtnEndConstruction'");
  }

  /**
   * Clears the fields in the same order bind set them. After this, the holder's views must not be
   * used.
   */
  @Override public void unbind(T target) {
    target.tvAddress = null;
    target.tvPrice = null;
    target.tvConstructionType = null;
    target.tvSchedule = null;
    target.tvOrderTime = null;
    target.tvAcceptTime = null;
    target.tvConstructionTime = null;
    target.tvCurrentStatus = null;
    target.mBtnContactForman = null;
    target.mBtnEndConstruction = null;
  }
}
