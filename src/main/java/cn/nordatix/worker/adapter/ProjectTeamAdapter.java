/*
 * Shows one row per project team segment, with an avatar view for each assigned worker inside the
 * row. What a tap does depends on a manager flag read from the stored user type in the
 * constructor. Managers get a bottom dialog offering call, change and remove. Other users get a
 * call-only dialog. Change and remove are chained: the clicked option writes a string tag on the
 * dialog's content view and dismisses the dialog, and the dismiss listener reads that tag to open
 * either the remove confirmation or the price dialog. After a successful server call,
 * EventRefreshProjectTeamList is posted so other code can reload the list and push it back through
 * setDataSource. The order id from setOrderId is read only when these flows run.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.CooperationWorkerActivity;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanProjectTeam;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanWorker;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.event.EventRefreshProjectTeamList;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ScreenUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CircleImageView;
import cn.nordatix.worker.widget.FlexibleRatingBar;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;
import cn.nordatix.worker.widget.dialog.OnDismissListener;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ProjectTeamAdapter extends BaseAdapter {

    /**
     * Held by reference as given to setDataSource. It stays null until then, and getCount and
     * getItem treat null as an empty list.
     */
    private List<BeanProjectTeam> mBeanProjectTeams;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Sent as the order or project id by removeWorker, assignWorker and the
     * CooperationWorkerActivity intent. It stays null until setOrderId is called.
     */
    private String mOrderId;
    protected boolean isProjectManager;//当前登录的人是不是项目经理的标志

    public ProjectTeamAdapter(Context context) {
        String userType = SharedPrefMgr.getInstance().getUserType();
        // Only the exact, case-sensitive types "foreman" and "supervisor" count as managers. The
        // check runs once, so a later change of user type has no effect on an existing adapter.
        isProjectManager = (userType.equals("foreman") || userType.equals("supervisor"));
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Passing null empties the list. Rows are rebuilt through notifyDataSetChanged.
     */
    public void setDataSource(List<BeanProjectTeam> beanProjectTeams) {
        mBeanProjectTeams = beanProjectTeams;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mBeanProjectTeams == null) ? 0 : mBeanProjectTeams.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no data source is set. Otherwise it indexes the list directly.
        return (mBeanProjectTeams == null) ? null : mBeanProjectTeams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New views are inflated only when there is no recycled view. Their subviews are cached in
        // the tag so later binds skip the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_project_team, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.segmentTitle = (TextView) convertView
                    .findViewById(R.id.tv_segment_title);
            viewHolder.tvSegmentPriceTitle = (TextView) convertView
                    .findViewById(R.id.tv_segment_price_title);
            viewHolder.tvSegmentPrice = (TextView) convertView
                    .findViewById(R.id.tv_segment_price);
            viewHolder.llWorkerContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_worker_container);
            viewHolder.tvNoWorker = (TextView) convertView
                    .findViewById(R.id.tv_no_worker);//暂未安排工人的提示
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly. This is reached only for positions below getCount, which needs
        // a non-null list.
        final BeanProjectTeam beanProjectTeam = mBeanProjectTeams.get(position);
        // Set true only when the team has no workers. It then decides three things: the prices
        // stay hidden, a manager gets the "+" placeholder, and a non-manager sees the no-worker
        // hint.
        boolean beanWorkersSize_Null = false;//判断工人的数目是不是0

        viewHolder.segmentTitle.setText(beanProjectTeam.getName());

        // A recycled row still holds the previous row's avatar views, so the container is cleared
        // before rebinding.
        viewHolder.llWorkerContainer.removeAllViews();//先移出所有的 再重新添加工人选择
        if (beanProjectTeam.getTeamer_list() == null || beanProjectTeam.getTeamer_list().isEmpty()) {
            // The price text is reset to zero but hidden, so no value from a recycled row can
            // show.
            viewHolder.tvSegmentPrice.setText("￥0.0");
            viewHolder.tvSegmentPriceTitle.setVisibility(View.GONE);
            viewHolder.tvSegmentPrice.setVisibility(View.GONE);
            beanWorkersSize_Null = true;
        } else {//不为空先记录价格
            for (int i = 0; i < beanProjectTeam.getTeamer_list().size(); i++) {

                // Only the first worker sets the price. It is shown only when the segment has a
                // service type. For example, with a non-empty service type and a first-worker
                // price of 300, the label reads "￥300".
                if (i == 0) {
                    BeanProjectTeam.TeamerListEntity bw = beanProjectTeam.getTeamer_list().get(0);
                    if (TextUtils.isEmpty(beanProjectTeam.getService_type())) {
                        viewHolder.tvSegmentPriceTitle.setVisibility(View.GONE);
                        viewHolder.tvSegmentPrice.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvSegmentPrice.setText("￥" + bw.getPrice());
                        viewHolder.tvSegmentPriceTitle.setVisibility(View.VISIBLE);
                        viewHolder.tvSegmentPrice.setVisibility(View.VISIBLE);
                    }
                }

                // One view per worker, each added with a 10 dp left margin.
                View workerView = mInflater.inflate(R.layout.worker_item, viewHolder.llWorkerContainer, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ScreenUtil.dip2px(mContext, 10), 0, 0, 0);
                final TextView worktypetv = (TextView) workerView.findViewById(R.id.worker_item_worktype);
                final CircleImageView workAvatarImageView = (CircleImageView) workerView.findViewById(R.id.worker_item_avatar);

                final BeanProjectTeam.TeamerListEntity beanWorker = beanProjectTeam.getTeamer_list().get(i);
                worktypetv.setText(beanWorker.getNickname());
                // A missing avatar object yields an empty URL for the image loader.
                String avatar = (beanWorker.getAvatar() == null) ? "" : beanWorker.getAvatar().getUrl();
                ImageLoaderMgr.getInstance().display(avatar, workAvatarImageView);

                workAvatarImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For managers, only a worker whose step is exactly "A" gets the change
                        // and remove options in the dialog.
                        if (isProjectManager) {
                            //项目经理操作
                            showWokerControllerDialog(beanProjectTeam, beanWorker, "A".equals(beanWorker.getStep()));
                        } else {
                            //普通用户操作
                            showCallWokerDialog(beanWorker);
                        }
                    }
                });
                viewHolder.llWorkerContainer.addView(workerView, lp);
            }
        }
        //只有项目经理显示 +号
        if (isProjectManager && viewHolder.llWorkerContainer.getChildCount() == 0) {
            if (beanWorkersSize_Null || TextUtils.isEmpty(beanProjectTeam.getService_type())) {
                View workerView = mInflater.inflate(R.layout.worker_item, viewHolder.llWorkerContainer, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ScreenUtil.dip2px(mContext, 10), 0, 0, 0);

                final TextView worktypetv = (TextView) workerView.findViewById(R.id.worker_item_worktype);
                final CircleImageView workAvatarImageView = (CircleImageView) workerView.findViewById(R.id.worker_item_avatar);

                // The placeholder is labelled with the required worker level's name instead of a
                // person.
                worktypetv.setText(beanProjectTeam.getWorker_level_detail().getName());
                workAvatarImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends minimal objects: a project carrying only the order id, and a
                        // worker carrying segment id and level. The activity is told to ask for a
                        // price only when the segment has a service type.
                        NBeanProject nbProject = new NBeanProject();
                        nbProject.setId(mOrderId);
                        BeanWorker nbWorker = new BeanWorker();
                        nbWorker.setSegment_id(beanProjectTeam.getId());
                        nbWorker.setWorker_level(beanProjectTeam.getWorker_level_detail().getAlias());
                        nbWorker.setWorker_level_name(beanProjectTeam.getWorker_level_detail().getName());
                        Intent intent = new Intent(mContext, CooperationWorkerActivity.class);
                        intent.putExtra("cn.nordatix.worker.bean.worker", nbWorker);
                        intent.putExtra("cn.nordatix.worker.bean.project", nbProject);
                        intent.putExtra("should.setting.price.for.worker", (!TextUtils.isEmpty(beanProjectTeam.getService_type())));
                        ((Activity) mContext).startActivityForResult(intent, 1230);
                    }
                });
                // Added without the margin layout params that the worker views get.
                viewHolder.llWorkerContainer.addView(workerView);
            }
        }
        // Non-managers with no workers see the hint. Managers see the "+" placeholder instead, so
        // the hint stays hidden for them.
        if (beanWorkersSize_Null && (!isProjectManager)) {
            viewHolder.tvNoWorker.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvNoWorker.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 项目经理显示对工人的操作界面
     */
    protected void showWokerControllerDialog(BeanProjectTeam project, final BeanProjectTeam.TeamerListEntity worker, boolean isZeroStep) {
        // A fresh view is inflated on every call, so its tag starts null. The dismiss listener
        // relies on that to tell a plain cancel from a change or remove choice.
        final View controller = mInflater.inflate(R.layout.action_can_to_do, null, false);

        // Change and remove are offered only when isZeroStep is true. Otherwise only the call
        // action is visible.
        controller.findViewById(R.id.tv_worker_change_worker).setVisibility((isZeroStep) ? View.VISIBLE : View.GONE);
        controller.findViewById(R.id.tv_worker_remove_worker).setVisibility((isZeroStep) ? View.VISIBLE : View.GONE);

        CircleImageView headView = (CircleImageView) controller.findViewById(R.id.im_woker_avatar);
        TextView tvName = (TextView) controller.findViewById(R.id.tv_woker_worktype_and_realname);
        TextView tvPhone = (TextView) controller.findViewById(R.id.tv_worker_phone_num);

        FlexibleRatingBar ratingbar = (FlexibleRatingBar) controller.findViewById(R.id.flexibleRatingBar);
        String avatar = (worker.getAvatar() == null) ? "" : worker.getAvatar().getUrl();
        ImageLoaderMgr.getInstance().display(avatar, headView);
        tvName.setText(worker.getNickname());
        tvPhone.setText("电话：" + worker.getMobile());
        int stars = worker.getStar();
        // The rating bar gets half the stored star value. For example, 7 stars becomes a rating of
        // 3.5.
        ratingbar.setRating(stars / 2.0F);

        //以上为加载数据

        final DialogPlus controllerDialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new DialogPlusViewHolder(controller))
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus oldDialog) {

                        // The follow-up dialog opens only after this dialog is fully dismissed.
                        // Back or an outside tap leaves the tag null, so nothing follows.
                        Object tag = oldDialog.getHolderView().getTag();
                        if (tag != null) {
                            if (((String) oldDialog.getHolderView().getTag()).equals("remove")) {
                                //移除工人对话框
                                showRemoveWokerYesOrNotDialog(project, worker);
                            }
                            if (((String) oldDialog.getHolderView().getTag()).equals("change")) {
                                //更换工人对话框
                                NBeanProject nbProject = new NBeanProject();
                                // Change goes through the price dialog with this worker's id and
                                // segment. That dialog then calls assignWorker with the new price.
                                nbProject.setId(mOrderId);
                                BeanWorker nbWorker = new BeanWorker();
                                nbWorker.setId(worker.getId());
                                nbWorker.setSegment_id(project.getId());
                                changeWorkerPriceDialog(nbProject, nbWorker);
                            }
                        }
                    }
                })
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        switch (v.getId()) {
                            // Calling does not dismiss the dialog.
                            case R.id.tv_worker_call_phone:
                                CommonUtils.callPhone(mContext, worker.getMobile());
                                break;
                            case R.id.tv_worker_change_worker:
                                dialog.getHolderView().setTag("change");
                                dialog.dismiss();
                                break;
                            case R.id.tv_worker_remove_worker:
                                dialog.getHolderView().setTag("remove");
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .create();
        controllerDialog.show();

    }

    /**
     * 移除工人的YesOrNo对话框
     */
    protected void showRemoveWokerYesOrNotDialog(final BeanProjectTeam project, final BeanProjectTeam.TeamerListEntity worker) {
        // Confirmation step before removal. "No" only dismisses, and "Yes" starts the request.
        View yesOrNotView = mInflater.inflate(R.layout.yes_or_not_dialog, null, false);
        final DialogPlus yesOrNotDialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new DialogPlusViewHolder(yesOrNotView))
                .setCancelable(true)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        switch (v.getId()) {
                            case R.id.tv_no:
                                dialog.dismiss();
                                break;
                            case R.id.tv_yes:
                                //真的要移除工人
                                dialog.dismiss();
                                // This loading dialog is closed by every outcome below through
                                // dismissOnSuccess or dismissOnFailure.
                                LoadingDialogUtil.showLoadingDialog(mContext, R.string.onloading);
                                // The server identifies the worker to remove by order id, segment
                                // id and worker id.
                                WorkerRestClient.removeWorker(mOrderId, project.getId(), worker.getId(), new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                        try {
                                            JSONObject jsonObj = new JSONObject(new String(response));
                                            int status = jsonObj.getInt("status");
                                            // Success is decided by the "status" field in the JSON
                                            // body, not by the HTTP code. Any status other than
                                            // 200 is handled as a failure.
                                            if (200 == status) {
                                                LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                                                dialog.dismiss();
                                                ToastUtil.shortShow(mContext, "移除成功");
                                                // Listeners of this event are expected to reload the
                                                // team data. Nothing in this adapter changes its own
                                                // list.
                                                EventBus.getDefault().post(new EventRefreshProjectTeamList());
                                            } else if (402 == status) {
                                                // A 402 status shows the server's own message. Other
                                                // non-200 statuses close the loading dialog
                                                // silently.
                                                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                                                ToastUtil.shortShow(jsonObj.getString("message"));
                                                LogUtil.i("移出工人", "移除失败");
                                            } else {
                                                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                                            }
                                        } catch (Exception e) {
                                            // A body that is not JSON, or that has no integer
                                            // "status", also ends in the failure path.
                                            e.printStackTrace();
                                            LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        // Transport or HTTP-level failures always show the generic
                                        // server error.
                                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                                        ToastUtil.shortShow(R.string.server_has_something_wrong);
                                    }
                                });
                                break;
                        }
                    }
                })
                .create();
        yesOrNotDialog.show();
    }

    /**
     * 修改工人价格弹框
     */
    protected void changeWorkerPriceDialog(final NBeanProject project, final BeanWorker worker) {

        // Centered dialog holding a single price field plus OK and Cancel buttons.
        View contentView = mInflater.inflate(R.layout.action_setting_price, null, false);
        final EditText edtPrice = (EditText) contentView.findViewById(R.id.edt_price);
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        if (v.getId() == R.id.btn_cancel) {
                            dialog.dismiss();
                        } else if (v.getId() == R.id.btn_ok) {
                            // The dialog closes before validation. An empty field therefore only
                            // shows a toast, and the user must reopen the dialog to retry.
                            dialog.dismiss();
                            if (TextUtils.isEmpty(edtPrice.getText().toString())) {
                                ToastUtil.shortShow("请填写报价");
                            } else {
                                // A second loading dialog with the "loading" text is shown 300 ms
                                // after the "saving" one below, unless the request has finished.
                                final Handler loadingHandler = new Handler();
                                loadingHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialogUtil.showLoadingDialog(mContext, R.string.onloading);
                                    }
                                }, 300);
                                LoadingDialogUtil.showLoadingDialog(mContext, R.string.on_saving);
                                // The field text is parsed as a long whole number. For example,
                                // "350" sends 350 as the price.
                                WorkerRestClient.assignWorker(mContext, project.getId(), worker.getSegment_id(), worker.getId(), Long.parseLong(edtPrice.getText().toString()), new OnResponse() {
                                    @Override
                                    public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                        // Cancels the pending delayed loading dialog, so it cannot
                                        // appear after the response has already arrived.
                                        loadingHandler.removeCallbacksAndMessages(null);
                                        switch (srvResp.getStatus()) {
                                            case 200:
                                                //通知刷新施工方数据
                                                LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
                                                EventBus.getDefault().post(new EventRefreshProjectTeamList());
                                                break;
                                            default:
                                                LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                                                ToastUtil.longShow(srvResp.getMessage());
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                                        loadingHandler.removeCallbacksAndMessages(null);
                                        // A status code of 0 is treated as a network problem. Any
                                        // other code is reported as a server error.
                                        if (statusCode == 0) {
                                            ToastUtil.shortShow(R.string.network_has_something_wrong);
                                        } else {
                                            ToastUtil.shortShow(R.string.server_has_something_wrong);
                                        }
                                        LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                                    }
                                });
                            }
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
     * Non-manager view of a worker, with call as its only action. The dialog stays open after the
     * call starts.
     */
    protected void showCallWokerDialog(final BeanProjectTeam.TeamerListEntity beanWorker) {

        //不是负责人
        View callPhoneView = mInflater.inflate(R.layout.action_call_phone, null, false);
        CircleImageView headView = (CircleImageView) callPhoneView.findViewById(R.id.im_woker_avatar);
        TextView tvName = (TextView) callPhoneView.findViewById(R.id.tv_woker_worktype_and_realname);
        TextView tvPhone = (TextView) callPhoneView.findViewById(R.id.tv_worker_phone_num);

        String avatar = (beanWorker.getAvatar() == null) ? "" : beanWorker.getAvatar().getUrl();
        ImageLoaderMgr.getInstance().display(avatar, headView);
        tvName.setText(beanWorker.getNickname());
        tvPhone.setText("电话：" + beanWorker.getMobile());

        int stars = beanWorker.getStar();
        FlexibleRatingBar ratingbar = (FlexibleRatingBar) callPhoneView.findViewById(R.id.flexibleRatingBar);
        ratingbar.setRating(stars / 2.0F);
        //以上为加载数据
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        if (v.getId() == R.id.tv_worker_call_phone) {
                            CommonUtils.callPhone(mContext, beanWorker.getMobile());
                        }
                    }
                })
                .setContentHolder(new DialogPlusViewHolder(callPhoneView))
                .setCancelable(true)
                .create();
        dialog.show();
    }

    /**
     * Caches the row's subviews in the convertView tag, so recycled rows skip lookups.
     */
    private static class ViewHolder {
        LinearLayout llWorkerContainer;
        TextView segmentTitle;
        TextView tvNoWorker;
        TextView tvSegmentPriceTitle;
        TextView tvSegmentPrice;
    }

    /**
     * Stored only, with no redraw. The value is read when a dialog action or the placeholder tap
     * runs, so it must be set before the user interacts.
     */
    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }
}
