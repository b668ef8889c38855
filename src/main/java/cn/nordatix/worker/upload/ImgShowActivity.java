/*
 * Lets the user pick album pictures or take a photo, then sends each chosen one through an upload
 * request and, unless upload_not_edit is set, a bind request. The grid shows the static list,
 * whose index 0 holds an empty LocalImage for the camera cell. Selections go into the static
 * uploadmap, keyed by list index. Each upload compresses the file on a worker thread, and the bind
 * handler starts the next picture. Callers must set the static uploadBindInterface first.
 */
package cn.nordatix.worker.upload;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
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
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgShowActivity extends BaseActivity {
	private static final int Pager_CODE = 2;
	public static ImageGridAdapter adapter;
	public final int ALBUM_REQUEST_CODE = 0;
	public final int CAMERA_REQUEST_CODE = 1;
	public static final String UPLOAD_MODE = "UPLOAD_MODE";
	/**
	 * 上传成功跳转
	 */
	public static final int UPLOAD_SUCCESS_RESULT_CODE = 200;
	/**
	 * 单张模式
	 */
	public static final int UPLOAD_MODE_SINGLE_PICTURE = 0;
	/**
	 * 多张模式
	 */
	public static final int UPLOAD_MODE_LIST_PICTURE = 1;
	protected static final String TAG = ImgShowActivity.class.getSimpleName();
	/**
	 * Cap on selected pictures in list mode, and the denominator shown on the upload button in
	 * that mode.
	 */
	static final int MAX_UPLOAD_SIZE = 5;
	/**
	 * 上传数量
	 */
	public static int upload_size = 1;
	private DialogPlus dialog;
	private GridView gridView;
	private Button upload_btn;
	private Button btn_choose_album;
	/**
	 * Read in InitIntent and defaults to list mode; any other value leaves the static upload_size
	 * at whatever it held before.
	 */
	static int upload_mode;
	private TextView tv_title_bar;
	private ImageButton ivBtn_back;
	/**
	 * Keys are list indexes, and SparseArray keeps keys sorted, so valueAt walks the selection in
	 * grid order, which is also the upload order.
	 */
	public static SparseArray<LocalImage> uploadmap;
	public static List<LocalImage> list;
	private Button btn_confirm;
	private ProgressBar progressBar;
	/**
	 * The response handlers call this directly, so it must be set before the activity starts;
	 * UploadTask only logs when it is null.
	 */
	public static UploadBindInterface uploadBindInterface;
	private TextView tv_span;
	private TextView tv_content;
	/**
	 * When true, the first successful upload is passed straight to uploadBindInterface and the
	 * activity finishes without a bind request.
	 */
	private boolean upload_not_edit;
	public static final String UPLOAD_MODE_NOT_EDIT = "UPLOAD_MODE_NOT_EDIT";
	/**
	 * Every compressed picture is written to this one file, so uploads must run one at a time or
	 * they would overwrite each other.
	 */
	private static final String IMAGE_FILE_NAME = "idcard2.jpg";
	private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";

	private MediaHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_picture);
		super.onCreate(savedInstanceState);
		// The camera's file is kept across a recreation while the camera app is open.
		if (savedInstanceState != null) {
			filename = (File) savedInstanceState.getSerializable("filename");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("filename", filename);
	}

	@Override
	protected void FindID() {
		gridView = (GridView) findViewById(R.id.gridview1);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		upload_btn = (Button) findViewById(R.id.upload_btn);
		btn_choose_album = (Button) findViewById(R.id.btn_choose_album);
		ivBtn_back = (ImageButton) findViewById(R.id.ivBtn_back);
		tv_title_bar = (TextView) findViewById(R.id.tv_title_bar);
	}

	@Override
	public void Listener() {
		gridView.setOnItemClickListener(this);
		upload_btn.setOnClickListener(this);
		btn_choose_album.setOnClickListener(this);
		ivBtn_back.setOnClickListener(this);
	}

	@Override
	protected void InitIntent() {
		// 获取上传模式
		upload_mode = getIntent().getIntExtra(UPLOAD_MODE,
				UPLOAD_MODE_LIST_PICTURE);
		// 获取上传之后跳转模式
		upload_not_edit = getIntent().getBooleanExtra(UPLOAD_MODE_NOT_EDIT,
				false);
	}

	/**
	 * 图片选择器
	 */
	@Override
	public void InData() {
		// 根据上传模式确定上传数量
		switch (upload_mode) {
		case UPLOAD_MODE_SINGLE_PICTURE:
			upload_size = 1;
			break;
		case UPLOAD_MODE_LIST_PICTURE:
			upload_size = MAX_UPLOAD_SIZE;
			break;
		default:
			break;
		}
		tv_title_bar.setText(name);
		uploadmap = new SparseArray<LocalImage>();
		list = MediaHelper.getInstance().getRecentImgList(name);
		// Real pictures start at index 1 because index 0 is the empty placeholder used as the
		// take-photo cell.
		list.add(0, new LocalImage());
		adapter = new ImageGridAdapter(this, list, this);
		gridView.setAdapter(adapter);
		// 初始化上传Dialog
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_upload_dialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar_total);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		tv_span = (TextView) view.findViewById(R.id.tv_span);
		tv_content = (TextView) view.findViewById(R.id.tv_content);

		// Not cancellable: btn_confirm, shown only by setFailure or on completion, is the way to
		// close it.
		dialog = DialogPlus.newDialog(this).setExpanded(true)
				.setGravity(Gravity.CENTER)
				.setContentHolder(new DialogPlusViewHolder((view)))
				.setCancelable(false)
				.setContentWidth(ScreenUtil.dip2px(this, 250))
				.setContentHeight(ScreenUtil.dip2px(this, 200))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(DialogPlus dialog, View view) {
						switch (view.getId()) {
						case R.id.btn_confirm:
							dialog.dismiss();
							break;
						default:
							break;
						}

					}
				}).create();
		ResetDialogView();
	}

	/**
	 * Returns the dialog to its start state and rewinds compete_count, which is also the index of
	 * the next picture to send, so it must run before every batch.
	 */
	private void ResetDialogView() {
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
		tv_span.setVisibility(View.GONE);
		btn_confirm.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		compete_count = 0;
		tv_content.setText("上传进度（" + compete_count + "/" + uploadmap.size() + "）");
		setStatus(uploadmap.size());
	}

	/**
	 * Applies an album returned by AlbumListActivity: the selection is always cleared, but the
	 * list is reloaded only when the album name changed, keeping the placeholder first.
	 */
	private void setalbum(String stringExtra) {
		uploadmap.clear();
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isChecked = false;
		}
		setStatus(uploadmap.size());
		if (!name.equals(stringExtra)) {
			name = stringExtra;
			tv_title_bar.setText(name);
			list.clear();
			list.add(0, new LocalImage());
			list.addAll(MediaHelper.getInstance().getRecentImgList(name));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reloads the current album so a newly saved photo appears; the selection is dropped because
	 * list indexes, which are the uploadmap keys, shift.
	 */
	private void setCamera() {
		uploadmap.clear();
		setStatus(uploadmap.size());
		list.clear();
		// 需要拍照的占位图
		list.add(0, new LocalImage());
		list.addAll(MediaHelper.getInstance().getRecentImgList(name));
		// 适配器刷新
		adapter.notifyDataSetChanged();
	}

	private String name = "最近照片";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
		case R.id.isselected:
			int tag = (Integer) v.getTag();
			LocalImage localImage = list.get(tag);
			if (!localImage.isChecked) {
				// 本地图片管理
				if (upload_mode == UPLOAD_MODE_LIST_PICTURE) {
					if (uploadmap.size() >= MAX_UPLOAD_SIZE) {
						BdToastUtil.show("一次最多上传" + MAX_UPLOAD_SIZE + "张图片");
					} else {
						localImage.isChecked = true;
						uploadmap.put(tag, localImage);
					}
				} else if (upload_mode == UPLOAD_MODE_SINGLE_PICTURE) {
					// Single mode swaps the selection: every flag is cleared before the tapped
					// picture is checked.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).isChecked = false;
					}
					uploadmap.clear();
					uploadmap.put(tag, localImage);
					localImage.isChecked = true;
				}
			} else {
				localImage.isChecked = false;
				uploadmap.remove(tag);
			}
			setStatus(uploadmap.size());
			adapter.notifyDataSetChanged();
			break;
		case R.id.ivBtn_back:
			finish();
			break;
		case R.id.upload_btn:

			UploadTask();
			break;
		case R.id.btn_choose_album:
			Intent intent_choose_album = new Intent(this,
					AlbumListActivity.class);
			startActivityForResult(intent_choose_album, ALBUM_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a batch with the lowest-index selection; later pictures are started from
	 * responseHandler_Bind. The button is disabled while nothing is selected, so valueAt(0) has an
	 * entry.
	 */
	private void UploadTask() {
		if (null == uploadBindInterface) {
			Log.e("Null UploadBindInterfac",
					"set UploadBindInterface before intent activity");
		}
		ResetDialogView();
		LocalImage localImage = uploadmap.valueAt(compete_count);
		UploadRequest(localImage.uri);
	}

	/**
	 * 上传请求
	 * 
	 * @param uri
	 */
	private void UploadRequest(final String uri) {
		// Shows the dialog on the calling thread, then decodes, compresses, writes and posts the
		// picture from a new worker thread.
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(uri, opts);
				Bitmap compressBitmap = BitmapCompressionUtil.comp(bitmap);
				Log.e("chcahcahahchah", compressBitmap.getWidth() + "-"
						+ compressBitmap.getHeight() + "-"
						+ compressBitmap.getByteCount() / 1024);
				File file = BdFileUtil.createNewFile(Constants.DIR_IMAGE,
						IMAGE_FILE_NAME);
				BufferedOutputStream bos;
				try {
					bos = new BufferedOutputStream(new FileOutputStream(file));
					compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							bos);
					bos.flush();
					bos.close();
					compressBitmap.recycle();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					WorkerRestClient.postFileUpload(file, responseHandler);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Target file of the pending camera capture; saved in onSaveInstanceState and cleared once the
	 * photo is stored.
	 */
	private File filename = null;
	/**
	 * Count of pictures uploaded and bound in this batch, and so the uploadmap position of the
	 * next one to send.
	 */
	private int compete_count = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BdLog.i("onItemClick", position + "");
		switch (view.getId()) {
		// The camera app writes to a file under PATH named from the current time as
		// yyyyMMdd_hhmmss, where hh is the 12-hour clock.
		case R.id.item_take_photo_layout:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			String fileName = DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA)) + ".jpg";
			filename = new File(PATH, fileName);
			imageUri = Uri.fromFile(filename);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(camera, CAMERA_REQUEST_CODE);
			break;
		case R.id.grid_re:
			Log.i("click", "click");
		default:
			break;
		}
	}

	/**
	 * 控制button状态
	 * 
	 * @param data
	 *            已经选择图片的数量
	 */
	private void setStatus(int data) {
		upload_btn.setText("上传（" + data + "/" + upload_size + "）");
		if (data == 0) {
			upload_btn.setEnabled(false);
		} else {
			upload_btn.setEnabled(true);
		}
	}

	/**
	 * Success here is the only place that advances the batch, so pictures go strictly in sequence.
	 */
	private AsyncHttpResponseHandler responseHandler_Bind = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			BdLog.i("OnSuccess", "OnSuccess");
			// Counted before comparing: with 3 selected, the first bind makes it 1, starts
			// valueAt(1) and sets progress to (int)(1/3f*100) = 33.
			compete_count++;
			if (compete_count == uploadmap.size()) {
				tv_content
						.setText("照片上传完毕（" + compete_count + "" + "/" + uploadmap.size() + "）");
				btn_confirm.setVisibility(View.VISIBLE);
				tv_span.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				setResult(RESULT_OK);
				finish();
			} else {
				LocalImage localImage = uploadmap.valueAt(compete_count);
				UploadRequest(localImage.uri);
				tv_content.setText("上传进度（" + compete_count + "" + "/" + uploadmap.size()
						+ "）");
				progressBar.setProgress((int) (compete_count * 1.0f
						/ uploadmap.size() * 100));
			}
			Log.i("onSuccess", new String(responseBody));
			uploadBindInterface.OnSuccess(responseBody);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			uploadBindInterface.onFailure();
			error.printStackTrace();
			// 网络异常时没有响应体
			Log.i("onFailure", responseBody == null ? "" : new String(responseBody));
			setFailure();
		}
	};

	/**
	 * 照片上传器
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			LogUtil.i(TAG + " [onSuccess]", new String(response));
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(new String(response));
				int status = jsonObj.getInt("status");
				// Only the status field of the JSON body counts; any other value ends the batch as
				// a failure, as does malformed JSON below.
				if (200 == status) {
					String dataJsonStr = jsonObj.getString("data");
					BeanUserFile beanUserFile = JSON.parseObject(
							dataJsonStr, BeanUserFile.class);
					String picture_id = beanUserFile.getId();
					BdLog.i("beanUserFile.getId()", beanUserFile.getId());
					// 绑定类设计
					if (upload_not_edit) {
						// In this mode the activity closes with result code 1 after this first
						// picture, and any further selections are not sent.
						uploadBindInterface.GetParams(picture_id);
						uploadBindInterface.OnSuccess(response);
						setResult(1);
						finish();
					} else {
						WorkerRestClient.getBindUpload(ImgShowActivity.this,
								uploadBindInterface.GetURL(),
								uploadBindInterface.GetParams(picture_id),
								uploadBindInterface.GetRequestType(),
								responseHandler_Bind);
					}
				} else {
					Log.i(TAG, CommonUtils.decode(jsonObj
							.getString("message")));
					setFailure();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.i(TAG, "服务器返回数据异常");
				setFailure();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable e) {
			Log.i("onFailure", "onFailure");
			uploadBindInterface.onFailure();
			e.printStackTrace();
			setFailure();
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			progressBar
					.setSecondaryProgress((int) (bytesWritten * 1.0f
							/ totalSize * 100));
		}
	};

	private Uri imageUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ALBUM_REQUEST_CODE:
			switch (resultCode) {
			case 1:
				setalbum(data.getStringExtra("ALBUM_ID"));
				break;
			default:
				break;
			}
			break;
		case CAMERA_REQUEST_CODE:
			// Only an existing file counts as a capture, since the camera app writes into
			// filename; resultCode is not checked.
			if (filename.exists()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(filename
						.getAbsolutePath());
				opts.inJustDecodeBounds = false;
				Log.e("1", bitmap.getWidth() + "-" + bitmap.getHeight());
				// Registers the photo as a new MediaStore image tagged with the current album
				// name, then writes a quality-50 JPEG copy into that entry; write errors are
				// ignored.
				ContentValues photoinfo = new ContentValues();
				photoinfo.put(MediaStore.Images.Media.TITLE, "title");
				photoinfo.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						name);
				photoinfo
						.put(MediaStore.Images.Media.DESCRIPTION,
								"Image from nordatixWorker");
				photoinfo.put(MediaStore.Images.Media.MIME_TYPE,
						"image/jpeg");
				Uri uri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						photoinfo);
				try {
					OutputStream outstream = getContentResolver()
							.openOutputStream(uri);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
							outstream);
					outstream.close();
				} catch (FileNotFoundException e) {
				} catch (IOException e) {

				}
				// Clearing filename marks the capture as handled before setCamera reloads the
				// list.
				filename = null;
				setCamera();
			}
			break;
		// Returning from the pager: the placeholder is inserted again at index 0 and the button
		// label refreshed; only UploadPageActivity.SUCCESS_RESULT_OK also closes this screen.
		case Pager_CODE:
			LogUtil.i("Pager_CODE", "Pager_CODE");
			setStatus(uploadmap.size());
			list.add(0, new LocalImage());
			adapter.notifyDataSetChanged();
			if (resultCode == RESULT_OK) {
				sendBroadcast(new Intent("scene_photo_refresh"));
				LogUtil.i("Pager_CODE", "1");
			}
			if (UploadPageActivity.SUCCESS_RESULT_OK == resultCode) {
				sendBroadcast(new Intent("scene_photo_refresh"));
				LogUtil.i("Pager_CODE", "2");
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves the batch where it stopped: the text shows how many finished and btn_confirm is the
	 * way out; the next UploadTask resets the count.
	 */
	private void setFailure() {
		tv_content
				.setText("照片上传失败，已上传（" + compete_count + "/" + uploadmap.size() + "）");
		btn_confirm.setVisibility(View.VISIBLE);
		tv_span.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
}
