/*
 * Shows sign-for records as list rows and, when a row is tapped, fetches that record's delivery
 * detail by its bill number and opens DistributionOrderActivity with it. Rows come from a list
 * that setDataSource replaces and addAll appends to, and getView binds five labelled text fields
 * through a cached ViewHolder and attaches the tap handler. A loading dialog is shown before the
 * request and closed in every response path, plainly on success or with a failure message
 * otherwise.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.DistributionOrderActivity;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanDeliveryDetail;
import cn.nordatix.worker.bean.BeanSignForRecord;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.utils.LoadingDialogUtil;

import com.alibaba.fastjson.JSON;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SignForRecordsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list so getCount is 0 before any data arrives; setDataSource may later
     * set it to null, which getCount and getItem treat as empty.
     */
    private List<BeanSignForRecord> mSignForRecords;

    public SignForRecordsAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mSignForRecords = new ArrayList<BeanSignForRecord>();
    }

    /**
     * Keeps the caller's list by reference without copying it, so later addAll calls append into
     * that same list, which must then be modifiable.
     */
    public void setDataSource(List<BeanSignForRecord> signForRecords){
        mSignForRecords = signForRecords;

        notifyDataSetChanged();
    }

    public void addAll(List<BeanSignForRecord> signForRecords){
        // When a list is already held the new records are appended in place; only a null list
        // falls back to adopting the argument, in which case both setDataSource and the call below
        // notify observers.
        if (mSignForRecords != null){
            mSignForRecords.addAll(signForRecords);
        }else{
            setDataSource(signForRecords);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSignForRecords == null ? 0 : mSignForRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return mSignForRecords == null ? null : mSignForRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates against the parent with attachToRoot false so the ListView adds the row itself;
        // the holder stored as the tag lets recycled rows skip the findViewById lookups.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_sign_for_record, parent, false);

            holder = new ViewHolder();
            holder.mTvNo = (TextView) convertView.findViewById(R.id.tv_no);
            holder.mTvDateOfService = (TextView) convertView.findViewById(R.id.tv_date_of_service);
            holder.mTvBatch = (TextView) convertView.findViewById(R.id.tv_batch);
            holder.mTvReceivedBy = (TextView) convertView.findViewById(R.id.tv_received_by);
            holder.mTvReceivingDate = (TextView) convertView.findViewById(R.id.tv_receiving_date);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final BeanSignForRecord signForRecord = mSignForRecords.get(position);

        holder.mTvNo.setText("配送单号：" + signForRecord.getBill_no());
        holder.mTvDateOfService.setText("计划送达：" + signForRecord.getPlan_at());
        // Batch info is optional: a null batch prints the label with an empty value instead of
        // failing.
        holder.mTvBatch.setText("批次：" + (signForRecord.getBatchs() == null ? "" : signForRecord.getBatchs().getName()));
        holder.mTvReceivedBy.setText("签收人："+signForRecord.getSign_name());
        holder.mTvReceivingDate.setText("签收时间："+signForRecord.getSign_at());

        // A new listener is set on each bind, so a recycled row always opens the record now at
        // this position, captured in the final signForRecord.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogUtil.showLoadingDialog(mContext, R.string.onloading);
                WorkerRestClient.getDeliverDetail(mContext, new OnResponse() {
                    @Override
                    public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                        // Branches on the status field inside the parsed server body, not on the
                        // HTTP statusCode argument; only a body status of 200 counts as success.
                        switch(srvResp.getStatus()){
                            case HttpURLConnection.HTTP_OK:
                                // The data payload is a JSON string parsed by fastjson into the
                                // detail bean, which is handed straight to the next screen.
                                BeanDeliveryDetail beanDeliveryDetail = JSON.parseObject(srvResp.getData(), BeanDeliveryDetail.class);
                                DistributionOrderActivity.actionStart(mContext, beanDeliveryDetail);
                                LoadingDialogUtil.dismiss();
                                break;
                            default:
                                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                                break;
                        }
                    }
                    @Override
                    public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                    }
                }, signForRecord.getBill_no());
            }
        });

        return convertView;
    }

    private static class ViewHolder{
        TextView mTvNo;
        TextView mTvDateOfService;
        TextView mTvBatch;
        TextView mTvReceivedBy;
        TextView mTvReceivingDate;
    }
}
