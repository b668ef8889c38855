/*
 * Binds one row per worker: avatar, real name, type and a five-star score drawn by SetScoreUtil.
 * Tapping the avatar opens a worker detail dialog. Tapping the select button shows a loading
 * dialog and calls WorkerRestClient.addWorker with the adapter's orderId and segmentId and that
 * worker's id. The JSON reply decides the outcome. Status 200 dismisses the dialog with the
 * success text and finishes the hosting activity. Any other status, an unparsable body or a
 * transport failure dismisses it with the failure text.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanWorkerList;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.DialogUtil;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.SetScoreUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.CircleImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工人列表适配器类
 */
public class WorkerAdapter extends BaseAdapter {

    private ImageLoaderMgr mImgLoader;
    /**
     * Backing list kept by reference. getCount and getView assume it is non-null and that each
     * worker's avatar is non-null.
     */
    private List<BeanWorkerList> mList;
    private LayoutInflater mLayout;
    private String orderId;
    private long segmentId;
    /**
     * Must be an Activity, because the success path casts it in order to finish the screen.
     */
    private Context context;

    public WorkerAdapter(Context context, ArrayList<BeanWorkerList> mList, String orderId, long segmentId) {
        this.context = context;
        mLayout = LayoutInflater.from(context);
        this.mList = mList;
        this.orderId = orderId;
        this.segmentId = segmentId;
        mImgLoader = ImageLoaderMgr.getInstance();

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;

        if (convertView == null) {
            // Inflated with no parent, so layout params come from the list when the row is
            // attached.
            convertView = mLayout.inflate(R.layout.item_worker, null);

            mHolder = new ViewHolder();
            mHolder.mHeadImage = (CircleImageView) convertView.findViewById(R.id.civ_photo);
            mHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_workername);
            mHolder.mBtnSelect = (Button) convertView.findViewById(R.id.btn_selectworker);
            mHolder.mTvWorkerType = (TextView) convertView.findViewById(R.id.tv_workerType);
            // Each inflated row gets its own SetScoreUtil and caches all five star views, so later
            // binds skip findViewById.
            mHolder.setScoreUtil = new SetScoreUtil();
            mHolder.star1 = (ImageView) convertView.findViewById(R.id.star1);
            mHolder.star2 = (ImageView) convertView.findViewById(R.id.star2);
            mHolder.star3 = (ImageView) convertView.findViewById(R.id.star3);
            mHolder.star4 = (ImageView) convertView.findViewById(R.id.star4);
            mHolder.star5 = (ImageView) convertView.findViewById(R.id.star5);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Avatar, name, type and stars are rewritten on every bind, since the row may be recycled
        // from another worker.
        mImgLoader.orderDisplay(mList.get(position).getAvatar().getUrl(), mHolder.mHeadImage);
        mHolder.mTvName.setText(mList.get(position).getRealname());
        mHolder.mTvWorkerType.setText(mList.get(position).getType());
        // 星星
        mHolder.setScoreUtil.setScore(mList.get(position).getStar(), mHolder.star1, mHolder.star2, mHolder.star3,
                mHolder.star4, mHolder.star5);


        // Listeners are replaced on every bind so that the captured position matches the worker
        // now shown in this row.
        mHolder.mHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtil.showWOrkerDetailDialog(context, mList.get(position));
            }

        });


        mHolder.mBtnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog stays up until one of the callbacks below dismisses it; each
                // path through them ends in a dismiss.
                LoadingDialogUtil.showLoadingDialog(context, R.string.onloading);
                WorkerRestClient.addWorker(orderId, segmentId, mList.get(position).getId(), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] decodeResult) {
                        // The body is decoded with the platform default charset and must be a JSON
                        // object with an int status and a message string. If either field is
                        // missing, a JSONException is thrown and handled in the catch.
                        String decodedString = new String(decodeResult);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(decodedString);
                            int mmStatus = jsonObject.getInt("status");

                            Log.i("status", ":" + mmStatus + ":" + jsonObject.getString("message"));
                            // Only 200 counts as success. For example, a status of 400 just
                            // dismisses the dialog with the failure text and leaves the screen
                            // open.
                            if (200 == mmStatus) {
                                LoadingDialogUtil.dismissOnSuccess(R.string.loading_success);
                                ((Activity) context).finish();
                            } else {
                                LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                            }
                        } catch (JSONException e) {
                            // An unparsable reply shows a server-error toast as well as the
                            // failure dismiss.
                            e.printStackTrace();
                            ToastUtil.shortShow(context, R.string.server_has_something_wrong);
                            LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {

                        // Transport or HTTP errors only dismiss the dialog; nothing is retried.
                        LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
                    }
                });
            }
        });

        return convertView;
    }

    public final class ViewHolder {
        public CircleImageView mHeadImage;
        public TextView mTvName;
        public TextView mTvWorkerType;
        public Button mBtnSelect;
        public SetScoreUtil setScoreUtil;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;

    }
}
