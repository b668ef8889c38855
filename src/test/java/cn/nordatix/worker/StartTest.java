/*
 * Starts the app the way the system does, by resolving the launcher activity that the manifest
 * declares, then follows each screen it opens through TestEnv.next, which waits on the main looper
 * and checks the class of each started screen in turn. setUp resets the stub server and the stored
 * user before each test, so a test that wants a signed-in user calls loginAs before launch.
 */
package cn.nordatix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.nordatix.worker.activity.ChooseJobsActivity;
import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.StartupActivity;
import cn.nordatix.worker.app.WorkerApplication;
import cn.nordatix.worker.module.login.v.LoginActivity;

/** J1 start and J2 start screen, from the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** The launcher that the manifest declares, started as the system would start it. */
    static Activity launch() throws Exception {
        // The intent is limited to the app's own package. get(0) takes the first match and throws
        // if the manifest declares no launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        // Class.forName returns Class<?>, so the cast to an Activity class cannot be checked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the intent explicit, so the activity receives the same launcher
        // intent. setup() then runs it through create, start and resume.
        return Robolectric.buildActivity(cls, main.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
    }

    @Test
    public void splashLeadsToStartScreenWhoseButtonsOpenLoginAndRegistration() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WorkerApplication);
        Activity splash = launch();
        StartupActivity startup = TestEnv.next(StartupActivity.class);
        assertTrue(splash.isFinishing());

        // Started screens are taken from a queue in order, so the login screen has to be taken
        // before the register click adds the next screen.
        startup.findViewById(R.id.btn_login).performClick();
        TestEnv.next(LoginActivity.class);
        startup.findViewById(R.id.btn_register).performClick();
        TestEnv.next(ChooseJobsActivity.class);
    }

    @Test
    public void splashLeadsVerifiedUserToMainScreen() throws Exception {
        // The token is stored before launch, so it is in place when the launcher screen starts.
        TestEnv.loginAs("token-worker-1001");
        launch();
        MainActivity main = TestEnv.next(MainActivity.class);
        assertEquals(MainActivity.class, main.getClass());
    }
}
