package cn.nordatix.worker.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import cn.nordatix.worker.activity.UserInfoActivity;
import cn.nordatix.worker.constant.Api;
import cn.nordatix.worker.manager.SharedPrefMgr;

/**
 * Static facade over one shared loopj AsyncHttpClient (with an in-memory cookie store) for the
 * calls the screens make. Every request goes to Constants.SERVER_BASE_URL + "/" + its path and
 * carries the stored token as the request parameter user_token (left out when none is stored).
 * GET parameters travel in the query string; POST parameters as a form body (multipart for the
 * file upload). Lists are sent as name[0]=..&name[1]=.. (RequestParams' encoding).
 *
 * <pre>
 * method                    HTTP  path (relative to the server base URL)   parameters besides user_token
 * ------------------------  ----  ----------------------------------------  ------------------------------------------
 * acceptanceCheck           POST  api/order/acceptance-check                order_id, check_id
 * acceptanceCheckAll        POST  api/order/acceptance-check-all            order_id, segment_id
 * addWorker                 POST  api/order/add-worker                      order_id, segment_id, worker_id
 * assignWorker              POST  api/order/assign-worker                   order_id, segment_id, worker_id[, price]
 * bindToWX                  POST  api/reward/bind-wx                        openid, unionid, nickname
 * constructionCount         GET   api/construction/count                    status
 * constructionDetail        GET   api/construction/detail                   order_id, segment_id
 * constructionList          GET   api/construction/list                     status, step (left out when null), page, limit
 * constructionStep          POST  api/construction/step                     order_id, segment_id, step
 * contractList              GET   api/contract/list                         keyword, step
 * deleteScenePhoto          POST  api/scene/delete-picture                id
 * deleteSupervisorLogImage  POST  api/supervisor-log/delete-picture         id
 * evaluation                POST  api/order/evaluation                      order_id, segment_id, foreman_content, foreman_score,
 *                                                                            worker_content, worker_score
 * getBindUpload             POST  (the full URL it is given)                the caller's params (may be none)
 * getCheckList              GET   api/order/check-list                      order_id, segment_id
 * getCooperationWorker      GET   api/worker/cooperation-list               worker_level
 * getDeliverDetail          GET   api/delivery/detail                       bill_no
 * getMaterialDetail         GET   api/delivery/material-detail              id
 * getScenePhoto             GET   api/scene/picture-list                    order_id, segment_id
 * getScity                  GET   api/location/scity                        (none)
 * getSearchWorker           GET   api/worker/search                         keyword, work_type_id, page, limit
 * getSegmentsList           GET   api/order/segment-list                    order_id
 * getSMSVCode               POST  api/user/sms-code                         mobile[, pic_code]; cookies of the CookieStore given
 * getVoiceCode              POST  api/user/voice-code                       mobile, pic_code; cookies of the CookieStore given
 * getWorkerList             GET   api/worker/list                           work_type_id, page, limit
 * isBindingToWX             GET   api/reward/wx-binding                     (none)
 * listAllWorker             GET   api/worker/all-list                       keyword, worker_level, page, limit
 * login                     POST  api/user/login (Api.API_USER_LOGIN)       mobile, smsvcode
 * logout                    POST  api/user/logout                           (user_token: the one given, else the stored one)
 * modifyUserInfo            POST  api/user/edit (Api.API_USER_EDIT)         the non-null ones of avatar_id, nickname, province_id,
 *                                                                            city_id, phone, picture_id, level, type
 * moneyDetail               GET   api/reward/account (Api.API_GET_REWARD_ACCOUNT)  (none)
 * payWxMoney                POST  api/reward/cash-out                       (none)
 * picStandardDele           POST  api/order/standard-delete                 stage_standard_id, order_id
 * postFileUpload            POST  api/file/upload (multipart)               file (the image, image/jpeg)
 * projectList               GET   api/order/project-list                    status, page, limit
 * projectTeamList           GET   api/order/team-list                       order_id
 * register                  POST  api/user/register                         mobile, smsvcode, type, level
 * removeWorker              POST  api/order/remove-worker                   order_id, segment_id, worker_id
 * rewardHistory             GET   api/reward/history                        (none)
 * saveMaterialDetail        POST  api/delivery/save-material                id, sign_num, return_num, replenish_num
 * savePictureIds            POST  api/scene/post-picture                    order_id, segment_id, picture_ids[i]
 * saveSignFor               POST  api/delivery/sign                         bill_no
 * saveStandContent          POST  api/order/standard-content                order_id, stage_standard_id, content
 * saveSupervisorLog         POST  api/supervisor-log/post-log               order_id, segment_id, content, log_id (0 = new log),
 *                                                                            picture_ids[i] (only when ids are given)
 * sealContract              POST  api/contract/seal                         contract_id, smscode, mobile
 * searchMaterial            GET   api/delivery/search-material              bill_no, keyword
 * searchProject             GET   api/order/project-search                  status, keyword, page, limit
 * signForRecords            GET   api/delivery/sign-records                 page, limit
 * signin                    POST  api/user/signin                           address, lng, lat
 * supervisorLogList         GET   api/supervisor-log/list                   order_id, segment_id
 * userInfo                  GET   api/user/info (Api.API_USER_INFO)         teamer_id
 * verifyUser                POST  api/contract/verify-user                  contract_id, nickname, card_no
 * </pre>
 *
 * URLs the code builds itself (server base unless noted), for the server to serve as well:
 * <pre>
 * POST api/scene/post-picture         bind from ScenePhotoActivity: order_id, segment_id, picture_ids[0]
 * POST api/supervisor-log/post-log    bind from EditViewSupervisorLogActivity: no params but user_token (the ids
 *                                     are saved later through saveSupervisorLog), so it must change nothing
 * POST api/user/edit                  bind from UserInfoActivity / PersonalIDInfoActivity: avatar_id or picture_id
 * POST api/order/standard-upload      bind from the standard screens: order_id, my_standard_picture_id,
 *                                     stage_standard_id, segment_id
 * POST captcha/bdf2f096b88ef4d6       OrderValidateMobileActivity (own client): user_token, mobile (a hash),
 *                                     smscode_version=1, cookie v
 * GET  api/user/captcha               picture check image (DialogUtil, own client; its cookies come back
 *                                     through getSMSVCode / getVoiceCode with pic_code)
 * GET  file?id=ID                     uploaded images
 * GET  api/pdf/teamer_detail?contract_id=ID&amp;category_id=C   on the H5 base URL (contract page)
 * </pre>
 */
public class WorkerRestClient {

    private static final int TIMEOUT_MILLIS = 20 * 1000;

    private static final AsyncHttpClient sClient = new AsyncHttpClient();

    private static final BasicCookieStore sCookieStore = new BasicCookieStore();

    /** Requests sent and not yet known to be finished, for cancelAllRequest(). */
    private static final List<RequestHandle> sRequests = new LinkedList<RequestHandle>();

    static {
        sClient.setCookieStore(sCookieStore);
        sClient.setTimeout(TIMEOUT_MILLIS);
    }

    private static String url(String path) {
        return Constants.SERVER_BASE_URL + "/" + path;
    }

    /** New params holding the stored token as user_token. */
    private static RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("user_token", SharedPrefMgr.getInstance().getUserToken());
        return params;
    }

    private static void get(Context context, String path, RequestParams params, AsyncHttpResponseHandler handler) {
        track(sClient.get(context, url(path), params, handler));
    }

    private static void post(Context context, String path, RequestParams params, AsyncHttpResponseHandler handler) {
        track(sClient.post(context, url(path), params, handler));
    }

    private static void track(RequestHandle handle) {
        synchronized (sRequests) {
            Iterator<RequestHandle> it = sRequests.iterator();
            while (it.hasNext()) {
                RequestHandle h = it.next();
                if (h.isFinished() || h.isCancelled()) {
                    it.remove();
                }
            }
            sRequests.add(handle);
        }
    }

    /** Sends the caller's cookies (e.g. the "v" cookie and the picture check's) with later requests. */
    private static void addCookies(CookieStore cookieStore) {
        for (Cookie cookie : cookieStore.getCookies()) {
            sCookieStore.addCookie(cookie);
        }
    }

    /** Cancels every request still pending. */
    public static void cancelAllRequest() {
        synchronized (sRequests) {
            for (RequestHandle h : sRequests) {
                h.cancel(true);
            }
            sRequests.clear();
        }
    }

    // ---- account ----

    public static void getSMSVCode(Context context, String mobile, OnResponse handler) {
        RequestParams params = params();
        params.put("mobile", mobile);
        post(context, "api/user/sms-code", params, handler);
    }

    public static void getSMSVCode(Context context, String mobile, String picCode, CookieStore cookieStore, OnResponse handler) {
        addCookies(cookieStore);
        RequestParams params = params();
        params.put("mobile", mobile);
        params.put("pic_code", picCode);
        post(context, "api/user/sms-code", params, handler);
    }

    public static void getVoiceCode(Context context, String mobile, String picCode, CookieStore cookieStore, OnResponse handler) {
        addCookies(cookieStore);
        RequestParams params = params();
        params.put("mobile", mobile);
        params.put("pic_code", picCode);
        post(context, "api/user/voice-code", params, handler);
    }

    public static void login(Context context, String mobile, String smsCode, OnResponse handler) {
        RequestParams params = params();
        params.put("mobile", mobile);
        params.put("smsvcode", smsCode);
        post(context, Api.API_USER_LOGIN, params, handler);
    }

    public static void register(Context context, String mobile, String smsCode, String jobType, String jobLevel, OnResponse handler) {
        RequestParams params = params();
        params.put("mobile", mobile);
        params.put("smsvcode", smsCode);
        params.put("type", jobType);
        params.put("level", jobLevel);
        post(context, "api/user/register", params, handler);
    }

    /** Ends the session of userToken (the stored token when null). */
    public static void logout(Context context, String userToken, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("user_token", userToken);
        post(context, "api/user/logout", params, handler);
    }

    public static void userInfo(Context context, long userId, OnResponse handler) {
        RequestParams params = params();
        params.put("teamer_id", userId);
        get(context, Api.API_USER_INFO, params, handler);
    }

    /** Saves the fields of userInfo that are set. */
    public static void modifyUserInfo(Context context, UserInfoActivity.UserInfo userInfo, OnResponse handler) {
        RequestParams params = params();
        params.put("avatar_id", userInfo.avatar_id);
        params.put("nickname", userInfo.nickname);
        params.put("province_id", userInfo.province_id);
        params.put("city_id", userInfo.city_id);
        params.put("phone", userInfo.mobile);
        params.put("picture_id", userInfo.picture_id);
        params.put("level", userInfo.userLevel);
        params.put("type", userInfo.userType);
        post(context, Api.API_USER_EDIT, params, handler);
    }

    public static void signin(Context context, String address, String longitude, String latitude, OnResponse handler) {
        RequestParams params = params();
        params.put("address", address);
        params.put("lng", longitude);
        params.put("lat", latitude);
        post(context, "api/user/signin", params, handler);
    }

    public static void getScity(AsyncHttpResponseHandler handler) {
        get(null, "api/location/scity", params(), handler);
    }

    // ---- files ----

    /** Uploads an image as the multipart field "file"; the reply's data holds its id and url. */
    public static void postFileUpload(File file, AsyncHttpResponseHandler handler) throws FileNotFoundException {
        RequestParams params = params();
        params.put("file", file, "image/jpeg");
        post(null, "api/file/upload", params, handler);
    }

    /**
     * Binds an uploaded file: posts params (none when null) to the full url given. requestType
     * (1 = 修改, -1 from the log editor) does not change the request.
     */
    public static void getBindUpload(Context context, String url, RequestParams params, int requestType, AsyncHttpResponseHandler handler) {
        if (params == null) {
            params = new RequestParams();
        }
        params.put("user_token", SharedPrefMgr.getInstance().getUserToken());
        track(sClient.post(context, url, params, handler));
    }

    // ---- projects ----

    public static void projectList(Context context, String status, long page, long pageSize, OnResponse handler) {
        RequestParams params = params();
        params.put("status", status);
        params.put("page", page);
        params.put("limit", pageSize);
        get(context, "api/order/project-list", params, handler);
    }

    public static void searchProject(Context context, String status, String keyword, long page, long pageSize, OnResponse handler) {
        RequestParams params = params();
        params.put("status", status);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("limit", pageSize);
        get(context, "api/order/project-search", params, handler);
    }

    public static void getSegmentsList(String orderId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        get(null, "api/order/segment-list", params, handler);
    }

    public static void projectTeamList(Context context, String orderId, OnResponse handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        get(context, "api/order/team-list", params, handler);
    }

    public static void getCheckList(String orderId, long segmentId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        get(null, "api/order/check-list", params, handler);
    }

    public static void acceptanceCheck(String orderId, long checkId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("check_id", checkId);
        post(null, "api/order/acceptance-check", params, handler);
    }

    public static void acceptanceCheckAll(String orderId, long segmentId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        post(null, "api/order/acceptance-check-all", params, handler);
    }

    public static void evaluation(String orderId, long segmentId, String foremanContent, long foremanScore,
                                  String workerContent, long workerScore, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        params.put("foreman_content", foremanContent);
        params.put("foreman_score", foremanScore);
        params.put("worker_content", workerContent);
        params.put("worker_score", workerScore);
        post(null, "api/order/evaluation", params, handler);
    }

    public static void saveStandContent(Context context, String orderId, long stageStandardId, String content, OnResponse handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("stage_standard_id", stageStandardId);
        params.put("content", content);
        post(context, "api/order/standard-content", params, handler);
    }

    public static void picStandardDele(long stageStandardId, String orderId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("stage_standard_id", stageStandardId);
        params.put("order_id", orderId);
        post(null, "api/order/standard-delete", params, handler);
    }

    // ---- site photos and supervisor logs ----

    public static void getScenePhoto(String orderId, long segmentId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        get(null, "api/scene/picture-list", params, handler);
    }

    public static void savePictureIds(Context context, String orderId, long segmentId, ArrayList<String> pictureIds, OnResponse handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        params.put("picture_ids", pictureIds);
        post(context, "api/scene/post-picture", params, handler);
    }

    public static void deleteScenePhoto(String photoId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("id", photoId);
        post(null, "api/scene/delete-picture", params, handler);
    }

    public static void supervisorLogList(Context context, String orderId, long segmentId, OnResponse handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        get(context, "api/supervisor-log/list", params, handler);
    }

    /** Creates (logId 0) or updates a log; imageIds, when given, are bound to it. */
    public static void saveSupervisorLog(Context context, String orderId, long segmentId, List<String> imageIds,
                                         String content, long logId, OnResponse handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        params.put("content", content);
        params.put("log_id", logId);
        params.put("picture_ids", imageIds);
        post(context, "api/supervisor-log/post-log", params, handler);
    }

    public static void deleteSupervisorLogImage(Context context, String imageId, OnResponse handler) {
        RequestParams params = params();
        params.put("id", imageId);
        post(context, "api/supervisor-log/delete-picture", params, handler);
    }

    // ---- workers ----

    public static void getWorkerList(long workTypeId, long page, long pageSize, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("work_type_id", workTypeId);
        params.put("page", page);
        params.put("limit", pageSize);
        get(null, "api/worker/list", params, handler);
    }

    public static void getSearchWorker(String keyword, long workTypeId, long page, long pageSize, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("keyword", keyword);
        params.put("work_type_id", workTypeId);
        params.put("page", page);
        params.put("limit", pageSize);
        get(null, "api/worker/search", params, handler);
    }

    public static void getCooperationWorker(Context context, String workerLevel, OnResponse handler) {
        RequestParams params = params();
        params.put("worker_level", workerLevel);
        get(context, "api/worker/cooperation-list", params, handler);
    }

    public static void listAllWorker(Context context, String keyword, String workerLevel, long page, long pageSize, OnResponse handler) {
        RequestParams params = params();
        params.put("keyword", keyword);
        params.put("worker_level", workerLevel);
        params.put("page", page);
        params.put("limit", pageSize);
        get(context, "api/worker/all-list", params, handler);
    }

    public static void addWorker(String orderId, long segmentId, long workerId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        params.put("worker_id", workerId);
        post(null, "api/order/add-worker", params, handler);
    }

    public static void assignWorker(Context context, String orderId, long segmentId, long workerId, OnResponse handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        params.put("worker_id", workerId);
        post(context, "api/order/assign-worker", params, handler);
    }

    public static void assignWorker(Context context, String orderId, long segmentId, long workerId, long price, OnResponse handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        params.put("worker_id", workerId);
        params.put("price", price);
        post(context, "api/order/assign-worker", params, handler);
    }

    public static void removeWorker(String orderId, long segmentId, long workerId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        params.put("worker_id", workerId);
        post(null, "api/order/remove-worker", params, handler);
    }

    // ---- construction orders ----

    public static void constructionList(Context context, String status, String step, long page, long pageSize, OnResponse handler) {
        RequestParams params = params();
        params.put("status", status);
        params.put("step", step);
        params.put("page", page);
        params.put("limit", pageSize);
        get(context, "api/construction/list", params, handler);
    }

    public static void constructionCount(Context context, String status, OnResponse handler) {
        RequestParams params = params();
        params.put("status", status);
        get(context, "api/construction/count", params, handler);
    }

    public static void constructionDetail(Context context, String orderId, String segmentId, OnResponse handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        get(context, "api/construction/detail", params, handler);
    }

    public static void constructionStep(Context context, String orderId, String segmentId, String step, OnResponse handler) {
        RequestParams params = params();
        params.put("order_id", orderId);
        params.put("segment_id", segmentId);
        params.put("step", step);
        post(context, "api/construction/step", params, handler);
    }

    // ---- deliveries ----

    public static void signForRecords(Context context, long page, long pageSize, OnResponse handler) {
        RequestParams params = params();
        params.put("page", page);
        params.put("limit", pageSize);
        get(context, "api/delivery/sign-records", params, handler);
    }

    public static void getDeliverDetail(Context context, OnResponse handler, String billNo) {
        RequestParams params = params();
        params.put("bill_no", billNo);
        get(context, "api/delivery/detail", params, handler);
    }

    public static void saveSignFor(Context context, String billNo, OnResponse handler) {
        RequestParams params = params();
        params.put("bill_no", billNo);
        post(context, "api/delivery/sign", params, handler);
    }

    public static void searchMaterial(Context context, String billNo, String keyword, OnResponse handler) {
        RequestParams params = params();
        params.put("bill_no", billNo);
        params.put("keyword", keyword);
        get(context, "api/delivery/search-material", params, handler);
    }

    public static void getMaterialDetail(Context context, String id, OnResponse handler) {
        RequestParams params = params();
        params.put("id", id);
        get(context, "api/delivery/material-detail", params, handler);
    }

    public static void saveMaterialDetail(Context context, String id, String signNum, String returnNum, String replenishNum, OnResponse handler) {
        RequestParams params = params();
        params.put("id", id);
        params.put("sign_num", signNum);
        params.put("return_num", returnNum);
        params.put("replenish_num", replenishNum);
        post(context, "api/delivery/save-material", params, handler);
    }

    // ---- contracts ----

    public static void contractList(Context context, String keyword, String step, OnResponse handler) {
        RequestParams params = params();
        params.put("keyword", keyword);
        params.put("step", step);
        get(context, "api/contract/list", params, handler);
    }

    public static void verifyUser(Context context, String contractId, String realName, String idCardNo, OnResponse handler) {
        RequestParams params = params();
        params.put("contract_id", contractId);
        params.put("nickname", realName);
        params.put("card_no", idCardNo);
        post(context, "api/contract/verify-user", params, handler);
    }

    public static void sealContract(Context context, String contractId, String smsCode, String mobile, OnResponse handler) {
        RequestParams params = params();
        params.put("contract_id", contractId);
        params.put("smscode", smsCode);
        params.put("mobile", mobile);
        post(context, "api/contract/seal", params, handler);
    }

    // ---- rewards ----

    public static void moneyDetail(Context context, OnResponse handler) {
        get(context, Api.API_GET_REWARD_ACCOUNT, params(), handler);
    }

    public static void rewardHistory(Context context, OnResponse handler) {
        get(context, "api/reward/history", params(), handler);
    }

    public static void isBindingToWX(Context context, OnResponse handler) {
        get(context, "api/reward/wx-binding", params(), handler);
    }

    public static void bindToWX(Context context, String openId, String unionId, String nickname, OnResponse handler) {
        RequestParams params = params();
        params.put("openid", openId);
        params.put("unionid", unionId);
        params.put("nickname", nickname);
        post(context, "api/reward/bind-wx", params, handler);
    }

    public static void payWxMoney(AsyncHttpResponseHandler handler) {
        post(null, "api/reward/cash-out", params(), handler);
    }
}
