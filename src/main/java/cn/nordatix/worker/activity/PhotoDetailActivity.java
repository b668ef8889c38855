/*
 * Shows a swipeable gallery of the scene photos for one order and segment, fetched from the server
 * when the screen opens. initView requests the list; on a status-200 reply it parses the data
 * array and picks the starting page: the passed-in photo on the first load, otherwise the previous
 * index, pulled back by one if it is now past the end. It then wires the return and delete buttons
 * and binds a ViewPager through the inner adapter. The page listener keeps currentId in step with
 * the visible page, so the delete button acts on the photo on screen. Deletion is handed to
 * DialogUtil, and the activity reports RESULT_OK to its caller.
 */
package cn.nordatix.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanScenePhoto;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.DialogUtil;
import cn.nordatix.worker.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片详情
 *
 */
public class PhotoDetailActivity extends Activity implements View.OnClickListener{

	private ImageView mIvReturn;
	private TextView mTvCurrentNum;
	private TextView mTvTotalPhoto;
	private Button mBtnDeletePhoto;
	/**
	 * Replaced by the parsed server list on each successful load; the adapter is given this same
	 * list object.
	 */
	private List<BeanScenePhoto> mBeanScenePhoto;
	private ViewPager mViewPager;
	private PhotoDetailAdapter mPhotoAdapter;
	private String orderId;
	private long segmentId;
	/**
	 * True until the first successful load has located the passed-in photo; later loads keep the
	 * current index instead.
	 */
	private boolean firstEnter=true;
	private BeanScenePhoto currentPhoto;
	/**
	 * Zero-based index of the page shown; the counter text displays currentId + 1.
	 */
	private int currentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photodetail);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		// Defaults to 1 when the caller sends no segment id.
		segmentId=intent.getLongExtra("segmentId", 1);
		// The photo the user opened, matched by id against the loaded list to choose the first
		// page.
		currentPhoto = (BeanScenePhoto)intent.getSerializableExtra("currentObject");
		mBeanScenePhoto=new ArrayList<>();
		initView();
	}
	
	public void initView() {
		// The views are looked up inside the success callback, so the buttons have no listeners
		// until a reply with status 200 arrives; a failure is only logged.
		WorkerRestClient.getScenePhoto(orderId, segmentId, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString = new String(responseBody);
				LogUtil.i("json", "json:" + jsonString);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonString);
					int status =jsonObject.getInt("status");
					if(200 == status){
						String dataStr = jsonObject.getString("data");
						mBeanScenePhoto=JSON.parseArray(dataStr, BeanScenePhoto.class);
						if(firstEnter){
							// Scans the whole list, so if ids repeat the last match wins; if none
							// matches, currentId keeps its earlier value (0 on the first load).
							for (int i = 0; i < mBeanScenePhoto.size(); i++) {
								if(currentPhoto.getId()==mBeanScenePhoto.get(i).getId()){
									currentId=i;
								}
							}
							firstEnter=false;
						}else {
							// After a deletion the list is one shorter; if the removed photo was
							// last, e.g. index 4 with the list now of size 4, the index drops to 3
							// so setCurrentItem stays in range.
							if(currentId>=mBeanScenePhoto.size()){
								currentId=currentId-1;
							}
						}
						mIvReturn=(ImageView) findViewById(R.id.imgv_return);
						mTvCurrentNum=(TextView) findViewById(R.id.tv_currentNum);
						mTvTotalPhoto=(TextView) findViewById(R.id.tv_allPhotoNum);
						mBtnDeletePhoto=(Button) findViewById(R.id.btn_deletePhoto);
						mIvReturn.setOnClickListener(PhotoDetailActivity.this);
						mBtnDeletePhoto.setOnClickListener(PhotoDetailActivity.this);
						mTvTotalPhoto.setText(""+mBeanScenePhoto.size());
						mViewPager=(ViewPager) findViewById(R.id.vp_photodetail);
						// The adapter holds the same list reference, so getCount follows
						// mBeanScenePhoto.
						mPhotoAdapter=new PhotoDetailAdapter(PhotoDetailActivity.this,mBeanScenePhoto);
						mViewPager.setAdapter(mPhotoAdapter);
						mTvCurrentNum.setText(""+(currentId+1));
						// Called after setAdapter, because the pager needs the adapter's count to
						// accept the position.
						mViewPager.setCurrentItem(currentId);
						// Registered after setCurrentItem, so the initial jump does not pass
						// through it; the counter text was set directly above.
						mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
							@Override
							public void onPageSelected(int arg0) {
								mTvCurrentNum.setText(""+(arg0+1));
								currentId=arg0;
							}
							
							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
								
							}
							
							@Override
							public void onPageScrollStateChanged(int arg0) {
								
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable e) {
				LogUtil.i("jsonfailure", "jsonfailure::status=" + statusCode + ", "
						+ e.getMessage());
			}
		});
	}
	
	/**
	 * Creates one ImageView per photo when the pager asks for that page, and removes it when the
	 * page leaves the pager.
	 */
	private final class PhotoDetailAdapter extends PagerAdapter{

		private Context context;
		private List<BeanScenePhoto> mList;
		
		public PhotoDetailAdapter(Context context,List<BeanScenePhoto> list) {
			this.context=context;
			this.mList=list;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its ImageView itself, as returned by instantiateItem.
			return arg0==arg1;
		}
		
		@Override
		public Object instantiateItem(View container,int position) {
			ImageView imgView=new ImageView(context);
			// A photo with a direct url uses it; otherwise the image comes from the server's file
			// endpoint by picture id, e.g. picture id 37 gives SERVER_BASE_URL + "/file?id=37".
			if(mList.get(position).getUrl()!=null){
				ImageLoaderMgr.getInstance().display(mList.get(position).getUrl(), imgView);
			}else {
				String url =Constants.SERVER_BASE_URL + "/file?id="+mList.get(position).getPicture_id();
				ImageLoaderMgr.getInstance().display(url, imgView);
			}
			((ViewGroup)container).addView(imgView);
			return imgView;
		}
		
		/**
		 * Removes the view that instantiateItem returned for this position.
		 */
		@Override
		public void destroyItem(View container,int position,Object arg2) {
			((ViewPager)container).removeView((View)arg2);
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_return:
			finish();
			break;
		case R.id.btn_deletePhoto://删除照片
			// Passes the list size and the id of the photo at currentId to the confirmation
			// dialog; with no photos, no dialog is shown.
			if(!mBeanScenePhoto.isEmpty()){
				DialogUtil.confirmDialog(this,mBeanScenePhoto.size(),mBeanScenePhoto.get(currentId).getId()+"");
			}
			// Set whether or not a dialog was shown, so the caller sees RESULT_OK after any tap of
			// the delete button.
			setResult(RESULT_OK);
			break;
		default:
			break;
		}
	}

	
}
