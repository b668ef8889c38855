package cn.nordatix.worker.api;

import android.os.Environment;

import java.net.URI;

import cn.nordatix.worker.BuildConfig;

/**
 * Server addresses and local paths shared by the network layer.
 * <p>
 * The API server is BuildConfig.SERVER_BASE_URL unless the system property "worker.server" names
 * another; the H5 (contract and PDF pages) server likewise with "worker.h5". Both are kept without
 * a trailing '/', so callers append "/path". The cookie domain is the API server's host, so cookies
 * follow the setting.
 */
public class Constants {

    /** API server, e.g. "https://api.app.example". */
    public static final String SERVER_BASE_URL = stripSlash(System.getProperty("worker.server", BuildConfig.SERVER_BASE_URL));

    /** H5 pages server (contract detail and PDF pages), e.g. "https://m.app.example". */
    public static final String H5_SERVER_BASE_URL = stripSlash(System.getProperty("worker.h5", BuildConfig.H5_SERVER_BASE_URL));

    /** Host of the API server: the domain of the cookies sent to it. */
    public static final String COOKIE_DOMAIN = URI.create(SERVER_BASE_URL).getHost();

    /** Folder for the compressed images written before an upload. */
    public static final String DIR_IMAGE = Environment.getExternalStorageDirectory().getPath() + "/nordatix/worker/image/";

    private static String stripSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
