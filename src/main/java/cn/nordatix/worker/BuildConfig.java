package cn.nordatix.worker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "cn.nordatix.worker";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 225;
    public static final String VERSION_NAME = "3.2.6";
    // Fields from build type: release
    public static final String COOKIE_DOMAIN = "api.app.example";
    public static final String H5_SERVER_BASE_URL = "https://m.app.example";
    public static final boolean LOG_DEBUG = false;
    public static final String SERVER_BASE_URL = "https://api.app.example";
}
