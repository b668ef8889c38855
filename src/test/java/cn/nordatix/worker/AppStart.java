/*
 * Runs the app for viewing rather than checking. It starts the stub server, logs in as the seeded
 * user whose mobile matches the worker.user property if one does, and launches the start screen.
 * Each screen is then printed with its visible texts. The next started activity is built and
 * printed in turn, until none starts within the wait.
 */
package cn.nordatix.worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not one of the tests): starts the stub server, then the manifest's launcher
 * activity in Robolectric, and prints each screen that the app reaches with the texts it shows.
 * -Dworker.user=MOBILE starts logged in as that seeded user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestEnv.start();
        System.out.println("stub server at " + TestEnv.server.baseUrl());
        // Without the property, mobile is null, no user matches, and the app starts logged out.
        String mobile = System.getProperty("worker.user");
        for (Object o : TestEnv.server.users()) {
            if (((JSONObject) o).getString("mobile").equals(mobile)) {
                TestEnv.loginAs(((JSONObject) o).getString("token"));
            }
        }
        Activity screen = StartTest.launch();
        while (screen != null) {
            List<String> texts = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), texts);
            System.out.println("screen " + screen.getClass().getName() + " shows " + texts);
            screen = nextScreen();
        }
    }

    private static Activity nextScreen() throws Exception {
        try {
            // A timeout in this wait surfaces as an AssertionError and is treated as the end of
            // the walk, which stops the loop in start.
            TestEnv.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } catch (AssertionError noneStarted) {
            return null;
        }
        // getNextStartedActivity takes the intent that peek only looked at, so no screen is
        // printed twice.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Rebuilds the started activity from the intent's class name and runs it through setup, so
        // its views exist before collect reads them.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are skipped, and empty texts are left out, so
        // only what is on screen is printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
