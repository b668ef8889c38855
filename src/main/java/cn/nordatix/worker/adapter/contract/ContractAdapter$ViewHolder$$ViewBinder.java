/*
 * Fills a ContractAdapter.ViewHolder with the five views of a contract row. bind finds each
 * required view by resource id inside source, casts it to the field's declared type and assigns
 * it. unbind sets the same five fields back to null so the holder stops referencing the row's
 * views.
 */
package cn.nordatix.worker.adapter.contract;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.nordatix.worker.R;

public class ContractAdapter$ViewHolder$$ViewBinder<T extends ContractAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_contract_no, "field 'tvContractNo'");
    target.tvContractNo = finder.castView(view, R.id.tv_contract_no, "field 'tvContractNo'");
    view = finder.findRequiredView(source, R.id.btn_contract_operate, "field 'btnContractOperate'");
    target.btnContractOperate = finder.castView(view, R.id.btn_contract_operate, "field 'btnContractOperate'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // The status field is taken from the tv_order_status view and the creation time from
    // tv_order_create_time, so layout ids and field names differ here.
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvContractStatus'");
    target.tvContractStatus = finder.castView(view, R.id.tv_order_status, "field 'tvContractStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_create_time, "field 'tvContractCreateTime'");
    target.tvContractCreateTime = finder.castView(view, R.id.tv_order_create_time, "field 'tvContractCreateTime'");
  }

  @Override public void unbind(T target) {
    target.tvContractNo = null;
    target.btnContractOperate = null;
    target.tvAddress = null;
    target.tvContractStatus = null;
    target.tvContractCreateTime = null;
  }
}
