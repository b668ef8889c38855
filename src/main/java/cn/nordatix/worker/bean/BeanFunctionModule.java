package cn.nordatix.worker.bean;

import android.app.Activity;

/**
 * 功能模块类,包含每个功能模块的图片资源id和点击事件
 */
public class BeanFunctionModule {
    /**
     * 图片资源id
     */
    private int imageResId;

    /**
     * 点击事件
     */
    private Class<? extends Activity> activityClass;

    /**
     * 构造方法
     *
     * @param imageResId    图片资源id
     * @param activityClass 点击事件
     */
    public BeanFunctionModule(int imageResId, Class<? extends Activity> activityClass) {
        // The fields are set only here and there are no setters, so a module keeps its image and
        // target class for its whole lifetime. The bound on activityClass limits it to Activity
        // subclasses at compile time.
        super();
        this.imageResId = imageResId;
        this.activityClass = activityClass;
    }

    /**
     * @return the imageResId
     */
    public int getImageResId() {
        return imageResId;
    }

    /**
     * @return the activityClass
     */
    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

}
