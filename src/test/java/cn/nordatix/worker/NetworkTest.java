/*
 * Checks that both HTTP paths in the app reach the test server with the logged-in token:
 * WorkerRestClient with OnResponse callbacks, and NetWorkRequest with a BaseSubscriber. Replies
 * arrive on callbacks, so each result is stored in an AtomicReference that the test waits on with
 * TestEnv.idleUntil before asserting. The failure test sends a path the server does not know and
 * expects onNG with status 404.
 */
package cn.nordatix.worker;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.module.base.BaseBeanTest;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.network.BaseSubscriber;
import cn.nordatix.worker.network.NetWorkRequest;

/** The app's two network layers reach the server that the setting names, with the stored token. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // The worker's token, 1001, is what the user-info calls below ask about.
        TestEnv.loginAs("token-worker-1001");
    }

    /** A call's reply, or "NG status" when it failed. */
    private static AtomicReference<Object> call(String path) {
        // The AtomicReference publishes the callback's result safely to the thread that polls it.
        final AtomicReference<Object> got = new AtomicReference<>();
        WorkerRestClient.getBindUpload(RuntimeEnvironment.getApplication(), TestEnv.server.baseUrl() + path, null, 0, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] headers, BeanSrvResp resp) {
                got.set(resp);
            }

            @Override
            public void onNG(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // A failure is recorded as text, e.g. a 404 becomes "NG 404", which the test
                // compares directly.
                got.set("NG " + statusCode);
            }
        });
        return got;
    }

    @Test
    public void restClientAndRetrofitReadTheServersReply() throws Exception {
        final AtomicReference<BeanSrvResp> rest = new AtomicReference<>();
        WorkerRestClient.userInfo(RuntimeEnvironment.getApplication(), 1001, new OnResponse() {
            @Override
            public void onOK(int statusCode, Header[] headers, BeanSrvResp resp) {
                rest.set(resp);
            }

            @Override
            public void onNG(int statusCode, Header[] headers, String responseBody, Throwable error) {
            }
        });
        Map<String, String> params = new HashMap<>();
        // The second client gets the token explicitly as a query parameter.
        params.put("user_token", "token-worker-1001");
        final AtomicReference<BaseBeanTest<UserInfosBean>> retrofit = new AtomicReference<>();
        // The path is relative with no leading slash, so the base URL comes from the client's
        // setting.
        NetWorkRequest.executeGetResponseBody("api/user/info", params, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    // body.string() reads the whole body once; the checked IOException is rethrown
                    // unchecked because onNext cannot declare it.
                    retrofit.set(BaseBeanTest.fromJson(body.string(), UserInfosBean.class));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Both calls run concurrently; the test waits until both have replied.
        TestEnv.idleUntil(() -> rest.get() != null && retrofit.get() != null);

        assertEquals(200, rest.get().getStatus());
        // The rest client's data is a JSON string, parsed here with fastjson to read the mobile
        // number.
        assertEquals("13800000001", JSON.parseObject(rest.get().getData()).getString("mobile"));
        assertEquals(200, retrofit.get().getStatus());
        assertEquals("13800000001", retrofit.get().getData().getMobile());
    }

    @Test
    public void failuresReachOnNG() throws Exception {
        AtomicReference<Object> missing = call("/api/no-such-call");
        TestEnv.idleUntil(() -> missing.get() != null);
        assertEquals("NG 404", missing.get());
    }
}
