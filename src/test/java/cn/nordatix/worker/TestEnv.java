package cn.nordatix.worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.bean.UserInfosBean;
import cn.nordatix.worker.stub.StubServer;

/**
 * Test helpers: one stub server for the JVM (the app's setting worker.server points at it), fresh data and
 * preferences per test, waiting on the PAUSED main looper, and following the screens that the app starts.
 */
public final class TestEnv {
    public static StubServer server;

    private TestEnv() {}

    /** Starts the stub server once, reseeds its data and clears the app's stored user. */
    public static StubServer start() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("worker.server", server.baseUrl());
            System.setProperty("worker.h5", server.baseUrl());
        }
        server.reset();
        SharedPrefMgr.getInstance().clearSharedPref();
        return server;
    }

    /** Stores a seeded user as the app does after login: its token and the profile that api/user/info returns. */
    public static UserInfosBean loginAs(String token) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/api/user/info?user_token=" + token).openStream()) {
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            UserInfosBean user = JSON.parseObject(JSON.parseObject(body).getString("data"), UserInfosBean.class);
            SharedPrefMgr.getInstance().putUserToken(token);
            SharedPrefMgr.getInstance().saveUserInfoBean(user);
            SharedPrefMgr.getInstance().putIsLogin(true);
            return user;
        }
    }

    /**
     * Runs the main looper until done() holds: background HTTP replies are posted to it, and when nothing
     * else is due the looper's clock moves on to its next delayed task (timers, countdowns).
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15000;
        main.idle();
        while (!done.call()) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) throw new AssertionError("timed out waiting for the app");
            main.poll(Math.min(left, 50));
            main.idle();
            long wait = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (!done.call() && wait > 0) {
                main.idleFor(Duration.ofMillis(wait));
            }
        }
    }

    /** The next screen that the app started, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
