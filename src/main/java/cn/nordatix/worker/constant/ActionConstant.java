package cn.nordatix.worker.constant;

/**
 * action常量类
 */
public class ActionConstant {

    /**
     * splash页面启动其他页面的意图。
     */
    public static String ACTION_SPLASH_TO_OTHER_VIEW = "action_splash_start";

}
