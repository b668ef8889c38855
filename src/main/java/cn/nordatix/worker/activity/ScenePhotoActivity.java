/*
 * Shows the scene photos of one order segment, grouped under date headers in an expandable list,
 * and offers a button for taking new photos. onCreate reads the order, segment and names from
 * Intent extras and registers a refresh receiver. onResume calls getPhoto each time the screen
 * comes forward, and getPhoto rebuilds the headers and groups through getPhotoDate before setting
 * a fresh adapter. The class also implements UploadBindInterface, supplying the URL, request type
 * and parameters for posting a picture to the scene endpoint.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.adapter.ScenePhotoAdapter;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanScenePhoto;
import cn.nordatix.worker.upload.UploadBindInterface;
import cn.nordatix.worker.utils.BdLog;
import cn.nordatix.worker.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenePhotoActivity extends Activity implements View.OnClickListener, UploadBindInterface{
    /**
     * Broadcast action that makes mDataRefreshReceiver rerun initView. The receiver is registered
     * in onCreate and unregistered in onDestroy.
     */
    public static final String KEY_SCENEPHOTO_REFRESH = "scene_photo_refresh";
    private TextView mTvTitleTextView;//显示界面标题
    private ImageView mImgvReturn;//初始化返回按钮
    private ExpandableListView mEpdLvScenePhoto;
    private Button mBtnPhotographButton;
    private Time mTime;

    /**
     * The current date, captured once in onCreate and used by getPhotoDate to recognise photos
     * taken today.
     */
    private int year;
    private int month;
    private int day;
    private List<BeanScenePhoto> mBeanScenePhotosList;
    /**
     * Header labels of the expandable list's groups, rebuilt on every successful getPhoto.
     */
    private List<String> firstTitle;
    /**
     * Lists of photos per group, read by ScenePhotoAdapter by index.
     */
    private List<ArrayList<BeanScenePhoto>> secondTitle;
    private ScenePhotoAdapter mScenePhotoAdapter;

    private String orderId;
    private long segmentId=1;
    /**
     * Request code checked in onActivityResult. A RESULT_OK result with this code rebuilds the
     * views.
     */
    public static final int REQUEST_DELETE = 5000;
    private String segmentName;
    private String projectName;
    /**
     * Once getPhoto sets this to true it stays true for this activity instance. It decides whether
     * the empty placeholder group at index 0 is kept.
     */
    private boolean todayNone = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenephoto);
        mTime = new Time();
        mTime.setToNow();
        year = mTime.year;
        // Time.month counts from 0, so January gives 0 and is stored as 1 to match
        // Integer.parseInt of the month part in getPhotoDate.
        month = mTime.month+1;
        day = mTime.monthDay;

        registerBroadcastReceiver();

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // A missing segmentId extra falls back to 1, the same value as the field's default.
        segmentId = intent.getLongExtra("segmentId", 1);
        segmentName = intent.getStringExtra("segmentName");
        projectName = intent.getStringExtra("projectName");
        initView();
    }

    @Override
    protected void onDestroy(){
        // Unregistering here pairs with registerBroadcastReceiver in onCreate. Without it, the
        // receiver would remain registered after the activity is gone.
        unregisterReceiver(mDataRefreshReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mDataRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            BdLog.i("mDataRefreshReceiver","initData");
            // initView looks up the views again, resets mBeanScenePhotosList and reattaches the
            // listeners. Fetching photos is left to getPhoto, which onResume calls.
            initView();
        }
    };

    /**
     * Puts the four values under the same keys that onCreate reads back.
     */
    public static  void actionStart(Context context, String orderId, long segmentId, String segmentName, String projectName) {
        Intent intent = new Intent(context, ScenePhotoActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("segmentId", segmentId);
        intent.putExtra("segmentName", segmentName);
        intent.putExtra("projectName", projectName);
        context.startActivity(intent);
    }

    private void registerBroadcastReceiver() {
        IntentFilter mDataRefreshFilter = new IntentFilter(KEY_SCENEPHOTO_REFRESH);
        registerReceiver(mDataRefreshReceiver, mDataRefreshFilter);
    }

    private void initView(){//初始化控件并设置监听事件

        mTvTitleTextView = (TextView) findViewById(R.id.tv_onlyreturn_titilebar);
        mTvTitleTextView.setText(segmentName);
        mImgvReturn = (ImageView) findViewById(R.id.ivBtn_back);
        mEpdLvScenePhoto = (ExpandableListView) findViewById(R.id.epdLv_scenephoto);
        mEpdLvScenePhoto.setGroupIndicator(null);
        mBtnPhotographButton = (Button) findViewById(R.id.btn_photograph);

        // Reset to an empty list here; getPhoto replaces it with the parsed server list.
        mBeanScenePhotosList = new ArrayList<BeanScenePhoto>();

        //第一行信息：“返回”
        mImgvReturn.setOnClickListener(this);
        mBtnPhotographButton.setOnClickListener(this);

        //第二行信息：“显示ListView列表”
        mEpdLvScenePhoto.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every group except the one just expanded, so at most one date group is
                // open at a time.
                for (int i = 0; i < mEpdLvScenePhoto.getExpandableListAdapter().getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mEpdLvScenePhoto.collapseGroup(i);
                    }
                }
            }

        });

    }

    /**
     * Requests the photos for orderId and segmentId. The body is read with org.json to check its
     * status, and the data array is then parsed by fastjson into BeanScenePhoto objects. A
     * JSONException is only printed, and the current list stays as it was.
     */
    private void getPhoto() {
        WorkerRestClient.getScenePhoto(orderId, segmentId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String jsonString = new String(response);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int status = jsonObject.getInt("status");
                    if(200 == status) {
                        String dataStr = jsonObject.getString("data");
                        mBeanScenePhotosList = JSON.parseArray(dataStr, BeanScenePhoto.class);
                        // Fresh header and group lists on each call keep a repeated onResume from
                        // appending to old groups.
                        firstTitle = new ArrayList<String>();
                        secondTitle = new ArrayList<ArrayList<BeanScenePhoto>>();

                        if(mBeanScenePhotosList!=null) {

                            if (mBeanScenePhotosList.size() != 0) {
                                Log.i("mbeanScenePhotoList.size()","mbeanScenePhotoList.size():"+mBeanScenePhotosList.size());
                                // Compares the first photo's label with a plain month-day string
                                // built from today's date. When they differ, todayNone is set and
                                // the today header goes in ahead of any photo header.
                                if(!getPhotoDate(mBeanScenePhotosList.get(0).getCreated_at()).equals(month+"月"+day+"日")){
                                    LogUtil.i(getPhotoDate(mBeanScenePhotosList.get(0).getCreated_at()),month+"月"+day+"日");
                                    LogUtil.i("dafafaf","add:::");
                                    todayNone = true;
                                    firstTitle.add("今天拍的现场照片");
                                }
                                // Empty group placed at index 0 to pair with the today header.
                                ArrayList<BeanScenePhoto> mList = new ArrayList<BeanScenePhoto>();
                                secondTitle.add(mList);
                                //增加数据
                                for (int i = 0; i < mBeanScenePhotosList.size(); i++) {
                                    boolean isExisted = false;//首层标题是否存在
                                    for (int j = 0; j < firstTitle.size(); j++) {
                                        if (getPhotoDate(mBeanScenePhotosList.get(i).getCreated_at()).equals(firstTitle.get(j))) {
                                            LogUtil.i(getPhotoDate(mBeanScenePhotosList.get(i).getCreated_at()),firstTitle.get(j));
                                            isExisted = true;
                                            secondTitle.get(j).add(mBeanScenePhotosList.get(i));
                                            break;
                                        }

                                    }
                                    if (!isExisted) {
                                        firstTitle.add(getPhotoDate(mBeanScenePhotosList.get(i).getCreated_at()));
                                        ArrayList<BeanScenePhoto> sList = new ArrayList<BeanScenePhoto>();
                                        sList.add(mBeanScenePhotosList.get(i));
                                        secondTitle.add(sList);
                                    }
                                }
                                // Without the today header, the placeholder at index 0 is dropped.
                                if(!todayNone)
                                    secondTitle.remove(0);
                                mScenePhotoAdapter = new ScenePhotoAdapter(ScenePhotoActivity.this, firstTitle, secondTitle, orderId, segmentId);
                                //设置自定义的ExpandableListAdapter给mEpdLvScenePhoto
                                mEpdLvScenePhoto.setAdapter(mScenePhotoAdapter);
                                // Opens the first group on load; the expand listener closes any
                                // other group.
                                mEpdLvScenePhoto.expandGroup(0);
                                mScenePhotoAdapter.notifyDataSetChanged();
                            } else {
                                // With an empty result, a single today header with an empty group
                                // is still shown.
                                firstTitle.add("今天拍的现场照片");
                                ArrayList<BeanScenePhoto> mList = new ArrayList<BeanScenePhoto>();
                                secondTitle.add(mList);
                                mScenePhotoAdapter = new ScenePhotoAdapter(ScenePhotoActivity.this,firstTitle,secondTitle, orderId,segmentId);
                                //设置自定义的ExpandableListAdapter给mEpdLvScenePhoto
                                mEpdLvScenePhoto.setAdapter(mScenePhotoAdapter);
                                mEpdLvScenePhoto.expandGroup(0);
                                //向外通知adapter发生改变
                                mScenePhotoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                // Failure is only logged, and the list keeps whatever adapter was set before.
                LogUtil.i("jsonfailure","jsonfailure::status="+statusCode+", "+e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful REQUEST_DELETE result triggers initView; other results are ignored.
        if(requestCode == REQUEST_DELETE && resultCode == Activity.RESULT_OK) {
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list each time the screen returns, including when
        // PreviewDisplayActivity closes.
        getPhoto();

    }

    /**
     * Splits on spaces and hyphens and reads the first three parts as year, month and day. The
     * today test compares month and day after Integer.parseInt, so a padded "03" matches month 3.
     * The other two branches keep the parts as written, so 03 and 07 give "03月07日". Fewer than
     * three parts, or a non-numeric month or day, throws.
     */
    private String getPhotoDate(String dateline){
        String[] titleStrings = dateline.split(" |-");
        if(titleStrings[0].equals(""+year)&&(""+Integer.parseInt(titleStrings[1])).equals(""+month)&&(""+Integer.parseInt(titleStrings[2])).equals(""+day)){
            return "今天拍的现场照片";
        }else if(titleStrings[0].equals(""+year)){
            return titleStrings[1] + "月" + titleStrings[2] + "日";
        }else
            return titleStrings[0] + "年" + titleStrings[1] + "月" + titleStrings[2] + "日";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtn_back:
                finish();
                break;

            case R.id.btn_photograph:
                // Started without asking for a result, so this screen's list updates through
                // onResume on return.
                Intent intent = new Intent(this, PreviewDisplayActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("segmentId",segmentId);
                intent.putExtra("projectName",projectName);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the order and segment with picture_ids as a one-element array holding the given
     * picture_id.
     */
    @Override
    public RequestParams GetParams(String picture_id) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("segment_id",segmentId);
        params.put("picture_ids",new String[]{picture_id});
        return params;
    }

    @Override
    public String GetURL() {
        // Scene picture upload endpoint, built on Constants.SERVER_BASE_URL.
        return Constants.SERVER_BASE_URL + "/api/scene/post-picture";
    }

    @Override
    public void onFailure() {

    }

    @Override
    public int GetRequestType() {
        return 1;
    }

    @Override
    public void OnSuccess(byte[] responseBody) {
        Log.i("ScenePhotoActivity", "OnSuccess");
    }
}
