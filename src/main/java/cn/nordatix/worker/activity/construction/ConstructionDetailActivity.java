/*
 * Shows the details of one construction order segment fetched from the server. actionStart packs
 * an order id and a segment id into the launching Intent, and bindData reads them back, shows a
 * loading dialog and asks WorkerRestClient for the detail. On a 200 response the JSON data is
 * parsed into a BeanConstructionDetail and copied into the bound text views, rating bars and
 * avatars. The supervisor and owner review blocks are hidden when their score date is 0000-00-00.
 * The loading dialog is dismissed in both the success and the failure callback.
 */
package cn.nordatix.worker.activity.construction;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.MyBaseActivity;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanConstructionDetail;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CircleImageView;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.FlexibleRatingBar;

import com.alibaba.fastjson.JSON;

import org.apache.http.Header;

public class ConstructionDetailActivity extends MyBaseActivity {

	/**
	 * Extra keys shared by actionStart, which writes them, and bindData, which reads them; both
	 * sides must use these constants.
	 */
	private static final String EXTRA_ORDER_ID = "ConstructionDetailActivity.order.id";
	private static final String EXTRA_SEGMENT_ID = "ConstructionDetailActivity.segment.id";
	/**
	 * The fields below are filled by ButterKnife.bind in setLayout and must be non-null before
	 * initComponent or the response callback touch them.
	 */
	@Bind(R.id.titlebar)
	CustomTitleBar mTitlebar;
	@Bind(R.id.tv_address)
	TextView mTvAddress;
	@Bind(R.id.tv_construcion_type)
	TextView mTvConstrucionType;
	@Bind(R.id.tv_schedule)
	TextView mTvSchedule;
	@Bind(R.id.tv_order_titme)
	TextView mTvOrderTitme;
	@Bind(R.id.tv_accept_time)
	TextView mTvAcceptTime;
	@Bind(R.id.tv_start_time)
	TextView mTvStartTime;
	@Bind(R.id.tv_end_time)
	TextView mTvEndTime;
	@Bind(R.id.tv_supervisor_accept)
	TextView mTvSupervisorAccept;
	@Bind(R.id.tv_owner_accept)
	TextView mTvOwnerAccept;
	@Bind(R.id.current_status)
	TextView mCurrentStatus;
	@Bind(R.id.rl_supervisor_container)
	RelativeLayout mRlSupervisorContainer;
	@Bind(R.id.iv_supervisor_avtart)
	CircleImageView mIvSupervisorAvtart;
	@Bind(R.id.tv_supervisor_comments_time)
	TextView mTvSupervisorCommentsTime;
	@Bind(R.id.tv_supervisor_name)
	TextView mTvSupervisorName;
	@Bind(R.id.ratingbar_supervisor)
	FlexibleRatingBar mRatingbarSupervisor;
	@Bind(R.id.tv_supervisor_comments)
	TextView mTvSupervisorComments;
	@Bind(R.id.rl_owner_container)
	RelativeLayout mRlOwnerContainer;
	@Bind(R.id.iv_owner_avatar)
	CircleImageView mIvOwnerAvatar;
	@Bind(R.id.tv_owner_comments_time)
	TextView mTvOwnerCommentsTime;
	@Bind(R.id.tv_owner_name)
	TextView mTvOwnerName;
	@Bind(R.id.ratingbar_owner)
	FlexibleRatingBar mRatingbarOwner;
	@Bind(R.id.tv_owner_comments)
	TextView mTvOwnerComments;

	@Override
	protected void setLayout() {
		// The layout must be set before binding, because binding looks the views up in it;
		// swapping these two lines leaves the required views unfound.
		setContentView(R.layout.activity_construction_detail);
		ButterKnife.bind(this);
	}

	@Override
	protected void initComponent() {
		mTitlebar.hideBtnSearch();
		mTitlebar.hideBtnOK();
		mTitlebar.setTitleText("施工单详情");
		mTitlebar.setOnclickListener(true, false, false);
	}

	@Override
	protected void registerListener() {
		mTitlebar
				.setCustomTitleBarOnclickListener(new CustomTitleBar.CustomTitleBarClickListener() {
					@Override
					public void onCustomTitleBarClick(int codeClick) {
						// Every title bar click closes the screen, whatever codeClick carries.
						ConstructionDetailActivity.this.finish();
					}
				});
	}

	@Override
	protected void bindData() {
		LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
		// A missing extra comes back as null and is passed to the request unchanged.
		String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
		String segmentId = getIntent().getStringExtra(EXTRA_SEGMENT_ID);
		WorkerRestClient.constructionDetail(this, orderId, segmentId,
				new OnResponse() {
					@Override
					public void onOK(int statusCode, Header[] header,
							BeanSrvResp srvResp) {
						// Only status 200 fills the screen; any other status leaves the views as
						// laid out and falls through to dismiss the dialog.
						switch (srvResp.getStatus()) {
						case 200:
							BeanConstructionDetail beanConstructionDetail = JSON
									.parseObject(srvResp.getData(),
											BeanConstructionDetail.class);
							mTvAddress.setText(beanConstructionDetail
									.getDetail_address());
							mTvConstrucionType.setText(beanConstructionDetail
									.getSegment_name());
							// Plan range shown as the start and end joined by 至, for example A 至
							// B.
							mTvSchedule.setText(beanConstructionDetail
									.getPlan_start_at()
									+ " 至 "
									+ beanConstructionDetail.getPlan_end_at());
							mTvOrderTitme.setText(beanConstructionDetail
									.getPlace_at());
							mTvAcceptTime.setText(beanConstructionDetail
									.getTaking_at());
							mTvStartTime.setText(beanConstructionDetail
									.getStart_at());
							mTvEndTime
									.setText(beanConstructionDetail.getEnd_at());
							mTvSupervisorAccept
									.setText(beanConstructionDetail
											.getSupervisor_complete_at());
							mTvOwnerAccept
									.setText(beanConstructionDetail
											.getMember_complete_at());
							// Only the exact string Yes counts as overdue; null or any other value
							// shows the not-overdue label.
							mCurrentStatus
									.setText("Yes".equals(beanConstructionDetail
											.getOverdue()) ? "已逾期" : "未逾期");
							// A supervisor score date equal to 0000-00-00 hides the whole
							// supervisor block; otherwise its avatar, name, rating, time and
							// comment are filled.
							if ("0000-00-00".equals(beanConstructionDetail
									.getSupervisor_score_at())) {
								mRlSupervisorContainer.setVisibility(View.GONE);
							} else {
								ImageLoaderMgr
										.getInstance()
										.displayAvatar(
												beanConstructionDetail
														.getSupervisor_avatar_url(),
												mIvSupervisorAvtart);
								mTvSupervisorName
										.setText("监理："
												+ beanConstructionDetail
														.getSupervisor_name());
								// The score is halved for the rating bar, so a score of 7 shows as
								// 3.5 and a score of 10 as 5.
								mRatingbarSupervisor
										.setRating((float) (beanConstructionDetail
												.getSupervisor_score() / 2.0));
								mTvSupervisorCommentsTime
										.setText(beanConstructionDetail
												.getSupervisor_score_at());
								// An empty or null comment shows the no-review text instead.
								mTvSupervisorComments
										.setText(TextUtils.isEmpty(beanConstructionDetail
												.getSupervisor_comment()) ? "暂无评价"
												: beanConstructionDetail
														.getSupervisor_comment());
							}
							// The same rule applies to the owner block, keyed on the member score
							// date.
							if ("0000-00-00".equals(beanConstructionDetail
									.getMember_score_at())) {
								mRlOwnerContainer.setVisibility(View.GONE);
							} else {
								ImageLoaderMgr.getInstance().displayAvatar(
										beanConstructionDetail
												.getMember_avatar_url(),
										mIvOwnerAvatar);
								mTvOwnerName.setText("业主："
										+ beanConstructionDetail
												.getMember_name());
								mRatingbarOwner
										.setRating((float) (beanConstructionDetail
												.getMember_score() / 2.0));
								mTvOwnerCommentsTime
										.setText(beanConstructionDetail
												.getMember_score_at());
								mTvOwnerComments
										.setText(TextUtils.isEmpty(beanConstructionDetail
												.getMember_comment()) ? "暂无评价"
												: beanConstructionDetail
														.getMember_comment());
							}

							break;
						}
						// Runs for every status, including non-200 ones, so the dialog closes
						// after any reply.
						LoadingDialogUtil.dismiss();
					}

					@Override
					public void onNG(int statusCode, Header[] header,
							String response, Throwable error) {
						LoadingDialogUtil.dismiss();
						// A status code of 0 gets the short network message; any other code gets
						// the long server message.
						if (statusCode == 0) {
							ToastUtil.shortShow(R.string.network_has_something_wrong);
						} else {
							ToastUtil.longShow(R.string.server_has_something_wrong);
						}
					}
				});
	}

	/**
	 * Starts this screen. Callers should go through here rather than build the Intent themselves,
	 * so the extras use the keys that bindData reads.
	 */
	public static void actionStart(Context context, String orderId,
			String segmentId) {
		Intent intent = new Intent(context, ConstructionDetailActivity.class);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		intent.putExtra(EXTRA_SEGMENT_ID, segmentId);
		context.startActivity(intent);
	}
}
