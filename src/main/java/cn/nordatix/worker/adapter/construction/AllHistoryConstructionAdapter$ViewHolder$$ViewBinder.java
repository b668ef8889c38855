/*
 * Copies views from an inflated history row into the holder fields of
 * AllHistoryConstructionAdapter, and clears them again. bind pairs findRequiredView, which fails
 * with the quoted description when an id is missing, with castView, which casts to the field's
 * type. unbind nulls the same eight fields. The holder's itemView field is not touched here,
 * because the holder's constructor sets it itself.
 */
package cn.nordatix.worker.adapter.construction;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;

public class AllHistoryConstructionAdapter$ViewHolder$$ViewBinder<T extends AllHistoryConstructionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    // tv_gqap holds the planned period and the next two ids hold the actual start and completion
    // times, matching what the adapter writes into them.
    view = finder.findRequiredView(source, R.id.tv_gqap, "field 'mTvSchedule'");
    target.mTvSchedule = finder.castView(view, R.id.tv_gqap, "field 'mTvSchedule'");
    view = finder.findRequiredView(source, R.id.tv_kgsj, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.tv_kgsj, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_wgsj, "field 'mTvcompletionTime'");
    target.mTvcompletionTime = finder.castView(view, R.id.tv_wgsj, "field 'mTvcompletionTime'");
    view = finder.findRequiredView(source, R.id.tv_dqzt, "field 'mTvCurrentStatus'");
    target.mTvCurrentStatus = finder.castView(view, R.id.tv_dqzt, "field 'mTvCurrentStatus'");
    view = finder.findRequiredView(source, R.id.tv_yszt, "field 'mTvAcceptanceStatus'");
    target.mTvAcceptanceStatus = finder.castView(view, R.id.tv_yszt, "field 'mTvAcceptanceStatus'");
    view = finder.findRequiredView(source, R.id.btn_contact_forman, "field 'mBtnContactForman'");
    target.mBtnContactForman = finder.castView(view, R.id.btn_contact_forman, "field 'mBtnContactForman'");
  }

  /**
   * After this the holder's view fields are null, so the holder must be bound again before reuse.
   */
  @Override public void unbind(T target) {
    target.mTvAddress = null;
    target.mTvPrice = null;
    target.mTvSchedule = null;
    target.mTvStartTime = null;
    target.mTvcompletionTime = null;
    target.mTvCurrentStatus = null;
    target.mTvAcceptanceStatus = null;
    target.mBtnContactForman = null;
  }
}
