/*
 * Copies views from an inflated accept-construction row into the fields of
 * AcceptConstructionAdapter's row holder, and clears them again. ButterKnife calls bind when the
 * holder's constructor runs ButterKnife.bind, passing a Finder that searches the source view.
 * unbind nulls every field so the holder no longer references the row's views.
 */
package cn.nordatix.worker.adapter.construction;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;

/**
 * The type bound limits targets to the accept holder, so each assignment below can write that
 * holder's package-private fields directly.
 */
public class AcceptConstructionAdapter$AccpetConstructionViewHolder$$ViewBinder<T extends AcceptConstructionAdapter.AccpetConstructionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps. findRequiredView looks up the id under source and fails
   * with the quoted field description if the layout lacks it. castView then turns the found View
   * into the field's declared type, TextView or Button, naming the same field if the cast does not
   * fit.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_sglx, "field 'tvConstructionType'");
    target.tvConstructionType = finder.castView(view, R.id.tv_sglx, "field 'tvConstructionType'");
    view = finder.findRequiredView(source, R.id.tv_gqap, "field 'tvSchedule'");
    target.tvSchedule = finder.castView(view, R.id.tv_gqap, "field 'tvSchedule'");
    view = finder.findRequiredView(source, R.id.tv_xdsj, "field 'mTvOrderTime'");
    target.mTvOrderTime = finder.castView(view, R.id.tv_xdsj, "field 'mTvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_jdsj, "field 'mTvSigningTime'");
    target.mTvSigningTime = finder.castView(view, R.id.tv_jdsj, "field 'mTvSigningTime'");
    view = finder.findRequiredView(source, R.id.tv_xmjd, "field 'mTvProjectprogress'");
    target.mTvProjectprogress = finder.castView(view, R.id.tv_xmjd, "field 'mTvProjectprogress'");
    view = finder.findRequiredView(source, R.id.tv_sjd, "field 'mTvLastSegment'");
    target.mTvLastSegment = finder.castView(view, R.id.tv_sjd, "field 'mTvLastSegment'");
    view = finder.findRequiredView(source, R.id.tv_sjdzt, "field 'mTvLastSegmentStatus'");
    target.mTvLastSegmentStatus = finder.castView(view, R.id.tv_sjdzt, "field 'mTvLastSegmentStatus'");
    view = finder.findRequiredView(source, R.id.tv_sjdpq, "field 'mTvLastSegmentSchedule'");
    target.mTvLastSegmentSchedule = finder.castView(view, R.id.tv_sjdpq, "field 'mTvLastSegmentSchedule'");
    view = finder.findRequiredView(source, R.id.tv_sjdwgsj, "field 'mTvLastSegmentDeadline'");
    target.mTvLastSegmentDeadline = finder.castView(view, R.id.tv_sjdwgsj, "field 'mTvLastSegmentDeadline'");
    view = finder.findRequiredView(source, R.id.btn_contact_forman, "field 'mBtnContactForman'");
    target.mBtnContactForman = finder.castView(view, R.id.btn_contact_forman, "field 'mBtnContactForman'");
    // The layout id btn_start_construction feeds the field the adapter uses as its accept button,
    // so the id and the field name differ here.
    view = finder.findRequiredView(source, R.id.btn_start_construction, "field 'mBtnAcceptConstruction'");
    target.mBtnAcceptConstruction = finder.castView(view, R.id.btn_start_construction, "field 'mBtnAcceptConstruction'");
  }

  /**
   * Sets each of the thirteen fields bound above to null; the holder cannot update a row again
   * until it is bound again.
   */
  @Override public void unbind(T target) {
    target.mTvAddress = null;
    target.mTvPrice = null;
    target.tvConstructionType = null;
    target.tvSchedule = null;
    target.mTvOrderTime = null;
    target.mTvSigningTime = null;
    target.mTvProjectprogress = null;
    target.mTvLastSegment = null;
    target.mTvLastSegmentStatus = null;
    target.mTvLastSegmentSchedule = null;
    target.mTvLastSegmentDeadline = null;
    target.mBtnContactForman = null;
    target.mBtnAcceptConstruction = null;
  }
}
