/*
 * Shows a grid of device photos, lets the user tick one photo or up to five for upload, and
 * reloads the grid when another album is picked or a photo is taken. initData reads the upload
 * mode from the intent, loads the recent-image list for the current album name, puts an empty
 * LocalImage at position 0, and builds the grid adapter and a progress dialog. Selections live in
 * uploadmap, keyed by grid position, and are mirrored in each LocalImage's isChecked flag.
 * setStatus turns the selection count into the upload button's label and enabled state. Results
 * from the album picker, the camera and a request-code-2 screen arrive in onActivityResult, which
 * rebuilds list and the selection.
 */
package cn.nordatix.worker.module.PhotoAlbum.v;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import cn.nordatix.worker.module.base.BaseActivity;
import cn.nordatix.worker.upload.AlbumListActivity;
import cn.nordatix.worker.upload.LocalImage;
import cn.nordatix.worker.upload.MediaHelper;
import cn.nordatix.worker.upload.PhotoAlbumGridAdapter;
import cn.nordatix.worker.upload.UploadPageActivity;
import cn.nordatix.worker.utils.BdLog;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.utils.RxBindingUtils;
import cn.nordatix.worker.utils.ScreenUtil;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PhotoAlbumActivity extends BaseActivity implements RxBindingUtils.RxBindingView,AdapterView.OnItemClickListener {
    protected static final String TAG = PhotoAlbumActivity.class.getSimpleName();
    public static final int UPLOAD_SUCCESS_RESULT_CODE = 200;//上传成功所对应的CODE
    public static final String UPLOAD_MODE_NOT_EDIT = "UPLOAD_MODE_NOT_EDIT";//上传图片的模式是否可编辑
    public static final int UPLOAD_MODE_SINGLE_PICTURE = 0x00000000;//单张图片上传标示符
    public static final int UPLOAD_MODE_LIST_PICTURE = 0x00000001;//多张图片上传标示符
    public static final String UPLOAD_MODE = "UPLOAD_MODE";
    /**
     * Public static, so the selection, the photo list and the adapter can be reached without an
     * instance of this screen; initData replaces all three each time it runs.
     */
    public static SparseArray<LocalImage> uploadmap;  //上传的照片
    public static List<LocalImage> list; //所有的照片
    public static PhotoAlbumGridAdapter adapter;//照片的控制器
    static final int MAX_UPLOAD_SIZE = 5; //一次上传的最大的张数
    /**
     * Cap shown in the upload button's label: initData sets it to 1 in single mode and to
     * MAX_UPLOAD_SIZE in list mode. Any other mode value leaves the previous value, which is
     * static and so carries over from an earlier screen.
     */
    public static  int upload_size = 1;   //一次上传的张数
    /**
     * Request codes that onActivityResult uses to tell the picker, camera and request-code-2
     * results apart.
     */
    public final int ALBUM_REQUEST_CODE = 0x00000000;
    public final int CAMERA_REQUEST_CODE = 0x00000001;
    private static final int Pager_CODE = 0x00000002;
    private ImageButton iBtnBack;
    private TextView tvTitleBar;
    private ProgressBar progressBar;
    private GridView gvPhotoAlbum;//网格控件
    private Button btnUpload;//上传按钮
    private Button btnChooseAlbum;//选择相册
    private MediaHelper helper;
    private DialogPlus dlPhotoAlbum;
    private Button  btn_confirm; //上传图片后的框
    private TextView tv_content; //上传图片的文字描述
    private TextView tv_span; //错误提示
    private int compete_count = 0;//进度条的正确
    private boolean blUploadNotEdit;//是否可编辑
    private static int upload_mode; // 上传图片的模式
    /**
     * Current album name. It is the title text, the key passed to getRecentImgList and the bucket
     * name written for new camera photos; setalbum replaces it with the chosen album id.
     */
    private String name = "最近照片";
    /**
     * Target file of the pending camera capture. It is set when the camera is launched and cleared
     * once the photo has been stored.
     */
    private File filename = null;
    private Uri imageUri;
    private static final String IMAGE_FILE_NAME = "idcard2.jpg";
    /**
     * DCIM folder under the external storage root, evaluated once when the class loads.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    protected void initView() {
        gvPhotoAlbum = (GridView) findViewById(R.id.gv_photo_album);
        // A transparent selector removes the grid's default press highlight.
        gvPhotoAlbum.setSelector(new ColorDrawable(0));
        btnUpload = (Button) findViewById(R.id.btn_photo_album_upload);
        btnChooseAlbum = (Button) findViewById(R.id.btn_choose_album);
        iBtnBack = (ImageButton) findViewById(R.id.ivBtn_back);
        tvTitleBar = (TextView) findViewById(R.id.tv_title_bar);
    }

    @Override
    protected void registerListener() {
        gvPhotoAlbum.setOnItemClickListener(this);
        // The upload, album and back buttons all report through clicks(View).
        RxBindingUtils.clicks(btnUpload,this);
        RxBindingUtils.clicks(btnChooseAlbum, this);
        RxBindingUtils.clicks(iBtnBack, this);
    }

    @Override
    protected void initData() {

        // A missing extra means list mode, so the cap becomes MAX_UPLOAD_SIZE.
        upload_mode = getIntent().getIntExtra(UPLOAD_MODE, UPLOAD_MODE_LIST_PICTURE);
        blUploadNotEdit = getIntent().getBooleanExtra(UPLOAD_MODE_NOT_EDIT, false);
        if (upload_mode == UPLOAD_MODE_SINGLE_PICTURE) {
            upload_size = 1;
        } else if (upload_mode == UPLOAD_MODE_LIST_PICTURE) {
            upload_size = MAX_UPLOAD_SIZE;
        }
        tvTitleBar.setText(name);
        uploadmap = new SparseArray<LocalImage>();
        list = MediaHelper.getInstance().getRecentImgList(name);
        // An empty LocalImage at position 0 comes before the photos, so photo entries start at
        // index 1. setalbum and setCamera put it back first whenever they rebuild the list.
        list.add(0, new LocalImage());
        adapter = new PhotoAlbumGridAdapter(PhotoAlbumActivity.this, list, this);
        gvPhotoAlbum.setAdapter(adapter);
        // Inflated without a parent; the progress bar and texts taken from it are then wrapped as
        // the dialog's content.
        View view = LayoutInflater.from(PhotoAlbumActivity.this).inflate(R.layout.view_upload_dialog, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_total);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        tv_span = (TextView) view.findViewById(R.id.tv_span);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        // Centered, non-cancelable dialog of 250 x 200 dp converted to pixels. The only click it
        // handles is btn_confirm, which dismisses it.
        dlPhotoAlbum = DialogPlus.newDialog(this)
                .setExpanded(true)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new DialogPlusViewHolder(view))
                .setCancelable(false)
                .setContentWidth(ScreenUtil.dip2px(this, 250))
                .setContentHeight(ScreenUtil.dip2px(this, 200))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        switch (view.getId()){
                            case R.id.btn_confirm:
                                dialog.dismiss();
                                break;


                        }


                    }
                })
                .create();
        // Puts the dialog into its starting state and also labels the upload button for the empty
        // selection, e.g. 上传（0/5） in list mode.
        ResetDialogView();
    }

    @Override
    public void clicks(View v) {
        switch (v.getId()){
            case R.id.ivBtn_back:
                finish();
                break;
            // Tick box of a grid cell. Its tag holds the cell's position in list, which is also
            // the key used in uploadmap.
            case R.id.isselected:
                int i = (Integer) v.getTag();
                LocalImage imageweb = list.get(i);
                if (!imageweb.isChecked) {
                    if (upload_mode == UPLOAD_MODE_LIST_PICTURE) {
                        // List mode refuses a sixth pick: with five entries already in uploadmap,
                        // the toast shows and nothing changes.
                        if (uploadmap.size() >= MAX_UPLOAD_SIZE) {
                            ShowToast("一次最多上传5张图片");
                        } else {
                            imageweb.isChecked = true;
                            uploadmap.put(i, imageweb);
                        }
                    } else if (upload_mode == UPLOAD_MODE_SINGLE_PICTURE) {
                        // In single mode the new pick replaces any earlier one, because every flag
                        // and the map are cleared before it is added.
                        for (int l = 0; l < list.size(); l++) {
                            list.get(l).isChecked = false;
                        }
                        uploadmap.clear();
                        uploadmap.put(i, imageweb);
                        imageweb.isChecked = true;
                    }

                } else {
                    // Unticking works the same in both modes: the flag is turned off and the
                    // position is removed from the map.
                    imageweb.isChecked = false;
                    uploadmap.remove(i);
                }
                // Refreshes the label and the grid so the tick marks and the count match
                // uploadmap; for example, three picks in list mode show 上传（3/5）.
                setStatus(uploadmap.size());
                adapter.notifyDataSetChanged();

                break;

            case R.id.btn_choose_album:

                Intent album_intent = new Intent(this, AlbumListActivity.class);
                // The picker's answer comes back in onActivityResult under ALBUM_REQUEST_CODE.
                startActivityForResult(album_intent, ALBUM_REQUEST_CODE);
                break;
            default:
                break;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        BdLog.i("onItemClick", ""+position);

        // Dispatches on the id of the clicked cell view rather than on its position.
        switch (view.getId()){
            case R.id.item_take_photo_layout:

                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The "hh" field is the 12-hour hour, so a shot taken at 14:05:09 gets a name
                // ending in _020509.jpg.
                String filename = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                // Qualified with PhotoAlbumActivity.this because the local String named filename
                // hides the File field here.
                PhotoAlbumActivity.this.filename = new File(PATH, filename);
                imageUri = Uri.fromFile(PhotoAlbumActivity.this.filename);
                // EXTRA_OUTPUT asks the camera app to write the full-size image to this file
                // instead of returning a thumbnail.
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(camera_intent, CAMERA_REQUEST_CODE);


                break;
            case R.id.grid_re:

                Log.i("click","click");

                break;
        }




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case ALBUM_REQUEST_CODE:
                switch (resultCode){
                    // Only result code 1 from the album picker is handled; it carries the chosen
                    // album in the ALBUM_ID extra.
                    case 1:
                        setalbum (data.getStringExtra("ALBUM_ID"));
                        break;
                }
                break;
            case CAMERA_REQUEST_CODE:
                // The result code is not checked here; the capture counts as done when the target
                // file exists.
                if (filename != null && filename.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass fills only the image size into options. The second pass then
                    // decodes the full bitmap at that size, since no sample size is set.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filename.getAbsolutePath(), options);
                    options.inJustDecodeBounds = false;
                    Bitmap bm = BitmapFactory.decodeFile(filename.getAbsolutePath(), options);
                    // A file that cannot be decoded leaves filename set and the grid unchanged.
                    if (bm == null) {
                        break;
                    }
                    Log.e("1", bm.getWidth() + "-" + bm.getHeight());

                    ContentValues values = new ContentValues();

                    // Registers a new MediaStore image under the current album name. The returned
                    // content URI is then written with the bitmap re-encoded as JPEG at quality
                    // 50.
                    values.put(MediaStore.Images.Media.TITLE, "title");

                    values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, name); // bucket 名称

                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image from nordatixWorker"); // 描述

                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); // 类型

                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); // 添加这个图片url到媒体库

                    try {
                        OutputStream image_out = getContentResolver().openOutputStream(uri);

                        bm.compress(Bitmap.CompressFormat.JPEG, 50, image_out);

                        image_out.close();

                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                    }

                    // Clearing filename makes a later camera result with no new file skip this
                    // branch. setCamera then clears the selection and reloads list for the current
                    // album.
                    filename = null;
                    setCamera();
                }
                break;
            case Pager_CODE:

                LogUtil.i("Pager_CODE","Pager_CODE");

                setStatus(uploadmap.size());
                // Puts an empty LocalImage back at position 0 before refreshing the grid, while
                // uploadmap keeps whatever it holds.
                list.add(0, new LocalImage());
                adapter.notifyDataSetChanged();
                // RESULT_OK only asks other screens to refresh through the "scene_photo_refresh"
                // broadcast; SUCCESS_RESULT_OK sends the same broadcast and also closes this screen.
                if (resultCode == Activity.RESULT_OK) {
                    Intent rs_intent = new Intent("scene_photo_refresh");
                    sendBroadcast(rs_intent);

                    LogUtil.i("Pager_CODE","1");

                }
                if (UploadPageActivity.SUCCESS_RESULT_OK ==resultCode) {
                    Intent rs_intent = new Intent("scene_photo_refresh");
                    sendBroadcast(rs_intent);
                    LogUtil.i("Pager_CODE","2");
                   finish();
                }

                break;
            default:
                break;
        }

    }



    /**
     * Returns the dialog to its starting state: progress 0 of 100, the error text and confirm
     * button hidden, and the count text reading 0 of the current selection size, e.g. 上传进度（0/2）.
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
     * Choosing an album always drops the selection, but list is rebuilt only when the chosen id
     * differs from the current name. Picking the same album again just clears the ticks.
     */
    private void setalbum(String id) {
        uploadmap.clear();
        for (int l = 0; l < list.size(); l++) {
            list.get(l).isChecked = false;
        }
        setStatus(uploadmap.size());
        if (!name.equals(id)) {
            name = id;
            tvTitleBar.setText(name);
            list.clear();
            // The list is refilled in place, with the empty entry first and then the chosen
            // album's images.
            list.add(0, new LocalImage());
            list.addAll(MediaHelper.getInstance().getRecentImgList(name));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the current album after a camera shot so the new image can appear, and starts over
     * with an empty selection.
     */
    private void setCamera() {
        uploadmap.clear();
        setStatus(uploadmap.size());
        list.clear();
        list.add(0, new LocalImage());
        list.addAll(MediaHelper.getInstance().getRecentImgList(name));
        adapter.notifyDataSetChanged();
    }

    /**
     * The label shows the count against the cap, e.g. 上传（1/1） for one pick in single mode. An
     * empty selection disables the button.
     */
    private void setStatus(int size) {

        btnUpload.setText("上传（" + size + "/" + upload_size + "）");

        if (size == 0) {
            btnUpload.setEnabled(false);
        } else {
            btnUpload.setEnabled(true);
        }

    }



}
