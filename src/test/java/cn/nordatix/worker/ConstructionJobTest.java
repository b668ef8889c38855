/*
 * Checks the construction order screens of worker 1001 against the stub server's construction
 * data. Each test logs in by token and reaches the index screen through open. Tab taps go through
 * tap, so the app's click debouncing does not swallow the next click. rows waits until a tab's
 * list shows an exact number of orders. Step buttons are confirmed in a dialog; the tests then
 * compare tab counts and the server's segment records, whose step field reads B after accepting
 * and D after finishing. step calls the server's step endpoint directly over HTTP, to test
 * refusals without the screens.
 */
package cn.nordatix.worker;

import static cn.nordatix.worker.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.construction.ConstructionDetailActivity;
import cn.nordatix.worker.activity.construction.ConstructionIndexActivity;
import cn.nordatix.worker.bean.BeanFunctionModule;
import cn.nordatix.worker.fragment.construction.AcceptConstructionFragment;
import cn.nordatix.worker.fragment.construction.AllHistoryConstructionFragment;
import cn.nordatix.worker.fragment.construction.HasAcceptanceConstructionFragment;
import cn.nordatix.worker.fragment.construction.LiveConstructionFragment;
import cn.nordatix.worker.fragment.construction.NoAcceptanceConstructionFragment;
import cn.nordatix.worker.fragment.construction.WaitConstructionFragment;
import cn.nordatix.worker.widget.HeaderGridView;

/** J21 construction orders of worker 1001: tabs with counts, step actions, history filters, order detail. */
@RunWith(RobolectricTestRunner.class)
public class ConstructionJobTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** Logs in, starts the app from its launcher and taps the main screen's construction tile. */
    static ConstructionIndexActivity open(String token) throws Exception {
        // The token is set before launch, so the app opens straight on MainActivity without
        // logging in.
        TestEnv.loginAs(token);
        StartTest.launch();
        HeaderGridView grid = (HeaderGridView) TestEnv.next(MainActivity.class).findViewById(R.id.listview_function_module);
        // A one-slot array, because the lambda cannot assign to a local variable; the tile it
        // finds is kept here.
        View[] tile = new View[1];
        TestEnv.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Grid children are only the visible rows: child i shows the item at the first
                // visible position plus i, which keeps item and view aligned.
                Object item = grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
                if (item instanceof BeanFunctionModule
                        && ((BeanFunctionModule) item).getActivityClass() == ConstructionIndexActivity.class) tile[0] = grid.getChildAt(i);
            }
            return tile[0] != null;
        });
        tile[0].performClick();
        return TestEnv.next(ConstructionIndexActivity.class);
    }

    /** The list of one tab page, once it shows n orders. */
    static ListView rows(FragmentActivity a, Class<? extends Fragment> page, int n) throws Exception {
        // The same one-slot array trick carries the found list out of the wait.
        ListView[] list = new ListView[1];
        TestEnv.idleUntil(() -> {
            for (Fragment tabs : a.getSupportFragmentManager().getFragments()) {
                // Tab pages sit in the child fragment manager of each top-level fragment; null
                // entries in the fragment lists are skipped.
                List<Fragment> pages = tabs == null ? null : tabs.getChildFragmentManager().getFragments();
                for (int i = 0; pages != null && i < pages.size(); i++) {
                    if (page.isInstance(pages.get(i))) list[0] = (ListView) pages.get(i).getView().findViewById(R.id.listView);
                }
            }
            // Requires the list to be shown, its adapter count to equal n exactly, and at least
            // one row to be built, so getChildAt(0) on the result is a real row.
            return list[0] != null && list[0].isShown() && list[0].getAdapter() != null
                    && list[0].getAdapter().getCount() == n && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    /** Taps a tab; the app's click debouncing (one click per looper turn, for all views) needs the turn. */
    static void tap(View tab) throws Exception {
        tab.performClick();
        TestEnv.idleUntil(() -> true);
    }

    /** Taps a row's step button and confirms in the dialog. */
    static void confirm(View row, int button) {
        row.findViewById(button).performClick();
        // The latest dialog is the confirmation opened by the click just above.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    static JSONObject segment(long id) {
        // Reads the server's live data, so changes made here, as in the stale-row test, change
        // what the server answers.
        JSONArray all = TestEnv.server.data("construction").getJSONArray("segments");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getLongValue("segment_id") == id) return all.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void workerAcceptsStartsAndFinishesAnOrderMovingItFromTabToTabThenOpensItsDetail() throws Exception {
        ConstructionIndexActivity index = open("token-worker-1001");
        TextView wait = (TextView) index.findViewById(R.id.tv_wait), accepted = (TextView) index.findViewById(R.id.tv_accept),
                live = (TextView) index.findViewById(R.id.tv_live);
        // Starting counts from the seeded orders: 3 waiting, 1 accepted, 2 running.
        TestEnv.idleUntil(() -> text(index, R.id.tv_wait).equals("待接单(3)"));
        assertEquals("已接单(1)", accepted.getText().toString());
        assertEquals("正在执行(2)", live.getText().toString());
        // A look at the history tab and the accepted tab first: their lists must follow the moves below.
        tap(index.findViewById(R.id.tv_history));
        TestEnv.idleUntil(() -> text(index, R.id.tv_all).equals("全部(4)"));
        rows(index, AllHistoryConstructionFragment.class, 4);
        // Switches back to the incomplete group before using its tabs.
        tap(index.findViewById(R.id.tv_incompleted));
        tap(accepted);
        rows(index, AcceptConstructionFragment.class, 1);
        tap(wait);

        View row = rows(index, WaitConstructionFragment.class, 3).getChildAt(0);
        assertEquals("2010", text(row, R.id.tv_ddbh));
        String address = text(row, R.id.tv_address);
        assertEquals("海珠区琶洲新村6栋403室", address);
        row.findViewById(R.id.btn_contact_forman).performClick();
        // The dial intent is read from the application shadow; the foreman's number comes from the
        // order's data.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000002", dial.getAction() + " " + dial.getDataString());
        // Accepting moves the order from waiting to accepted (3 to 2 and 1 to 2), and the server
        // sets step B on segment 20101.
        confirm(row, R.id.btn_accept_construction);
        TestEnv.idleUntil(() -> text(index, R.id.tv_wait).equals("待接单(2)") && text(index, R.id.tv_accept).equals("已接单(2)"));
        assertEquals("B", segment(20101).getString("step"));
        rows(index, WaitConstructionFragment.class, 2);

        tap(accepted);
        row = rows(index, AcceptConstructionFragment.class, 2).getChildAt(0);
        assertEquals(address, text(row, R.id.tv_address));
        // Starting moves the order from accepted (2 to 1) to running (2 to 3).
        confirm(row, R.id.btn_start_construction);
        TestEnv.idleUntil(() -> text(index, R.id.tv_accept).equals("已接单(1)") && text(index, R.id.tv_live).equals("正在执行(3)"));

        tap(live);
        row = rows(index, LiveConstructionFragment.class, 3).getChildAt(0);
        assertEquals(address + " 未逾期", text(row, R.id.tv_address) + " " + text(row, R.id.tv_dqzt));
        // Finishing moves the order from running (3 to 2) into history (4 to 5, not accepted 2 to
        // 3), and the server stamps end_at with today's date.
        confirm(row, R.id.btn_end_construction);
        TestEnv.idleUntil(() -> text(index, R.id.tv_live).equals("正在执行(2)") && text(index, R.id.tv_all).equals("全部(5)"));
        assertEquals("未验收(3)", text(index, R.id.tv_no_accept));
        // Today's date is built in the same yyyy-MM-dd form that is compared, so the test passes
        // on any day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("D " + today, segment(20101).getString("step") + " " + segment(20101).getString("end_at"));

        tap(index.findViewById(R.id.tv_history));
        // The finished order is expected as row 0 of the history list.
        row = rows(index, AllHistoryConstructionFragment.class, 5).getChildAt(0);
        assertEquals(address, text(row, R.id.tv_address));
        assertEquals("等待监理验收", text(row, R.id.tv_yszt));
        row.performClick();
        ConstructionDetailActivity detail = TestEnv.next(ConstructionDetailActivity.class);
        TestEnv.idleUntil(() -> text(detail, R.id.tv_address).equals(address));
        assertEquals("2027-02-15 至 2027-03-25", text(detail, R.id.tv_schedule));
        assertEquals(today, text(detail, R.id.tv_end_time));
        // With no supervisor check yet, the detail hides the supervisor block.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_supervisor_container).getVisibility());
    }

    @Test
    public void historyTabsFilterByAcceptanceAndLabelOverdueOrders() throws Exception {
        ConstructionIndexActivity index = open("token-worker-1001");
        tap(index.findViewById(R.id.tv_history));
        TestEnv.idleUntil(() -> text(index, R.id.tv_all).equals("全部(4)"));
        assertEquals("未验收(2) 已验收(2)", text(index, R.id.tv_no_accept) + " " + text(index, R.id.tv_has_accept));
        rows(index, AllHistoryConstructionFragment.class, 4);

        // Not yet accepted by the owner, newest first: 2004 finished late and the supervisor has not checked it.
        tap(index.findViewById(R.id.tv_no_accept));
        ListView notAccepted = rows(index, NoAcceptanceConstructionFragment.class, 2);
        // Row 0 shows the overdue label in tv_dqzt and the acceptance state in tv_yszt.
        assertEquals("已逾期 等待监理验收", text(notAccepted.getChildAt(0), R.id.tv_dqzt) + " " + text(notAccepted.getChildAt(0), R.id.tv_yszt));

        // Accepted: 2002 (late, owner's score 8 without a comment) opens with both scores.
        tap(index.findViewById(R.id.tv_has_accept));
        rows(index, HasAcceptanceConstructionFragment.class, 2).getChildAt(0).performClick();
        ConstructionDetailActivity detail = TestEnv.next(ConstructionDetailActivity.class);
        TestEnv.idleUntil(() -> text(detail, R.id.current_status).length() > 0);
        assertEquals("已逾期", text(detail, R.id.current_status));
        // The detail shows the supervisor's score as a rating of 3.0 and the owner's as 4.0.
        assertEquals(3.0f, ((RatingBar) detail.findViewById(R.id.ratingbar_supervisor)).getRating(), 0.01f);
        assertEquals(4.0f, ((RatingBar) detail.findViewById(R.id.ratingbar_owner)).getRating(), 0.01f);
        // With no owner comment, the placeholder text is shown.
        assertEquals("暂无评价", text(detail, R.id.tv_owner_comments));
    }

    @Test
    public void stepThatNoLongerFitsTheOrderIsRefused() throws Exception {
        ConstructionIndexActivity index = open("token-worker-1001");
        // The row is taken before the server data changes, so the list still shows this order as
        // waiting.
        View row = rows(index, WaitConstructionFragment.class, 3).getChildAt(0);
        segment(20101).put("step", "B"); // taken meanwhile on another phone: this row is stale
        confirm(row, R.id.btn_accept_construction);
        // The server's refusal reaches the user as a toast, and the segment keeps step B.
        TestEnv.idleUntil(() -> "施工单当前为“已接单”，不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("B", segment(20101).getString("step"));

        // Skipping a step, and another worker's order, are refused too.
        assertEquals(402, step("token-worker-1001", "2009", 20091, "C"));
        assertEquals(404, step("token-worker-1008", "2009", 20091, "B"));
        assertEquals("A", segment(20091).getString("step"));
    }

    static int step(String token, String order, long segment, String step) throws Exception {
        // Builds a GET query from the token, order, segment and step; the result is the status
        // field of the JSON answer, not the HTTP code.
        String q = "/api/construction/step?user_token=" + token + "&order_id=" + order + "&segment_id=" + segment + "&step=" + step;
        try (InputStream in = new URL(TestEnv.server.baseUrl() + q).openStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token;
            // try-with-resources closes the stream.
            return JSON.parseObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getIntValue("status");
        }
    }
}
