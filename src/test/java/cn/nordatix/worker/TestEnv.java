package cn.nordatix.worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import cn.nordatix.worker.api.WorkerRestClient;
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
        // Replies still on their way to the screens of the test before would land in this one: cancel them,
        // give those already answered a moment to arrive, and drop them.
        WorkerRestClient.cancelAllRequest();
        Thread.sleep(200);
        ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
        // The app's dates ("today") are the server's: the looper's clock starts at the real time, in every test
        // alike, so that it never runs far behind the frames of the test before.
        SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
        // Animations and scrolls take their time from a per-thread state that keeps the last time it gave
        // out, and outlives the test: forgotten here, or they wait for this clock to reach the one before.
        java.lang.reflect.Field animationState = android.view.animation.AnimationUtils.class.getDeclaredField("sAnimationState");
        animationState.setAccessible(true);
        ((ThreadLocal<?>) animationState.get(null)).remove();
        SharedPrefMgr.getInstance().clearSharedPref();
        // AppCompat's resources load drawable classes through the system class loader, which fails in the
        // sandbox; a first ProgressBar made with the app's own resources caches the right class for them.
        new android.widget.ProgressBar(RuntimeEnvironment.getApplication());
        // A fresh EventBus: screens of earlier tests were never destroyed and stay registered on the old one.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // DialogUtil's open dialogs of earlier tests belong to dead windows: closing them there would throw.
        for (String held : new String[]{"dialog", "dialog2"}) {
            java.lang.reflect.Field f = cn.nordatix.worker.utils.DialogUtil.class.getDeclaredField(held);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Likewise LoadingDialogUtil's last loading dialog, which its next show would close.
        java.lang.reflect.Field loading = cn.nordatix.worker.utils.LoadingDialogUtil.class.getDeclaredField("dialog");
        loading.setAccessible(true);
        loading.set(null, null);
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

    /** The text of the TextView with this id in a screen, a dialog or a view. */
    public static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The next screen that the app started, created and shown. */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        return nextController(expected).get();
    }

    /** The controller of the next screen that the app started, created and shown (to recreate it). */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> expected) throws Exception {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * Puts a JPEG into the platform's media store (Robolectric's fake) under the folder named (DCIM or Pictures),
     * as a camera would; the fake names its album (bucket) after that folder.
     */
    public static void putPicture(String folder) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.nanoTime() + ".jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        File file;
        try (Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            stored.moveToFirst();
            file = new File(stored.getString(0));
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
