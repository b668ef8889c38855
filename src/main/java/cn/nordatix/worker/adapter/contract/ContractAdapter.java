/*
 * Backs a contract list with a plain list of BeanContract items, inflating and recycling
 * item_contract_list rows through a ButterKnife-bound ViewHolder. getView labels each row by the
 * contract's step: a "Single" step gets a verify button that opens ContractH5Activity, and a
 * "Both" step gets a view button that hands the contract's PDF URL to an ACTION_VIEW intent.
 * setDataSource swaps the list and addAll appends to it, and each calls notifyDataSetChanged so
 * the list redraws.
 */
package cn.nordatix.worker.adapter.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.contract.ContractH5Activity;
import cn.nordatix.worker.bean.contract.BeanContract;

import java.util.List;

public class ContractAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied; while it is null, getCount reports zero rows.
     */
    private List<BeanContract> mBeanContracts;


    public ContractAdapter(Context mContext, List<BeanContract> beanContracts) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mBeanContracts = beanContracts;
    }

    public ContractAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDataSource(List<BeanContract> contracts) {
        mBeanContracts = contracts;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list already held, which is also the caller's list. A list must be set
     * first, through the first constructor or setDataSource, since a null list cannot be appended
     * to.
     */
    public void addAll(List<BeanContract> contracts) {
        mBeanContracts.addAll(contracts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeanContracts == null ? 0 : mBeanContracts.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanContracts == null ? null : mBeanContracts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already carries its ViewHolder as the tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contract_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeanContract beanContract = mBeanContracts.get(position);
        holder.tvContractNo.setText("合同编号：" + beanContract.getId());

        // For example, a contract with step "Single" gets the button text 核实合同 and status 企业签章,
        // while "Both" gets 查看合同 and 双方签章. The comparison is made on the literal, so a null step
        // falls to the last branch.
        if ("Single".equals(beanContract.getStep())) {
            holder.btnContractOperate.setText("核实合同");
            holder.btnContractOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContractH5Activity.actionStart(mContext, beanContract);
                }
            });
            holder.tvContractStatus.setText("企业签章");
        } else if ("Both".equals(beanContract.getStep())) {
            holder.btnContractOperate.setText("查看合同");
            holder.btnContractOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri localUri = Uri.parse(beanContract.getPdf().getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, localUri);
                    mContext.startActivity(intent);
                }
            });

            holder.tvContractStatus.setText("双方签章");
        } else {
            // Rows are reused, so an unknown step must clear the text and the listener left behind
            // by an earlier contract.
            holder.btnContractOperate.setText("");
            holder.btnContractOperate.setOnClickListener(null);
            holder.tvContractStatus.setText("");
        }
        holder.tvAddress.setText("项目地址：" + beanContract.getDetail_address());
        holder.tvContractCreateTime.setText(beanContract.getCreated_at());

        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_contract_no)
        TextView tvContractNo;
        @Bind(R.id.btn_contract_operate)
        Button btnContractOperate;
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.tv_order_status)
        TextView tvContractStatus;
        @Bind(R.id.tv_order_create_time)
        TextView tvContractCreateTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
