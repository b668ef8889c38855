/*
 * Takes a photo with the camera, stamps it with the project name and current city, previews it and
 * uploads it when the user confirms. onCreate checks location, camera and storage permissions;
 * once they are held, needLocation starts location and opens the camera, with imageUri as the
 * output location. onActivityResult builds the watermarked bitmap, or closes the screen if no
 * photo came back. On confirm, the file at imageUri is uploaded. In the non-standard path, the
 * returned file id is saved against orderId and segmentId. In the standard path, the static
 * uploadBindInterface either takes the id directly or supplies the URL, params and method for a
 * second binding request. cameraOpen stops onPause from halting location while the camera is in
 * front.
 */
package cn.nordatix.worker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.BeanUserFile;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.upload.UploadBindInterface;
import cn.nordatix.worker.utils.BdLog;
import cn.nordatix.worker.utils.BdToastUtil;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.ImageUtils;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.WaterImageUtil;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PreviewDisplayActivity extends Activity {

	private ImageView imageView;
	private Button txt_ok;
	private Button txt_restart;
	private LocationClient client;
	/**
	 * Created with the activity so onCreate can register it before location starts; the lifecycle
	 * methods and the listener itself unregister this same instance.
	 */
	private MyLocationListener myLocationListener = new MyLocationListener();
	/**
	 * Watermarked photo from the last camera result; the save button writes it to the gallery.
	 */
	private Bitmap bitmap;
	/**
	 * City from the latest location fix; stays empty if no fix has arrived or the SDK gave no
	 * city.
	 */
	private String cityName = "";
	/**
	 * When true, a standard-mode upload hands the file id to uploadBindInterface and returns
	 * RESULT_FIRST_USER instead of sending the binding request.
	 */
	private boolean upload_not_edit;
	private ImageView imgSavePic;
	private String projectName;
	private String orderId;
	private long segmentId;
	/**
	 * Chooses the upload path: false saves the id to the order segment, true goes through
	 * uploadBindInterface.
	 */
	private boolean isStandard;
	protected static final String TAG = PreviewDisplayActivity.class.getSimpleName();
	public static final String UPLOAD_MODE_NOT_EDIT = "UPLOAD_MODE_NOT_EDIT";
	/**
	 * Request code for the camera, matched in onActivityResult.
	 */
	public static final int OPEN_CAMERA=10001;
	private static final int UPLOAD_WATER_IMAGE=1001;
	private Uri imageUri;
	/**
	 * True from launching the camera until its result returns; starting the camera pauses this
	 * activity, and this flag keeps onPause from stopping location then.
	 */
	private boolean cameraOpen;
	/**
	 * Static and must be set before a standard-mode upload; both standard handlers call into it
	 * directly.
	 */
	public static UploadBindInterface uploadBindInterface;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perviewdiaplay);
		imageView = (ImageView) findViewById(R.id.image_content);
		txt_ok = (Button) findViewById(R.id.btn_ok);
		txt_restart = (Button) findViewById(R.id.btn_retry);
		projectName = getIntent().getStringExtra("projectName");
		imgSavePic=(ImageView) findViewById(R.id.img_save_pic);
		Intent intent =getIntent();
		orderId = intent.getStringExtra("orderId");
		segmentId = intent.getLongExtra("segmentId", 1);
		txt_restart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toPhoto();
				}
			});
		client = new LocationClient(this);
		isStandard = intent.getBooleanExtra("isStandard", false);
		// Either continues at once to start location and open the camera, or asks the user first,
		// in which case onRequestPermissionsResult continues.
		permission();
		upload_not_edit = getIntent().getBooleanExtra(UPLOAD_MODE_NOT_EDIT, false);
		client.registerLocationListener(myLocationListener);
		txt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The upload callbacks dismiss this dialog on their success, failure and error
				// branches.
				LoadingDialogUtil.showLoadingDialog(PreviewDisplayActivity.this, R.string.file_upload);
				if(!isStandard){
					try {
						// Sends the file at imageUri's path, the camera's output location.
						WorkerRestClient.postFileUpload(new File(imageUri.getPath()), new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int i, Header[] headers, byte[] bytes) {
								try {
									String s = new String(bytes, "UTF-8");
									Log.e("uploadinfo", s.toString());
									com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
									com.alibaba.fastjson.JSONObject jsonObject1 = jsonObject.getJSONObject("data");
									final String image_id = jsonObject1.getString("id");
									final ArrayList<String> imageIds = new ArrayList<>();
									imageIds.add(image_id);
									// segmentId defaults to 1 in onCreate, so this check fails
									// only when the caller passed 0 or no order id.
									if (orderId != null && segmentId != 0) {
										WorkerRestClient.savePictureIds(PreviewDisplayActivity.this,orderId,segmentId,imageIds,
												new OnResponse() {
													@Override
													public void onOK(int i, Header[] headers, BeanSrvResp srvResp) {
														Object data = srvResp.getData();
														// Status 402 shows the server's message and keeps
														// the screen open for another try; any other status
														// counts as saved.
														if(srvResp.getStatus() == 402){
															Toast.makeText(PreviewDisplayActivity.this,srvResp.getMessage(),Toast.LENGTH_SHORT).show();
														}else {
															// The key is the two values joined as text, e.g.
															// order "A12" and segment 3 give "A123".
															String key = orderId + segmentId;
															SharedPrefMgr.getInstance().putString(key, image_id);
															Toast.makeText(PreviewDisplayActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
															Intent mIntent = new Intent();
															mIntent.putExtra("imageId",image_id);
															// The caller receives the new file id under
															// "imageId".
															setResult(RESULT_OK,mIntent);
															finish();
														}
														LoadingDialogUtil.dismiss();
													}

													@Override
													public void onNG(int i, Header[] headers, String s, Throwable throwable) {
														String message = throwable.getMessage();
														Log.e(TAG, "savePictureIds onNG: " + message);
														Toast.makeText(PreviewDisplayActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
														LoadingDialogUtil.dismiss();
													}
												});
									} else {
										Toast.makeText(PreviewDisplayActivity.this,"订单或者环节ID不能为空",Toast.LENGTH_SHORT).show();
										LoadingDialogUtil.dismiss();
									}
								} catch (IOException e) {
									e.printStackTrace();
									LoadingDialogUtil.dismiss();
								}
							}

							@Override
							public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
								Log.e("error", throwable.getMessage());
								LoadingDialogUtil.dismiss();
							}
						});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					try {
						// Standard path: responseHandler parses the reply and chooses between
						// handing over the id and sending the binding request.
						WorkerRestClient.postFileUpload(new File(imageUri.getPath()), responseHandler);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

			}
		});
		imgSavePic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Writes the current watermarked bitmap into the gallery under a timestamped
					// title; any exception shows the failure toast instead.
					MediaStore.Images.Media.insertImage(getContentResolver(),
							 bitmap, "水印照片"+System.currentTimeMillis(), "水印照片");  
					BdToastUtil.show("保存成功");
				} catch (Exception e) {
					e.printStackTrace();
					BdToastUtil.show("保存失败");
				}
			}
		});
	}

	/**
	 * 申请所有权限
	 */
	private void permission() {
		// The dispatcher decides whether needPermisssion runs now or after the permission dialog.
		PreviewDisplayActivityPermissionsDispatcher.needPermisssionWithCheck(this);
	}

	@NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
	public void needPermisssion() {
		// Reached only when all four listed permissions are held.
		needLocation();
	}

	/**
	 * 压缩图片
	 */
	private void compressImage() {
		try {
			ImageUtils.compressImage(bitmap,imageUri.getPath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location only if it is still running; the listener usually stops it after the
		// first fix.
		if (client.isStarted()){
			client.unRegisterLocationListener(myLocationListener);
			client.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Skipped while cameraOpen, so a fix can still arrive for the watermark while the camera
		// is in front.
		if (client.isStarted() && !cameraOpen){
			client.unRegisterLocationListener(myLocationListener);
			client.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 开启定位
	 */
	private void needLocation() {
		// Location starts before the camera opens, so a city may be known by the time the photo
		// returns.
		initLocation();
		toPhoto();
	}



	public void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode( LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
		int span=1000;
		// Repeats every 1000 ms, but the listener stops the client after its first result, so in
		// effect one fix is taken.
		option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
		option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
		client.setLocOption(option);
		client.start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PreviewDisplayActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// getCity may return null, which is replaced by an empty string.
			cityName = bdLocation.getCity();
			if (cityName == null){
				cityName = "";
			}
			// One fix is enough for the watermark, so the client is stopped on the first result.
			if (client.isStarted()){
				client.unRegisterLocationListener(myLocationListener);
				client.stop();
			}
		}
	}

	public void toPhoto() {
		// 指定照相机拍照后存放的位置
		if(imageUri==null){
			imageUri = WaterImageUtil.getOutFileUri(this);
		}
		// Without a place for the photo the screen closes, as after a cancelled camera.
		if(imageUri==null){
			finish();
			return;
		}
		// Set before launching, because onPause runs as the camera opens and checks this flag.
		cameraOpen = true;
		WaterImageUtil.toPhoto(this,OPEN_CAMERA,imageUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared for every result, so a later pause can stop location again.
		cameraOpen = false;
		// Any other outcome, including a cancelled retake, closes the screen.
		if(requestCode == OPEN_CAMERA && resultCode == RESULT_OK){
			LoadingDialogUtil.showLoadingDialog(this,R.string.water_image);
			 // Watermarks the file at imageUri with the project name and cityName, which is still
			 // empty if no fix has arrived yet.
			 bitmap = WaterImageUtil.waterImage(imageUri.getPath(),this,projectName,cityName);
			 imageView.setImageBitmap(bitmap);
			LoadingDialogUtil.dismiss();
		}else {
			finish();
		}
	}

	/**
	 * Handles the binding request in standard mode; success closes with RESULT_OK and passes the
	 * raw body to uploadBindInterface, failure goes to setFailure.
	 */
	private AsyncHttpResponseHandler responseHandler_Bind=new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			BdLog.i("OnSuccess", "OnSuccess");
			LoadingDialogUtil.dismiss();
			setResult(Activity.RESULT_OK);
			finish();
			Log.i("onSuccess",new String(responseBody));
			uploadBindInterface.OnSuccess(responseBody);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			uploadBindInterface.onFailure();
			error.printStackTrace();
			Log.i("onFailure",responseBody == null ? "" : new String(responseBody));
			setFailure();
		}
	};

	/**
	 * 返回服务器图片信息
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		// Expects JSON with status and data; status 200 carries the uploaded file's record in
		// data, parsed as BeanUserFile to get its id.
		@Override
		public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
			LogUtil.i(TAG + " [onSuccess]", new String(response));
			try {
				JSONObject jsonObj = new JSONObject(new String(response));
				final int status = jsonObj.getInt("status");
				if (200 == status) {
					final String dataJsonStr = jsonObj.getString("data");
					final BeanUserFile beanUserFile = JSON.parseObject(dataJsonStr, BeanUserFile.class);
					final String picture_id = beanUserFile.getId();
					BdLog.i("beanUserFile.getId()",beanUserFile.getId());
					// With upload_not_edit, the id goes straight to uploadBindInterface and the
					// screen closes with RESULT_FIRST_USER. Otherwise GetParams builds the params
					// for the binding request sent to GetURL with GetRequestType.
					if (upload_not_edit) {
						uploadBindInterface.GetParams(picture_id);
						uploadBindInterface.OnSuccess(response);
						setResult(Activity.RESULT_FIRST_USER);
						LoadingDialogUtil.dismiss();
						finish();
					} else {
						WorkerRestClient.getBindUpload(PreviewDisplayActivity.this,uploadBindInterface.GetURL(),
								uploadBindInterface.GetParams(picture_id),uploadBindInterface.GetRequestType(),responseHandler_Bind);
					}
				} else {
					// For a non-200 status the decoded server message is only logged; the user
					// sees setFailure's toast.
					Log.i(TAG, CommonUtils.decode(jsonObj.getString("message")));
					setFailure();
				}
			} catch (JSONException e) {
				// On a malformed reply the screen stays open with the photo, so the user can press
				// confirm again.
				e.printStackTrace();
				Toast.makeText(PreviewDisplayActivity.this, "服务器返回数据异常!", Toast.LENGTH_SHORT).show();
				LoadingDialogUtil.dismiss();
				LogUtil.i(TAG, "服务器返回数据异常");
			}
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {

		}

		@Override
		public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
			Log.i("onFailure", "onFailure");
			uploadBindInterface.onFailure();
			throwable.printStackTrace();
			setFailure();
			Toast.makeText(PreviewDisplayActivity.this, "上传异常!", Toast.LENGTH_SHORT).show();
			LoadingDialogUtil.dismiss();
		}
	};

	/**
	 * Shared by the failure paths of both standard-mode handlers: it closes the screen, drops the
	 * loading dialog and shows the generic failure toast.
	 */
	private void setFailure() {
		finish();
		LoadingDialogUtil.dismiss();
		Toast.makeText(PreviewDisplayActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
	}
	
}
