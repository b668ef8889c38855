/*
 * Static helpers that create an APIService through RetrofitClient and pass the chosen call, with
 * the caller's BaseSubscriber, to RetrofitClient.execute. Nothing is returned; results reach the
 * caller only through that subscriber. The GET and POST overloads without a header argument
 * forward with a null header map.
 */
package cn.nordatix.worker.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class NetWorkRequest {

    /**
     * get请求，返回ResponseBody
     *
     * @param url
     * @param params
     * @param subscriber
     */
    public static void executeGetResponseBody(final String url, Map<String, String> params, BaseSubscriber<ResponseBody> subscriber) {
        executeGetResponseBody(url, params, null, subscriber);
    }

    /**
     * get请求，返回ResponseBody
     *
     * @param url
     * @param params
     * @param header
     * @param subscriber
     */
    public static void executeGetResponseBody(final String url, Map<String, String> params, Map<String, String> header, BaseSubscriber<ResponseBody> subscriber) {
        APIService service = RetrofitClient.createService(APIService.class);
        // A null header map becomes an empty one because Retrofit rejects a null @HeaderMap.
        // params get no such substitution, so callers must pass a non-null map.
        RetrofitClient.execute(service.executeGet(url, params, header == null ? new HashMap<String, String>() : header), subscriber);

    }

    /**
     * Post请求，返回ResponseBody
     *
     * @param url
     * @param params
     * @param subscriber
     */
    public static void executePostResponseBody(final String url, Map<String, String> params, BaseSubscriber<ResponseBody> subscriber) {
        executePostResponseBody(url, params, null, subscriber);
    }

    /**
     * Post请求，返回ResponseBody
     *
     * @param url
     * @param params
     * @param header
     * @param subscriber
     */
    public static void executePostResponseBody(final String url, Map<String, String> params, Map<String, String> header, BaseSubscriber<ResponseBody> subscriber) {

        APIService service = RetrofitClient.createService(APIService.class);
        // Same as the GET path but through executePost, so params are still sent as a query
        // string, not as a form body.
        RetrofitClient.execute(service.executePost(url, params, header == null ? new HashMap<String, String>() : header), subscriber);

    }

    /**
     * post上传file
     * @param url
     * @param params
     * @param avatar
     * @param subscriber
     */
    public static void excutePostUpLoadFile(final String url, Map<String, String> params, RequestBody avatar, BaseSubscriber<ResponseBody> subscriber) {
        APIService service = RetrofitClient.createService(APIService.class);
        // Uses the upLoadFile variant with query params. The body travels as the multipart part
        // named image with filename image.jpg, and no headers can be passed.
        RetrofitClient.execute(service.upLoadFile(url, params, avatar), subscriber);
    }
}
