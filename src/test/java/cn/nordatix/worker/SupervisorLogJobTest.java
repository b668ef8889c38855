/*
 * Drives the supervisor-log screens for supervisor 1003 against the stub server, checking what the
 * screens show and what the server has stored. openSegment walks from the project list to a
 * segment's log list, and openEditor opens the editor from that list and pauses the list. addPhoto
 * and deletePhoto work the editor's photo grid, and saveAndReturn saves, hands the editor's result
 * back to the paused list by hand, and resumes the list. todaysLog reads the server's data
 * directly, so tests can wait on what was really stored.
 */
package cn.nordatix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.EditSupervisorLogImage;
import cn.nordatix.worker.activity.EditViewSupervisorLogActivity;
import cn.nordatix.worker.activity.PreviewDisplayActivity;
import cn.nordatix.worker.activity.SupervisorChooseSegmentActivity;
import cn.nordatix.worker.activity.SupervisorLogListActivity;
import cn.nordatix.worker.activity.SupervisorLogProjectsActivity;
import cn.nordatix.worker.adapter.SupervisorLogImageAdapter;
import cn.nordatix.worker.bean.BeanSupervisorLogImage;

/** J20 supervisor logs for supervisor 1003: segment, logs by day, today's first log written without photos, edited with two. */
@RunWith(RobolectricTestRunner.class)
public class SupervisorLogJobTest {

    /**
     * TestEnv.start clears the stored user, so loginAs has to come after it.
     */
    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        TestEnv.loginAs("token-supervisor-1003");
        PhotoJobsTest.cameraAndPlace();
    }

    /** Opens segment number i of project 2001 from the supervisor-log project list and its segments; waits for its logs. */
    static ActivityController<SupervisorLogListActivity> openSegment(int i) throws Exception {
        SupervisorChooseSegmentActivity choose = PhotoJobsTest.firstProject(SupervisorLogProjectsActivity.class, SupervisorChooseSegmentActivity.class);
        LinearLayout rows = (LinearLayout) choose.findViewById(R.id.segment_progress_container);
        // Row i of the segment container is the segment's row; its photos button opens that
        // segment's log list.
        rows.getChildAt(i).findViewById(R.id.btn_segment_progress_photos).performClick();
        ActivityController<SupervisorLogListActivity> list = PhotoJobsTest.nextController(SupervisorLogListActivity.class);
        // The adapter is only set once the logs have come back from the server, so a null adapter
        // means the list is still loading.
        TestEnv.idleUntil(() -> logs(list).getExpandableListAdapter() != null);
        return list;
    }

    static ExpandableListView logs(ActivityController<SupervisorLogListActivity> list) {
        return (ExpandableListView) list.get().findViewById(R.id.exp_listview);
    }

    /** What the user reads on log group g: date and photo count, then (open) its text. */
    static String group(ActivityController<SupervisorLogListActivity> list, int g) {
        ExpandableListView l = logs(list);
        ExpandableListAdapter a = l.getExpandableListAdapter();
        // Passing null as the convert view makes the adapter build a new row. The text is then
        // read from the adapter, whatever is laid out or scrolled on screen.
        View head = a.getGroupView(g, l.isGroupExpanded(g), null, l);
        String s = ((TextView) head.findViewById(R.id.tv_time)).getText() + " " + ((TextView) head.findViewById(R.id.tv_image_count)).getText();
        // The log text is in child 0 of the group and is only appended while the group is
        // expanded. For example, "<date> <count>" becomes "<date> <count> <text>".
        return l.isGroupExpanded(g) ? s + " " + ((TextView) a.getChildView(g, 0, true, null, l).findViewById(R.id.tv_log)).getText() : s;
    }

    /** The log editor, opened with the list's bottom button. */
    static ActivityController<EditViewSupervisorLogActivity> openEditor(ActivityController<SupervisorLogListActivity> list) throws Exception {
        list.get().findViewById(R.id.btn_view_and_edit_log).performClick();
        // The list is paused as it would be under a new screen; saveAndReturn resumes it after the
        // editor closes.
        list.pause();
        return PhotoJobsTest.nextController(EditViewSupervisorLogActivity.class);
    }

    static GridView grid(ActivityController<EditViewSupervisorLogActivity> editor) {
        return (GridView) editor.get().findViewById(R.id.gv_imgages);
    }

    /** Taps tile i of the editor's photo grid. */
    static void tapTile(ActivityController<EditViewSupervisorLogActivity> editor, int i) {
        // getView with a null convert view builds a new tile, and clicking its image runs the
        // click handler that the adapter attached to it.
        grid(editor).getAdapter().getView(i, null, grid(editor)).findViewById(R.id.iv_supervisor_log_image).performClick();
    }

    /** Takes a photo with the grid's capture tile (the last one) and uploads it. */
    static void addPhoto(ActivityController<EditViewSupervisorLogActivity> editor) throws Exception {
        // The count includes the capture tile, which is last. With one photo there are 2 tiles, so
        // tile 1 is tapped, and after the upload the grid should have 3.
        int tiles = grid(editor).getCount();
        tapTile(editor, tiles - 1);
        PreviewDisplayActivity preview = TestEnv.next(PreviewDisplayActivity.class);
        PhotoJobsTest.shoot(preview);
        preview.findViewById(R.id.btn_ok).performClick();
        // The preview finishes only after OK, so the new tile is counted after that.
        TestEnv.idleUntil(preview::isFinishing);
        assertEquals(tiles + 1, grid(editor).getCount());
    }

    /** Deletes the photo on tile i through the photo viewer and its confirmation. */
    static void deletePhoto(ActivityController<EditViewSupervisorLogActivity> editor, int i, String count) throws Exception {
        // count is the viewer's position-over-total text. For example, "2/2" is tile 1 when the
        // log has two photos.
        tapTile(editor, i);
        EditSupervisorLogImage viewer = PhotoJobsTest.nextController(EditSupervisorLogImage.class).get();
        assertEquals(count, ((TextView) viewer.findViewById(R.id.tv_image_count)).getText().toString());
        viewer.findViewById(R.id.btn_delete_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    /** Server side: today's log of the segment, or null. */
    static JSONObject todaysLog(long segment) {
        // Returns the first log whose segment matches and whose created_at starts with today's
        // date from the JVM clock. Null means no log has been written today, which the first test
        // uses to wait for the new log.
        for (Object o : TestEnv.server.data("logs").getJSONArray("logs")) {
            JSONObject log = (JSONObject) o;
            if (log.getLongValue("segment_id") == segment && log.getString("created_at").startsWith(
                    new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) return log;
        }
        return null;
    }

    /** Saves and hands the editor's result back to the list, which reloads. */
    static void saveAndReturn(ActivityController<EditViewSupervisorLogActivity> editor, ActivityController<SupervisorLogListActivity> list,
                              Callable<Boolean> saved) throws Exception {
        editor.get().findViewById(R.id.btn_save_log).performClick();
        // The editor can finish before its request reaches the server, so the wait also checks the
        // server-side condition.
        TestEnv.idleUntil(() -> editor.get().isFinishing() && saved.call());
        assertEquals(Activity.RESULT_OK, shadowOf(editor.get()).getResultCode());
        // receiveResult finds the request code from the intent that the list started, which is the
        // editor's own intent. Robolectric does not deliver the result from one built controller
        // to another by itself.
        shadowOf(list.get()).receiveResult(editor.get().getIntent(), Activity.RESULT_OK, null);
        editor.pause().stop().destroy();
        // Resuming the list after the result lets it reload with the saved log.
        list.resume();
    }

    @Test
    public void todaysFirstLogWrittenWithoutPhotosThenEditedWithTwo() throws Exception {
        ActivityController<SupervisorLogListActivity> list = openSegment(0);
        Button button = (Button) list.get().findViewById(R.id.btn_view_and_edit_log);
        assertEquals("上传今日日志", button.getText().toString());
        // Segment 0 is seeded with three earlier logs and none from today.
        assertEquals(3, logs(list).getExpandableListAdapter().getGroupCount());
        // group() appends the log text only for an expanded group. Matching the text at the end
        // therefore also shows that group 0 opens expanded.
        assertTrue(group(list, 0).endsWith("照片数量：3张 水电开槽完成，线管已按图纸预埋，明天打压试水。"));
        assertFalse(logs(list).isGroupExpanded(1));

        ActivityController<EditViewSupervisorLogActivity> editor = openEditor(list);
        // One tile means only the capture tile: the new log has no photos.
        assertEquals(1, grid(editor).getCount());
        ((EditText) editor.get().findViewById(R.id.edt_log_text)).setText("水管打压试验合格，压力0.8MPa保持30分钟无渗漏。");
        saveAndReturn(editor, list, () -> todaysLog(20011) != null);
        assertEquals(0, todaysLog(20011).getJSONArray("pictures").size());
        // Waiting for a fourth group is waiting for the list to reload with today's log.
        TestEnv.idleUntil(() -> logs(list).getExpandableListAdapter().getGroupCount() == 4);
        assertEquals("今天 照片数量：0张 水管打压试验合格，压力0.8MPa保持30分钟无渗漏。", group(list, 0));
        // The button is the same view found before saving, so its label changes on the same screen
        // after the reload.
        assertEquals("编辑今日日志", button.getText().toString());

        editor = openEditor(list);
        assertEquals(1, grid(editor).getCount());
        addPhoto(editor);
        addPhoto(editor);
        // Photos are uploaded one by one, but the log's pictures on the server change only when
        // the log is saved.
        assertEquals(0, todaysLog(20011).getJSONArray("pictures").size()); // each photo's bind post changed nothing
        ((EditText) editor.get().findViewById(R.id.edt_log_text)).setText("水管打压试验合格，补拍两张压力表照片。");
        // Both the picture count and the new content are waited on, because the content alone
        // could match before the photos are bound.
        saveAndReturn(editor, list, () -> todaysLog(20011).getJSONArray("pictures").size() == 2
                && todaysLog(20011).getString("content").startsWith("水管打压试验合格，补拍"));
        TestEnv.idleUntil(() -> group(list, 0).equals("今天 照片数量：2张 水管打压试验合格，补拍两张压力表照片。"));
    }

    /** The url of each tile of the editor's grid (the capture tile last). */
    static String tiles(ActivityController<EditViewSupervisorLogActivity> editor) {
        // The picture list holds the capture tile's entry as its last element, next to the photos.
        List<BeanSupervisorLogImage> pics = ((SupervisorLogImageAdapter) grid(editor).getAdapter()).getmSupervisorLog().getPicture_list();
        StringBuilder s = new StringBuilder();
        // The greedy pattern removes everything up to the last "id=", so a url ending "id=91005"
        // becomes "91005". The capture tile shows as capture_image.
        for (BeanSupervisorLogImage p : pics) s.append(p.getPicture().getUrl().replaceAll(".*id=", "")).append(' ');
        return s.toString().trim();
    }

    @Test
    public void deletingTheLastPhotoRemovesItsOwnTileAndANewPhotoDeletedBeforeSavingIsNotBound() throws Exception {
        ActivityController<SupervisorLogListActivity> list = openSegment(1);
        ActivityController<EditViewSupervisorLogActivity> editor = openEditor(list);
        // Segment 1's log for today already has two photos.
        assertEquals("91005 91006 capture_image", tiles(editor));
        deletePhoto(editor, 1, "2/2");
        assertEquals("91005 capture_image", tiles(editor));

        addPhoto(editor);
        // The new photo's tile goes before the capture tile, so index 1 is the new photo.
        String added = tiles(editor).split(" ")[1];
        deletePhoto(editor, 1, "2/2");
        assertEquals("91005 capture_image", tiles(editor));

        EditText text = (EditText) editor.get().findViewById(R.id.edt_log_text);
        String content = text.getText().toString();
        text.setText("");
        editor.get().findViewById(R.id.btn_save_log).performClick();
        // With empty text, saving stops on the screen with a toast and does not finish the editor.
        assertEquals("请填写监理日志内容", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.get().isFinishing());

        text.setText(content);
        // The wait ends once today's log holds exactly one picture, which happens only after the
        // delete is saved.
        saveAndReturn(editor, list, () -> todaysLog(20012).getJSONArray("pictures").size() == 1);
        JSONArray pictures = todaysLog(20012).getJSONArray("pictures");
        assertEquals(5005, pictures.getJSONObject(0).getIntValue("id"));
        // The deleted new photo's id appears nowhere in the server's logs, so it was never bound.
        assertFalse(JSON.toJSONString(TestEnv.server.data("logs")).contains("\"" + added + "\""));
    }
}
