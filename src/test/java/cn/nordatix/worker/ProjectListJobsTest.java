/*
 * Drives the app's project list, search and schedule screens under Robolectric against the stub
 * server that TestEnv runs, and checks rendered rows rather than adapter data. Each test logs in
 * with a role token, opens a screen from the main tiles or by building the activity directly, then
 * polls with TestEnv.idleUntil until the asynchronous replies have filled the list. The static
 * helpers read each list through its HeaderViewListAdapter, so the load-more footer is never
 * counted as data. more() fetches that footer by asking for the view just past the last data row.
 * Search tests read the saved history from SharedPrefMgr as JSON to check its order and its
 * handling of repeated keywords.
 */
package cn.nordatix.worker;

import static cn.nordatix.worker.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.LivePicProjectsActivity;
import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.NChooseSegmentActivity;
import cn.nordatix.worker.activity.ProjectScheduleActivity;
import cn.nordatix.worker.activity.ProjectTeamActivity;
import cn.nordatix.worker.activity.SearchProjectScheduleActvity;
import cn.nordatix.worker.activity.SearchSupervisorLogProjectActivity;
import cn.nordatix.worker.activity.SearchWorkerFromAll;
import cn.nordatix.worker.activity.SupervisorLogProjectsActivity;
import cn.nordatix.worker.bean.BeanSearchRecord;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.segment.ProjectDetailsActivity;

/** J11 project lists, J12 project search and J13 project schedule, against the stub server's 18 projects. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test through JUnit's @Before; each test below then logs in itself,
        // because they use different role tokens.
        TestEnv.start();
    }

    /**
     * The cast assumes the adapter is wrapped in a HeaderViewListAdapter and throws
     * ClassCastException otherwise; counting the wrapped adapter leaves out header and footer
     * views such as the load-more row.
     */
    static int count(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Passing null as convertView makes the adapter inflate a new view for position i, so no
     * recycled view is reused; positions are those of the outer, wrapping adapter.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * The footer comes right after the data rows, so its position equals count(list); with 15
     * projects loaded it is position 15.
     */
    static TextView more(ListView list) {
        return (TextView) list.getAdapter().getView(count(list), null, list).findViewById(R.id.text_more);
    }

    /** The list of the schedule's tab at position, once the pager has made its page. */
    static ListView tab(ProjectScheduleActivity schedule, int position) throws Exception {
        // The tag follows FragmentPagerAdapter's naming for its pages, "android:switcher:" plus
        // the pager id plus the position, so tab 1's fragment is found under the tag ending ":1"
        // once the pager has made it.
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        // Waits for both the fragment and its view, because a fragment can be added before its
        // view exists; reading getView too early would return null and the cast below would fail.
        TestEnv.idleUntil(() -> schedule.getSupportFragmentManager().findFragmentByTag(tag) != null
                && schedule.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (ListView) schedule.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.projects_container);
    }

    /** Waits until the search screen's loading dialog has gone. */
    static void searched() throws Exception {
        // Assumes a search has already shown its loading dialog; if no dialog had been shown,
        // getLatestDialog would give null and the condition would fail.
        TestEnv.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static String history() {
        // fastjson serialises the saved records, so assertions compare content and order as one
        // string of the form [{"record":...}].
        return JSON.toJSONString(SharedPrefMgr.getInstance().getSearchProjectRecord());
    }

    @Test
    public void foremanPagesLiveProjectsCallsAContactOpensTheTeamAndTheSegments() throws Exception {
        TestEnv.loginAs("token-foreman-1002");
        MainActivity main = MainJobsTest.launchMain();
        MainJobsTest.tapTile(main, LivePicProjectsActivity.class);
        ListView list = (ListView) TestEnv.next(LivePicProjectsActivity.class).findViewById(R.id.projects_container);
        // The first page holds 15 of the stub server's 18 projects.
        TestEnv.idleUntil(() -> count(list) == 15);
        View first = row(list, 0);
        assertEquals("天河区华润公馆", text(first, R.id.project_liste_item_project_address));
        assertEquals("状态：剩余3天", text(first, R.id.project_liste_item_project_state));

        // The first tap loads the remaining 3 (15 + 3 = 18); the second tap finds nothing more and
        // only changes the footer's text.
        TextView more = more(list);
        more.performClick();
        TestEnv.idleUntil(() -> count(list) == 18);
        more.performClick();
        TestEnv.idleUntil(() -> more.getText().toString().equals("没有更多项目了"));

        // The avatar opens a call dialog; its call button starts a dial intent, which the shadow
        // application records instead of launching.
        first.findViewById(R.id.project_liste_item_supervisor_avatar).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("王立新", text(call.getWindow().getDecorView(), R.id.action_call_phone_no_star_tv_woker_worktype_and_realname));
        call.findViewById(R.id.tv_worker_call_phone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());

        // The team icon passes the row's order id as a string extra; the first row is order 2001.
        first.findViewById(R.id.iv_project_team).performClick();
        assertEquals("2001", TestEnv.next(ProjectTeamActivity.class).getIntent()
                .getStringExtra("cn.nordatix.worker.ProjectTeamActivity.orderId"));
        // Tapping the row itself opens the segment chooser, which shows one entry per segment, 4
        // for this project.
        first.performClick();
        LinearLayout segments = (LinearLayout) TestEnv.next(NChooseSegmentActivity.class).findViewById(R.id.segment_progress_container);
        assertEquals(4, segments.getChildCount());
        assertEquals("泥工", ((Button) segments.getChildAt(1).findViewById(R.id.btn_segment_progress_photos)).getText());
    }

    @Test
    public void supervisorSearchesByAddressAndPhoneAndReusesTheHistory() throws Exception {
        TestEnv.loginAs("token-supervisor-1003");
        // The log project list is built directly rather than through the main screen; its search
        // button opens the search screen.
        SupervisorLogProjectsActivity logs = Robolectric.buildActivity(SupervisorLogProjectsActivity.class).setup().get();
        logs.findViewById(R.id.ivBtn_search).performClick();
        SearchSupervisorLogProjectActivity search = TestEnv.next(SearchSupervisorLogProjectActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.edt_searck_keyword);
        ListView results = (ListView) search.findViewById(R.id.listview_search_result);

        // This keyword matches two projects by address, and both arrive on the first page, so the
        // later tap on more adds nothing and the count stays 2.
        keyword.setText("保利");
        search.findViewById(R.id.btn_search).performClick();
        TestEnv.idleUntil(() -> count(results) == 2);
        assertEquals("白云区保利花园", text(row(results, 1), R.id.project_liste_item_project_address));
        more(results).performClick();
        TestEnv.idleUntil(() -> more(results).getText().toString().equals("没有更多项目了"));
        assertEquals(2, count(results));

        // A phone number works as a keyword too; it matches a single finished project.
        keyword.setText("13900002017");
        search.findViewById(R.id.btn_search).performClick();
        TestEnv.idleUntil(() -> count(results) == 1);
        assertEquals("花都区雅居乐", text(row(results, 0), R.id.project_liste_item_project_address));
        assertEquals("已竣工", text(row(results, 0), R.id.project_liste_item_project_current_progress));

        keyword.setText("不存在的小区");
        search.findViewById(R.id.btn_search).performClick();
        // A keyword with no match produces a toast rather than rows.
        TestEnv.idleUntil(() -> "没有找到相关结果".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, count(results)); // the last keyword's project is not shown as this one's
        // Each keyword is saved newest first, so the three appear in the reverse of the order they
        // were typed.
        assertEquals("[{\"record\":\"不存在的小区\"},{\"record\":\"13900002017\"},{\"record\":\"保利\"}]", history());

        // A new visit lists the history; a tapped record searches again.
        search = Robolectric.buildActivity(SearchSupervisorLogProjectActivity.class).setup().get();
        // A new screen lists the saved records before any search.
        ListView records = (ListView) search.findViewById(R.id.listview_search_record);
        assertEquals(3, records.getAdapter().getCount());
        ListView again = (ListView) search.findViewById(R.id.listview_search_result);
        // Position 2 is the oldest record, the first keyword typed, so tapping it repeats that
        // search and brings back its two rows.
        records.performItemClick(row(records, 2), 2, 2);
        TestEnv.idleUntil(() -> count(again) == 2);
    }

    @Test
    @Config(qualifiers = "h4000dp") // the details list fits: see ProjectDetailsJobsTest
    public void scheduleListsEachTabAndSearchesWithinIt() throws Exception {
        TestEnv.loginAs("token-supervisor-1003");
        MainActivity main = MainJobsTest.launchMain();
        MainJobsTest.tapTile(main, ProjectScheduleActivity.class);
        ProjectScheduleActivity schedule = TestEnv.next(ProjectScheduleActivity.class);
        // Tab 0 lists 10 projects, and one tap on more reaches the end of the list.
        ListView building = tab(schedule, 0);
        TestEnv.idleUntil(() -> count(building) == 10);
        more(building).performClick();
        TestEnv.idleUntil(() -> more(building).getText().toString().equals("没有更多项目了"));

        ((ViewPager) schedule.findViewById(R.id.pager)).setCurrentItem(1);
        // The pager makes tab 1's page only after setCurrentItem, which is why tab() is called
        // after switching.
        ListView waiting = tab(schedule, 1);
        TestEnv.idleUntil(() -> count(waiting) == 3);
        assertEquals("状态：今天该验收了", text(row(waiting, 0), R.id.project_liste_item_project_state));

        // The keyword that matched two projects in the log search yields only one row in the
        // schedule's search.
        schedule.findViewById(R.id.ivBtn_search).performClick();
        SearchProjectScheduleActvity search = TestEnv.next(SearchProjectScheduleActvity.class);
        ((EditText) search.findViewById(R.id.edt_searck_keyword)).setText("保利");
        search.findViewById(R.id.btn_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.listview_search_result);
        TestEnv.idleUntil(() -> count(results) == 1);
        row(results, 0).performClick();
        ProjectDetailsActivity details = TestEnv.next(ProjectDetailsActivity.class);
        // The details screen receives the project's order id and address as string extras.
        assertEquals("2012", details.getIntent().getStringExtra("order_id"));
        assertEquals("白云区保利花园", details.getIntent().getStringExtra("projectName"));
        ProjectDetailsJobsTest.loaded(details); // its reply would otherwise land in the next test's start
    }

    @Test
    @Config(qualifiers = "h4000dp") // the details list fits: see ProjectDetailsJobsTest
    public void eachTabListsOnlyItsStatusAndFinishedProjectsShowTheirRating() throws Exception {
        TestEnv.loginAs("token-foreman-1002");
        ProjectScheduleActivity schedule = Robolectric.buildActivity(ProjectScheduleActivity.class).setup().get();
        ViewPager pager = (ViewPager) schedule.findViewById(R.id.pager);
        // The expected row counts for tabs 0 to 3 sum to 18, the stub server's project count.
        int[] sizes = {10, 3, 2, 3};
        for (int i = 0; i < 4; i++) {
            // Each tab is made only once the pager moves to it; size is copied into a local
            // variable because the lambda can capture only effectively final values.
            pager.setCurrentItem(i);
            ListView list = tab(schedule, i);
            int size = sizes[i];
            TestEnv.idleUntil(() -> count(list) == size);
        }
        // Tab 2's state text is checked by its prefix only.
        assertTrue(text(row(tab(schedule, 2), 0), R.id.project_liste_item_project_state).startsWith("状态：已逾期"));
        View done = row(tab(schedule, 3), 0);
        assertEquals("已竣工", text(done, R.id.project_liste_item_project_current_progress));
        // A finished project's row shows its rating bar.
        assertEquals(View.VISIBLE, done.findViewById(R.id.ratingbar_evaluation).getVisibility());
        done.performClick();
        ProjectDetailsActivity details = TestEnv.next(ProjectDetailsActivity.class);
        // Details opened from a finished project receive isComplete set to true.
        assertTrue(details.getIntent().getBooleanExtra("isComplete", false));
        ProjectDetailsJobsTest.loaded(details); // its reply would otherwise land in the next test's start
    }

    @Test
    public void aTabPagesToItsEndWithoutRepeatingRows() throws Exception {
        TestEnv.loginAs("token-foreman-1002");
        // Gives every stub project the same status, so all 18 land in tab 0, which then pages 15 +
        // 3.
        for (Object p : TestEnv.server.data("projects").getJSONArray("projects")) ((JSONObject) p).put("status", "Construction");
        ListView list = tab(Robolectric.buildActivity(ProjectScheduleActivity.class).setup().get(), 0);
        TestEnv.idleUntil(() -> count(list) == 15);
        TextView more = more(list);
        more.performClick();
        TestEnv.idleUntil(() -> count(list) == 18);
        // The two further taps after the end check that reaching the end again appends nothing;
        // the count stays 18.
        for (int i = 0; i < 2; i++) {
            more.performClick();
            TestEnv.idleUntil(() -> more.getText().toString().equals("没有更多项目了"));
        }
        assertEquals(18, count(list));
    }

    @Test
    public void emptyKeywordIsRefusedAndEachScreenKeepsItsHistoryWithoutRepeats() throws Exception {
        TestEnv.loginAs("token-foreman-1002");
        SearchSupervisorLogProjectActivity search = Robolectric.buildActivity(SearchSupervisorLogProjectActivity.class).setup().get();
        // An empty keyword produces a prompt toast and is not saved to the history.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入项目地址或手机号搜索", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", history());

        EditText keyword = (EditText) search.findViewById(R.id.edt_searck_keyword);
        // The repeated keyword is not saved a second time and keeps its earlier place, which
        // leaves two records in the order shown below.
        for (String k : new String[]{"天河", "保利", "天河"}) {
            keyword.setText(k);
            search.findViewById(R.id.btn_search).performClick();
            // Waits after each search so that the next keyword is not typed while a reply is still
            // pending.
            searched();
        }
        assertEquals("[{\"record\":\"保利\"},{\"record\":\"天河\"}]", history());

        search = Robolectric.buildActivity(SearchSupervisorLogProjectActivity.class).setup().get();
        ListView records = (ListView) search.findViewById(R.id.listview_search_record);
        // Row 0 is the newest record; deleting it removes it from both the stored history and the
        // adapter.
        row(records, 0).findViewById(R.id.iv_delete_search_record).performClick();
        assertEquals("[{\"record\":\"天河\"}]", history());
        assertEquals(1, records.getAdapter().getCount());

        // The worker search screen deletes from its own history only.
        SharedPrefMgr.getInstance().putSearchWorkerRecord(Arrays.asList(new BeanSearchRecord("李"), new BeanSearchRecord("王")));
        // Worker search records are stored apart from project records, so deleting on the worker
        // screen leaves the project history as it was.
        ListView workers = (ListView) Robolectric.buildActivity(SearchWorkerFromAll.class).setup().get().findViewById(R.id.listview_search_record);
        row(workers, 0).findViewById(R.id.iv_delete_search_record).performClick();
        assertEquals("[{\"record\":\"王\"}]", JSON.toJSONString(SharedPrefMgr.getInstance().getSearchWorkerRecord()));
        assertEquals("[{\"record\":\"天河\"}]", history());
    }

    @Test
    public void emptyListHintRetriesOnTap() throws Exception {
        // Worker 1009 has no projects at first, so the screen shows the empty hint instead of
        // rows.
        TestEnv.loginAs("token-worker-1009");
        Activity live = Robolectric.buildActivity(LivePicProjectsActivity.class).setup().get();
        TextView hint = (TextView) live.findViewById(R.id.tv_project_status);
        TestEnv.idleUntil(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("暂时没有您的项目，点击刷新", hint.getText().toString());

        TestEnv.server.data("projects").getJSONArray("projects").getJSONObject(5).getJSONArray("segments")
                .getJSONObject(2).put("worker_id", 1009); // 2006's paint segment
        // Tapping the hint loads the list again; the project now linked to this worker through a
        // segment appears and the hint is hidden.
        hint.performClick();
        ListView list = (ListView) live.findViewById(R.id.projects_container);
        TestEnv.idleUntil(() -> count(list) == 1);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals("黄埔区金地香山湖", text(row(list, 0), R.id.project_liste_item_project_address));
    }
}
