/*
 * Launches the app as different logged-in users and checks the main screen, the drawer, the daily
 * sign-in and the scan tile. The main screen is checked for its per-role function grid and the
 * user refreshed from the server. The drawer is checked for contracts, version check, cache
 * clearing, city choice and logout. Grid and drawer helpers inflate adapter rows and click them
 * the way a user would; ContractJobTest reuses launchMain and drawer. Tests that switch user call
 * TestEnv.start again before the next loginAs, and server data or the phone's position is set
 * before launch so the launched screen sees it.
 */
package cn.nordatix.worker;

import static cn.nordatix.worker.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSONArray;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.hugo.android.scanner.CaptureActivity;
import cn.nordatix.worker.activity.AcceptancePicProjectsActivity;
import cn.nordatix.worker.activity.ChosseCityActivity;
import cn.nordatix.worker.activity.LivePicProjectsActivity;
import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.ProjectScheduleActivity;
import cn.nordatix.worker.activity.QueryCityActivity;
import cn.nordatix.worker.activity.StartupActivity;
import cn.nordatix.worker.activity.SupervisorLogProjectsActivity;
import cn.nordatix.worker.activity.construction.ConstructionIndexActivity;
import cn.nordatix.worker.activity.contract.ContractIndexActivity;
import cn.nordatix.worker.bean.BeanFunctionModule;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.Wallet.v.UserWalletActivity;

/** J6 main screen, J7 drawer, J8 daily sign-in and J9 scan tile, from the launcher with a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void setUp() throws Exception {
        // Login is left to each test, since tests change server data or the position before
        // logging in.
        TestEnv.start();
    }

    /** Starts the app from its launcher (user logged in) and waits until the main screen has refreshed the user. */
    static MainActivity launchMain() throws Exception {
        StartTest.launch();
        MainActivity main = TestEnv.next(MainActivity.class);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer_listView);
        // The drawer adapter being set is taken as the sign that the screen has refreshed the
        // user.
        TestEnv.idleUntil(() -> drawer.getAdapter() != null);
        return main;
    }

    static List<Class<?>> tiles(MainActivity main) {
        // Only items that are BeanFunctionModule contribute a class; any other grid item is
        // skipped, so the list can be shorter than the grid.
        GridView grid = (GridView) main.findViewById(R.id.listview_function_module);
        List<Class<?>> screens = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof BeanFunctionModule) screens.add(((BeanFunctionModule) item).getActivityClass());
        }
        return screens;
    }

    static void tapTile(MainActivity main, Class<?> screen) {
        GridView grid = (GridView) main.findViewById(R.id.listview_function_module);
        // Non-module items are taken to come first, so the grid position is count minus modules
        // plus the module's index: with 5 items of which 4 are modules, the module at index 2 sits
        // at 5 - 4 + 2 = 3.
        int at = grid.getAdapter().getCount() - tiles(main).size() + tiles(main).indexOf(screen);
        // The inflated tile view is clicked itself, so the tile's own click listener runs rather
        // than the grid's item click.
        grid.getAdapter().getView(at, null, grid).performClick();
    }

    /** The drawer's rows as "text|tip"; tapping the one whose text is tap (if not null). */
    static List<String> drawer(MainActivity main, String tap) {
        ListView list = (ListView) main.findViewById(R.id.left_drawer_listView);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(R.id.tv_item_drawerlayout_main_activity_content);
            // Rows without the content text, such as the header at position 0, are left out of the
            // result.
            if (text == null) continue;
            rows.add(text.getText() + "|" + ((TextView) row.findViewById(R.id.tv_item_drawerlayout_main_activity_tip)).getText());
            // Tapping happens inside the loop, so the rows after the tapped one are still
            // collected; a null tap matches no row.
            if (text.getText().toString().equals(tap)) row.performClick();
        }
        return rows;
    }

    static String startedScreen() throws Exception {
        TestEnv.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Consumes the launch and returns its class name, so each call checks a distinct launch.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreenShowsEachRolesGridAndTheRefreshedUser() throws Exception {
        TestEnv.loginAs("token-worker-1001");
        // The name is changed on the server after login, so seeing it on screen and in prefs
        // proves the main screen fetched the user again.
        TestEnv.server.userById(1001).put("nickname", "张建军"); // renamed on the server since this phone logged in
        MainActivity main = launchMain();
        // A worker's grid holds just the construction and wallet tiles.
        assertEquals(Arrays.asList(ConstructionIndexActivity.class, UserWalletActivity.class), tiles(main));
        assertEquals("张建军", text(main, R.id.tv_user_name));
        assertEquals("张建军", SharedPrefMgr.getInstance().getUserRealname());
        tapTile(main, UserWalletActivity.class);
        assertEquals(UserWalletActivity.class.getName(), startedScreen());

        // Restarting TestEnv before switching user keeps the previous user's session and screens
        // out of the next check.
        TestEnv.start();
        TestEnv.loginAs("token-foreman-1002");
        main = launchMain();
        assertEquals(Arrays.asList(LivePicProjectsActivity.class, AcceptancePicProjectsActivity.class,
                CaptureActivity.class, ProjectScheduleActivity.class), tiles(main));
        assertEquals("工长", text(main, R.id.tv_user_work_type_name));
        // The sign-in button stays hidden for the foreman.
        assertEquals(View.GONE, main.findViewById(R.id.tv_sign_in).getVisibility());

        TestEnv.start();
        TestEnv.loginAs("token-supervisor-1003");
        main = launchMain();
        // A supervisor gets a different set of tiles in this order, including the supervision log.
        assertEquals(Arrays.asList(UserWalletActivity.class, SupervisorLogProjectsActivity.class,
                AcceptancePicProjectsActivity.class, ProjectScheduleActivity.class), tiles(main));
        tapTile(main, SupervisorLogProjectsActivity.class);
        assertEquals(SupervisorLogProjectsActivity.class.getName(), startedScreen());
    }

    @Test
    public void drawerOpensContractsChecksVersionClearsCacheChoosesCityAndLogsOut() throws Exception {
        TestEnv.loginAs("token-foreman-1002");
        MainActivity main = launchMain();
        // Adapter position 0 is the header, which shows the logged-in user's name.
        View header = ((ListView) main.findViewById(R.id.left_drawer_listView)).getAdapter().getView(0, null, null);
        assertEquals("李志强", text(header, R.id.tv_user_name));
        List<String> rows = drawer(main, "电子合同");
        // Besides tapping contracts, drawer returns the rows as "text|tip"; the first two rows
        // have empty tips.
        assertEquals(Arrays.asList("电子合同|", "清除缓存|"), rows.subList(0, 2));
        // The version row's tip starts with the version label, whatever the version is.
        assertTrue(rows.get(2).startsWith("检查版本|版本号"));
        assertEquals(ContractIndexActivity.class.getName(), startedScreen());
        drawer(main, "检查版本");
        // The version check answers asynchronously, hence the wait for its toast.
        TestEnv.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        drawer(main, "清除缓存");
        // Clearing the cache shows its toast at once, so no wait is needed.
        assertEquals(main.getString(R.string.clear_disk_cache), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btn_exit).performClick();
        // Logout asks for confirmation; only the yes button goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(StartupActivity.class.getName(), startedScreen());
        assertTrue(main.isFinishing());
        // The local token is cleared as part of logout.
        assertNull(SharedPrefMgr.getInstance().getUserToken());
        // The server-side token clears later, so this is waited for rather than asserted.
        TestEnv.idleUntil(() -> TestEnv.server.userById(1002).getString("token") == null);

        // The city choice is offered to the chief supervisor (level "director") only.
        TestEnv.start();
        // The level must be set before login and launch so that the main screen offers the city
        // row.
        TestEnv.server.userById(1003).put("level", "director");
        TestEnv.loginAs("token-supervisor-1003");
        main = launchMain();
        // With the city row present it is the first drawer row, and its tip says no city has been
        // chosen yet.
        assertEquals("选择城市|尚未选择城市", drawer(main, "选择城市").get(0));
        ChosseCityActivity choose = TestEnv.next(ChosseCityActivity.class);
        ListView cities = (ListView) choose.findViewById(R.id.listView);
        // The chooser's adapter holds two leading rows before the city rows; the wait ends once
        // the full count is there.
        TestEnv.idleUntil(() -> cities.getAdapter().getCount() == 2 + 11);
        cities.performItemClick(null, 2 + 1, 0); // 深圳市, second of the served cities
        assertEquals("深圳市", SharedPrefMgr.getInstance().getCityName());
        assertTrue(choose.isFinishing());
        // The chooser's result is handed to main by hand, so main's result handling updates the
        // drawer tip.
        shadowOf(main).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("选择城市|当前城市:深圳市", drawer(main, null).get(0));
    }

    @Test
    public void cityFilterMatchesPartOfTheNameAndRefusesAnEmptyKeyword() throws Exception {
        TestEnv.server.userById(1003).put("level", "director");
        TestEnv.loginAs("token-supervisor-1003");
        MainActivity main = launchMain();
        drawer(main, "选择城市");
        ChosseCityActivity choose = TestEnv.next(ChosseCityActivity.class);
        ((ListView) choose.findViewById(R.id.listView)).getAdapter().getView(0, null, null).performClick();
        // Tapping row 0 of the chooser opens the query screen.
        QueryCityActivity query = TestEnv.next(QueryCityActivity.class);
        ListView list = (ListView) query.findViewById(R.id.listView);
        TestEnv.idleUntil(() -> list.getAdapter().getCount() == 2 + 11);
        EditText search = (EditText) query.findViewById(R.id.ext_search);
        // Searching with an empty field is refused with a toast and does not filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        search.setText("州");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> shown = new ArrayList<>();
        // The loop starts at 2 to skip the two leading rows, leaving only the matched cities.
        for (int i = 2; i < list.getAdapter().getCount(); i++) {
            shown.add(text(list.getAdapter().getView(i, null, list), R.id.tv_city_name));
        }
        // Partial matching on "州" keeps three cities, in this order.
        assertEquals(Arrays.asList("广州市", "杭州市", "苏州市"), shown);
        // Position 2 + 2 is the third match, 苏州市.
        list.performItemClick(null, 2 + 2, 0);
        assertEquals("苏州市", SharedPrefMgr.getInstance().getCityName());
        // The chosen city is saved to prefs and also returned in the result intent under
        // CITY_NAME.
        assertEquals("苏州市", shadowOf(query).getResultIntent().getStringExtra(QueryCityActivity.CITY_NAME));
    }

    /** The phone's last known position, which the location stand-in reports. */
    static void placePhone() {
        // Both location permissions are granted and the network provider is enabled with a
        // last-known fix, so the app can read this position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.125178);
        here.setLongitude(113.280637);
        // The fix is stamped with the current time.
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** Taps the sign-in button, waits for the position and confirms; returns the dialog. */
    static Dialog signIn(MainActivity main) throws Exception {
        // The button is only tapped once visible; for the foreman it stays hidden.
        TestEnv.idleUntil(() -> main.findViewById(R.id.tv_sign_in).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_sign_in).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog first waits for the position, shown as "latitude,longitude" once the position
        // layout appears.
        TestEnv.idleUntil(() -> dialog.findViewById(R.id.layout_position).getVisibility() == View.VISIBLE);
        assertEquals("23.125178,113.280637", text(dialog, R.id.tv_addr_now));
        // Confirming sends the sign-in; the caller waits for the outcome.
        dialog.findViewById(R.id.btn_confir_sign_in).performClick();
        return dialog;
    }

    @Test
    public void dailySignInSendsThePhonesPosition() throws Exception {
        placePhone();
        TestEnv.loginAs("token-worker-1001");
        Dialog dialog = signIn(launchMain());
        // The success layout appears only after the server accepted the sign-in.
        TestEnv.idleUntil(() -> dialog.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);
        JSONArray signins = TestEnv.server.userById(1001).getJSONArray("signins");
        assertEquals(1, signins.size());
        // The server keeps the address text as shown and the longitude separately.
        assertEquals("23.125178,113.280637", signins.getJSONObject(0).getString("address"));
        assertEquals("113.280637", signins.getJSONObject(0).getString("lng"));
    }

    @Test
    public void secondSignInOfTheDayIsRefused() throws Exception {
        placePhone();
        TestEnv.loginAs("token-supervisor-1003");
        // Calling the sign-in endpoint directly with the supervisor's token makes the app's
        // attempt the second of the day.
        new URL(TestEnv.server.baseUrl() + "/api/user/signin?user_token=token-supervisor-1003&address=site&lng=113.1&lat=23.1")
                .openStream().close(); // signed in this morning
        Dialog dialog = signIn(launchMain());
        // The refusal is shown in the dialog's loading text.
        TestEnv.idleUntil(() -> "今天已经签到过了".equals(text(dialog, R.id.tv_loading)));
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_success).getVisibility());
        // The refused attempt adds no record, so the count stays 1.
        assertEquals(1, TestEnv.server.userById(1003).getJSONArray("signins").size());
    }

    @Test
    public void scanTileOpensTheScannerScreen() throws Exception {
        TestEnv.loginAs("token-foreman-1002");
        MainActivity main = launchMain();
        tapTile(main, CaptureActivity.class);
        CaptureActivity scanner = TestEnv.next(CaptureActivity.class);
        // The scanner screen's content view has a single text child saying scanning is not
        // available.
        assertEquals("扫码功能暂不可用", ((TextView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }
}
