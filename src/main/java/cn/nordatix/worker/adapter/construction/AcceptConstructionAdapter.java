/*
 * Fills one list row for each construction order awaiting acceptance and lets the worker call the
 * foreman or accept the order. getView reuses rows through a holder kept in the view's tag, writes
 * the bean's fields into it and attaches click listeners that capture that row's bean. Accepting
 * opens a confirm dialog; on OK the adapter sends a construction step request. When the reply
 * carries status 200, it posts events asking both the accepted and the live construction lists to
 * refresh. A loading dialog covers the request and is dismissed on either callback.
 */
package cn.nordatix.worker.adapter.construction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanAcceptConstruciton;
import cn.nordatix.worker.event.EventRefreshAcceptContruction;
import cn.nordatix.worker.event.EventRefreshLiveContruction;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class AcceptConstructionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference as passed in, so the owner's changes appear after notifyDataSetChanged;
     * may be null, which the count treats as empty.
     */
    private List<BeanAcceptConstruciton> mAcceptConstructions;

    public AcceptConstructionAdapter(Context context,List<BeanAcceptConstruciton> acceptConstructions) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mAcceptConstructions = acceptConstructions;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getView for a position in that
        // case.
        return mAcceptConstructions == null ? 0 : mAcceptConstructions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at position, or null when no list was given.
        return mAcceptConstructions == null ? null : mAcceptConstructions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccpetConstructionViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; the holder goes into the tag
        // so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_accept_construction, parent, false);
            viewHolder = new AccpetConstructionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AccpetConstructionViewHolder) convertView.getTag();
        }

        final BeanAcceptConstruciton beanAcceptConstruciton = mAcceptConstructions.get(position);
        viewHolder.mTvAddress.setText(beanAcceptConstruciton.getDetail_address());
        // The price gets a yuan sign in front, e.g. a price of 1200 shows as ￥1200.
        viewHolder.mTvPrice.setText("￥" + beanAcceptConstruciton.getPrice());
        viewHolder.tvConstructionType.setText(beanAcceptConstruciton.getSegment_name());
        viewHolder.tvSchedule.setText(beanAcceptConstruciton.getPlan_start_at() + " 至 " + beanAcceptConstruciton.getPlan_end_at());
        viewHolder.mTvOrderTime.setText(beanAcceptConstruciton.getPlace_at());
        viewHolder.mTvSigningTime.setText(beanAcceptConstruciton.getTaking_at());
        // The progress field shows the same segment name as the construction type field above.
        viewHolder.mTvProjectprogress.setText(beanAcceptConstruciton.getSegment_name());
        // Each previous-segment field falls back to 无 when its value is null or empty. The
        // previous schedule checks only its start, so an empty end still prints after 至.
        viewHolder.mTvLastSegment.setText(TextUtils.isEmpty(beanAcceptConstruciton.getPre_segment_name()) ? "无" : beanAcceptConstruciton.getPre_segment_name());
        viewHolder.mTvLastSegmentStatus.setText(TextUtils.isEmpty(beanAcceptConstruciton.getPre_step_name()) ? "无" : beanAcceptConstruciton.getPre_step_name());
        viewHolder.mTvLastSegmentSchedule.setText(TextUtils.isEmpty(beanAcceptConstruciton.getPre_plan_start_at()) ? "无" :
                beanAcceptConstruciton.getPre_plan_start_at() + " 至 " + beanAcceptConstruciton.getPre_plan_end_at());
        viewHolder.mTvLastSegmentDeadline.setText(TextUtils.isEmpty(beanAcceptConstruciton.getPre_end_at()) ? "无" : beanAcceptConstruciton.getPre_end_at());

        // Listeners are set again on every call; otherwise a recycled row would keep the callback,
        // and the bean, of the item it showed before.
        viewHolder.mBtnContactForman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(mContext, beanAcceptConstruciton.getForeman_mobile());
            }
        });

        viewHolder.mBtnAcceptConstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order and segment ids are passed into the dialog, which is all the
                // request needs.
                showAcceptDialog(beanAcceptConstruciton.getOrder_id(), beanAcceptConstruciton.getSegment_id());
            }
        });

        return convertView;
    }

    /**
     * Builds a centered, cancelable dialog with a transparent background from
     * action_accept_construction. Its single click listener handles both buttons by view id.
     */
    private void showAcceptDialog(final String orderId, final String segmentId) {
        View contentView = mInflater.inflate(R.layout.action_accept_construction, null, false);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_title);
        // The title warns that accepting means taking the quoted price, and that the order then
        // moves to the accepted list and must start on schedule.
        textView.setText("若选择接单即表示接受此施工单报价，此订单将会出现在已接单列表，请跟进工期安排准时开工");
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Clicks on any other view in the content are ignored and leave the dialog
                        // open.
                        if (view.getId() == R.id.btn_cancel){
                            dialog.dismiss();
                        }else if (view.getId() == R.id.btn_ok){
                            dialog.dismiss();
                            // The loading dialog is queued at once, ahead of the reply that
                            // dismisses it, while the request starts at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialogUtil.showLoadingDialog(mContext, R.string.onloading);
                                }
                            }, 0);
                            // Sends step code "C" for this order and segment; both callbacks below
                            // dismiss the loading dialog.
                            WorkerRestClient.constructionStep(mContext, orderId, segmentId, "C", new OnResponse() {
                                @Override
                                public void onOK(int statusCode, Header[] headers, BeanSrvResp beanSrvResp) {
                                    // The status is read from the response body. 200 fires both
                                    // refresh events; any other value shows the server's message
                                    // in a long toast.
                                    switch (beanSrvResp.getStatus()) {
                                        case 200:
                                            EventBus.getDefault().post(new EventRefreshAcceptContruction());
                                            EventBus.getDefault().post(new EventRefreshLiveContruction());
                                            break;
                                        default:
                                            ToastUtil.longShow(beanSrvResp.getMessage());
                                            break;
                                    }
                                    // Runs after the switch, so the loading dialog closes whether
                                    // the order was accepted or refused.
                                    LoadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onNG(int statusCode, Header[] headers, String text, Throwable throwable) {
                                    LoadingDialogUtil.dismiss();
                                    // A status code of 0 shows the network error string; any other
                                    // code shows the server error string.
                                    if (statusCode == 0)
                                        ToastUtil.longShow(R.string.network_has_something_wrong);
                                    else
                                        ToastUtil.longShow(R.string.server_has_something_wrong);
                                }
                            });
                        }
                    }
                })
                .setBackgroundColorResourceId(android.R.color.transparent)
                .setContentHolder(new DialogPlusViewHolder(contentView))
                .setCancelable(true)
                .create();
        dialog.show();
    }

    /**
     * Holds the thirteen views of one row. ButterKnife fills the fields in the constructor,
     * matching the ids in the annotations.
     */
    static class AccpetConstructionViewHolder {

        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        @Bind(R.id.tv_sglx)
        TextView tvConstructionType;
        @Bind(R.id.tv_gqap)
        TextView tvSchedule;
        @Bind(R.id.tv_xdsj)
        TextView mTvOrderTime;
        @Bind(R.id.tv_jdsj)
        TextView mTvSigningTime;
        @Bind(R.id.tv_xmjd)
        TextView mTvProjectprogress;
        @Bind(R.id.tv_sjd)
        TextView mTvLastSegment;
        @Bind(R.id.tv_sjdzt)
        TextView mTvLastSegmentStatus;
        @Bind(R.id.tv_sjdpq)
        TextView mTvLastSegmentSchedule;
        @Bind(R.id.tv_sjdwgsj)
        TextView mTvLastSegmentDeadline;
        @Bind(R.id.btn_contact_forman)
        Button mBtnContactForman;
        @Bind(R.id.btn_start_construction)
        Button mBtnAcceptConstruction;

        AccpetConstructionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
