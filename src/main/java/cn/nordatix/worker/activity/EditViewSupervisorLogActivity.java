/*
 * Lets the user edit a supervisor log's text and pictures, then saves the changes to the server.
 * bindData reads the order, segment, log and first-create flag from the Intent, fills the grid and
 * text box, and starts watching for edits. New uploads arrive through GetParams and removals
 * through EventBus in onEvent, filling two id lists; the back paths check these lists and a
 * text-changed flag to decide whether to ask before leaving. saveLog sends either an add-with-text
 * request or a text-only request, plus one delete request per removed image. onSaveRequestDone
 * finishes the activity once the shared pendingSaveRequests counter returns to zero.
 */
package cn.nordatix.worker.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.SupervisorLogImageAdapter;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanSupervisorLog;
import cn.nordatix.worker.bean.BeanSupervisorLogImage;
import cn.nordatix.worker.bean.BeanSupervisorLogPicture;
import cn.nordatix.worker.event.EventNotifyAdapter;
import cn.nordatix.worker.upload.UploadBindInterface;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CustomTitleBar;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EditViewSupervisorLogActivity extends MyBaseActivity implements CustomTitleBar.CustomTitleBarClickListener, View.OnClickListener, UploadBindInterface {
    /**
     * Intent extra keys read by bindData; EXTRA_LOG must carry a serializable BeanSupervisorLog,
     * and EXTRA_FIST_CREATE reads as false when absent.
     */
    public static final String EXTRA_ORDER_ID = "EditViewSupervisorLogActivity_order_id";
    public static final String EXTRA_SEGMENT_ID = "EditViewSupervisorLogActivity_segment_id";
    public static final String EXTRA_LOG = "EditViewSupervisorLogActivity_imgs";
    public static final String EXTRA_FIST_CREATE = "EditViewSupervisorLogActivity_first_create";

    private CustomTitleBar mTitlebar;
    private GridView gvImages;
    private EditText edtLogText;
    private Button btnSaveLog;
    private SupervisorLogImageAdapter mImageAdapter;
    private String mOrderId = null;
    /**
     * Stays -1 when the Intent carries no segment id, the same default bindData passes to
     * getLongExtra.
     */
    private long mSegmentId = -1;
    private String projectName = "";
    /**
     * Set by the TextWatcher on any edit, even one that restores the original text, and never
     * reset, so after one edit every back press asks before leaving.
     */
    private boolean logStrHasChange = false;
    private BeanSupervisorLog mSupervisorLog;
    /**
     * Ids of images uploaded in this session, added by GetParams; pruned by saveAfterAddImage and
     * cleared after a 200 from the add or a delete request.
     */
    List<String> newAddlogImageIds = new ArrayList<String>();
    /**
     * Ids of images removed in this session, added by onEvent; the list is kept across saves, so
     * saving again after a failure sends the deletes again.
     */
    List<String> deletedImageIds = new ArrayList<>();
    /**
     * When true, saveLog always goes through saveAfterAddImage, even with no new images, because
     * the first save's text travels only with that request.
     */
    private boolean isFirstCreate;
    /**
     * Requests of the current save that have not yet returned 200.
     */
    private int pendingSaveRequests = 0;
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_edit_view_supervisorlog);
        // Registered here and unregistered in onDestroy, so onEvent receives EventNotifyAdapter
        // posts for as long as the activity lives.
        EventBus.getDefault().register(this);

    }



    @Override
    protected void initComponent() {
        mTitlebar = (CustomTitleBar) findViewById(R.id.titlebar);
        mTitlebar.hideBtnSearch();
        mTitlebar.hideBtnOK();
        mTitlebar.setBtnBackBg(R.drawable.back_arrow_bg_selector);
        gvImages = (GridView) findViewById(R.id.gv_imgages);
        edtLogText = (EditText) findViewById(R.id.edt_log_text);
        btnSaveLog = (Button) findViewById(R.id.btn_save_log);
    }

    @Override
    protected void registerListener() {
        mTitlebar.setOnclickListener(true, false, false);
        mTitlebar.setCustomTitleBarOnclickListener(this);
        btnSaveLog.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        Intent it = getIntent();
        // Without an Intent there is nothing to save, so the save button is hidden and initData,
        // which needs the log, is skipped.
        if (it == null) {
            btnSaveLog.setVisibility(View.GONE);
        } else {
            mOrderId = it.getStringExtra(EXTRA_ORDER_ID);
            mSegmentId = it.getLongExtra(EXTRA_SEGMENT_ID, -1);
            mSupervisorLog = (BeanSupervisorLog) it.getSerializableExtra(EXTRA_LOG);
            isFirstCreate = it.getBooleanExtra(EXTRA_FIST_CREATE,false);
            projectName = it.getStringExtra("projectName");
            initData();
        }
    }

    private void initData() {
        // Appends an extra entry whose picture URL is the marker string "capture_image" to the
        // log's own picture list before the adapter is built, so the list the adapter reads ends
        // with this entry.
        BeanSupervisorLogImage logImage = new BeanSupervisorLogImage();
        BeanSupervisorLogPicture pic = new BeanSupervisorLogPicture();
        pic.setUrl("capture_image");
        logImage.setPicture(pic);
        mSupervisorLog.getPicture_list().add(logImage);
        mImageAdapter = new SupervisorLogImageAdapter(this, mSupervisorLog, true, mOrderId, mSegmentId, projectName);
        gvImages.setAdapter(mImageAdapter);
        // The text is set before the watcher is attached, so loading the saved content does not
        // mark the log as changed.
        edtLogText.setText(mSupervisorLog.getContent());
        edtLogText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logStrHasChange = true;
            }
        });
    }

    @Override
    public void onCustomTitleBarClick(int codeClick) {
        // Code 1 gets the same check as onBackPressed: leave at once when no image was added or
        // removed and the text was never edited, otherwise ask first.
        if (1 == codeClick) {
            if (newAddlogImageIds.isEmpty() && deletedImageIds.isEmpty() && !logStrHasChange) {
                finish();
            } else {
                hasNotSave();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (newAddlogImageIds.isEmpty() && deletedImageIds.isEmpty() && !logStrHasChange) {
            super.onBackPressed();
        } else {
            hasNotSave();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: yes runs saveLog, which keeps the
     * activity open on empty text or on a failed request; no finishes and drops the edits.
     */
    private void hasNotSave() {
        View view = LayoutInflater.from(this).
                inflate(R.layout.exit_edit_log_img_yes_or_not, null, false);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new DialogPlusViewHolder(view))
                .setCancelable(false)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        switch (v.getId()) {
                            case R.id.btn_yes:
                                dialog.dismiss();
                                saveLog();
                                break;
                            case R.id.btn_no:
                                dialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        dialog.show();
    }


    private void saveLog() {
        // Empty text blocks every request, including image adds and deletes.
        if (TextUtils.isEmpty(edtLogText.getText().toString())) {
            ToastUtil.longShow(R.string.supervisor_log_is_not_complete);
        } else {
            // Up to two kinds of request can go out here. The activity finishes only after every
            // request has returned 200.
            // A first-created log's text is sent by saveAfterAddImage, with or without images.
            pendingSaveRequests = 0;
            // Example: a first-created log with no new images sends one add request with an empty
            // id list; an existing log with one deleted image and no new ones sends one delete
            // plus the text-only request, so pendingSaveRequests reaches 2.
            boolean sendsImages = !newAddlogImageIds.isEmpty() || isFirstCreate;
            if (sendsImages) {
                saveAfterAddImage();
            }
            if (!deletedImageIds.isEmpty()) {
                saveAfaterDeleteImg();
            }
            // The text-only request passes null instead of an image list and is counted like the
            // others.
            if (!sendsImages) {
                pendingSaveRequests++;
                LoadingDialogUtil.showLoadingDialog(this, R.string.on_saving);
                WorkerRestClient.saveSupervisorLog(this, mOrderId, mSegmentId, null, edtLogText.getText().toString(), mSupervisorLog.getId(), new OnResponse() {
                    @Override
                    public void onOK(int statusCode, Header[] headers, BeanSrvResp srvResp) {
                        // Only status 200 counts toward finishing; any other status leaves the
                        // counter above zero, so the activity stays open after the failure toast.
                        switch (srvResp.getStatus()) {
                            case 200:
                                onSaveRequestDone();
                                break;
                            default:
                                LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                                ToastUtil.shortShow(srvResp.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void onNG(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        // Status code 0 is reported as a network problem and any other as a server
                        // problem; both leave the activity open.
                        if (statusCode == 0) {
                            LoadingDialogUtil.dismissOnFailure(R.string.login_fail);
                            ToastUtil.shortShow(EditViewSupervisorLogActivity.this, R.string.network_has_something_wrong);
                        } else {
                            LoadingDialogUtil.dismissOnFailure(R.string.login_fail);
                            ToastUtil.shortShow(EditViewSupervisorLogActivity.this, R.string.server_has_something_wrong);
                        }
                    }

                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_log:
                saveLog();
                break;
        }
    }

    /**
     * 上传图片id
     */
    private void saveAfterAddImage() {
        /**
         * 判断本次新添加的图片是否在本次保存的时候已经被删除了
         * 如果被删除了，那么从newAddlogImageIds中删除保存着
         */
        //存放图片temp的index
        List<Integer> temp = new ArrayList<>();
        // Marks the index of each new id that also appears in deletedImageIds, so an image
        // uploaded and then removed in the same session is not attached. An id equal to "0" is
        // marked too, but only while deletedImageIds is non-empty, since the test sits inside that
        // loop. Example: new ["a","b"] and deleted ["b","c"] give temp [1].
        for (int i = 0; i < newAddlogImageIds.size(); i++) {
            for (String deleteImgId : deletedImageIds) {
                if (newAddlogImageIds.get(i).equals(deleteImgId) || newAddlogImageIds.get(i).equals("0")) {
                   temp.add(i);
                   break;
                }
            }
        }
        //从后往前删除，避免下标错位
        for (int i = temp.size() - 1; i >= 0; i--){
            // intValue makes this remove(int), which deletes by position; passing the Integer
            // would pick List.remove(Object) and search for an equal String instead. Going
            // backwards keeps earlier indexes valid: temp [0,2] on ["a","b","c"] removes index 2,
            // then 0, leaving ["b"].
            int index = temp.get(i).intValue();
            newAddlogImageIds.remove(index);
        }
        // Counted before the request is sent, matching the single decrement onSaveRequestDone
        // makes when it returns 200.
        pendingSaveRequests++;
        LoadingDialogUtil.showLoadingDialog(this, R.string.on_saving);
        WorkerRestClient.saveSupervisorLog(this, mOrderId, mSegmentId, newAddlogImageIds, edtLogText.getText().toString(), mSupervisorLog.getId(), new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] headers, BeanSrvResp srvResp) {
                switch (srvResp.getStatus()) {
                    case 200://添加成功
                        // Clearing after success keeps a later save from attaching the same ids
                        // again.
                        newAddlogImageIds.clear();
                        onSaveRequestDone();
                        break;
                    default:
                        ToastUtil.shortShow(srvResp.getMessage());
                        LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                        break;
                }
            }

            @Override
            public void onNG(int statusCode, Header[] headers, String responseBody, Throwable error) {
                if (statusCode == 0) {
                    LoadingDialogUtil.dismissOnFailure(R.string.login_fail);
                    ToastUtil.shortShow(EditViewSupervisorLogActivity.this, R.string.network_has_something_wrong);
                } else {
                    LoadingDialogUtil.dismissOnFailure(R.string.login_fail);
                    ToastUtil.shortShow(EditViewSupervisorLogActivity.this, R.string.server_has_something_wrong);
                }
            }

        });
    }

    private void saveAfaterDeleteImg() {
        // Sends one delete request for each non-null, non-empty id, each counted separately; with
        // three deleted ids, the activity finishes only after all three and the other request
        // return 200.
        for (int i = 0; i < deletedImageIds.size(); i++) {
            if (deletedImageIds.get(i)!=null&&!deletedImageIds.get(i).equals("")) {
                pendingSaveRequests++;
                LoadingDialogUtil.showLoadingDialog(this, R.string.on_saving);
                WorkerRestClient.deleteSupervisorLogImage(this, deletedImageIds.get(i), new OnResponse() {
                    @Override
                    public void onOK(int statusCode, Header[] headers, BeanSrvResp srvResp) {
                        switch (srvResp.getStatus()) {
                            case 200:
                                newAddlogImageIds.clear();
                                onSaveRequestDone();
                                break;
                            default:
                                ToastUtil.shortShow(srvResp.getMessage());
                                LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
                                break;
                        }
                    }

                    @Override
                    public void onNG(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        if (statusCode == 0) {
                            LoadingDialogUtil.dismissOnFailure(R.string.login_fail);
                            ToastUtil.shortShow(EditViewSupervisorLogActivity.this, R.string.network_has_something_wrong);
                        } else {
                            LoadingDialogUtil.dismissOnFailure(R.string.login_fail);
                            ToastUtil.shortShow(EditViewSupervisorLogActivity.this, R.string.server_has_something_wrong);
                        }
                    }

                });
            }
        }

    }

    /**
     * Each successful request decrements the shared counter; success is reported, RESULT_OK set
     * and the activity finished only when the counter reaches zero, after the last outstanding
     * 200.
     */
    private void onSaveRequestDone() {
        pendingSaveRequests--;
        if (pendingSaveRequests == 0) {
            LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public int GetRequestType() {
        return -1;
    }

    @Override
    public RequestParams GetParams(String ImageId) {
        // Receives the id of a newly uploaded image: it is kept for the next save, and an entry
        // pointing at the server's /file endpoint for that id goes to the adapter so the image
        // shows at once; no request parameters are returned.
        newAddlogImageIds.add(ImageId);
        /**
         * 将更新之后的照片显示到界面上
         */
            BeanSupervisorLogImage logImage = new BeanSupervisorLogImage();
            BeanSupervisorLogPicture pic = new BeanSupervisorLogPicture();
            pic.setUrl(Constants.SERVER_BASE_URL + "/file?id="+ImageId);
            logImage.setPicture(pic);
            mImageAdapter.setmImage(logImage);

        return null;
    }

    @Override
    public String GetURL() {
        // Endpoint given to the upload component for posting supervisor logs.
        return Constants.SERVER_BASE_URL + "/api/supervisor-log/post-log";
    }



    @Override
    public void OnSuccess(byte[] rawData) {

    }

    /**
     * 接收本类中再SupervisorLogImageAdapter中展示删除图片时发送的时间
     * 作用是及时显示删除的图片
     *
     * @param event
     */
    public void onEvent(EventNotifyAdapter event) {
        // Records the removed image's id for saveAfaterDeleteImg and drops the item at the event's
        // index from the grid; ids that came from this session's uploads are later filtered out of
        // the add request by saveAfterAddImage.
        LogUtil.i("event", "收到事件了");
        deletedImageIds.add(event.getmImageId());
        mImageAdapter.deleteImage(event.getmImageIndex());
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in setLayout, so EventBus no longer holds this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
