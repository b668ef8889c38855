/*
 * Tests the stage acceptance flow end to end against the test server that TestEnv starts: a
 * supervisor ticks checklist items, accepts a stage, evaluates it and opens the result, while the
 * foreman only sees results and cannot tick. The helpers drive the screens through the project
 * details list and wait for asynchronous loads with TestEnv.idleUntil. Assertions check both what
 * the screens show and what the server stored, read back through segment(id).
 */
package cn.nordatix.worker;

import static cn.nordatix.worker.ProjectDetailsJobsTest.details;
import static cn.nordatix.worker.ProjectDetailsJobsTest.group;
import static cn.nordatix.worker.ProjectDetailsJobsTest.row;
import static cn.nordatix.worker.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.AcceptanceActivity;
import cn.nordatix.worker.activity.AllEvaluationActivity;
import cn.nordatix.worker.activity.ConfirmAcceptanceActivity;
import cn.nordatix.worker.activity.EvaluationActivity;
import cn.nordatix.worker.segment.ProjectDetailsActivity;

/** J19 acceptance: the checklist, accepting a stage, the evaluation, the result, the owner's full evaluation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // the details list fits: see ProjectDetailsJobsTest
public class AcceptanceJobTest {

    /**
     * Runs before every test, so each one starts from what TestEnv.start sets up rather than from
     * state left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * Reads the stage record stored on the test server, keyed by the stage id as a string, so a
     * test can check what the app actually sent rather than what its screens show.
     */
    static JSONObject segment(long id) {
        return TestEnv.server.data("stages").getJSONObject("live").getJSONObject(String.valueOf(id));
    }

    /** Opens the check row of group g of the project's list and waits for the screen it starts to load. */
    static <T extends Activity> T openCheckRow(ProjectDetailsActivity a, int g, Class<T> screen) throws Exception {
        // The button sits in the group view of the details list, so the group index picks the
        // stage.
        group(a, g).findViewById(R.id.check_btn).performClick();
        T next = TestEnv.next(screen);
        ListView items = (ListView) next.findViewById(R.id.lv_acceptance);
        // Evaluation screens have no lv_acceptance, so findViewById returns null and the wait is
        // skipped; otherwise the method returns only after the checklist has at least one row.
        if (items != null) TestEnv.idleUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        return next;
    }

    static void tap(ListView items, int position) {
        // The row view is built fresh from the adapter and the position doubles as the row id,
        // which is enough for the list's item click listener to run.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    static String dialogText(Dialog d, int id) {
        // Dialog views live in the dialog's own window, not the activity's, so lookups must start
        // from its decor view.
        return text(d.getWindow().getDecorView(), id);
    }

    /** The header of the result screen once laid out in its list. */
    static View resultHeader(ConfirmAcceptanceActivity result) throws Exception {
        ListView list = (ListView) result.findViewById(R.id.lv_acceptance);
        // Waits until the list has its adapter and has laid out the owner evaluation row, which
        // only exists once the result data has loaded.
        TestEnv.idleUntil(() -> list.getAdapter() != null && list.findViewById(R.id.rl_ownerEvaluation) != null);
        // The root view of the whole tree is returned, so later lookups by id search the entire
        // screen, header included.
        return list.findViewById(R.id.rl_ownerEvaluation).getRootView();
    }

    @Test
    public void supervisorTicksAcceptsAndEvaluatesAStageAndTheForemanSeesTheResult() throws Exception {
        TestEnv.loginAs("token-supervisor-1003");
        ProjectDetailsActivity a = details("2001", false);
        assertEquals("水电阶段验收", row(a, 3));
        AcceptanceActivity check = openCheckRow(a, 3, AcceptanceActivity.class);
        ListView items = (ListView) check.findViewById(R.id.lv_acceptance);
        // Before the tap one of the stage's four items is already ticked.
        assertEquals("1", text(check, R.id.acceptednum));
        assertEquals("4", text(check, R.id.allacceptnum));
        tap(items, 1);
        // Ticking goes through the server, so the counter changes only after the reply arrives.
        TestEnv.idleUntil(() -> text(check, R.id.acceptednum).equals("2"));
        assertEquals("Yes", segment(20011).getJSONArray("segment_item").getJSONObject(1).getJSONObject("my_check").getString("supervisor"));

        check.findViewById(R.id.btn_acceptance).performClick(); // two items are not ticked yet: asks first
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您还有未验收子项，是否全部验收", dialogText(confirm, R.id.tv_dialog_message));
        confirm.getWindow().getDecorView().findViewById(R.id.btn_dialog_ok).performClick();
        // The confirmation is replaced by a new dialog once the server has accepted the stage.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        Dialog accepted = ShadowDialog.getLatestDialog();
        assertEquals("阶段验收完毕，请为工人们在该阶段的表现评价！", dialogText(accepted, R.id.tv_dialog_message));
        // After acceptance the stage waits for its evaluation; it is not yet marked accepted.
        assertEquals("No_Evaluation", segment(20011).getString("complete"));
        accepted.getWindow().getDecorView().findViewById(R.id.btn_dialog_ok).performClick();

        EvaluationActivity evaluation = TestEnv.next(EvaluationActivity.class);
        // Confirming the second dialog both opens the evaluation and closes the checklist.
        assertTrue(check.isFinishing());
        ((RatingBar) evaluation.findViewById(R.id.rb_foremanEvaluation)).setRating(4.5f);
        ((EditText) evaluation.findViewById(R.id.et_foremanEvaluation)).setText("工长安排得当，材料到场及时");
        ((RatingBar) evaluation.findViewById(R.id.rb_workerEvaluation)).setRating(4);
        ((EditText) evaluation.findViewById(R.id.et_workerEvaluation)).setText("走线规范，打压一次通过");
        evaluation.findViewById(R.id.btn_submitevaluation).performClick();

        ConfirmAcceptanceActivity result = TestEnv.next(ConfirmAcceptanceActivity.class);
        // The asserted scores are twice the star ratings set above: 4.5 stars give 9, 4 stars give
        // 8.
        assertEquals("Acceptance", segment(20011).getString("complete"));
        assertEquals(9, segment(20011).getJSONObject("foreman_comment").getIntValue("score"));
        assertEquals(8, segment(20011).getJSONObject("worker_comment").getIntValue("score"));
        View header = resultHeader(result);
        assertEquals("水电阶段验收结果", text(result, R.id.tv_onlyreturn_titilebar));
        assertEquals("工长安排得当，材料到场及时", text(header, R.id.tv_supervisorEvaluation));
        assertEquals("走线规范，打压一次通过", text(header, R.id.tv_workerEvaluation));
        TestEnv.idleUntil(() -> row(a, 3).equals("查看水电阶段验收结果")); // the list reloaded on the broadcast

        // the foreman sees the result, and on a stage not yet accepted he cannot tick
        TestEnv.loginAs("token-foreman-1002");
        ProjectDetailsActivity foreman = details("2001", false);
        View seen = resultHeader(openCheckRow(foreman, 3, ConfirmAcceptanceActivity.class));
        assertEquals("工长安排得当，材料到场及时", text(seen, R.id.tv_supervisorEvaluation));
        assertEquals(View.VISIBLE, seen.findViewById(R.id.rl_supervisorEvaluation).getVisibility());
        assertEquals("查看泥水阶段验收标准", row(foreman, 7));
        AcceptanceActivity look = openCheckRow(foreman, 7, AcceptanceActivity.class);
        assertEquals(View.GONE, look.findViewById(R.id.btn_acceptance).getVisibility());
        ListView lookItems = (ListView) look.findViewById(R.id.lv_acceptance);
        // performItemClick returns false when no item click listener is set, so the foreman's rows
        // cannot be ticked at all.
        assertFalse(lookItems.performItemClick(lookItems.getAdapter().getView(0, null, lookItems), 0, 0));
        // The server record of the untouched stage stays unticked.
        assertEquals("No", segment(20012).getJSONArray("segment_item").getJSONObject(0).getJSONObject("my_check").getString("supervisor"));
    }

    @Test
    public void acceptingNeedsEveryPhotoAndOnlyTheSupervisorTicks() throws Exception {
        TestEnv.loginAs("token-supervisor-1003");
        ProjectDetailsActivity a = details("2001", false);
        // The accept button is shown here, yet the server state must not change.
        AcceptanceActivity check = openCheckRow(a, 7, AcceptanceActivity.class); // 泥水: photos missing
        check.findViewById(R.id.btn_acceptance).performClick();
        assertEquals("必须上传所有验收照片才能验收", ShadowToast.getTextOfLatestToast());
        assertEquals("No_Acceptance", segment(20012).getString("complete"));

        // Calls the server directly as the foreman to prove that the server itself refuses, not
        // only the hidden button.
        HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.server.baseUrl()
                + "/api/order/acceptance-check?user_token=token-foreman-1002&order_id=2001&check_id=2001250").openConnection();
        c.setRequestMethod("POST");
        // HttpURLConnection throws on an HTTP error code, so the refusal arrives as a status field
        // inside the JSON body that the Scanner reads in one piece.
        JSONObject reply = JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        assertEquals(402, reply.getIntValue("status"));
        assertEquals("只有监理可以验收", reply.getString("message"));
    }

    @Test
    public void evaluationNeedsTextAndRatesTheWorkerOnlyWhereTheStageHasOne() throws Exception {
        TestEnv.loginAs("token-supervisor-1003");
        ProjectDetailsActivity a = details("2007", false); // 泥水 accepted, no worker on it, waiting for the evaluation
        assertEquals("对泥水阶段进行评价", row(a, 7));
        EvaluationActivity evaluation = openCheckRow(a, 7, EvaluationActivity.class);
        // A stage with no worker hides the worker rating block.
        assertEquals(View.GONE, evaluation.findViewById(R.id.rl_workerEvaluation).getVisibility());
        evaluation.findViewById(R.id.btn_submitevaluation).performClick();
        // Submitting with the foreman text empty is refused with a toast and the screen stays
        // open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluation.findViewById(R.id.rb_foremanEvaluation)).setRating(3);
        ((EditText) evaluation.findViewById(R.id.et_foremanEvaluation)).setText("进度稍慢");
        evaluation.findViewById(R.id.btn_submitevaluation).performClick();
        View header = resultHeader(TestEnv.next(ConfirmAcceptanceActivity.class));
        assertEquals("进度稍慢", text(header, R.id.tv_supervisorEvaluation));
        assertEquals(View.GONE, header.findViewById(R.id.rl_workerEvaluation).getVisibility());
        // Three stars are stored as 6, following the same doubling as in the first test.
        assertEquals(6, segment(20072).getJSONObject("foreman_comment").getIntValue("score"));
        // With no worker on the stage the worker comment is sent empty.
        assertTrue(segment(20072).getJSONObject("worker_comment").isEmpty());
    }

    @Test
    public void finishedProjectShowsTheOwnersEvaluationInFull() throws Exception {
        TestEnv.loginAs("token-foreman-1002");
        ProjectDetailsActivity a = details("2016", true);
        // Group 0 of a finished project's list is the owner's evaluation header.
        View head = group(a, 0);
        assertEquals("曾德胜", text(head, R.id.txt_username));
        assertEquals("2017-06-18", text(head, R.id.txt_time));
        head.findViewById(R.id.txt_all_evaluation).performClick();
        AllEvaluationActivity all = TestEnv.next(AllEvaluationActivity.class);
        assertTrue(text(all, R.id.txt_evaluation).startsWith("从水电到安装每个阶段都按时完成"));
        assertEquals("2017-06-18", text(all, R.id.txt_time));
        ViewGroup stars = (ViewGroup) all.findViewById(R.id.ratingbar_evaluation);
        StringBuilder shown = new StringBuilder();
        // The rating is drawn as one TextView per star, so joining their texts gives the whole row
        // of stars.
        for (int i = 0; i < stars.getChildCount(); i++) shown.append(((TextView) stars.getChildAt(i)).getText());
        assertEquals("★★★☆☆", shown.toString()); // the score 6 of 10
    }
}
