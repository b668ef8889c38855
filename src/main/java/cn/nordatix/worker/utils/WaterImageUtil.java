/*
 * Sends the system camera to write a photo to a timestamped JPEG path, then stamps that photo and
 * writes it back over the same file. getOutFileUri picks the path: public Pictures/MyPictures when
 * external storage is mounted, otherwise a path under the app's private files area. toPhoto hands
 * that Uri to the camera as its output. waterImage reads the file at the path it is given, layers
 * a logo, a coordinate icon, a scene-and-time line and a project name onto it, and overwrites that
 * file with the result.
 */
package cn.nordatix.worker.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;

import cn.nordatix.worker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WaterImageUtil {

    /**
     * code is the request code the activity gets back with the camera result; outUri is where the
     * camera is told to write the full-size image.
     */
    public static void toPhoto(Activity activity, int code, Uri outUri) {

        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, code);

    }

    /**
     * When the external picture directory cannot be created, getOutFile yields null and this
     * returns null.
     */
    public static Uri getOutFileUri(Activity activity) {
        File file = getOutFile(activity);
        return file == null ? null : Uri.fromFile(file);
    }

    private static File getOutFile(Activity activity) {

        File file = null;

        String sdcardState = Environment.getExternalStorageState();

        if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {

            String dirname = "MyPictures";

            // getFileStreamPath resolves "MyPictures" inside the app's private files directory,
            // and the image name is then appended beneath it; this branch creates no directory.
            file = activity.getFileStreamPath(dirname);
            String p = getFilePath(file);
            file = new File(p);

        } else {// SD卡可用

            // 创建图片存储路径目录
            File mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "MyPictures");

            // Returns null only when the folder is missing and mkdirs also fails; an existing
            // folder skips creation entirely.
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.i("MyPictures", "创建图片存储路径目录失败");
                Log.i("MyPictures",
                        "mediaStorageDir : " + mediaStorageDir.getPath());
                file = null;
            } else {
                // 创建图片文件返回文件对象
                String p = getFilePath(mediaStorageDir);
                file = new File(p);
            }

        }
        return file;
    }

    private static String getFilePath(File mediaStorageDir) {

        // Names have the form IMG_yyyyMMdd_HHmmss.jpg with one-second resolution, so two calls
        // within the same second produce the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        StringBuilder out = new StringBuilder();
        out.append(mediaStorageDir.getPath()).append(File.separator)
                .append("IMG_").append(timeStamp).append(".jpg");
        return out.toString();

    }

    /**
     * Each stamping step draws on the bitmap returned by the step before it, so the final bitmap
     * carries all four layers on top of the compressed photo.
     */
    public static Bitmap waterImage(String outFilePath, Activity activity, String projectname, String scene) {
        // 竖屏
        Log.d("orientation", "竖屏");
        // zoomPicture
        Bitmap shrinkBmap = ImageUtils.compressPicture(outFilePath);
        // createWaterMaskLeftBottom
        Bitmap logoBmap = ImageUtils.createWaterMaskLeftBottom(
                activity,
                shrinkBmap,
                BitmapFactory.decodeResource(
                        activity.getResources(),
                        R.drawable.img_shuiyin_logo),
                16 / 2, 20 / 2);

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String time = formatter.format(curDate);


        Bitmap bdwBitmap = ImageUtils.createWaterMaskLeftBottom(
                activity,
                logoBmap,
                BitmapFactory.decodeResource(
                        activity.getResources(),
                        R.drawable.icon_zuobiao), 48, 20 / 2);
        // A null scene becomes the text "null" through string concatenation; only projectname is
        // guarded.
        String buildName = scene + " " + time;
        Bitmap timeBmap = ImageUtils.drawTextToLeftBottom(activity, bdwBitmap, buildName, 32 / 4, Color.WHITE, 64, 32 / 2);

        // Replaced with an empty string so drawTextToLeftBottom never receives null.
        if (projectname == null) projectname = "";

        Bitmap projectNameBmap = ImageUtils.drawTextToLeftBottom(activity, timeBmap, projectname, 40 / 4, Color.WHITE, 48, 32);

        try {
            // Overwrites the camera's file at JPEG quality 95. On IOException only the stack trace
            // is printed, and the stamped bitmap is still returned.
            FileOutputStream fos = new FileOutputStream(new File(outFilePath));
            projectNameBmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return projectNameBmap;
    }

    /**
     * Fills a Point with the default display's width and height in pixels, as reported by
     * Display.getSize.
     */
    public static Point screenSize(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point pointSize = new Point();
        display.getSize(pointSize);

        return pointSize;
    }


}
