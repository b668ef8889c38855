/*
 * Wraps the shared Universal Image Loader instance with preset display styles. init must run once
 * with a Context before any display call, because the library refuses to display images until it
 * is configured. Each display method passes a DisplayImageOptions chosen by image kind; the
 * presets are built on first use and differ mainly in their placeholder drawables. All presets
 * cache in memory and on disk. clear wipes only the disk cache.
 */
package cn.nordatix.worker.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.nordatix.worker.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

/**
 * 图片加载辅助类
 */
public class ImageLoaderMgr {
    /**
     * Created when the class loads; the constructor only keeps the loader reference and does not
     * need init to have run.
     */
    private static ImageLoaderMgr sInstance = new ImageLoaderMgr();

    /**
     * Each options field stays null until its getter first builds it, and the same object is
     * reused after that.
     */
    private DisplayImageOptions options_normal;
    private DisplayImageOptions options_project;
    private DisplayImageOptions options_avatar;
    private DisplayImageOptions options_order;
    private DisplayImageOptions options_avatar_rounded;

    private ImageLoader imageLoader;

    public static ImageLoaderMgr getInstance() {
        return sInstance;
    }

    private ImageLoaderMgr() {
        imageLoader = ImageLoader.getInstance();

    }


    public void display(String url, ImageView imageView) {
        // The normal preset shows separate drawables while loading, for an empty URI and on
        // failure.
        imageLoader.displayImage(url, imageView, getOptions());
    }

    public void displayProject(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, getOptionsProject());
    }

    /**
     * Same behaviour as displayProject; both use options_project.
     */
    public void displayProject2(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, getOptionsProject());
    }

    /**
     * 显示头像
     */
    public void displayAvatar(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, getOptionsAvatar());
    }

    /**
     * 显示订单
     */
    public void orderDisplay(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, getOrderOptions());
    }

    /**
     * Orders use one gray drawable for all three placeholder states.
     */
    private DisplayImageOptions getOrderOptions() {
        if (options_order == null) {
            // considerExifParams rotates images by their EXIF orientation; RGB_565 stores 2 bytes
            // per pixel instead of 4, so a 1000×1000 image decodes to about 2 MB rather than 4 MB,
            // with no transparency.
            options_order = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_gray)
                    .showImageForEmptyUri(R.drawable.bg_gray)
                    .showImageOnFail(R.drawable.bg_gray)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options_order;
    }


    private DisplayImageOptions getOptions() {
        if (options_normal == null) {
            options_normal = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_ing)
                    .showImageForEmptyUri(R.drawable.default_image)
                    .showImageOnFail(R.drawable.defaultimg_failed)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options_normal;
    }


    private DisplayImageOptions getOptionsProject() {
        if (options_project == null) {
            options_project = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_pic_jz)
                    .showImageForEmptyUri(R.drawable.img_pic_jz)
                    .showImageOnFail(R.drawable.img_pic_jz)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options_project;
    }

    private DisplayImageOptions getOptionsAvatar() {
        if (options_avatar == null) {
            options_avatar = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.defaulthead)
                    .showImageForEmptyUri(R.drawable.defaulthead)
                    .showImageOnFail(R.drawable.defaulthead)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options_avatar;
    }

    /**
     * Same as the avatar preset, plus a displayer that draws the bitmap with corners rounded by a
     * 14-pixel radius.
     */
    private DisplayImageOptions getOptionsAvatarRounded() {
        if (options_avatar_rounded == null) {
            options_avatar_rounded = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.defaulthead)
                    .showImageForEmptyUri(R.drawable.defaulthead)
                    .showImageOnFail(R.drawable.defaulthead)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(14))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options_avatar_rounded;
    }

    public void init(Context context) {
        // Loader threads run at priority 3, below Java's normal 5. The memory cache keeps one
        // decoded size per URI. Disk files are named by the MD5 of the URI, and the disk cache is
        // capped at 50 × 1024 × 1024 = 52,428,800 bytes. LIFO order loads the newest request
        // first, so the rows on screen in a scrolling list load before ones scrolled past.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50m
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(configuration);
        // Turns off the library's debug and general log output.
        L.writeDebugLogs(false);
        L.writeLogs(false);
    }


    /**
     * 加载标准图片
     *
     * @param uri          url
     * @param imageAware   需要被包装的控件
     * @param options      图片options
     * @param imageLoading 图片显示时的监听器
     */
    public void displayStandardImg(String uri, ImageView imageAware, DisplayImageOptions options, ImageLoadingListener imageLoading) {
        // Uses the caller's options and listener instead of any preset here.
        imageLoader.displayImage(uri, imageAware, options, imageLoading);
    }

    public void clear() {
        // The memory cache is left as it is, so images already held there can still appear until
        // it is cleared.
        imageLoader.clearDiskCache();
    }

}
