/*
 * Shows one national-standard check item, taken from a list passed in the arguments: its reference
 * picture, the worker's own picture or a take-photo button, and the standard text. When the step
 * is not finished and the template text holds "#?#" blanks, it builds numbered numeric fields,
 * collects their values in contentMap and saves the filled text through WorkerRestClient. Photo
 * capture goes to PreviewDisplayActivity, which calls back through UploadBindInterface for the
 * upload URL, params and result. StandardImgActivity calls back through OnDeletePicListener after
 * a delete, and images are reloaded on every resume so these results show.
 */
package cn.nordatix.worker.segment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.PreviewDisplayActivity;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanMyStandardPicture;
import cn.nordatix.worker.bean.BeanNationalInfo;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanStandContent;
import cn.nordatix.worker.bean.BeanStandardPicture;
import cn.nordatix.worker.event.EventStandContentUpdate;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.upload.UploadBindInterface;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ScreenUtil;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.FlowLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class ComparisonSandardsChildFragment extends Fragment implements View.OnClickListener, StandardImgActivity.OnDeletePicListener, UploadBindInterface {
    /**
     * Static, so all instances share one list. Each onCreateView replaces it with the list from
     * its own arguments, and every later lookup indexes it with currenIndex.
     */
    public static ArrayList<BeanNationalInfo> list;
    private RelativeLayout mBtnPhoto;
    private View view;
    private TextView mTvStandContent;
    private Button btnSave;
    private String mStepName;
    private ViewPager mPager;

    private ImageView mStandard;
    private ImageView myStandard;
    /**
     * Position of this fragment's item in list. It is shown 1-based in the counter and passed on
     * to StandardImgActivity.
     */
    private int currenIndex;
    public static final String KEY_SUCCESS_RESULT = "result";
    /**
     * Argument keys read in onCreateView. KEY_PICLIST, KEY_CURREN_INDEX and
     * KEY_CURRENT_STEP_COMPLETE are reused as extras when opening StandardImgActivity.
     */
    public static final String KEY_CURREN_INDEX = "currenIndex";
    public static final String KEY_STEP_NAME = "stepName";
    public static final String KEY_PICLIST = "picList";
    public static final String KEY_CURRENT_STEP_COMPLETE = "complete";
    public static final String BROADCAST_NATIONAL_INFO_REFRESH = "national_info_refresh";
    /**
     * Completion state of the step; "Acceptance" or "No_Evaluation" makes the text read-only in
     * initUI.
     */
    private String mComplete;
    private FlowLayout mFlowLayoutEditTv;
    private String projectName;
    private Long segment_id;

    /**
     * Maps a 0-based blank index to the text typed in its field. A key is present only while that
     * field is non-empty, and the save check relies on this.
     */
    Map<Integer, String> contentMap = new HashMap<>();
    private String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_comparision_standards, null);
        Bundle bundle = getArguments();
        list = (ArrayList<BeanNationalInfo>) bundle.getSerializable(KEY_PICLIST);
        mStepName = bundle.getString(KEY_STEP_NAME);
        currenIndex = bundle.getInt(KEY_CURREN_INDEX, 0);
        mComplete = bundle.getString(KEY_CURRENT_STEP_COMPLETE);
        projectName = bundle.getString("projectName");
        // Read with getLong, so it is 0 when the argument is missing. The same value goes out with
        // the click intents and the upload params.
        segment_id = bundle.getLong("segment_id");
        orderId = bundle.getString("orderId");


        // initUI needs list and currenIndex set above, because every view it fills indexes list.
        initUI();

        return view;
    }

    @Override
    public void onResume() {
        // Images load here rather than in onCreateView, so a picture uploaded or deleted in
        // another activity shows when this fragment returns.
        super.onResume();
        //加载图片
        initImage();
    }

    /**
     * 初始化图片
     */
    private void initImage() {
        // The own picture shows, and the take-photo button hides, only when it has a non-empty
        // URL. A missing picture or an empty URL shows the button, so a delete via
        // onSuccessAfterDel re-enables capture.
        BeanMyStandardPicture my_standard_picture = list.get(currenIndex).getMy_picture();
        if (my_standard_picture != null) {
            if (my_standard_picture.getUrl() != null && !my_standard_picture.getUrl().equals("")) {
                ImageLoaderMgr.getInstance().displayProject(my_standard_picture.getUrl(), myStandard);
                myStandard.setVisibility(View.VISIBLE);
                mBtnPhoto.setVisibility(View.GONE);
            } else {
                myStandard.setVisibility(View.GONE);
                mBtnPhoto.setVisibility(View.VISIBLE);
            }

        } else {
            myStandard.setVisibility(View.GONE);
            mBtnPhoto.setVisibility(View.VISIBLE);
        }
        // The reference picture loads whenever present; otherwise its view is left as is.
        BeanStandardPicture standard_picture = list.get(currenIndex).getStandard_picture();
        if (standard_picture != null) {
            ImageLoaderMgr.getInstance().displayProject(standard_picture.getUrl(), mStandard);
        }
    }

    /**
     * 初始化View
     */
    private void initUI() {
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(mStepName);

        TextView index = (TextView) view.findViewById(R.id.tv_index);
        // For example, currenIndex 2 in a list of 5 shows "3/5".
        index.setText((currenIndex + 1) + "/" + list.size());

        TextView standardContent = (TextView) view.findViewById(R.id.tv_content);
        standardContent.setText(list.get(currenIndex).getTitle());

        myStandard = (ImageView) view.findViewById(R.id.img_my_standard);

        mStandard = (ImageView) view.findViewById(R.id.img_standard);

        mBtnPhoto = (RelativeLayout) view.findViewById(R.id.btn_take_photo);

        //----------点击监听----------
        myStandard.setOnClickListener(this);
        mStandard.setOnClickListener(this);
        mBtnPhoto.setOnClickListener(this);

        //----------国标内容，可填写的EditText和保存按钮----------
        mTvStandContent = (TextView) view.findViewById(R.id.tv_stand_content);
        mFlowLayoutEditTv = (FlowLayout) view.findViewById(R.id.ll_edt_container);
        btnSave = (Button) view.findViewById(R.id.btn_save_input);
        btnSave.setOnClickListener(this);

        //填充国标内容
        if ("Acceptance".equals(mComplete) || "No_Evaluation".equals(mComplete)) {
            // Finished states show the saved content with every '#' removed, so "W #12.5# mm"
            // reads "W 12.5 mm". Save is hidden since nothing is editable.
            mTvStandContent.setText(TextUtils.isEmpty(list.get(currenIndex).getMy_content()) ? "" : list.get(currenIndex).getMy_content().replace("#", ""));
            btnSave.setVisibility(View.INVISIBLE);
        } else {
            // With no saved content yet, the blank template in diy_content is used; otherwise the
            // saved my_content is parsed back into prefilled fields.
            if (TextUtils.isEmpty(list.get(currenIndex).getMy_content())) {
                //如果自填内容为空,将工单原有内容赋值
                if (list.get(currenIndex).getDiy_content() != null && list.get(currenIndex).getDiy_content().contains("#?#")) {
                    // The split on the literal "#?#" uses limit -1 so trailing empty pieces are
                    // kept; n pieces give n-1 blanks. For example, "W #?# mm, H #?# mm" splits
                    // into "W ", " mm, H ", " mm", displays "W __(1)__ mm, H __(2)__ mm" and adds
                    // fields labelled (1) and (2).
                    int i;
                    String content = "";
                    String contentSplit[] = list.get(currenIndex).getDiy_content().split("#\\?#", -1);
                    for (i = 0; i < contentSplit.length; i++) {
                        // k is a final copy of the loop index, so the TextWatcher below can
                        // capture it as the contentMap key.
                        final int k = i;
                        if (k == contentSplit.length - 1) {//拼接最后一部分文字
                            content += contentSplit[k];
                        } else {
                            //创建一个EdiText和TextView
                            content += (contentSplit[k] + "__(" + (k+1) + ")__");
                            LinearLayout ll = new LinearLayout(getContext());
                            ll.setOrientation(LinearLayout.HORIZONTAL);

                            TextView tv = new TextView(getContext());
                            tv.setText("(" + (k + 1) + ")");

                            EditText edt = new EditText(getContext());
                            edt.setPadding(10, 5, 10, 5);
                            edt.setWidth(ScreenUtil.dip2px(getContext(), 68));
                            edt.setGravity(Gravity.CENTER);
                            // The number keyboard with a decimal point keeps values in the digits
                            // or digits.digits form that the my_content parser below matches.
                            edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            edt.setSingleLine(true);
                            edt.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Clearing a field removes its key, so contentMap.size()
                                    // counts only filled blanks.
                                    if (TextUtils.isEmpty(s)) {
                                        contentMap.remove(k);
                                    } else {
                                        contentMap.put(k, s.toString());
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            ll.addView(tv);
                            ll.addView(edt);
                            mFlowLayoutEditTv.addView(ll);
                        }


                    }
                    mTvStandContent.setText(content);
                } else {
                    // A template without blanks is plain text, with nothing to save.
                    btnSave.setVisibility(View.INVISIBLE);
                    mTvStandContent.setText(list.get(currenIndex).getDiy_content());
                }
            } else {
                if (list.get(currenIndex).getMy_content().contains("#")) {
                    // Saved values are stored as #number#, as built by the save handler. find
                    // collects them in order with the '#' stripped, so "W #12.5# mm" gives
                    // ["12.5"].
                    Pattern p = Pattern.compile("#\\d+(\\.\\d+)?#");
                    Matcher m = p.matcher(list.get(currenIndex).getMy_content());
                    List<String> result = new ArrayList<String>();

                    while (m.find()) {
                        result.add(m.group().replace("#",""));
                    }

                    int i;
                    String content = "";
                    // Splitting on the same pattern gives the text around the values, so piece i
                    // precedes value i. Each value is put into contentMap and its field up front,
                    // so an untouched prefill still counts as filled at save time.
                    String contentSplit[] = list.get(currenIndex).getMy_content().split("#\\d+(\\.\\d+)?#", -1);
                    for (i = 0; i < contentSplit.length; i++) {
                        final int k = i;

                        if (k == contentSplit.length - 1) {//拼接最后一部分文字
                            content += contentSplit[k];
                        } else {
                            //创建一个EdiText和TextView
                            contentMap.put(i, result.get(i));
                            content = content + contentSplit[k] + "__(" + (k+1) + ")__";
                            LinearLayout ll = new LinearLayout(getContext());
                            ll.setOrientation(LinearLayout.HORIZONTAL);

                            TextView tv = new TextView(getContext());
                            tv.setText("(" + (k + 1) + ")");

                            EditText edt = new EditText(getContext());
                            edt.setPadding(10, 5, 10, 5);
                            edt.setText(contentMap.get(i));
                            edt.setWidth(ScreenUtil.dip2px(getContext(), 68));
                            edt.setGravity(Gravity.CENTER);
                            edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            edt.setSingleLine(true);
                            edt.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (TextUtils.isEmpty(s)) {
                                        contentMap.remove(k);
                                    } else {
                                        contentMap.put(k, s.toString());
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            ll.addView(tv);
                            ll.addView(edt);
                            mFlowLayoutEditTv.addView(ll);
                        }
                    }
                    mTvStandContent.setText(content);
                } else {
                    // Saved content without '#' is shown as plain text, with save hidden.
                    btnSave.setVisibility(View.INVISIBLE);
                    mTvStandContent.setText(list.get(currenIndex).getMy_content());
                }
            }
        }
    }

    public void setViewPager(ViewPager mViewPager) {
        this.mPager = mViewPager;
    }

    /**
     * Request code for the photo capture started in onClick.
     */
    private static final int UPLOAD_WATER_IMAGE = 1001;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Added before the switch, so both activity launches carry it.
        intent.putExtra("segment_id", segment_id);

        switch (v.getId()) {
            case R.id.img_standard:
                intent.setClass(getActivity(), StandardImgActivity.class);
                intent.putExtra("pic", list.get(currenIndex));
                // false opens the reference picture. The img_my_standard branch passes true and
                // also sends the completion state.
                intent.putExtra("my_standard", false);
                intent.putExtra(KEY_PICLIST, list);
                intent.putExtra(KEY_CURREN_INDEX, currenIndex);
                intent.putExtra("projectName", projectName);
                // StandardImgActivity reports deletions through this static listener. It is set
                // before each launch so onSuccessAfterDel reaches the fragment that was tapped.
                StandardImgActivity.mDeletePicListener = this;
                getActivity().startActivity(intent);
                break;
            case R.id.btn_take_photo:
                intent.setClass(getActivity(), PreviewDisplayActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("orderId", orderId);
                intent.putExtra("segmentId", segment_id);
                intent.putExtra("isStandard", true);
                // Static hook read by PreviewDisplayActivity, which uses this fragment's GetURL,
                // GetParams and OnSuccess for the upload; isStandard marks a standard photo.
                PreviewDisplayActivity.uploadBindInterface = this;
                startActivityForResult(intent, UPLOAD_WATER_IMAGE);
                break;
            case R.id.img_my_standard:
                intent.setClass(getActivity(), StandardImgActivity.class);
                intent.putExtra("pic", list.get(currenIndex));
                intent.putExtra("my_standard", true);
                intent.putExtra(KEY_PICLIST, list);
                intent.putExtra(KEY_CURREN_INDEX, currenIndex);
                intent.putExtra(KEY_CURRENT_STEP_COMPLETE, mComplete);
                intent.putExtra("projectName", projectName);
                StandardImgActivity.mDeletePicListener = this;
                getActivity().startActivity(intent);
                break;
            case R.id.btn_save_input:
                // The text is rebuilt from the diy_content template even when the fields were
                // prefilled from my_content, wrapping each value as #value#. For example, "W #?#
                // mm" with blank 0 = "12.5" becomes "W #12.5# mm", the form the parser in initUI
                // reads back.
                String contentSplit[] = list.get(currenIndex).getDiy_content().split("#\\?#", -1);

                // Every blank must be filled: a template with 2 blanks needs exactly 2 keys in
                // contentMap.
                if (contentMap.size() != contentSplit.length - 1) {
                    ToastUtil.shortShow("请将信息填写完整再保存");
                } else {
                    String resul = "";
                    for (int i = 0; i < contentSplit.length; i++) {
                        if (i == contentSplit.length - 1){
                            resul += contentSplit[i];
                        }else {
                            resul += (contentSplit[i] + "#" + contentMap.get(i) + "#");
                        }
                    }

                    LoadingDialogUtil.showLoadingDialog(getContext(), R.string.on_saving);
                    // The order id comes from ProjectDetailsActivity's static field, not from the
                    // orderId argument.
                    WorkerRestClient.saveStandContent(getContext(), ProjectDetailsActivity.mOrderId,
                            list.get(currenIndex).getId(), resul, new OnResponse() {
                                @Override
                                public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
                                    if (srvResp.getStatus() == 200) {
                                        // On status 200, the returned content is posted on
                                        // EventBus with the standard id so other screens holding
                                        // this item can refresh. It is then shown here, and the
                                        // input fields and photo button are hidden.
                                        BeanStandContent standContent = JSON.parseObject(srvResp.getData(), BeanStandContent.class);
                                        //更新界面显示
                                        EventStandContentUpdate event = new EventStandContentUpdate();
                                        event.nationStandId = list.get(currenIndex).getId();
                                        event.myContent = standContent.getContent();
                                        EventBus.getDefault().post(event);
                                        mTvStandContent.setText(TextUtils.isEmpty(standContent.getContent()) ? "" : standContent.getContent());

                                        //隐藏填写框
                                        mFlowLayoutEditTv.setVisibility(View.GONE);
                                        //隐藏上传按钮
                                        mBtnPhoto.setVisibility(View.GONE);
                                        LoadingDialogUtil.dismissOnSuccess(R.string.save_success);
                                    } else {
                                        LoadingDialogUtil.dismissOnSuccess(R.string.save_failure);
                                    }
                                }

                                @Override
                                public void onNG(int statusCode, Header[] header, String response, Throwable error) {
                                    // Logs the raw error body, then closes the dialog with the
                                    // failure message.
                                    Log.d("devlog", response);
                                    LoadingDialogUtil.dismissOnSuccess(R.string.save_failure);
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onSuccessAfterDel() {
        // Only the URL of the item's own picture is cleared. initImage then treats the picture as
        // absent and shows the take-photo button on the next resume.
        BeanNationalInfo beanNationalInfo = list.get(currenIndex);
        beanNationalInfo.getMy_picture().setUrl(null);
        myStandard.setImageResource(R.drawable.default_image);
    }

    @Override
    public void onFailureAfterDel() {

    }

    @Override
    public RequestParams GetParams(String picture_id) {
        RequestParams params = new RequestParams();
        // Form fields for the standard-photo upload. picture_id comes from the caller; the rest
        // comes from this item, the segment and the static order id.
        params.put("order_id", ProjectDetailsActivity.mOrderId);
        params.put("my_standard_picture_id", picture_id);
        params.put("stage_standard_id", list.get(currenIndex).getId());
        LogUtil.i("segment_id", segment_id + "");
        params.put("segment_id", segment_id);
        return params;
    }

    @Override
    public String GetURL() {
        return Constants.SERVER_BASE_URL + "/api/order/standard-upload";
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
        Log.d(ComparisonSandardsChildFragment.class.getSimpleName(), "上传成功");
        // The response body is parsed as JSON with an int status. Only 200 stores the returned
        // picture as this item's own picture, which the next initImage then shows.
        JSONObject jsonObj = JSON.parseObject(new String(responseBody));
        int status = jsonObj.getIntValue("status");

        if (200 == status) {

            String dataJsonStr = jsonObj.getString("data");
            BeanMyStandardPicture myStandardPicture = JSON.parseObject(
                    dataJsonStr, BeanMyStandardPicture.class);
            list.get(currenIndex).setMy_picture(myStandardPicture);
            BeanStandardPicture my_standard_picture = list.get(
                    currenIndex).getStandard_picture();
            if (my_standard_picture != null) {
                ImageLoaderMgr.getInstance().display(my_standard_picture.getUrl(), myStandard);
            }

        }

        // The segments_info_refresh broadcast is sent whatever the status.
        Intent intent = new Intent();
        intent.setAction("segments_info_refresh");
        getActivity().sendBroadcast(intent);
    }

}
