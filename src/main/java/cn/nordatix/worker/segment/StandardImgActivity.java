/*
 * Shows a zoomable picture for one standard item, either the reference picture or the user's own
 * picture, depending on the KEY_MY_STANDARD extra. When the user's own picture is shown, a bottom
 * bar lets them replace it or delete it. Replacing opens PreviewDisplayActivity, which calls back
 * into this activity through UploadBindInterface for the URL, the parameters and the result.
 * Deleting asks for confirmation in a bottom popup and then sends a REST call. Both paths update
 * the shared picture entries at mIndex and broadcast "segments_info_refresh" so other screens
 * reload.
 */
package cn.nordatix.worker.segment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.PreviewDisplayActivity;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanMyStandardPicture;
import cn.nordatix.worker.bean.BeanNationalInfo;
import cn.nordatix.worker.bean.BeanStandardPicture;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.upload.UploadBindInterface;
import cn.nordatix.worker.utils.BdLog;
import cn.nordatix.worker.utils.BdToastUtil;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.widget.PhotoView;
import cn.nordatix.worker.widget.PhotoViewAttacher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.apache.http.Header;

public class StandardImgActivity extends Activity implements
		View.OnClickListener, UploadBindInterface{

	/**
	 * Static and assigned by the caller; onSuccessAfterDel is invoked unconditionally after a
	 * successful delete, so it must be set before that happens.
	 */
	public static OnDeletePicListener mDeletePicListener;
	public static final String KEY_PIC = "pic";
	public static final String KEY_MY_STANDARD = "my_standard";
	private PhotoView imageView;
	private ProgressBar mProgressBar;
	private DisplayImageOptions options;
	private BeanNationalInfo nationalInfo;
	private PhotoViewAttacher mAttacher;
	/**
	 * True when showing the user's own picture; it selects the URL in initData and whether the
	 * bottom bar is shown in initUI.
	 */
	private boolean mIsMyStandard;
	private View mMain;
	private PopupWindow mPopupWindow;
	private ArrayList<BeanNationalInfo> mPicList;
	/**
	 * Position of this item in mPicList and in ComparisonSandardsChildFragment.list; both lists
	 * are updated at this index after a delete or an upload.
	 */
	private int mIndex;
	/**
	 * Only read when mIsMyStandard is true, and equals is called on it then, so the extra must be
	 * present in that mode.
	 */
	private String mComplete;
	/**
	 * Falls back to 0 when the extra is absent; it is passed as segment_id in the upload
	 * parameters.
	 */
	private long segment_id;
	private String projectName;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standard_img);
		mIsMyStandard = getIntent().getBooleanExtra(KEY_MY_STANDARD, false);
		Intent intent = getIntent();
		nationalInfo = (BeanNationalInfo) intent.getSerializableExtra(KEY_PIC);
		mPicList = (ArrayList<BeanNationalInfo>) intent.getSerializableExtra("picList");
		mIndex = intent.getIntExtra("currenIndex",0);
		mComplete = intent.getStringExtra("complete");
		projectName = intent.getStringExtra("projectName");
		segment_id = intent.getLongExtra("segment_id", 0);
		// initUI must run first, because the loading listener in initData uses mProgressBar and
		// mAttacher, which are created there.
		initUI();
		initData();
	}

	/**
	 * Records the id handed over by the upload flow in GetParams.
	 */
	private String picture_id;

	private void initData() {
		// Stays empty when the chosen picture bean is null, so the loader is asked for an empty
		// URI.
		String uri = "";
		if (mIsMyStandard) {
			BeanMyStandardPicture my_picture = nationalInfo.getMy_picture();
			if (my_picture != null) {
				uri = my_picture.getUrl();
			}
		}
		else {
			BeanStandardPicture standard_picture = nationalInfo.getStandard_picture();
			if (standard_picture != null) {
				uri = standard_picture.getUrl();
			}
		}
		// Caches in memory and on disc, honours EXIF orientation, and uses RGB_565 to halve memory
		// per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		ImageLoaderMgr.getInstance().displayStandardImg(uri, imageView, options,
			new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					mProgressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					// Maps the failure type to a toast message; any type not listed leaves message
					// null.
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
					}
					BdToastUtil.show(message);
					mProgressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					mProgressBar.setVisibility(View.GONE);
					// Tells the attacher to recompute its zoom matrix for the newly loaded
					// drawable's size.
					mAttacher.update();
				}
		});
	}

	private void initUI() {
		LinearLayout bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		mMain = findViewById(R.id.main);
		imageView = (PhotoView) findViewById(R.id.photoView1);
		findViewById(R.id.tv_exchange).setOnClickListener(this);
		Button btnDel = (Button) findViewById(R.id.tv_delete);
		mAttacher = new PhotoViewAttacher(imageView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		if (!mIsMyStandard) {
			bottomBar.setVisibility(View.GONE);
		}
		else {
			// Delete is enabled only when the state is "No_Acceptance"; in any other state the
			// button gets a greyed background and is not clickable.
			if (mComplete.equals("No_Acceptance")) {
				btnDel.setBackgroundResource(R.drawable.btn_delete_standard_bg);
				btnDel.setClickable(true);
				btnDel.setOnClickListener(this);
			}else {
				btnDel.setBackgroundResource(R.drawable.btn_delete_standard_bg_unclick);
				btnDel.setClickable(false);
			}
		}
		findViewById(R.id.ivBtn_back).setOnClickListener(this);
		// Built once here and shown by showPop when delete is tapped.
		initPopupWindow();
	}
	
	private void initPopupWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.bottom_img_popup, null);
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.AnimBottom);
		// A background drawable is set because PopupWindow needs one for outside touches to
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		contentView.findViewById(R.id.tv_open).setOnClickListener(this);
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.external_post_emptyView).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBtn_back:
			this.finish();
			break;
			
		case R.id.tv_delete:
			showPop(v);
			break;
			
		case R.id.tv_exchange:
			Intent intent = new Intent();
			intent.putExtra("UPLOAD_MODE", 0);
			intent.putExtra("isStandard", true);
			intent.putExtra("projectName",projectName);
			// Static handoff: PreviewDisplayActivity calls GetURL, GetParams and OnSuccess on this
			// activity to run the upload.
			PreviewDisplayActivity.uploadBindInterface = this;
			intent.setClass(StandardImgActivity.this, PreviewDisplayActivity.class);
			startActivity(intent);
			break;
		// Confirm button in the popup: starts the delete and closes the popup.
		case R.id.tv_open:
				deleStandardImg();
			mPopupWindow.dismiss();
			break;
		// Cancel and the empty area above the popup both fall through to close it.
		case R.id.tv_cancel:
		case R.id.external_post_emptyView:
			mPopupWindow.dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * 删除国标图
	 */
	private void deleStandardImg() {
		
		mProgressBar.setVisibility(View.VISIBLE);
		// Sends the item id together with the order id held statically by ProjectDetailsActivity.
		WorkerRestClient.picStandardDele(nationalInfo.getId(),ProjectDetailsActivity.mOrderId,
				new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				LogUtil.e("project_list [onSuccess]", CommonUtils.decode(new String(body)));
				// The body is passed through CommonUtils.decode before JSON parsing; a "status"
				// field of 200 means success.
				JSONObject jsonObj = JSON.parseObject(CommonUtils.decode(new String(body)));
				int status = jsonObj.getIntValue("status");
				if (200 == status) { // 请求数据成功
					BdToastUtil.show("删除成功");
					mProgressBar.setVisibility(View.GONE);
					// Clears the URL on the shared list entry so the list shows no own picture;
					// this relies on getMy_picture being non-null for that entry.
					mPicList.get(mIndex).getMy_picture().setUrl(null);
					Intent intent = new Intent();  
	                intent.setAction("segments_info_refresh");  
	                sendBroadcast(intent);  
					mDeletePicListener.onSuccessAfterDel();
					StandardImgActivity.this.finish();
				} else {
					mProgressBar.setVisibility(View.GONE);
					BdToastUtil.show("删除失败");
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("onFailure", responseBody != null ? new String(responseBody) : "");
			 mProgressBar.setVisibility(View.GONE);
			 BdToastUtil.show("删除失败");
			}
		});
	}
	
	/**
	 * Shown full width at the bottom of the main view; the argument v is not used.
	 */
	public void showPop(View v) {
		mPopupWindow.showAtLocation(mMain, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Only onSuccessAfterDel is called in this class.
	 */
	public interface OnDeletePicListener{
		public void onSuccessAfterDel();
		
		public void onFailureAfterDel();
		
	}

	@Override
	public void onFailure() {
		
	}

	@Override
	public void OnSuccess(byte[] response) {
		com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(new String(response));
		BdLog.i("new String(responseBody)", new String(response));
		int status = jsonObj.getIntValue("status");
		if(200 == status){
			String dataJsonStr = jsonObj.getString("data");
			BeanMyStandardPicture  myStandardPicture= JSON.parseObject(dataJsonStr, BeanMyStandardPicture.class);
			nationalInfo.setMy_picture(myStandardPicture);
			ComparisonSandardsChildFragment.list.get(mIndex).setMy_picture(myStandardPicture);
		}
		Intent intent = new Intent();  
		intent.setAction("segments_info_refresh");  
		sendBroadcast(intent);  
		initData();
		
	}

	@Override
	public RequestParams GetParams(String picture_id) {
		this.picture_id = picture_id;
		RequestParams params = new RequestParams();
		params.put("order_id", ProjectDetailsActivity.mOrderId);
		params.put("my_standard_picture_id", picture_id);
		params.put("stage_standard_id", nationalInfo.getId());
		params.put("segment_id", segment_id);
		return params;
	}

	@Override
	public String GetURL() {
		return Constants.SERVER_BASE_URL + "/api/order/standard-upload";
	}

	@Override
	public int GetRequestType() {
		
		return 1;
	}
}
