package cn.nordatix.worker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Shrinks a photo before upload.
 */
public class BitmapCompressionUtil {

    /** Longest side, in pixels, that an uploaded photo keeps. */
    private static final int MAX_SIDE = 1280;
    /** Size, in KB, that the JPEG quality steps down to reach. */
    private static final int MAX_KB = 300;

    /**
     * Scales the bitmap down by a power of two until its longer side is at most 1280 px, then
     * lowers the JPEG quality in steps of 10 (not below 30) until it is at most 300 KB, and returns
     * the bitmap decoded from that JPEG.
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);
        int sampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        Bitmap scaled = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);

        int quality = 100;
        baos.reset();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > MAX_KB && quality > 30) {
            quality -= 10;
            baos.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }
}
