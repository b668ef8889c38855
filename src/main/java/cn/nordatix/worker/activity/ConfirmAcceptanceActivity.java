/*
 * Shows the acceptance results for one segment of an order: the owner, supervisor and worker
 * evaluations in a list header and the checked items in the list below. onCreate reads orderId,
 * segmentId, worker_comment and segmentTitle from the launching intent. initView then builds the
 * header, hides the owner and supervisor rows unless the user is a foreman or supervisor, shows a
 * loading dialog and calls getDate. getDate requests the check list, and its success callback
 * fills each evaluation whose comment is not "{}" and sets a SubAcceptanceAdapter over
 * segment_item. The loading dialog is dismissed with a success message on status 200, and with a
 * failure message on a non-200 status, a JSONException or a failed request.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.SubAcceptanceAdapter;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanAcceptanceCheck;
import cn.nordatix.worker.bean.BeanCheckList;
import cn.nordatix.worker.bean.BeanForemanComment;
import cn.nordatix.worker.bean.BeanMemberComment;
import cn.nordatix.worker.bean.BeanWorkerComment;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.SetScoreUtil;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmAcceptanceActivity extends Activity implements
		View.OnClickListener {
	// 标题栏控件
	private ImageButton mBtnReturn;
	private TextView mTvTitlebar;
	private RelativeLayout mRlOwner, mRlSupervisor, mRlWorker;
	/** Only foremen and supervisors see the owner's and the supervisor's evaluations. */
	private boolean showOwnerSupervisor;
	/**
	 * The foreman's evaluation fills the views with supervisor ids, so the "Foreman" fields here
	 * stand for the supervisor row of the header.
	 */
	private TextView mTvOwnerEvaluation, mTvForemanEvaluation, mTvWorkerEvaluation, mTvOwnerEvaluationTime,
			mTvForemanEvaluationTime, mTvWorkerEvaluationTime;
	private LinearLayout mRbOwner, mRbForeman,  mRbWorker;
	
	private Time mTime;
	private SetScoreUtil setScoreUtil;
	
	private ListView mListView;
	private SubAcceptanceAdapter mAdapter;

	private ArrayList<BeanCheckList> mList;
	private List<BeanAcceptanceCheck> mAcceptanceList;

	private BeanMemberComment mMemberComment;
	private BeanForemanComment mForemanComment;
	private BeanWorkerComment mWorkerComment;
	/**
	 * Five star images per evaluation, passed in order to SetScoreUtil.setScore together with the
	 * score.
	 */
	private ImageView img_owner_star1, img_owner_star2, img_owner_star3,
			img_owner_star4, img_owner_star5, img_supervisor_star1,
			img_supervisor_star2, img_supervisor_star3,
			img_supervisor_star4, img_supervisor_star5,img_worker_star1,
			img_worker_star2, img_worker_star3, img_worker_star4,
			img_worker_star5;
	private String orderId;
	private long segmentId;
	private String worker_comment;
	private String segmentTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android enforces by throwing if the content is
		// already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_checked);
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		// Defaults to 1 when the extra is missing.
		segmentId = intent.getLongExtra("segmentId", 1);
		// When this extra is "No", the worker evaluation stays hidden whatever the server returns.
		worker_comment = intent.getStringExtra("worker_comment");
		segmentTitle = intent.getStringExtra("segmentTitle");
		LogUtil.i("ConfirmAcceptanceActivity segmentTitle", segmentTitle);
		
		mTime = new Time();
		mTime.setToNow();
		
		initView();
	}
	
	private void initView() {
		mTvTitlebar = (TextView) findViewById(R.id.tv_onlyreturn_titilebar);
		mTvTitlebar.setText(segmentTitle + "验收结果");
		
		mListView = (ListView) findViewById(R.id.lv_acceptance);
		
		// Inflating against mListView with attachToRoot false gives the header the list's layout
		// params without attaching it; addHeaderView attaches it later.
		View headView = getLayoutInflater().inflate(R.layout.headview_evaluation, mListView, false);
		mRlOwner = (RelativeLayout) headView.findViewById(R.id.rl_ownerEvaluation);
		mRlSupervisor = (RelativeLayout) headView.findViewById(R.id.rl_supervisorEvaluation);
		mRlWorker = (RelativeLayout) headView.findViewById(R.id.rl_workerEvaluation);
		mTvOwnerEvaluation = (TextView) headView.findViewById(R.id.tv_ownerEvaluation);
		mTvOwnerEvaluationTime = (TextView) headView.findViewById(R.id.tv_ownerevaluationtime);
		mRbOwner = (LinearLayout) headView.findViewById(R.id.rb_owner);
		mTvForemanEvaluation = (TextView) headView.findViewById(R.id.tv_supervisorEvaluation);
		mTvForemanEvaluationTime = (TextView) headView.findViewById(R.id.tv_supervisorevaluationtime);
		mRbForeman = (LinearLayout) headView.findViewById(R.id.rb_supervisor);
		mTvWorkerEvaluation = (TextView) headView.findViewById(R.id.tv_workerEvaluation);
		mTvWorkerEvaluationTime = (TextView) headView.findViewById(R.id.tv_workerevaluationtime);
		mRbWorker = (LinearLayout) headView.findViewById(R.id.rb_worker);
		img_owner_star1 = (ImageView) headView.findViewById(R.id.img_owner_star1);
		img_owner_star2 = (ImageView) headView.findViewById(R.id.img_owner_star2);
		img_owner_star3 = (ImageView) headView.findViewById(R.id.img_owner_star3);
		img_owner_star4 = (ImageView) headView.findViewById(R.id.img_owner_star4);
		img_owner_star5 = (ImageView) headView.findViewById(R.id.img_owner_star5);
		img_supervisor_star1 = (ImageView) headView.findViewById(R.id.img_supervisor_star1);
		img_supervisor_star2 = (ImageView) headView.findViewById(R.id.img_supervisor_star2);
		img_supervisor_star3 = (ImageView) headView.findViewById(R.id.img_supervisor_star3);
		img_supervisor_star4 = (ImageView) headView.findViewById(R.id.img_supervisor_star4);
		img_supervisor_star5 = (ImageView) headView.findViewById(R.id.img_supervisor_star5);
		img_worker_star1 = (ImageView) headView.findViewById(R.id.img_worker_star1);
		img_worker_star2 = (ImageView) headView.findViewById(R.id.img_worker_star2);
		img_worker_star3 = (ImageView) headView.findViewById(R.id.img_worker_star3);
		img_worker_star4 = (ImageView) headView.findViewById(R.id.img_worker_star4);
		img_worker_star5 = (ImageView) headView.findViewById(R.id.img_worker_star5);
		
		String userType = SharedPrefMgr.getInstance().getUserType();
		// getUserType must return non-null here, since equals is called on it directly.
		showOwnerSupervisor = userType.equals("foreman") || userType.equals("supervisor");

		// 工长和监理以外的用户不显示业主、监理评价
		if (!showOwnerSupervisor) {
			mRlOwner.setVisibility(View.GONE);
			mRlSupervisor.setVisibility(View.GONE);

		}
		
		// The header is added here, before the adapter is set in the success callback, which older
		// ListView versions require for headers.
		mListView.addHeaderView(headView);
	
		mBtnReturn = (ImageButton) findViewById(R.id.ivBtn_back);
		mBtnReturn.setOnClickListener(this);
		mList = new ArrayList<BeanCheckList>();
		mAcceptanceList = new ArrayList<BeanAcceptanceCheck>();
		// The dialog stays up until the callback of getDate dismisses it.
		LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
		getDate();
	}

	private void getDate() {
		WorkerRestClient.getCheckList(orderId, segmentId,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						String json = new String(response);
						try {
							// The envelope is read with org.json, so a malformed body lands in the
							// JSONException handler; the data object is then parsed with fastjson.
							JSONObject jsonObj = new JSONObject(json);
							int status = jsonObj.getInt("status");
							if (200 == status) {
								LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
								com.alibaba.fastjson.JSONObject acceptJson = JSON.parseObject(
										jsonObj.getString("data"));
								String acceptanceCheckStr = acceptJson.getString("segment_item");
								mAcceptanceList = JSON.parseArray(acceptanceCheckStr,BeanAcceptanceCheck.class);
								
								// Member Evaluation
								String memberComment = acceptJson.getString("member_comment");
								
								// A comment equal to "{}" means none was given, so its time and
								// rating are hidden. For a present comment, the owner row is made
								// visible again only when showOwnerSupervisor is set, so other
								// users still never see it.
								if(!memberComment.equals("{}")){
									if (showOwnerSupervisor) {
										mRlOwner.setVisibility(View.VISIBLE);
									}
									mMemberComment = JSON.parseObject(memberComment, BeanMemberComment.class);
									mTvOwnerEvaluationTime.setText(mMemberComment.getCreated_at());
									// A new SetScoreUtil is made for each section that has a
									// comment.
									setScoreUtil = new SetScoreUtil();
									setScoreUtil.setScore(mMemberComment.getScore(), img_owner_star1, img_owner_star2, img_owner_star3, img_owner_star4, img_owner_star5);
									mTvOwnerEvaluation.setText(mMemberComment.getContent());
								}else{
									mTvOwnerEvaluationTime.setVisibility(View.GONE);
									mRbOwner.setVisibility(View.GONE);
								}
								// Foreman Evaluation
								String foremanComment = acceptJson.getString("foreman_comment");
								
								// Same rule as the owner section: the foreman comment fills the
								// supervisor row, which becomes visible only for foremen and
								// supervisors.
								if(!foremanComment.equals("{}")){
									if (showOwnerSupervisor) {
										mRlSupervisor.setVisibility(View.VISIBLE);
									}
									mForemanComment = JSON.parseObject(foremanComment, BeanForemanComment.class);
									mTvForemanEvaluationTime.setText(mForemanComment.getCreated_at());
									setScoreUtil = new SetScoreUtil();
									setScoreUtil.setScore(mForemanComment.getScore(), img_supervisor_star1, img_supervisor_star2, img_supervisor_star3, img_supervisor_star4, img_supervisor_star5);
									mTvForemanEvaluation.setText(mForemanComment.getContent());
								}else{
									mTvForemanEvaluationTime.setVisibility(View.GONE);
									mRbForeman.setVisibility(View.GONE);
								}
								
								// Worker Evaluation
								String workerComment = acceptJson.getString("worker_comment");
								
								LogUtil.i("worker_comment",worker_comment);
								// Unlike the other two sections, the worker row is shown to every
								// user type, but only when the server sent a comment and the
								// launching intent did not pass worker_comment as "No".
								if(!workerComment.equals("{}") && !"No".equals(worker_comment)){
									mRlWorker.setVisibility(View.VISIBLE);
									mWorkerComment = JSON.parseObject(workerComment, BeanWorkerComment.class);
									mTvWorkerEvaluationTime.setText(mWorkerComment.getCreated_at());
									setScoreUtil = new SetScoreUtil();
									setScoreUtil.setScore(mWorkerComment.getScore(), img_worker_star1, img_worker_star2, img_worker_star3, img_worker_star4, img_worker_star5);
									mTvWorkerEvaluation.setText(mWorkerComment.getContent());
								}else{
									mRlWorker.setVisibility(View.GONE);
									mTvWorkerEvaluationTime.setVisibility(View.GONE);
									mRbWorker.setVisibility(View.GONE);
								}

								// The adapter is created only on status 200, so after any failure
								// the list shows just the header.
								mAdapter = new SubAcceptanceAdapter(ConfirmAcceptanceActivity.this,mAcceptanceList);
								mListView.setAdapter(mAdapter);
								
							} else {// 失败
								LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						// errorResponse may be null, in which case a fixed no-message text is
						// logged instead of the body.
						LogUtil.i("TAG [onFailure]", "异常信息为:[" + e.getMessage()
								+ "]" + ", 服务器返回信息为：["
								+ (errorResponse == null ? "没有返回消息"
										: new String(errorResponse)) + "]");
						LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back only closes the screen; no result is set.
		case R.id.ivBtn_back:
			finish();
			break;
		default:
			break;
		}

	}

}
