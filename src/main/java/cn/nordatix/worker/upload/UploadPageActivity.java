/*
 * Lets the user page through picked photos, mark or unmark each for upload, and then upload the
 * marked ones one at a time. It shares its list, selection map, grid adapter, mode and bind
 * callbacks with ImgShowActivity through static fields, so marks made here show up in that grid.
 * Each photo is decoded, compressed, written to a fixed JPEG file and posted; a successful post
 * yields a file id that is bound through uploadBindInterface, and only that bind's success starts
 * the next photo. A modal dialog reports progress and failure, and the screen finishes with
 * SUCCESS_RESULT_OK after the last bind succeeds.
 */
package cn.nordatix.worker.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.BaseActivity;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanUserFile;
import cn.nordatix.worker.utils.BdFileUtil;
import cn.nordatix.worker.utils.BdLog;
import cn.nordatix.worker.utils.BdToastUtil;
import cn.nordatix.worker.utils.BitmapCompressionUtil;
import cn.nordatix.worker.utils.CommonUtils;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.ScreenUtil;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//选择图片上传界面
public class UploadPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	protected static final String TAG = UploadPageActivity.class.getSimpleName();

	/**
	 * Result code set just before finishing, once every marked photo has been uploaded and bound.
	 */
	public static final int SUCCESS_RESULT_OK = 10086;

	private UploadPagerAdapter adapter;

	private List<LocalImage> list;

	private ViewPager main_viewpager;

	private ImageButton ivBtn_back;
	private ImageView iv_selector;

	private Button upload_btn;

	/**
	 * Grid position of the shown page, one more than list_position; used as the uploadmap key so
	 * marks line up with the grid.
	 */
	private int map_position; // save uploadmap's key
	
	private int list_position; // save list's key
	
	private String name;

	private TextView tv_content, tv_span;

	private Button btn_confirm;

	private DialogPlus dialog;

	private ProgressBar progressBar;

	/**
	 * Photos fully uploaded and bound in the current run; it doubles as the uploadmap index of the
	 * next photo to send.
	 */
	private int compete_count = 0;

	/**
	 * Marked photos keyed by grid position; SparseArray keeps keys sorted, so uploads go in grid
	 * order whatever order they were marked in.
	 */
	private SparseArray<LocalImage> uploadmap;

	/**
	 * Every upload writes this same file name, which works because the next photo is only written
	 * after the previous bind has succeeded.
	 */
	private String IMAGE_FILE_NAME = "idcard.jpg";// 拍照文件名称

	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			LogUtil.i(TAG + " [onSuccess]", new String(response));

			try {
				JSONObject jsonObj = new JSONObject(new String(response));
				int status = jsonObj.getInt("status");
				// Only status 200 in the body counts; any other status logs the server message and
				// stops the run.
				if (200 == status) { 
					String dataJsonStr = jsonObj.getString("data"); 
					BeanUserFile beanUserFile = JSON.parseObject(dataJsonStr, BeanUserFile.class); 
					String picture_id = beanUserFile.getId(); 
				 
					BdLog.i("beanUserFile.getId()", beanUserFile.getId()); 
					// URL, params and request type all come from the shared callbacks, with the
					// new file id passed to GetParams; the reply goes to responseHandler_Bind.
					WorkerRestClient.getBindUpload(UploadPageActivity.this, ImgShowActivity.uploadBindInterface.GetURL(), ImgShowActivity.uploadBindInterface.GetParams(picture_id), ImgShowActivity.uploadBindInterface.GetRequestType(), responseHandler_Bind);
					}
					else {
						LogUtil.i(TAG, CommonUtils.decode(jsonObj.getString("message")));
						setFailure();
					}

			} catch (JSONException e1) {
				e1.printStackTrace();
				LogUtil.i(TAG, "服务器返回数据异常");
				setFailure();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			Log.i("onFailure", "onFailure");
			e.printStackTrace();
			setFailure();
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			// Percent of the current file sent, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25; the
			// primary bar tracks whole photos instead.
			progressBar.setSecondaryProgress((int) (bytesWritten / (float) totalSize * 100));
		}

		@Override
		public void onStart() {
			super.onStart();
			dialog.show();
		}

	};

	/**
	 * Each bind success counts one photo done and either starts the next upload or ends the
	 * screen, so photos go strictly one after another.
	 */
	private AsyncHttpResponseHandler responseHandler_Bind = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			BdLog.i("OnSuccess", "OnSuccess");

			compete_count++;

			// Last photo bound: the dialog is put in its finished state, then the result is set
			// and the screen closed.
			if (compete_count == uploadmap.size()) {
				tv_content.setText("照片上传完毕（" + compete_count + "/" + uploadmap.size() + "）");
				btn_confirm.setVisibility(View.VISIBLE);
				tv_span.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				
			
				setResult(SUCCESS_RESULT_OK);
				finish();

			} else {

				// compete_count now points at the next unsent entry, e.g. after 2 of 5 it takes
				// valueAt(2) and the bar reads 2 / 5 * 100 = 40.
				LocalImage localImage = uploadmap.valueAt(compete_count); // position
				UploadRequest(localImage.uri);

				tv_content.setText("上传进度（" + compete_count + "/" + uploadmap.size() + "）");
				progressBar.setProgress((int) (compete_count / (float) ImgShowActivity.uploadmap.size() * 100));
			}
			// Runs after both branches, so the callback hears of every bind success, including the
			// last one after finish() was called.
			ImgShowActivity.uploadBindInterface.OnSuccess(responseBody);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			ImgShowActivity.uploadBindInterface.onFailure();
			error.printStackTrace();
			setFailure();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_upload_page);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void FindID() {
		ivBtn_back = (ImageButton) findViewById(R.id.ivBtn_back);
		iv_selector = (ImageView) findViewById(R.id.iv_selector);
		
		upload_btn = (Button) findViewById(R.id.upload_btn);

		main_viewpager = (ViewPager) findViewById(R.id.main_viewpager);
	}

	@Override
	protected void Listener() {
		ivBtn_back.setOnClickListener(this);
		upload_btn.setOnClickListener(this);
		iv_selector.setOnClickListener(this);
	}

	@Override
	protected void InitIntent() {

		name = getIntent().getStringExtra("name");

		map_position = getIntent().getIntExtra("position",0); // save uploadmap's key
		
		// The grid index arrives here, but the pager list loses its first entry in InData, so grid
		// position 3 opens page 2.
		list_position=map_position-1; 
	}

	@Override
	protected void InData() {

		uploadmap = ImgShowActivity.uploadmap;
		list = ImgShowActivity.list;

		// Drops index 0, the entry the grid shows as the take-photo tile, so pager pages line up
		// with photos; the list is shared, so the grid is refreshed at once.
		list.remove(0);
		ImgShowActivity.adapter.notifyDataSetChanged();
		
		adapter = new UploadPagerAdapter(this, list);
		main_viewpager.setAdapter(adapter);

		main_viewpager.setOnPageChangeListener(this);

		View view = LayoutInflater.from(this).inflate(R.layout.view_upload_dialog, null);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar_total);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		tv_span = (TextView) view.findViewById(R.id.tv_span);
		tv_content = (TextView) view.findViewById(R.id.tv_content);

		// Not cancelable, so it is left only through the confirm button, which setFailure and the
		// finished state make visible.
		dialog = DialogPlus.newDialog(this).setExpanded(true).setGravity(Gravity.CENTER)
				.setContentHolder(new DialogPlusViewHolder(view)).setCancelable(false)
				.setContentWidth(ScreenUtil.dip2px(this, 250)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(DialogPlus dialog, View view) {
						switch (view.getId()) {
						case R.id.btn_confirm:
							dialog.dismiss();
							break;
						}
					}
				}).create();

		// Must follow the view lookups above since it writes into them; it also sets the upload
		// button from the current selection.
		ResetDialogView();


		main_viewpager.setCurrentItem(list_position);
		
		if (list.get(list_position).isChecked) {
			iv_selector.setImageResource(R.drawable.option_pressed);
		} else {
			iv_selector.setImageResource(R.drawable.option_normal);
		}
	}

	/** 每次上传后,应该restore对话框 */
	private void ResetDialogView() {
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
		tv_span.setVisibility(View.GONE);
		btn_confirm.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// Resetting the count also makes the next run start from uploadmap's first entry.
		compete_count = 0;
		tv_content.setText("上传进度（" + compete_count + "/" + uploadmap.size() + "）");
		setStatus(uploadmap.size());
	};

	/**
	 * Shows marked photos against ImgShowActivity.upload_size; zero greys out and disables the
	 * button so an empty upload can't start.
	 */
	private void setStatus(int count) {
		upload_btn.setText("上传（" + count + "/" + ImgShowActivity.upload_size + "）");
		if (count == 0) {
			upload_btn.setBackgroundColor(Color.rgb(220, 220, 220));
			upload_btn.setEnabled(false);
		} else {
			upload_btn.setBackgroundResource(R.drawable.btn_purple_bg_selector);
			upload_btn.setEnabled(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivBtn_back:
			finish();
			break;
		case R.id.upload_btn:
			UploadTask();
			break;
			
		case R.id.iv_selector:
			LocalImage localImage = list.get(list_position);
			if (localImage.isChecked == false) {
				// Mode 1 allows up to five marks and mode 0 just one; in any other mode an
				// unmarked photo stays unmarked.
				if (ImgShowActivity.upload_mode==1) { // 多图上传
					if (uploadmap.size() >= 5) {
						BdToastUtil.show("一次最多上传5张图片");
					} else {
						localImage.isChecked = true;
						iv_selector.setImageResource(R.drawable.option_pressed);
						uploadmap.put(map_position, localImage);
					}
				} else if (ImgShowActivity.upload_mode==0) { // 单图上传		
					if (uploadmap.size() >= 1) {
						BdToastUtil.show("一次最多上传1张图片");
					} else {
						localImage.isChecked = true;
						iv_selector.setImageResource(R.drawable.option_pressed);
						uploadmap.put(map_position, localImage);
					}
				}
			} else { // 取消选中
				localImage.isChecked = false;
				list.get(list_position).isChecked=false;
				iv_selector.setImageResource(R.drawable.option_normal);
				uploadmap.remove(map_position);
			}
			
			setStatus(uploadmap.size());
			LogUtil.i("position  "+map_position, "uploadmap.size() "+uploadmap.size());
			break;
		default:
			break;
		}
	}

	private void UploadTask() {

		ResetDialogView();
		// ResetDialogView has set compete_count to 0, so this takes the lowest-keyed marked photo.
		LocalImage localImage = uploadmap.valueAt(compete_count);
		UploadRequest(localImage.uri);
	}

	private void UploadRequest(String uri) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// Decodes the full image, then compresses it with BitmapCompressionUtil before it is
		// written out as JPEG at quality 100.
		Bitmap bmp = BitmapFactory.decodeFile(uri, opts);
		bmp = BitmapCompressionUtil.comp(bmp);

		String fileName = IMAGE_FILE_NAME;

		File file = BdFileUtil.createNewFile(Constants.DIR_IMAGE, fileName);

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			setFailure();
			// No request has started, so the dialog is opened here to show the failure text.
			dialog.show();
			return;
		}

		try {
			WorkerRestClient.postFileUpload(file, responseHandler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void setFailure() {
		// Stops the run where it is and shows how many photos finished first, with the confirm
		// button to close the dialog.
		tv_content.setText("照片上传失败，已上传（" + compete_count + "/" + uploadmap.size() + "）");
		btn_confirm.setVisibility(View.VISIBLE);
		tv_span.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps both indexes and the mark icon in step with the visible page.
	 */
	@Override
	public void onPageSelected(int position) {
		map_position = position+1; // list没有"take_picture"那张,所以+1
		list_position=position;
		if (list.get(position).isChecked) {
			iv_selector.setImageResource(R.drawable.option_pressed); 
		} else {
			iv_selector.setImageResource(R.drawable.option_normal);
		}
	}
}
