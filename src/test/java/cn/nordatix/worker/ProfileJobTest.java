/*
 * Drives the worker's profile screen end to end under Robolectric: it opens the profile from the
 * drawer header, edits text fields through ModifyUserInfoActivity, picks a trade and a service
 * area, uploads an avatar from an album and an ID photo from the camera, then checks the test
 * server's stored user and reopens the profile. Each static helper starts a screen by a click,
 * takes it with TestEnv.next or nextController, acts on it and waits with TestEnv.idleUntil.
 * Results of finished child screens are passed back by hand with receiveResult. The one test calls
 * the helpers in order, and later assertions rely on earlier edits, so its steps can't be
 * reordered freely.
 */
package cn.nordatix.worker;

import static cn.nordatix.worker.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.ChooseJobsActivity;
import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.UserInfoActivity;
import cn.nordatix.worker.module.PersonalInfo.v.ModifyUserInfoActivity;
import cn.nordatix.worker.upload.AlbumListActivity;
import cn.nordatix.worker.upload.ImgShowActivity;

/** J10 profile: shown, edited (name, phone, Alipay, trade, service area, avatar, ID photo), shown again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** Opens the profile from the drawer header and waits until the user and the places have loaded. */
    static UserInfoActivity openProfile(MainActivity main) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer_listView);
        // Row 0 of the drawer is the header; it is built straight from the adapter and its inner
        // R.id.layout view is clicked, instead of clicking a list item.
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.layout).performClick();
        UserInfoActivity profile = TestEnv.next(UserInfoActivity.class);
        // The newest dialog is captured right after the screen starts, so the wait below watches
        // that loading dialog and not one shown later.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waiting only for the dialog to close is not enough: the name must also be filled in,
        // which shows the user data has been bound to the rows.
        TestEnv.idleUntil(() -> !loading.isShowing() && !text(profile, R.id.tv_username_content).isEmpty());
        return profile;
    }

    /** Taps a row that opens ModifyUserInfoActivity, types the text, saves and hands the result back. */
    static void modify(UserInfoActivity profile, int row, String value) throws Exception {
        profile.findViewById(row).performClick();
        ModifyUserInfoActivity edit = TestEnv.next(ModifyUserInfoActivity.class);
        ((EditText) edit.findViewById(R.id.edt_user_info)).setText(value);
        edit.findViewById(R.id.btn_save).performClick();
        // The edit screen finishes only after its save has been handled, so this wait covers the
        // request before the toast is checked.
        TestEnv.idleUntil(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The edit screen's result goes back to the profile by hand; without it the profile row
        // would keep its old text and the checks after the edits would fail.
        shadowOf(profile).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Taps a picture slot, picks a picture, then the album (or, with none, takes a photo), which drops the pick; uploads the newest. */
    static void upload(UserInfoActivity profile, int slot, String album) throws Exception {
        profile.findViewById(slot).performClick();
        ActivityController<ImgShowActivity> screen = TestEnv.nextController(ImgShowActivity.class);
        ImgShowActivity pick = screen.get();
        GridView grid = (GridView) pick.findViewById(R.id.gridview1);
        // Tile 0 is the camera (see shoot), so tile 1 is the first picture; this early pick is
        // meant to be cleared by what follows.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image).performClick(); // dropped by the album or the photo below
        if (album == null) {
            // Photos taken with the camera tile, the second while the picker is recreated: each joins the grid.
            Robolectric.setupContentProvider(PhotoJobsTest.MediaScanner.class, MediaStore.AUTHORITY);
            int shown = grid.getAdapter().getCount();
            pick = shoot(screen, false);
            assertFalse(pick.findViewById(R.id.upload_btn).isEnabled());
            // The second shot recreates the picker between starting the camera and getting its
            // result, so the new instance must still find the photo; the grid is then read again
            // from that instance.
            pick = shoot(screen, true);
            grid = (GridView) pick.findViewById(R.id.gridview1);
            assertEquals(shown + 2, grid.getAdapter().getCount());
        } else {
            pick.findViewById(R.id.btn_choose_album).performClick();
            AlbumListActivity albums = TestEnv.next(AlbumListActivity.class);
            ListView list = (ListView) albums.findViewById(R.id.album_listview);
            assertEquals(3, list.getCount()); // 最近照片 and the two albums
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // the newest album first
            shadowOf(pick).receiveResult(albums.getIntent(), shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
            assertEquals(album, text(pick, R.id.tv_title_bar));
            // One tile for the camera plus the album's single picture put there by
            // TestEnv.putPicture.
            assertEquals(1 + 1, grid.getAdapter().getCount());
        }
        // A disabled upload button shows that the pick made above was dropped.
        assertFalse(pick.findViewById(R.id.upload_btn).isEnabled());
        // Tile 1 is the newest picture, the one that gets uploaded.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image).performClick();
        pick.findViewById(R.id.upload_btn).performClick();
        TestEnv.idleUntil(pick::isFinishing);
    }

    /** Plays the camera that the picker's first tile opens, the picker recreated meanwhile if asked; gives the picker. */
    static ImgShowActivity shoot(ActivityController<ImgShowActivity> screen, boolean recreate) throws Exception {
        GridView grid = (GridView) screen.get().findViewById(R.id.gridview1);
        // The camera tile reacts to an item click, while picture tiles react to a click on their
        // inner image view.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent camera = shadowOf(screen.get()).getNextStartedActivity();
        // The photo must be written where the picker asked the camera to save it, the EXTRA_OUTPUT
        // path.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent folder may not exist yet, and ImageIO.write fails without it.
        photo.getParentFile().mkdirs();
        // A real 64x48 JPEG is written so the picker gets a file it can decode.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ImgShowActivity pick = recreate ? screen.recreate().get() : screen.get();
        // The result has no data intent, since the photo is already at the EXTRA_OUTPUT path;
        // request code 1 is passed as it stands.
        shadowOf(pick).callOnActivityResult(1, Activity.RESULT_OK, null);
        return pick;
    }

    static boolean shown(ImageView view) {
        // Any other drawable, or none, counts as not loaded yet.
        return view.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void profileEditsAreSavedAndShownAgain() throws Exception {
        // One picture in each of two folders gives the album list three rows: 最近照片 plus the two
        // albums.
        TestEnv.putPicture("DCIM");
        TestEnv.putPicture("Pictures");
        TestEnv.loginAs("token-worker-1001");
        MainActivity main = MainJobsTest.launchMain();
        UserInfoActivity profile = openProfile(main);
        assertEquals("张建国", text(profile, R.id.tv_username_content));
        assertEquals("13800000001", text(profile, R.id.tv_mobile_content));
        assertEquals("440106198503127313", text(profile, R.id.tv_id_card_02));
        assertEquals("13800000001", text(profile, R.id.tv_user_ali_pay_content));
        assertEquals("工人", text(profile, R.id.tv_worktype_content));
        assertEquals("广东省广州市", text(profile, R.id.tv_service_area_02));

        // An empty name is stopped on the edit screen.
        profile.findViewById(R.id.rl_user_name).performClick();
        ModifyUserInfoActivity edit = TestEnv.next(ModifyUserInfoActivity.class);
        // The clear button empties the field, so saving meets an empty value.
        edit.findViewById(R.id.iv_clear_input).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入要修改的内容", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, and the next modify call opens a new edit
        // screen.
        assertFalse(edit.isFinishing());

        modify(profile, R.id.rl_user_name, "张建军");
        modify(profile, R.id.rl_mobile, "13900000011");
        modify(profile, R.id.rl_user_ali_pay, "zhangjj@example.com");
        // All three rows show the new values only because modify handed each result back.
        assertEquals("张建军", text(profile, R.id.tv_username_content));
        assertEquals("13900000011", text(profile, R.id.tv_mobile_content));
        assertEquals("zhangjj@example.com", text(profile, R.id.tv_user_ali_pay_content));

        profile.findViewById(R.id.rl_work_type).performClick();
        ChooseJobsActivity jobs = TestEnv.next(ChooseJobsActivity.class);
        assertEquals("我是工人", text(jobs, R.id.tv_myJob));
        ViewPager pager = (ViewPager) jobs.findViewById(R.id.viewPager);
        // Moves the pager to item 4 so the page holding 工长 gets attached.
        pager.setCurrentItem(4);
        TestEnv.idleUntil(() -> pager.getChildCount() > 0);
        // Attached pages are searched by their text, because ViewPager children are not ordered by
        // item position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ("工长".equals(((TextView) page.findViewById(R.id.tv_job)).getText().toString())) {
                page.findViewById(R.id.rl_roundbg).performClick();
            }
        }
        jobs.findViewById(R.id.btn_next_step).performClick();
        assertTrue(jobs.isFinishing());
        // The trade row updates after the choose screen has finished, so its text is awaited
        // instead of read at once.
        TestEnv.idleUntil(() -> "工长".equals(text(profile, R.id.tv_worktype_content)));

        profile.findViewById(R.id.rl_service_area).performClick();
        // The service area picker is a popup window, so it is found through the application's
        // shadow rather than as a new activity.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provinces = (ListView) picker.getContentView().findViewById(R.id.options1);
        ListView cities = (ListView) picker.getContentView().findViewById(R.id.options2);
        provinces.performItemClick(provinces.getAdapter().getView(2, null, provinces), 2, 2); // 江苏省
        cities.performItemClick(cities.getAdapter().getView(2, null, cities), 2, 2); // 苏州市
        picker.getContentView().findViewById(R.id.btnSubmit).performClick();
        // The popup's submit writes province and city together into one row.
        assertEquals("江苏省苏州市", text(profile, R.id.tv_service_area_02));

        // Row 1 of the album list is the newest album, which must be Pictures since it was filled
        // last.
        upload(profile, R.id.iv_cap_head_image, "Pictures");
        upload(profile, R.id.iv_cap_idcard_image, null);
        ImageView avatar = (ImageView) profile.findViewById(R.id.iv_cap_head_image);
        // The avatar loads asynchronously after the upload, so the wait checks for a bitmap.
        TestEnv.idleUntil(() -> shown(avatar));

        JSONObject user = TestEnv.server.userById(1001);
        assertEquals("13900000011", user.getString("mobile"));
        assertEquals("zhangjj@example.com", user.getString("alipay"));
        assertEquals("foreman", user.getString("type"));
        // The stored city id is compared as the plain number the server keeps.
        assertEquals(3205, user.getIntValue("city_id"));
        // Reading one byte from the file URL shows that the avatar upload reached the server's
        // file store.
        try (java.io.InputStream served = new URL(TestEnv.server.fileUrl(user.getString("picture_id"))).openStream()) {
            assertTrue(served.read() >= 0);
        }

        // Finishing the profile makes the next drawer tap open a fresh instance, so every value
        // below is read again from the server.
        profile.finish();
        UserInfoActivity again = openProfile(main);
        assertEquals("张建军", text(again, R.id.tv_username_content));
        assertEquals("13900000011", text(again, R.id.tv_mobile_content));
        assertEquals("zhangjj@example.com", text(again, R.id.tv_user_ali_pay_content));
        assertEquals("工长", text(again, R.id.tv_worktype_content));
        assertEquals("江苏省苏州市", text(again, R.id.tv_service_area_02));
        // Both pictures load asynchronously on the new screen, so the test waits until both show
        // bitmaps.
        TestEnv.idleUntil(() -> shown((ImageView) again.findViewById(R.id.iv_cap_head_image))
                && shown((ImageView) again.findViewById(R.id.iv_cap_idcard_image)));
    }
}
