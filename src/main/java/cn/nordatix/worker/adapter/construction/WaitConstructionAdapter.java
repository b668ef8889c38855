/*
 * Lists waiting construction jobs; each row shows address, price, segment name, planned period,
 * order id and order time, with buttons to phone the foreman and to accept the job. Accepting
 * opens a centered confirm dialog. On confirm, it shows a loading dialog, calls constructionStep
 * with the row's order and segment ids and the literal "B", and on a 200 body status posts
 * EventBus events asking the waiting and accepted lists to reload. The adapter itself never
 * changes its list, so a row goes away only when whoever holds that list reacts to the event. Rows
 * are recycled through a holder kept in each view's tag.
 */
package cn.nordatix.worker.adapter.construction;

import android.content.Context;
import android.os.Handler;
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
import cn.nordatix.worker.bean.construction.BeanWaitConstruction;
import cn.nordatix.worker.event.EventRefreshAcceptContruction;
import cn.nordatix.worker.event.EventRefreshWaitContruction;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class WaitConstructionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so the caller's later edits show the next time rows are
     * drawn.
     */
    private List<BeanWaitConstruction> mWaitConstructions;

    public WaitConstructionAdapter(Context context, List<BeanWaitConstruction> waitConstructions) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mWaitConstructions = waitConstructions;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any.
        return mWaitConstructions == null ? 0 : mWaitConstructions.size();
    }

    @Override
    public Object getItem(int position) {
        return mWaitConstructions == null ? null : mWaitConstructions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows places in the list, not items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WaitConstructionViewHolder viewHolder;

        // No recycled row: inflate one without attaching it, bind its views once and keep the
        // holder in the tag for later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wait_construction, parent, false);
            viewHolder = new WaitConstructionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WaitConstructionViewHolder) convertView.getTag();
        }

        // Declared final so both listeners capture this row's item. Since listeners are reset on
        // every call, a recycled row never keeps callbacks from the item it showed before.
        final BeanWaitConstruction beanWaitConstruction = mWaitConstructions.get(position);

        viewHolder.tvAddress.setText(beanWaitConstruction.getDetail_address());
        viewHolder.tvPrice.setText("￥" + beanWaitConstruction.getPrice());
        viewHolder.tvConstructionType.setText(beanWaitConstruction.getSegment_name());
        viewHolder.tvSchedule.setText(beanWaitConstruction.getPlan_start_at() + " 至 " + beanWaitConstruction.getPlan_end_at());
        // The order id is shown as is, and the same value is sent with the accept request.
        viewHolder.tvOrderId.setText(beanWaitConstruction.getOrder_id());
        viewHolder.tvOrderTime.setText(beanWaitConstruction.getPlace_at());

        //联系工长
        viewHolder.btnContactForman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(mContext, beanWaitConstruction.getForeman_mobile());
            }
        });

        //接单
        viewHolder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two ids are passed on, so the dialog and request do not depend on this
                // row still showing the item.
                showAcceptDialog(beanWaitConstruction.getOrder_id(), beanWaitConstruction.getSegment_id());
            }
        });

        return convertView;
    }

    /**
     * Builds a new dialog on each tap from action_accept_construction. The listener below tells
     * its buttons apart by view id.
     */
    private void showAcceptDialog(final String orderId, final String segmentId) {
        View contentView = mInflater.inflate(R.layout.action_accept_construction, null, false);
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Clicks on any view other than btn_cancel and btn_ok are ignored, and the
                        // dialog stays open.
                        if (view.getId() == R.id.btn_cancel) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.btn_ok) {
                            // The confirm dialog closes first. The loading dialog is queued at
                            // once, ahead of the reply that dismisses it, while the request below
                            // is sent at once without waiting for it.
                            dialog.dismiss();
                            // A no-argument Handler uses the looper of the current thread, which
                            // is the click's UI thread. The 0 ms post therefore runs only after
                            // this click handler returns.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialogUtil.showLoadingDialog(mContext, R.string.onloading);
                                }
                            }, 0);
                            // orderId and segmentId are those captured when the row's accept
                            // button was tapped.
                            WorkerRestClient.constructionStep(mContext, orderId, segmentId, "B", new OnResponse() {
                                @Override
                                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                    // Status 200 posts refresh events for whoever shows the
                                    // waiting and accepted lists. Any other status shows the server's own
                                    // message.
                                    switch (srvResp.getStatus()) {
                                        // The status inside the reply body decides here, not the
                                        // HTTP statusCode argument. For example, an HTTP success
                                        // whose body holds 400 takes the default branch and toasts
                                        // getMessage().
                                        case 200:
                                            EventBus.getDefault().post(new EventRefreshWaitContruction());
                                            EventBus.getDefault().post(new EventRefreshAcceptContruction());
                                            break;
                                        default:
                                            ToastUtil.longShow(srvResp.getMessage());
                                            break;
                                    }
                                    // Runs after either branch, so the loading dialog closes on
                                    // success and on a failure reported in the body alike.
                                    LoadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                                    // Also closes the loading dialog on this path, so every
                                    // outcome of the request ends it.
                                    LoadingDialogUtil.dismiss();
                                    // A statusCode of 0 gets the network message; any other code,
                                    // such as 500, gets the server message.
                                    if (statusCode == 0) {
                                        ToastUtil.longShow(R.string.network_has_something_wrong);
                                    } else {
                                        ToastUtil.longShow(R.string.server_has_something_wrong);
                                    }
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
     * Fields are package-private so the binder class in this package can fill them. No row root is
     * kept, since only the two buttons take clicks.
     */
    static class WaitConstructionViewHolder {
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_sglx)
        TextView tvConstructionType;
        @Bind(R.id.tv_gqap)
        TextView tvSchedule;
        @Bind(R.id.tv_ddbh)
        TextView tvOrderId;
        @Bind(R.id.tv_xdsj)
        TextView tvOrderTime;
        @Bind(R.id.btn_contact_forman)
        Button btnContactForman;
        @Bind(R.id.btn_accept_construction)
        Button btnAccept;

        public WaitConstructionViewHolder(View itemView) {
            // Runs once per inflated row; an id missing from item_wait_construction fails here.
            ButterKnife.bind(this, itemView);
        }
    }
}
