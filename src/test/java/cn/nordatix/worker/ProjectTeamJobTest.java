/*
 * Exercises the team screens: the foreman opens a project's team from the live photo project list,
 * fills empty segment slots from cooperated workers, from all workers or from a search, changes a
 * price and removes a worker. Each step is checked both on screen and in the stub server's stored
 * team. The test delivers activity results itself: back() waits for a child screen to finish, then
 * passes its result code and intent to the parent with receiveResult, one level at a time from the
 * innermost screen outwards. team() flattens the team list into one string, so a single comparison
 * covers titles, workers and prices. shows() polls until that string matches and no dialog is left
 * over the screen.
 */
package cn.nordatix.worker;

import static cn.nordatix.worker.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.CooperationWorkerActivity;
import cn.nordatix.worker.activity.ListAllWorkerActivity;
import cn.nordatix.worker.activity.LivePicProjectsActivity;
import cn.nordatix.worker.activity.ProjectTeamActivity;
import cn.nordatix.worker.activity.SearchWorkerFromAll;
import cn.nordatix.worker.bean.NBeanProject;
import cn.nordatix.worker.manager.SharedPrefMgr;

/** J16 project team: foreman 1002 fills and changes the team of project 2008 from the project list. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTeamJobTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // Every test in this class acts as foreman 1002.
        TestEnv.loginAs("token-foreman-1002");
    }

    /**
     * Unwraps a HeaderViewListAdapter when present, so counts and items exclude the footer; a
     * plain adapter is returned as it is.
     */
    static ListAdapter rows(Activity screen, int listId) {
        ListAdapter a = ((ListView) screen.findViewById(listId)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static View row(Activity screen, int listId, int i) {
        ListView list = (ListView) screen.findViewById(listId);
        // Passing null as convertView inflates a new view at the outer adapter's position i.
        return list.getAdapter().getView(i, null, list);
    }

    /** The team as the screen shows it: each segment's title, its workers (or the add slot) and the price when shown. */
    static String team(ProjectTeamActivity screen) {
        // Segments are joined by " | ", and each is written as its title and a colon, then each
        // worker item's worktype text separated by commas, then the price text only when that view
        // is VISIBLE, for example a painter followed by ￥3000.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows(screen, R.id.listView_project_team).getCount(); i++) {
            View row = row(screen, R.id.listView_project_team, i);
            LinearLayout workers = (LinearLayout) row.findViewById(R.id.ll_worker_container);
            b.append(i > 0 ? " | " : "").append(text(row, R.id.tv_segment_title)).append(':');
            for (int w = 0; w < workers.getChildCount(); w++) {
                b.append(w > 0 ? "," : "").append(text(workers.getChildAt(w), R.id.worker_item_worktype));
            }
            if (row.findViewById(R.id.tv_segment_price).getVisibility() == View.VISIBLE) b.append(text(row, R.id.tv_segment_price));
        }
        return b.toString();
    }

    /** A dialog still showing over the screen, or null. */
    static Dialog dialogOver(Activity screen) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog's context wraps the activity it was made for, so comparing the base context
            // with the screen leaves out dialogs shown over other activities; the cast throws if a
            // dialog's context is not a ContextWrapper.
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen) return d;
        }
        return null;
    }

    /** Waits until the team screen shows the expected team with no loading dialog left over it. */
    static void shows(ProjectTeamActivity screen, String expected) throws Exception {
        try {
            // When idleUntil times out it throws AssertionError; the catch then re-asserts, so the
            // failure shows either the actual team string or, through the expected text "no
            // dialog", the loading text of the dialog still showing.
            TestEnv.idleUntil(() -> team(screen).equals(expected) && dialogOver(screen) == null);
        } catch (AssertionError timedOut) {
            assertEquals(expected, team(screen));
            assertEquals("no dialog", text(dialogOver(screen).getWindow().getDecorView(), R.id.tv_loading));
        }
    }

    /** Taps the avatar of the segment's first worker, or its add slot. */
    static void tapWorker(ProjectTeamActivity screen, int segment) {
        LinearLayout workers = (LinearLayout) row(screen, R.id.listView_project_team, segment).findViewById(R.id.ll_worker_container);
        // Child 0 is the segment's first worker, or its add slot when the segment has no worker.
        workers.getChildAt(0).findViewById(R.id.worker_item_avatar).performClick();
    }

    /** Taps "选择" on the worker named in a worker list. */
    static void choose(Activity screen, int listId, String name) {
        for (int i = 0; i < rows(screen, listId).getCount(); i++) {
            View row = row(screen, listId, i);
            if (text(row, R.id.tv_worker_nickname).equals(name)) {
                row.findViewById(R.id.btn_selectworker).performClick();
                return;
            }
        }
        // A missing worker fails the test with that worker's name in the message.
        throw new AssertionError(name + " not listed");
    }

    /** Types the price into the price dialog that has just opened and confirms it. */
    static void price(String price) throws Exception {
        // The price dialog opens after a worker is chosen, so this waits until the latest dialog
        // has a price field.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_price) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_price)).setText(price);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Once the screen has finished, hands its result back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) throws Exception {
        // The child's own intent is passed back as the request, so Robolectric can match it to the
        // parent's startActivityForResult call.
        TestEnv.idleUntil(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The segment's workers as the server holds them: id/price/step. */
    static String members(long segmentId) {
        StringBuilder b = new StringBuilder();
        // Reads the array stored under the segment id in the stub server's teams; an empty array
        // gives "".
        for (Object o : TestEnv.server.data("team").getJSONObject("teams").getJSONArray(String.valueOf(segmentId))) {
            JSONObject t = (JSONObject) o;
            b.append(b.length() > 0 ? " " : "").append(t.get("id")).append('/').append(t.get("price")).append('/').append(t.get("step"));
        }
        return b.toString();
    }

    /** The team icon of the project's row in the live photos project list: the team screen, once its team is listed. */
    static ProjectTeamActivity openTeam(String orderId) throws Exception {
        LivePicProjectsActivity projects = Robolectric.buildActivity(LivePicProjectsActivity.class).setup().get();
        // The order must be among the 15 rows of the first page, because the loop below only scans
        // the loaded rows.
        TestEnv.idleUntil(() -> rows(projects, R.id.projects_container).getCount() == 15);
        int at = 0;
        while (!orderId.equals(((NBeanProject) rows(projects, R.id.projects_container).getItem(at)).getId())) at++;
        row(projects, R.id.projects_container, at).findViewById(R.id.iv_project_team).performClick();
        ProjectTeamActivity team = TestEnv.next(ProjectTeamActivity.class);
        // Waits until the team has arrived, so callers can read segment rows at once.
        TestEnv.idleUntil(() -> rows(team, R.id.listView_project_team).getCount() > 0);
        return team;
    }

    /**
     * Taps the segment's first avatar, which opens the cooperated workers screen when the slot is
     * empty, and waits for `listed` rows to appear.
     */
    static CooperationWorkerActivity openSlot(ProjectTeamActivity screen, int segment, int listed) throws Exception {
        tapWorker(screen, segment);
        CooperationWorkerActivity coop = TestEnv.next(CooperationWorkerActivity.class);
        TestEnv.idleUntil(() -> rows(coop, R.id.listview_workers_cooperated).getCount() == listed);
        return coop;
    }

    @Test
    public void foremanAddsWorkersFromCooperatedAllAndSearchThenChangesAndRemovesOne() throws Exception {
        ProjectTeamActivity team = openTeam("2008");
        shows(team, "水电:张建国 | 泥工:泥水工 | 油漆:油漆工 | 安装:安装工");

        // From the workers he has worked with: a mud segment takes no price.
        CooperationWorkerActivity coop = openSlot(team, 1, 2);
        // The title names the trade of the segment being filled.
        assertEquals("选择泥水工工人", ((TextView) coop.findViewById(R.id.tv_titlebar)).getText().toString());
        choose(coop, R.id.listview_workers_cooperated, "郑国强");
        // Choosing a worker finishes the cooperated screen, and the team screen adds the worker
        // once it receives the result.
        back(team, coop);
        assertEquals("增加成功", ShadowToast.getTextOfLatestToast());
        shows(team, "水电:张建国 | 泥工:郑国强 | 油漆:油漆工 | 安装:安装工");

        // From all painters, at a price: the result goes back through 9527 and 1230.
        coop = openSlot(team, 2, 1);
        coop.findViewById(R.id.btn_allWorker).performClick();
        ListAllWorkerActivity all = TestEnv.next(ListAllWorkerActivity.class);
        TestEnv.idleUntil(() -> rows(all, R.id.listview_all_worker).getCount() == 2);
        choose(all, R.id.listview_all_worker, "蔡文华");
        // The paint segment asks for a price, which then shows right after the worker's name.
        price("3000");
        // Results travel from the innermost screen outwards: first from the all workers list to
        // the cooperated screen, then from the cooperated screen to the team screen.
        back(coop, all);
        back(team, coop);
        shows(team, "水电:张建国 | 泥工:郑国强 | 油漆:蔡文华￥3000 | 安装:安装工");

        // Change the painter's price.
        tapWorker(team, 2);
        // The change item of the actions dialog opens the price dialog again for the same worker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_worker_change_worker).performClick();
        price("3200");
        shows(team, "水电:张建国 | 泥工:郑国强 | 油漆:蔡文华￥3200 | 安装:安装工");

        // Remove the hydropower worker, who has not taken the order yet.
        tapWorker(team, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_worker_remove_worker).performClick();
        // Removal needs a second confirmation dialog; afterwards the slot shows its trade
        // placeholder again.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        shows(team, "水电:水电工 | 泥工:郑国强 | 油漆:蔡文华￥3200 | 安装:安装工");
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());

        // Found by search among all hydropower workers: back through 456, 9527 and 1230.
        coop = openSlot(team, 0, 3);
        coop.findViewById(R.id.btn_allWorker).performClick();
        ListAllWorkerActivity allHydro = TestEnv.next(ListAllWorkerActivity.class);
        // Three cooperated workers are listed for this trade, and the list of all workers shows 15
        // on its first page.
        TestEnv.idleUntil(() -> rows(allHydro, R.id.listview_all_worker).getCount() == 15);
        allHydro.findViewById(R.id.ivBtn_search).performClick();
        SearchWorkerFromAll search = TestEnv.next(SearchWorkerFromAll.class);
        ((EditText) search.findViewById(R.id.edt_searck_keyword)).setText("韩");
        search.findViewById(R.id.btn_search).performClick();
        TestEnv.idleUntil(() -> rows(search, R.id.listview_search_result).getCount() == 1);
        choose(search, R.id.listview_search_result, "韩金龙");
        // The search result passes through three screens, each handing its result to the one that
        // started it.
        back(allHydro, search);
        back(coop, allHydro);
        back(team, coop);
        shows(team, "水电:韩金龙 | 泥工:郑国强 | 油漆:蔡文华￥3200 | 安装:安装工");

        // The server holds no price for the mud and hydropower members and 3200 for the painter,
        // and every member has the same step value.
        assertEquals("3009/null/A", members(20081));
        assertEquals("3017/null/A", members(20082));
        assertEquals("3019/3200/A", members(20083));
        // The search keyword is saved in the worker search history.
        assertEquals("[{\"record\":\"韩\"}]", JSON.toJSONString(SharedPrefMgr.getInstance().getSearchWorkerRecord()));
    }

    @Test
    public void priceIsAskedWhereTheSegmentSetsPricesAndStartedWorkersStay() throws Exception {
        ProjectTeamActivity team = openTeam("2001");
        shows(team, "水电:张建国 | 泥工:周永华 | 油漆:油漆工 | 安装:孙德明￥2600");

        // A worker who has taken the order can only be called.
        tapWorker(team, 0);
        Dialog actions = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, actions.findViewById(R.id.tv_worker_change_worker).getVisibility());
        assertEquals(View.GONE, actions.findViewById(R.id.tv_worker_remove_worker).getVisibility());
        // Dismissing the dialog stops it counting as a dialog over the screen in later calls to
        // shows().
        actions.dismiss();

        // The paint segment sets prices: choosing a painter asks for one, and an empty price sends nothing.
        CooperationWorkerActivity coop = openSlot(team, 2, 1);
        choose(coop, R.id.listview_workers_cooperated, "吴国栋");
        // An empty price only raises a toast: nothing is stored for segment 20013 and the
        // cooperated screen stays open.
        price("");
        assertEquals("请填写报价", ShadowToast.getTextOfLatestToast());
        assertEquals("", members(20013));
        assertEquals(false, coop.isFinishing());
    }

    @Test
    public void allWorkersPageAndARefreshGoesBackToPageOneAndShowsTheListAfterAnEmptyResult() throws Exception {
        // Opens the first segment of order 2011, which lists three cooperated workers.
        CooperationWorkerActivity coop = openSlot(openTeam("2011"), 0, 3);
        coop.findViewById(R.id.btn_allWorker).performClick();
        ListAllWorkerActivity all = TestEnv.next(ListAllWorkerActivity.class);
        ListView list = (ListView) all.findViewById(R.id.listview_all_worker);
        TestEnv.idleUntil(() -> rows(all, R.id.listview_all_worker).getCount() == 15);
        // The footer follows the 15 data rows, at position 15.
        TextView more = (TextView) row(all, R.id.listview_all_worker, 15).findViewById(R.id.text_more);
        more.performClick();
        // The second page adds 2 workers, for 15 + 2 = 17.
        TestEnv.idleUntil(() -> rows(all, R.id.listview_all_worker).getCount() == 17);
        more.performClick();
        TestEnv.idleUntil(() -> more.getText().toString().equals("没有了"));

        // Calling onRefresh directly reloads page one: the list falls back to 15 rows and the
        // footer returns to its load-more text, so the next tap loads page two again.
        all.onRefresh();
        TestEnv.idleUntil(() -> rows(all, R.id.listview_all_worker).getCount() == 15);
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        TestEnv.idleUntil(() -> rows(all, R.id.listview_all_worker).getCount() == 17);

        // Keeps the server's workers so they can be restored after the empty case.
        JSONArray workers = TestEnv.server.data("team").getJSONArray("workers");
        TestEnv.server.data("team").put("workers", new JSONArray());
        all.onRefresh();
        TextView hint = (TextView) all.findViewById(R.id.tv_hint_text);
        // An empty reply hides the list and shows a hint in its place.
        TestEnv.idleUntil(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("暂时没有数据", hint.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        TestEnv.server.data("team").put("workers", workers);
        all.onRefresh();
        // Once the workers are restored, a refresh shows the list again and hides the hint.
        TestEnv.idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(15, rows(all, R.id.listview_all_worker).getCount());
    }
}
