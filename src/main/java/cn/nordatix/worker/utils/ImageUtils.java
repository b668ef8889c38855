package cn.nordatix.worker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the watermarked site photo: loading the photo at a working size, drawing a
 * picture or a line of text at its lower left, and writing it out compressed.
 */
public class ImageUtils {

    /** Longest side, in pixels, of a photo loaded for watermarking. */
    private static final int MAX_SIDE = 1280;
    /** Size, in KB, that compressImage steps the JPEG quality down to reach. */
    private static final int MAX_KB = 200;

    /**
     * Loads the image at {@code path}, sampled down by a power of two until its longer side is at
     * most 1280 px.
     */
    public static Bitmap compressPicture(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * A copy of {@code src} with {@code watermark} drawn at its lower left, {@code paddingLeft} dp
     * from the left edge and {@code paddingBottom} dp from the bottom edge.
     */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark,
                                                   int paddingLeft, int paddingBottom) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(watermark, ScreenUtil.dip2px(context, paddingLeft),
                result.getHeight() - watermark.getHeight() - ScreenUtil.dip2px(context, paddingBottom), null);
        return result;
    }

    /**
     * A copy of {@code src} with {@code text} written at its lower left in {@code size} dp type of
     * {@code color}; the text's baseline sits {@code paddingBottom} dp above the bottom edge and it
     * starts {@code paddingLeft} dp from the left edge.
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap src, String text, int size, int color,
                                              int paddingLeft, int paddingBottom) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(ScreenUtil.dip2px(context, size));
        canvas.drawText(text, ScreenUtil.dip2px(context, paddingLeft),
                result.getHeight() - ScreenUtil.dip2px(context, paddingBottom), paint);
        return result;
    }

    /**
     * Writes {@code bitmap} to {@code path} as a JPEG, lowering the quality in steps of 10 (not
     * below 30) until it is at most 200 KB.
     */
    public static void compressImage(Bitmap bitmap, String path) throws FileNotFoundException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > MAX_KB && quality > 30) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        FileOutputStream fos = new FileOutputStream(path);
        try {
            baos.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
