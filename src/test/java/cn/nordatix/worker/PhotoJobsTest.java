/*
 * Exercises site photos for foreman 1002: opening a segment, the date-grouped photo list, the
 * swipeable detail screen with deletion, and taking a photo. Photos are taken through
 * PreviewDisplayActivity, with the system camera played by the test. PlaceGeocoder shadows
 * Geocoder so every fix resolves to one address. MediaScanner is registered under the media
 * store's authority to answer the camera intent's file-to-content step and passes all other calls
 * to the media store provider that was there before. Native graphics mode draws the watermark into
 * real pixels, which ink measures against text widths from width. Screens the app starts are
 * rebuilt from intents copied through a Parcel, so pause, resume and results can be driven by
 * hand.
 */
package cn.nordatix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.LivePicProjectsActivity;
import cn.nordatix.worker.activity.NChooseSegmentActivity;
import cn.nordatix.worker.activity.PhotoDetailActivity;
import cn.nordatix.worker.activity.PreviewDisplayActivity;
import cn.nordatix.worker.activity.ScenePhotoActivity;
import cn.nordatix.worker.utils.ScreenUtil;

/** J17 site photos (segment, photos by date, detail, delete) and J18 taking a watermarked photo, for foreman 1002. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoJobsTest.PlaceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {

    /**
     * The order matters: the result arrays in the permission test put CAMERA at index 2.
     */
    static final String[] CAMERA_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The label of the today group, which shows first in the list.
     */
    static final String TODAY = "今天拍的现场照片";

    /** The platform geocoder as Robolectric runs it, naming the place of every fix. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present lets the app use it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Every position resolves to the same locality; the watermark test expects it before
            // the time.
            Address a = new Address(Locale.CHINA);
            a.setLocality("广州市");
            a.setAddressLine(0, "广州市天河区体育西路");
            return Collections.singletonList(a);
        }
    }

    /**
     * The media store with the camera intent's step: a file Uri handed to the camera goes through the media
     * scanner first (Intent.maybeConvertFileToContentUri), which here answers with the file's own Uri (the camera
     * played by the tests writes to files); rows and files go to the fake media store that it stands before.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Looked up while the scanner is being constructed, which is before it is registered under
         * the same authority, so this holds the provider that was there before.
         */
        final ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Answers with the file Uri of the path it was given, so the camera's output stays a
            // file path that shoot can write to.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // This and the following methods pass straight through to the earlier provider, so
            // rows and files still land in it.
            return store.query(uri, projection, selection, args, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return store.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return store.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return store.delete(uri, selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return store.update(uri, values, selection, args);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return store.openFile(uri, mode);
        }
    }

    /** Lets PreviewDisplayActivity's camera and location work: permissions held, a network fix, the media scanner. */
    static void cameraAndPlace() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(CAMERA_PERMISSIONS);
        // Registers MediaScanner under the media store authority, in front of the provider it
        // captured.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.1356);
        here.setLongitude(113.3271);
        here.setTime(new Date().getTime());
        // Location is switched on as a whole as well as for the network provider; the fix is
        // stamped with the current time.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        TestEnv.loginAs("token-foreman-1002");
        cameraAndPlace();
    }

    /** Taps the first project (2001) of a project list screen and returns the segment screen that it opens. */
    static <T extends Activity> T firstProject(Class<? extends Activity> projectList, Class<T> segments) throws Exception {
        ListView projects = (ListView) Robolectric.buildActivity(projectList).setup().get().findViewById(R.id.projects_container);
        // The list has header or footer views, so the count is read from the wrapped adapter to
        // ignore them.
        TestEnv.idleUntil(() -> ((HeaderViewListAdapter) projects.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Position 0 is the first project, 2001.
        projects.getAdapter().getView(0, null, projects).performClick();
        return TestEnv.next(segments);
    }

    /**
     * The next screen that the app started, with its controller (for pause/resume). Its intent goes through a
     * Parcel as between processes, so the screen gets copies of the objects in the extras, not the caller's own.
     */
    static <T extends Activity> ActivityController<T> nextController(Class<T> cls) throws Exception {
        TestEnv.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if the app started a screen other than the expected one.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).setup();
    }

    /** Opens segment number i of project 2001 from the live-photo project list and its choose-segment screen. */
    static ActivityController<ScenePhotoActivity> openSegment(int i) throws Exception {
        NChooseSegmentActivity choose = firstProject(LivePicProjectsActivity.class, NChooseSegmentActivity.class);
        LinearLayout rows = (LinearLayout) choose.findViewById(R.id.segment_progress_container);
        // Project 2001 has four segments; i picks one of them.
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(i).findViewById(R.id.btn_segment_progress_photos).performClick();
        ActivityController<ScenePhotoActivity> scene = nextController(ScenePhotoActivity.class);
        final ExpandableListView list = (ExpandableListView) scene.get().findViewById(R.id.epdLv_scenephoto);
        // The list adapter is set asynchronously after the photos load.
        TestEnv.idleUntil(() -> list.getExpandableListAdapter() != null);
        return scene;
    }

    /** What the user reads on group g: its label and photo count. */
    static String group(ScenePhotoActivity scene, int g) {
        ExpandableListView list = (ExpandableListView) scene.findViewById(R.id.epdLv_scenephoto);
        // The group view is inflated fresh with its current expanded state; the label and count
        // are joined as "label:count".
        View v = list.getExpandableListAdapter().getGroupView(g, list.isGroupExpanded(g), null, list);
        return ((TextView) v.findViewById(R.id.tv_groupDate)).getText() + ":" + ((TextView) v.findViewById(R.id.tv_photoNum)).getText();
    }

    /** Plays the system camera that PreviewDisplayActivity opens: a photo written where it asks, RESULT_OK. */
    static void shoot(PreviewDisplayActivity preview) throws Exception {
        TestEnv.idleUntil(() -> shadowOf(preview).peekNextStartedActivityForResult() != null);
        // The for-result launch is taken off that record and the same intent is then read from the
        // started-activity record.
        shadowOf(preview).getNextStartedActivityForResult();
        Intent camera = shadowOf(preview).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri is a file Uri, so its path is where the image must be written.
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        // A new TYPE_INT_RGB image is all black, so any light pixel later found comes from the
        // watermark.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", out);
        // A camera that wrote to EXTRA_OUTPUT returns RESULT_OK with no data, as here.
        shadowOf(preview).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Left and right ends of the light (text) pixels in rows y0..y1-1, or null when there are none. */
    static int[] ink(BufferedImage img, int y0, int y1) {
        int[] ends = null;
        for (int y = y0; y < y1; y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                // Only the lowest byte, the blue channel, is tested: above 100 counts as light,
                // black is 0.
                if ((img.getRGB(x, y) & 0xff) > 100) {
                    // Widens the ends on each light pixel, e.g. light pixels at x 50 and 120 in
                    // the band give {50, 120}.
                    ends = ends == null ? new int[]{x, x} : new int[]{Math.min(ends[0], x), Math.max(ends[1], x)};
                }
            }
        }
        return ends;
    }

    /** The width of text as the watermark writes it, at size dp. */
    static float width(String text, int dp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Converts dp to pixels for the test's display density, then measures with an anti-aliased
        // Paint.
        paint.setTextSize(ScreenUtil.dip2px(RuntimeEnvironment.getApplication(), dp));
        return paint.measureText(text);
    }

    @Test
    public void photoTakenWatermarkedUploadedAndListedUnderToday() throws Exception {
        ActivityController<ScenePhotoActivity> scene = openSegment(0);
        assertEquals(TODAY + ":0", group(scene.get(), 0));

        scene.get().findViewById(R.id.btn_photograph).performClick();
        PreviewDisplayActivity preview = TestEnv.next(PreviewDisplayActivity.class);
        // The scene is paused while the preview covers it, and resumed below so it reloads.
        scene.pause();
        shoot(preview);
        assertTrue(((ImageView) preview.findViewById(R.id.image_content)).getDrawable() instanceof BitmapDrawable);
        preview.findViewById(R.id.btn_ok).performClick();
        // The preview finishes only after the upload completed.
        TestEnv.idleUntil(preview::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // the server holds the photo under today, and its file is the camera's black photo with two white lines
        // at the lower left: the project (48dp in, 32dp up, 10dp type), then place and time (64dp in, 16dp up, 8dp)
        JSONObject photo = TestEnv.server.data("photos").getJSONArray("photos").getJSONObject(13);
        assertEquals(20011L, photo.getLongValue("segment_id"));
        assertTrue(photo.getString("created_at").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        BufferedImage sent = ImageIO.read(new URL(TestEnv.server.fileUrl(photo.getString("picture_id"))));
        assertEquals(640, sent.getWidth());
        // No light pixels above row 430: the watermark sits only in the bottom band.
        assertNull(ink(sent, 0, 430));
        // Rows 430 to 451 hold the project line, rows 452 to 479 the place-and-time line.
        int[] project = ink(sent, 430, 452), placeTime = ink(sent, 452, 480);
        // Left edges within 2 pixels and widths within 4 allow for anti-aliasing and JPEG noise
        // around the text.
        assertEquals(48, project[0], 2);
        assertEquals(width("天河区华润公馆", 10), project[1] - project[0], 4);
        assertEquals(64, placeTime[0], 2);
        assertEquals(width("广州市 " + photo.getString("created_at"), 8), placeTime[1] - placeTime[0], 4);

        scene.resume();
        // Resuming reloads the list; today's group then counts the new photo.
        TestEnv.idleUntil(() -> group(scene.get(), 0).equals(TODAY + ":1"));
        assertEquals(4, ((ExpandableListView) scene.get().findViewById(R.id.epdLv_scenephoto)).getExpandableListAdapter().getGroupCount());
    }

    /** Taps photo i of group g in the list (the group opened first, as the user does). */
    static void tapPhoto(ActivityController<ScenePhotoActivity> scene, int g, int i) {
        ExpandableListView list = (ExpandableListView) scene.get().findViewById(R.id.epdLv_scenephoto);
        // Expanding the group first, as a user does, is what collapses the group that was open.
        list.expandGroup(g);
        // Child 0 of a group holds a GridView of its photos; position and id are both i.
        GridView grid = (GridView) list.getExpandableListAdapter().getChildView(g, 0, true, null, list).findViewById(R.id.gv_scenephoto);
        grid.performItemClick(null, i, i);
        // The scene is paused because the detail screen covers it.
        scene.pause();
    }

    @Test
    public void photosGroupedByDateSwipedAndOneDeleted() throws Exception {
        ActivityController<ScenePhotoActivity> scene = openSegment(0);
        ExpandableListView list = (ExpandableListView) scene.get().findViewById(R.id.epdLv_scenephoto);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(4, groups.getGroupCount());
        // Today's group is open on arrival; with no photos today its child shows the no-photo
        // text.
        assertTrue(list.isGroupExpanded(0));
        TextView none = (TextView) groups.getChildView(0, 0, true, null, list).findViewById(R.id.tv_nophoto);
        assertTrue(none.getText().toString().startsWith("今天还没有上传现场照片"));
        // Group 1, yesterday, holds three photos.
        assertTrue(group(scene.get(), 1).endsWith("日:3")); // yesterday

        tapPhoto(scene, 1, 0);
        // Opening group 1 closed group 0, so only one group is open at a time.
        assertFalse(list.isGroupExpanded(0));
        ActivityController<PhotoDetailActivity> detail = nextController(PhotoDetailActivity.class);
        TextView n = (TextView) detail.get().findViewById(R.id.tv_currentNum), total = (TextView) detail.get().findViewById(R.id.tv_allPhotoNum);
        // The total arrives asynchronously; the counter starts on the tapped photo, 1.
        TestEnv.idleUntil(() -> "6".equals(total.getText().toString()));
        assertEquals("1", n.getText().toString());
        ((ViewPager) detail.get().findViewById(R.id.vp_photodetail)).setCurrentItem(1);
        // Swiping the pager to item 1 moves the counter to 2.
        assertEquals("2", n.getText().toString());

        detail.get().findViewById(R.id.btn_deletePhoto).performClick();
        // Deletion runs only after the confirmation dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        TestEnv.idleUntil(() -> "5".equals(total.getText().toString()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion the counter stays at 2 while the total drops to 5.
        assertEquals("2", n.getText().toString());
        assertEquals(12, TestEnv.server.data("photos").getJSONArray("photos").size());
        // The deleted record, id 3002, is gone from the server's data.
        assertFalse(TestEnv.server.data("photos").toJSONString().contains("\"id\":3002"));

        // The detail reports RESULT_OK, which is handed to the scene by hand so it reloads on
        // resume.
        assertEquals(Activity.RESULT_OK, shadowOf(detail.get()).getResultCode());
        shadowOf(scene.get()).receiveResult(detail.get().getIntent(), Activity.RESULT_OK, null);
        scene.resume();
        TestEnv.idleUntil(() -> group(scene.get(), 1).endsWith("日:2"));
    }

    @Test
    public void cameraNeedsPermissionsAndACancelledShotClosesThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA_PERMISSIONS);
        ActivityController<ScenePhotoActivity> scene = openSegment(0);
        scene.get().findViewById(R.id.btn_photograph).performClick();
        PreviewDisplayActivity preview = TestEnv.next(PreviewDisplayActivity.class);
        // The preview asks for all four permissions at once.
        assertEquals(4, shadowOf(preview).getLastRequestedPermission().requestedPermissions.length);
        // Robolectric records the permission dialog as a started activity, so it is taken off the
        // queue first.
        shadowOf(preview).getNextStartedActivity(); // the system's permission dialog
        // Index 2, CAMERA, is denied (-1 is PERMISSION_DENIED, 0 PERMISSION_GRANTED), so no camera
        // may start.
        preview.onRequestPermissionsResult(0, CAMERA_PERMISSIONS, new int[]{0, 0, -1, 0});
        TestEnv.idleUntil(() -> true);
        assertNull(shadowOf(preview).peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        // With every permission granted, the preview goes on to start the camera.
        preview.onRequestPermissionsResult(0, CAMERA_PERMISSIONS, new int[]{0, 0, 0, 0});
        Intent camera = shadowOf(preview).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled shot finishes the preview without uploading, so the server still holds 13
        // photos.
        shadowOf(preview).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(preview.isFinishing());
        assertEquals(13, TestEnv.server.data("photos").getJSONArray("photos").size());
    }

    @Test
    public void aPhotoIsDeletedOnlyOnConfirmationAndTheLastOneClosesTheDetail() throws Exception {
        ActivityController<ScenePhotoActivity> scene = openSegment(2);
        // Segment 2 has only two groups.
        assertEquals(2, ((ExpandableListView) scene.get().findViewById(R.id.epdLv_scenephoto)).getExpandableListAdapter().getGroupCount());
        tapPhoto(scene, 1, 0);
        PhotoDetailActivity detail = nextController(PhotoDetailActivity.class).get();
        // The detail shows a single photo, so deleting it leaves nothing to show.
        TestEnv.idleUntil(() -> "1".equals(((TextView) detail.findViewById(R.id.tv_allPhotoNum)).getText().toString()));

        detail.findViewById(R.id.btn_deletePhoto).performClick();
        // Cancelling the confirmation leaves the photo on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        TestEnv.idleUntil(() -> true);
        assertEquals(13, TestEnv.server.data("photos").getJSONArray("photos").size());

        detail.findViewById(R.id.btn_deletePhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // Deleting the only photo closes the detail screen, and the server count drops to 12.
        TestEnv.idleUntil(detail::isFinishing);
        assertEquals(12, TestEnv.server.data("photos").getJSONArray("photos").size());
    }
}
