/*
 * Feeds a list view with rows for constructions the worker currently holds, and lets each row end
 * its construction stage. getView fills the row from the bean at its position, marks it overdue or
 * not, dials the foreman from the contact button, and opens a confirmation dialog from the end
 * button. On confirm, the dialog closes, a loading dialog is queued, and
 * WorkerRestClient.constructionStep is sent. Its callback either posts three refresh events over
 * EventBus or shows an error toast, and closes the loading dialog on every path.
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
import cn.nordatix.worker.bean.construction.BeanLiveConstruction;
import cn.nordatix.worker.event.EventRefreshAllHistoryContruction;
import cn.nordatix.worker.event.EventRefreshConstructionHistoryCount;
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

/**
 * 处理已接单的施工 Adapter
 */
public class LiveConstructionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list, kept as given. A null list counts as empty in getCount and getItem.
     */
    private List<BeanLiveConstruction> mBeanLiveConstructions;

    public LiveConstructionAdapter(Context context, List<BeanLiveConstruction> liveConstructions) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBeanLiveConstructions = liveConstructions;
    }

    @Override
    public int getCount() {
        return mBeanLiveConstructions == null ? 0 : mBeanLiveConstructions.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanLiveConstructions == null ? null : mBeanLiveConstructions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertItemView, ViewGroup parent) {
        LiveConstructionViewHolder viewHolder;
        // A fresh row is inflated and tagged with its holder. A recycled row reuses the tagged
        // holder instead of looking its views up again.
        if (convertItemView == null) {
            convertItemView = mInflater.inflate(R.layout.item_live_construction, parent, false);
            viewHolder = new LiveConstructionViewHolder(convertItemView);
            convertItemView.setTag(viewHolder);
        } else {
            viewHolder = (LiveConstructionViewHolder) convertItemView.getTag();
        }
        // Final so the button listeners capture this position's bean, including its order and
        // segment ids.
        final BeanLiveConstruction beanLiveConstruction = mBeanLiveConstructions.get(position);
        viewHolder.tvAddress.setText(beanLiveConstruction.getDetail_address());
        // A price of 1500, for example, shows as ￥1500.
        viewHolder.tvPrice.setText("￥"+beanLiveConstruction.getPrice());
        viewHolder.tvConstructionType.setText(beanLiveConstruction.getSegment_name());
        // Planned range joined with 至. A null start or end prints as "null".
        viewHolder.tvSchedule.setText(beanLiveConstruction.getPlan_start_at() + " 至 " + beanLiveConstruction.getPlan_end_at());
        viewHolder.tvOrderTime.setText(beanLiveConstruction.getPlace_at());
        viewHolder.tvAcceptTime.setText(beanLiveConstruction.getTaking_at());
        viewHolder.tvConstructionTime.setText(beanLiveConstruction.getStart_at());
        // Only the exact, case-sensitive string "Yes" shows 已逾期. "yes", null or any other value
        // shows 未逾期.
        viewHolder.tvCurrentStatus.setText("Yes".equals(beanLiveConstruction.getOverdue()) ? "已逾期" : "未逾期");
        viewHolder.mBtnContactForman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(mContext, beanLiveConstruction.getForeman_mobile());
            }
        });
        // Reassigned on every bind, so a recycled row's button ends the construction of the item
        // it now shows, not the one it showed before.
        viewHolder.mBtnEndConstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAcceptDialog(beanLiveConstruction.getOrder_id(), beanLiveConstruction.getSegment_id());
            }
        });
        return convertItemView;
    }

    /**
     * Builds and shows a centered, cancelable confirmation dialog for one order segment. The
     * network request starts only from its OK button.
     */
    private void showAcceptDialog(final String orderId, final String segmentId) {
        View contentView = mInflater.inflate(R.layout.action_accept_construction, null, false);
        TextView mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        // The message is set in code, replacing whatever tv_title holds in the layout.
        mTvTitle.setText("若你当前施工进度已完成，系统会通知监理尽快进行本阶段验收。你可以在历史订单中查看本订单");
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Clicks are told apart by view id. Ids other than btn_cancel and btn_ok
                        // do nothing.
                        if (view.getId() == R.id.btn_cancel) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.btn_ok) {
                            // The confirmation closes before the request is sent, so its OK button
                            // cannot start a second request.
                            dialog.dismiss();
                            // Handler() binds to the calling thread's looper, here the click
                            // thread. The loading dialog is queued at once, ahead of the reply
                            // that dismisses it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialogUtil.showLoadingDialog(mContext, R.string.onloading);
                                }
                            }, 0);
                            // Sends the step value "D" for this order and segment. The callback is
                            // responsible for dismissing the loading dialog.
                            WorkerRestClient.constructionStep(mContext, orderId, segmentId, "D", new OnResponse() {
                                @Override
                                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                    // Branches on the status carried inside the parsed response,
                                    // which is separate from the HTTP statusCode. Only 200 counts
                                    // as success.
                                    switch (srvResp.getStatus()) {
                                        case 200:
                                            // On success, three events are posted, named for
                                            // refreshing the live list, the history count and the
                                            // full history list, so whichever subscribers listen
                                            // for them reload.
                                            EventBus.getDefault().post(new EventRefreshLiveContruction());
                                            EventBus.getDefault().post(new EventRefreshConstructionHistoryCount());
                                            EventBus.getDefault().post(new EventRefreshAllHistoryContruction());
                                            break;
                                        default:
                                            // Any other status shows the server's own message
                                            // text.
                                            ToastUtil.longShow(srvResp.getMessage());
                                            break;
                                    }
                                    // Placed after the switch so the loading dialog closes for
                                    // success and failure alike.
                                    LoadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                                    LoadingDialogUtil.dismiss();
                                    // A status of 0 is treated as a network problem and any other
                                    // code as a server problem. The loading dialog is already
                                    // dismissed in both cases.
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
     * Holds the ten bound views of one row. Unlike the accepted-row holder, it keeps no reference
     * to the row itself, since no row-level click is set.
     */
    static class LiveConstructionViewHolder {
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_sglx)
        TextView tvConstructionType;
        @Bind(R.id.tv_gqap)
        TextView tvSchedule;
        @Bind(R.id.tv_xdsj)
        TextView tvOrderTime;
        @Bind(R.id.tv_jdsj)
        TextView tvAcceptTime;
        @Bind(R.id.tv_kgsj)
        TextView tvConstructionTime;
        @Bind(R.id.tv_dqzt)
        TextView tvCurrentStatus;
        @Bind(R.id.btn_contact_forman)
        Button mBtnContactForman;
        @Bind(R.id.btn_end_construction)
        Button mBtnEndConstruction;

        LiveConstructionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
