/*
 * Builds a fixed two-row list for one stage standard: row 0 shows the standard picture from
 * mNationalInfo, and row 1 shows the user's own on-site photo, or a take-photo button when that
 * photo has no id. Every tap on either image or on the button opens StandardComparationActivity
 * with the same five extras. The adapter also serves as an UploadBindInterface. It supplies the
 * form fields, endpoint URL and request type for a standard-picture upload. After a successful
 * upload it broadcasts segments_info_refresh from the host activity.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.bean.BeanMyStandardPicture;
import cn.nordatix.worker.bean.BeanNationalInfo;
import cn.nordatix.worker.bean.BeanStageInfo;
import cn.nordatix.worker.bean.BeanStandardPicture;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.segment.ProjectDetailsActivity;
import cn.nordatix.worker.segment.StandardComparationActivity;
import cn.nordatix.worker.upload.UploadBindInterface;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 阶段标准和现场照片
 */
public class WoodChildAdapter extends BaseAdapter implements UploadBindInterface {

	/**
	 * Host activity: inflates rows, starts StandardComparationActivity and sends the refresh
	 * broadcast.
	 */
	private Activity mActivity;
	/**
	 * Source of both pictures and of stage_standard_id; getView and GetParams dereference it
	 * without a check, so it must be non-null.
	 */
	private BeanNationalInfo mNationalInfo;
	/**
	 * mStepInfos, currenIndex, segment_id, projectName and mOrderId are passed unchanged as extras
	 * every time the comparison screen is opened.
	 */
	private BeanStageInfo  mStepInfos;
	private int currenIndex;
	private long segment_id;
	private String projectName;
	private String mOrderId;
	private ArrayList<BeanStandardPicture> arrayList;
	
	public WoodChildAdapter(Activity mActivity,String projectName,BeanNationalInfo beanNationalInfo,BeanStageInfo beanStepInfo,int index,long segment_id,String mOrderId){
		this.mActivity = mActivity;
		this.mNationalInfo = beanNationalInfo;
		this.mStepInfos=beanStepInfo;
		this.currenIndex=index;
		this.segment_id=segment_id;
		this.projectName=projectName;
		this.mOrderId=mOrderId;
	}
	
	public ArrayList<BeanStandardPicture> getArrayList() {
		return arrayList;
	}

	@Override
	public int getCount() {
		// Always two rows: position 0 is the standard picture and position 1 is the on-site photo
		// slot.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// Rows are built straight from mNationalInfo, so no item object or id backs them.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is made only for a freshly inflated row; a recycled view brings its holder back
		// through its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_wood_child_child, null);
			ItemHolder itemHolder = new ItemHolder();
			itemHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			itemHolder.imgGzbj=(ImageView) convertView.findViewById(R.id.img_gjbz);
			itemHolder.BtnPhoto=(RelativeLayout) convertView.findViewById(R.id.btn_take_photo);
			convertView.setTag(itemHolder);
		}

		ItemHolder holder = (ItemHolder)convertView.getTag();

		// Visibility, clickable state and the badge image are rewritten on every bind, because a
		// recycled view may still carry the other row's settings.
		if (position == 0) {
			ImageLoaderMgr.getInstance().displayProject(mNationalInfo.getStandard_picture().getUrl(), holder.imageView);
			holder.imgGzbj.setImageResource(R.drawable.img_gjbz);
			holder.imageView.setClickable(true);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.BtnPhoto.setVisibility(View.GONE);
			holder.imgGzbj.setVisibility(View.VISIBLE);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(mActivity, StandardComparationActivity.class);
					intent.putExtra("segment_id", segment_id);
					intent.putExtra("orderId",mOrderId);
					intent.putExtra("stepInfo", mStepInfos);
					intent.putExtra("index", currenIndex);
					intent.putExtra("projectName", projectName);
					mActivity.startActivity(intent);
				}
			});
		}else if(position==1){
			// A null id means the user has no photo yet, so the image is hidden (INVISIBLE keeps
			// its space) and the take-photo button is shown in its place.
			BeanMyStandardPicture my_standard=mNationalInfo.getMy_picture();
			if(my_standard.getId()!=null){
				ImageLoaderMgr.getInstance().displayProject(my_standard.getUrl(), holder.imageView);
				holder.imageView.setClickable(true);
				holder.imageView.setVisibility(View.VISIBLE);
				holder.BtnPhoto.setVisibility(View.GONE);
				holder.imgGzbj.setVisibility(View.VISIBLE);
			}else{
				holder.imageView.setVisibility(View.INVISIBLE);
				holder.BtnPhoto.setVisibility(View.VISIBLE);
				holder.imageView.setClickable(false);
				holder.imgGzbj.setVisibility(View.GONE);
			}
			// The on-site badge is set in both branches, but it is only visible when a photo
			// exists.
			holder.imgGzbj.setImageResource(R.drawable.img_xczp);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(mActivity, StandardComparationActivity.class);
					intent.putExtra("stepInfo", mStepInfos);
					intent.putExtra("orderId", mOrderId);
					intent.putExtra("index", currenIndex);
					intent.putExtra("segment_id", segment_id);
					intent.putExtra("projectName", projectName);
					mActivity.startActivity(intent);
				}
			});
			
			// The take-photo button opens the same comparison screen with the same extras as
			// tapping the image.
			holder.BtnPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(mActivity, StandardComparationActivity.class);
					intent.putExtra("stepInfo", mStepInfos);
					intent.putExtra("index", currenIndex);
					intent.putExtra("segment_id", segment_id);
					intent.putExtra("orderId", mOrderId);
					intent.putExtra("projectName", projectName);
					mActivity.startActivity(intent);
				}
			});
			

		}
		return convertView;
	}
	
	public class ItemHolder {
		public ImageView imageView;
		public ImageView imgGzbj;
		public RelativeLayout BtnPhoto;
	}

	@Override
	public RequestParams GetParams(String picture_id) {
		RequestParams params = new RequestParams();
		params.put("order_id", ProjectDetailsActivity.mOrderId);
		params.put("stage_standard_id", mNationalInfo.getId());
		params.put("my_standard_picture_id",picture_id);
		params.put("segment_id",segment_id);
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
		 
		Intent intent = new Intent();
		intent.setAction("segments_info_refresh");
		mActivity.sendBroadcast(intent);
	}
}
