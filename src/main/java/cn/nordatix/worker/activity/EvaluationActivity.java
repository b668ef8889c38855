/*
 * Collects a star rating and written comment for the foreman and, when the segment has a worker,
 * for the worker too, then submits them to the server. onCreate reads orderId, segmentId,
 * worker_comment and segmentTitle from the Intent, and initView shows or hides the worker section
 * according to worker_comment. The submit button checks the text, turns the star ratings into
 * scores and calls requestEvaluation. On status 200, requestEvaluation opens
 * ConfirmAcceptanceActivity with the same four extras, broadcasts segments_info_refresh and
 * finishes.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends Activity implements View.OnClickListener{

    private String orderId;
    private long segmentId;
    private String worker_comment;
    private TextView mTvTitlebar;
    private RelativeLayout mRlForeman;
    private RelativeLayout mRlWorker;
    private TextView mTvForemanHeadTitle;
    private RatingBar mRbForemanEvaluation;
    private EditText mEtForemanEvaluation;
    private TextView mTvWorkerHeadTitle;
    private RatingBar mRbWorkerEvaluation;
    private EditText mEtWorkerEvaluation;
    private Button mBtnSubmit;
    private String contentEvaForeman;
    private String contentEvaWorker;
    private long foremanScore;
    private long workerScore;
    private ImageButton mImgBtnReturn;
    private String segmentTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_evaluation);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // Falls back to -1 when the Intent has no segment id; the value is passed unchanged to the
        // server and to the next screen.
        segmentId = intent.getLongExtra("segmentId",-1);
        worker_comment = intent.getStringExtra("worker_comment");
        // A segment that sends no worker_comment (the adapter passes it as it is) has no worker to rate.
        if (worker_comment == null) worker_comment = "No";
        segmentTitle = intent.getStringExtra("segmentTitle");
        LogUtil.i("EvaluationActivity segmentTitle",segmentTitle);

        initView();
    }

    private void initView() {
        mTvTitlebar = (TextView) findViewById(R.id.tv_onlyreturn_titilebar);
        mTvTitlebar.setText("撰写评价");
        mRlForeman = (RelativeLayout) findViewById(R.id.rl_foremanEvaluation);
        mRlWorker = (RelativeLayout) findViewById(R.id.rl_workerEvaluation);
        mTvForemanHeadTitle = (TextView) findViewById(R.id.tv_foremanHeadTitle);
        mRbForemanEvaluation = (RatingBar) findViewById(R.id.rb_foremanEvaluation);
        mEtForemanEvaluation = (EditText) findViewById(R.id.et_foremanEvaluation);
        mTvWorkerHeadTitle = (TextView) findViewById(R.id.tv_workerHeadTitle);
        mRbWorkerEvaluation = (RatingBar) findViewById(R.id.rb_workerEvaluation);
        mEtWorkerEvaluation = (EditText) findViewById(R.id.et_workerEvaluation);
        mBtnSubmit = (Button) findViewById(R.id.btn_submitevaluation);
        mImgBtnReturn = (ImageButton) findViewById(R.id.ivBtn_back);

        mBtnSubmit.setOnClickListener(this);
        mImgBtnReturn.setOnClickListener(this);
        // Any value other than "No" shows the worker section.
        if (worker_comment.equals("No")){
            mRlWorker.setVisibility(View.GONE);
        }else {
            mRlWorker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v ){
        switch (v.getId()){
            case R.id.ivBtn_back:
                finish();
                break;

            case R.id.btn_submitevaluation:
                // The loading dialog is shown before the check, so the empty-content branch below
                // must dismiss it again.
                LoadingDialogUtil.showLoadingDialog(this, R.string.onloading);
                contentEvaForeman = mEtForemanEvaluation.getText().toString().trim();
                contentEvaWorker = mEtWorkerEvaluation.getText().toString().trim();
                // A score is twice the star rating, truncated to a whole number: 3.5 stars gives
                // 7, 4 stars gives 8. The worker score is computed and sent even when the worker
                // section is hidden.
                foremanScore = (long) (mRbForemanEvaluation.getRating()*2);
                workerScore = (long) (mRbWorkerEvaluation.getRating()*2);

                // Accepted cases are foreman text filled with worker_comment "No", or both texts
                // filled with worker_comment "Yes". Any other worker_comment value matches neither
                // case, so the form is refused.
                if ((!contentEvaForeman.equals("") && !contentEvaWorker.equals("") && worker_comment.equals("Yes")) || (!contentEvaForeman.equals("") && worker_comment.equals("No")) ) {
                    requestEvaluation();
                    // Breaking here skips the empty-content toast and dismissal below.
                    break;
                }
                ToastUtil.shortShow(this, "内容不能为空");
                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                break;
        }
    }
    private void requestEvaluation() {
        WorkerRestClient.evaluation(orderId, segmentId, contentEvaForeman, foremanScore, contentEvaWorker, workerScore, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed as JSON, and
                // only its status field is read.
                String json = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.getInt("status");
                    if (200 == status) {
                        LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);


                        if (null==segmentTitle){
                            LogUtil.i("requestEvaluation", "beanSegmentInfo.getTitle()==null");
                        }
                        LogUtil.i("requestEvaluation", "to ConfirmAcceptanceActivity");

                        Intent intentEvaluation = new Intent(EvaluationActivity.this, ConfirmAcceptanceActivity.class);
                        intentEvaluation.putExtra("orderId",orderId);
                        intentEvaluation.putExtra("segmentId", segmentId);
                        intentEvaluation.putExtra("worker_comment", worker_comment);
                        intentEvaluation.putExtra("segmentTitle", segmentTitle);
                        startActivity(intentEvaluation);

                        // Sent after the next screen is started, so receivers of
                        // segments_info_refresh can reload segment data; this screen then
                        // finishes, so pressing back does not return to it.
                        Intent intent = new Intent();
                        intent.setAction("segments_info_refresh");
                        sendBroadcast(intent);

                        finish();
                    } else if (402 == status) {
                        ToastUtil.shortShow(EvaluationActivity.this, "未指定工人");
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                    } else {
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a transport or HTTP failure, the status code is logged and the dialog
                // dismissed; the form stays filled for another try.
                LogUtil.e("jsonfailure", "jsonfailure::status=" + statusCode + ", " + error.getMessage());

                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
            }

        });
    }
}
