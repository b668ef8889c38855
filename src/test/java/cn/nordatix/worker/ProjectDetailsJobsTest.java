package cn.nordatix.worker;

import static cn.nordatix.worker.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.AcceptanceActivity;
import cn.nordatix.worker.activity.ConfirmAcceptanceActivity;
import cn.nordatix.worker.activity.PreviewDisplayActivity;
import cn.nordatix.worker.activity.StartupActivity;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanStageInfo;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.segment.ProjectDetailsActivity;
import cn.nordatix.worker.segment.StandardComparationActivity;
import cn.nordatix.worker.segment.StandardImgActivity;
import cn.nordatix.worker.upload.UploadBindInterface;

/*
 * A screen tall enough for the whole project details list: ProjectDetailsActivity expands a stage with
 * ExpandableListView.expandGroup(i, true), whose smooth scroll can wait for ever for rows that never come, and
 * under Robolectric each of its frames moves the clock on, so the looper would never go idle.
 */
/** J14 project details (segments, stages, items and the screens their rows open) and J15 standards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ProjectDetailsJobsTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** ProjectDetailsActivity opened as the project rows of the project lists open it, once its list has loaded. */
    static ProjectDetailsActivity details(String orderId, boolean complete) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class)
                .putExtra("order_id", orderId).putExtra("projectName", "天河区华润公馆").putExtra("isComplete", complete);
        ProjectDetailsActivity a = Robolectric.buildActivity(ProjectDetailsActivity.class, intent).setup().get();
        loaded(a);
        return a;
    }

    static void loaded(ProjectDetailsActivity a) throws Exception {
        TestEnv.idleUntil(() -> a.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
    }

    static ExpandableListView list(ProjectDetailsActivity a) {
        return (ExpandableListView) a.findViewById(R.id.expandablelist);
    }

    /** The row of group g: a segment title "title (percent)", a stage "name progress/total)" or a check button's text. */
    static View group(ProjectDetailsActivity a, int g) {
        ExpandableListView list = list(a);
        return list.getExpandableListAdapter().getGroupView(g, list.isGroupExpanded(g), null, list);
    }

    static String row(ProjectDetailsActivity a, int g) {
        View v = group(a, g);
        if (v.findViewById(R.id.check_btn) != null) return text(v, R.id.check_btn);
        if (v.findViewById(R.id.tv_step_name) != null) return text(v, R.id.tv_step_name) + " " + text(v, R.id.tv_current_pro) + text(v, R.id.tv_step_total);
        return text(v, R.id.tv_segment_title) + " " + text(v, R.id.tv_total_progress);
    }

    /** Cell 0 (the standard's picture) or 1 (the crew's photo) of item c of stage group g. */
    static View cell(ProjectDetailsActivity a, int g, int c, int cell) {
        ExpandableListAdapter adapter = list(a).getExpandableListAdapter();
        GridView grid = (GridView) adapter.getChildView(g, c, false, null, list(a)).findViewById(R.id.noScrollGridView1);
        return grid.getAdapter().getView(cell, null, grid);
    }

    static Intent started() throws Exception {
        TestEnv.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The stored state of a national item (id = segment * 100 + n) or check item on the server. */
    static JSONObject serverItem(long segmentId, long id) {
        JSONObject seg = TestEnv.server.data("stages").getJSONObject("live").getJSONObject(String.valueOf(segmentId));
        for (Object st : seg.getJSONArray("stage")) {
            for (Object n : ((JSONObject) st).getJSONArray("national")) {
                if (((JSONObject) n).getLongValue("id") == id) return (JSONObject) n;
            }
        }
        throw new AssertionError("no item " + id);
    }

    /** The page of the comparison pager whose index reads "n/total". */
    static View page(StandardComparationActivity sc, String index) throws Exception {
        ViewGroup pager = (ViewGroup) sc.findViewById(R.id.viewPager);
        View[] found = new View[1];
        TestEnv.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (text(pager.getChildAt(i), R.id.tv_index).equals(index)) found[0] = pager.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A photo as the photo screen uploads it: a JPEG kept on the server (a copy of a standard's picture). */
    static String photo() throws Exception {
        JSONObject live = TestEnv.server.data("stages").getJSONObject("live");
        JSONObject item = live.getJSONObject(live.keySet().iterator().next()).getJSONArray("stage").getJSONObject(0).getJSONArray("national").getJSONObject(0);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try (InputStream in = new URL(item.getJSONObject("standard_picture").getString("url")).openStream()) {
            for (int b; (b = in.read()) >= 0; ) jpeg.write(b);
        }
        return TestEnv.server.saveFile(jpeg.toByteArray(), "image/jpeg");
    }

    /** What the photo screen does after its upload: binds the file through the screen that opened it. */
    static void bind(Context context, String file) {
        UploadBindInterface bind = PreviewDisplayActivity.uploadBindInterface;
        WorkerRestClient.getBindUpload(context, bind.GetURL(), bind.GetParams(file), bind.GetRequestType(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                bind.OnSuccess(body);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                bind.onFailure();
            }
        });
    }

    static EditText blank(View page, int n) {
        ViewGroup row = (ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_edt_container)).getChildAt(n);
        return (EditText) row.getChildAt(1);
    }

    @Test
    public void projectShowsSegmentsStagesAndItemsAndEachRowOpensItsScreen() throws Exception {
        TestEnv.loginAs("token-foreman-1002");
        ProjectDetailsActivity a = details("2003", false);
        // 水电 accepted, 泥水 accepted and waiting for the supervisor's evaluation, 油漆 under way (1 of 3 items photographed)
        assertEquals("水电阶段 (100%)", row(a, 0));
        assertEquals("开槽布管 2/2)", row(a, 1));
        assertEquals("查看水电阶段验收结果", row(a, 3));
        assertEquals("泥水阶段 (100%)", row(a, 4));
        assertEquals("查看泥水阶段验收结果", row(a, 7));
        assertEquals("油漆阶段 (33%)", row(a, 8));
        assertEquals("墙面基层处理 1/1)", row(a, 9));
        assertEquals("乳胶漆涂刷 0/2)", row(a, 10));
        assertEquals("查看油漆阶段验收标准", row(a, 11));
        assertTrue(list(a).isGroupExpanded(10)); // the first stage still missing photos is opened

        group(a, 3).findViewById(R.id.check_btn).performClick();
        Intent result = started();
        assertEquals(ConfirmAcceptanceActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(20031L, result.getLongExtra("segmentId", 0));
        assertEquals("Yes", result.getStringExtra("worker_comment"));
        group(a, 7).findViewById(R.id.check_btn).performClick(); // a foreman only looks at a segment waiting for its evaluation
        assertEquals(ConfirmAcceptanceActivity.class.getName(), started().getComponent().getClassName());
        group(a, 11).findViewById(R.id.check_btn).performClick();
        Intent standard = started();
        assertEquals(AcceptanceActivity.class.getName(), standard.getComponent().getClassName());
        assertFalse(standard.getBooleanExtra("isEnable", true));

        View photo = cell(a, 10, 0, 1);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.btn_take_photo).getVisibility());
        cell(a, 10, 0, 0).findViewById(R.id.imageView).performClick();
        Intent compare = started();
        assertEquals(StandardComparationActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals("乳胶漆涂刷", ((BeanStageInfo) compare.getSerializableExtra("stepInfo")).getName());
        assertEquals(20033L, compare.getLongExtra("segment_id", 0));

        // another crew member's phone binds a photo to the item; the refresh broadcast reloads the list
        String file = photo();
        HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.server.baseUrl()
                + "/api/order/standard-upload?user_token=token-foreman-1002&order_id=2003&segment_id=20033&stage_standard_id=2003302&my_standard_picture_id=" + file).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        a.sendBroadcast(new Intent(ProjectDetailsActivity.KEY_SEGMENTS_INFO_REFRESH));
        TestEnv.idleUntil(() -> row(a, 10).equals("乳胶漆涂刷 1/2)"));
        assertEquals("油漆阶段 (67%)", row(a, 8));
    }

    @Test
    public void expiredTokenLeadsToTheStartScreen() throws Exception {
        TestEnv.loginAs("token-foreman-1002");
        SharedPrefMgr.getInstance().putUserToken("token-expired");
        ProjectDetailsActivity a = details("2003", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.auth_failure_pls_re_login), ShadowToast.getTextOfLatestToast());
        assertEquals(StartupActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void standardsContentSavedAndShownAgainPhotoBoundAndDeleted() throws Exception {
        TestEnv.loginAs("token-worker-1008");
        ProjectDetailsActivity a = details("2001", false);
        // 泥水 (group 4): 防水施工 has its first item photographed and filled in, its second one not
        assertEquals("防水施工 1/2)", row(a, 5));
        cell(a, 5, 1, 1).findViewById(R.id.btn_take_photo).performClick();
        StandardComparationActivity sc = TestEnv.next(StandardComparationActivity.class);
        View page = page(sc, "2/2");
        assertEquals("闭水时间__(1)__小时，水深__(2)__厘米", text(page, R.id.tv_stand_content));
        // take a picture: the photo screen uploads it and binds it through this page, then the list reloads
        page.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = started();
        assertEquals(PreviewDisplayActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("isStandard", false));
        String file = photo();
        bind(sc, file);
        TestEnv.idleUntil(() -> file.equals(serverItem(20012, 2001202).getJSONObject("my_picture").getString("id")));
        TestEnv.idleUntil(() -> row(a, 5).equals("防水施工 2/2)"));

        // fill in the blanks: every one is needed
        blank(page, 0).setText("48");
        page.findViewById(R.id.btn_save_input).performClick();
        assertEquals("请将信息填写完整再保存", ShadowToast.getTextOfLatestToast());
        blank(page, 1).setText("2");
        page.findViewById(R.id.btn_save_input).performClick();
        TestEnv.idleUntil(() -> "闭水时间#48#小时，水深#2#厘米".equals(serverItem(20012, 2001202).getString("my_content")));
        TestEnv.idleUntil(() -> text(page, R.id.tv_stand_content).equals("闭水时间#48#小时，水深#2#厘米"));
        loaded(a); // the list reloads on the saved content's event
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("保存成功", text(loading.getWindow().getDecorView(), R.id.tv_loading));

        // opened again from the list: the photo is shown and the saved numbers are back in their blanks
        View photo = cell(a, 5, 1, 1);
        assertEquals(View.GONE, photo.findViewById(R.id.btn_take_photo).getVisibility());
        photo.findViewById(R.id.imageView).performClick();
        StandardComparationActivity again = TestEnv.next(StandardComparationActivity.class);
        View reopened = page(again, "2/2");
        assertEquals("48", blank(reopened, 0).getText().toString());
        assertEquals("2", blank(reopened, 1).getText().toString());

        // the photo viewer replaces the crew's photo, then deletes it
        reopened.findViewById(R.id.img_my_standard).performClick();
        StandardImgActivity viewer = TestEnv.next(StandardImgActivity.class);
        viewer.findViewById(R.id.tv_exchange).performClick();
        assertEquals(PreviewDisplayActivity.class.getName(), started().getComponent().getClassName());
        String newer = photo();
        bind(viewer, newer);
        TestEnv.idleUntil(() -> newer.equals(serverItem(20012, 2001202).getJSONObject("my_picture").getString("id")));
        viewer.findViewById(R.id.tv_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_open).performClick();
        TestEnv.idleUntil(viewer::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(serverItem(20012, 2001202).getJSONObject("my_picture").isEmpty());
        TestEnv.idleUntil(() -> row(a, 5).equals("防水施工 1/2)"));
    }
}
