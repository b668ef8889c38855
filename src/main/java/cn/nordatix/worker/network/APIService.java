/*
 * Declares the Retrofit endpoints the app's network layer calls; each returns an Rx Observable of
 * the raw ResponseBody, except uploadFiles, which returns a Call. Five of them take the path as an
 * encoded {url} segment, so a caller can pass a path such as "api/a/b" without its slashes being
 * escaped. Parameters go into the query string even for POST.
 */
package cn.nordatix.worker.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface APIService {

    /**
     * post请求调用接口
     */
    @POST("{url}")
    Observable<ResponseBody> executePost(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * get请求调用接口
     */
    @GET("{url}")
    Observable<ResponseBody> executeGet(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * 基础文件上传服务
     */
    @Multipart
    @POST("{url}")
    Observable<ResponseBody> upLoadFile(@Path(value = "url", encoded = true) String url,
                                        @Part("image\"; filename=\"image.jpg") RequestBody imgs);

    /**
     * The quotes in the part name close the name attribute, so the part's Content-Disposition also
     * carries filename="image.jpg". Here the file goes under the field "file"; both upLoadFile
     * variants use "image".
     */
    @Multipart
    @POST("{url}")
    Observable<ResponseBody> upLoadImage(@Path(value = "url", encoded = true) String url,
                                         @QueryMap Map<String, String> params,
                                         @Part("file\"; filename=\"image.jpg") RequestBody file);

    @Multipart
    @POST("{url}")
    Observable<ResponseBody> upLoadFile(@Path(value = "url", encoded = true) String url,
                                        @QueryMap Map<String, String> params,
                                        @Part("image\"; filename=\"image.jpg") RequestBody body);

    /**
     * Fixed path, unlike the others. The Object values go through Retrofit's string conversion
     * into the query.
     */
    @POST("api/scene/post-picture")
    Observable<ResponseBody> executePostObj(@QueryMap Map<String, Object> params);

    @Multipart
    @POST("{url}")
    Call<ResponseBody> uploadFiles(@Path("url") String url, @HeaderMap Map<String, String> headers, @Part("filename") String description, @PartMap Map<String, RequestBody> maps);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

}
