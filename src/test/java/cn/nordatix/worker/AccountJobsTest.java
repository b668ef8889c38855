/*
 * Drives the worker app's account flows in Robolectric, starting from the start screen and running
 * against the stub server held by TestEnv. The tests check saved preferences, server records and
 * shown texts. Each test resets the environment, the toast history and the tap times, then reaches
 * its screen through fromStart. askCode types a phone and returns the code the server printed,
 * submitCode enters a code and taps a button, and tap spaces repeat taps on one view. said reads
 * the server's console lines from newest to oldest, so each call gets the latest code of its kind.
 * Screens are awaited one after another with TestEnv.next, so each test's steps must follow the
 * order in which the app opens them.
 */
package cn.nordatix.worker;

import static cn.nordatix.worker.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.ChooseJobsActivity;
import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.SetAccountActivity;
import cn.nordatix.worker.activity.StartupActivity;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.PersonalInfo.v.AuthenticationInfoActivity;
import cn.nordatix.worker.module.PersonalInfo.v.PersonalIDInfoActivity;
import cn.nordatix.worker.module.login.v.LoginActivity;
import cn.nordatix.worker.upload.ImgShowActivity;

/** J3 login, J4 registration, J5 identity and verification: from the start screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Time of the last tap on each view, read and written by tap; it is static, so setUp clears it
     * and one test's taps never delay the next.
     */
    static final Map<View, Long> lastTaps = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // Clears toasts left by earlier tests, so waitToast only matches toasts shown in this
        // test.
        ShadowToast.reset();
        lastTaps.clear();
    }

    @Test
    public void loginBySmsCodeTakesVerifiedWorkerToMainScreen() throws Exception {
        LoginActivity login = fromStart(R.id.btn_login, LoginActivity.class);
        // The code is submitted exactly as the server sent it, so this login succeeds.
        submitCode(login, askCode(login, "13800000001"), R.id.btn_login);

        // A successful login must open MainActivity next; the token and profile values checked
        // below are the ones the stub server stores for this phone.
        TestEnv.next(MainActivity.class);
        assertEquals("token-worker-1001", SharedPrefMgr.getInstance().getUserToken());
        assertTrue(SharedPrefMgr.getInstance().getIsLogin());
        assertEquals("水电工", SharedPrefMgr.getInstance().getUserLevelName());
        assertEquals("广州市", SharedPrefMgr.getInstance().getUserCityName());
    }

    /** Phone checks on the screen, a wrong code, the picture check on a second ask, then a user under review. */
    @Test
    public void wrongCodeRefusedRepeatedAskNeedsPictureCheckWaitingUserSeesStatus() throws Exception {
        LoginActivity login = fromStart(R.id.btn_login, LoginActivity.class);
        // Number of server console lines before the two invalid attempts; it is compared
        // afterwards to show that neither attempt reached the server.
        int said = TestEnv.server.said.size();
        // With the phone field empty, the get-code tap is refused on the screen with a toast.
        tap(login.findViewById(R.id.btn_get_verification_code));
        assertEquals(login.getString(R.string.please_input_your_telephone), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edt_input_telephone)).setText("1380000");
        // A seven-digit phone is refused by the login button as well.
        tap(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.illegal_phone_num), ShadowToast.getTextOfLatestToast());
        assertEquals(said, TestEnv.server.said.size());

        String code = askCode(login, "13800000004");
        // Picks a code that is sure to differ from the real one: if the sent code is 0000 it types
        // 1111, otherwise 0000.
        submitCode(login, code.equals("0000") ? "1111" : "0000", R.id.btn_login);
        waitToast(login.getString(R.string.login_failure));

        // A second request for the same phone makes the server ask for a picture check, so a
        // dialog opens instead of the SMS being sent.
        tap(login.findViewById(R.id.btn_get_verification_code));
        // Waits for the dialog, the picture code in the server output and the drawn image, because
        // the image can arrive after the dialog appears.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null && said("picture code") != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_validate_img)).getDrawable() != null);
        Dialog check = ShadowDialog.getLatestDialog();
        String picture = said("picture code");
        ((EditText) check.findViewById(R.id.et_validate_code)).setText(picture.equals("0000") ? "1111" : "0000");
        check.findViewById(R.id.btn_dialog_ok).performClick();
        waitToast("图片验证码错误");
        ((EditText) check.findViewById(R.id.et_validate_code)).setText(picture);
        check.findViewById(R.id.btn_dialog_ok).performClick();
        waitToast(login.getString(R.string.pls_wait_for_sms));
        assertFalse(check.isShowing());

        // said returns the newest SMS line, the one sent after the picture check, not the first
        // code.
        submitCode(login, said("SMS code"), R.id.btn_login);
        // A user under review lands on the verification status screen instead of the main screen.
        AuthenticationInfoActivity status = TestEnv.next(AuthenticationInfoActivity.class);
        TestEnv.idleUntil(() -> "审核中".equals(text(status, R.id.tv_verification_status_02)));
        assertEquals("赵海波", text(status, R.id.tv_user_name_02));
        assertEquals("440********1016141", text(status, R.id.tv_id_card_02));
        // For a user still under review, the start-orders button is expected to be hidden.
        assertEquals(View.INVISIBLE, status.findViewById(R.id.btn_orders_start).getVisibility());
        assertEquals("token-wait-1004", SharedPrefMgr.getInstance().getUserToken());
    }

    /** After five wrong codes the server refuses the phone for a while (445): the screen says so, its spinner gone. */
    @Test
    public void codeRefusedAfterFiveMissesClosesTheLoadingDialog() throws Exception {
        LoginActivity login = fromStart(R.id.btn_login, LoginActivity.class);
        String code = askCode(login, "13800000001");
        // Each of the five wrong codes must produce its own login-failure toast; waitToast resets
        // the toasts so every loop turn waits for a fresh one.
        for (int i = 0; i < 5; i++) {
            submitCode(login, code.equals("0000") ? "1111" : "0000", R.id.btn_login);
            waitToast(login.getString(R.string.login_failure));
        }
        // The sixth attempt uses the right code, but it is refused after the five misses.
        submitCode(login, code, R.id.btn_login);
        // At this moment the latest dialog is the loading spinner opened by the submit; the wait
        // below ends once another dialog, the message, becomes the latest.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != loading);
        assertEquals("验证码错误次数过多，请10分钟后再试", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
        // The spinner must also be dismissed, not just covered by the message dialog.
        TestEnv.idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void registerWithTradePhoneAndCodeOpensIdentityForm() throws Exception {
        ChooseJobsActivity jobs = fromStart(R.id.btn_register, ChooseJobsActivity.class);
        // The carousel pages are laid out later; page returns null until the page for the wanted
        // trade exists.
        TestEnv.idleUntil(() -> page(jobs, "泥水工") != null);
        page(jobs, "泥水工").performClick();
        assertEquals("我是泥水工", text(jobs, R.id.tv_myJob));
        jobs.findViewById(R.id.btn_next_step).performClick();

        SetAccountActivity account = TestEnv.next(SetAccountActivity.class);
        // SetAccountActivity uses the same phone and code fields as login but has its own register
        // button.
        submitCode(account, askCode(account, "13900000021"), R.id.btn_register);
        TestEnv.next(PersonalIDInfoActivity.class);
        // The server's new user record: picking 泥水工 is stored as level mud, and the app keeps the
        // token the server issued.
        JSONObject user = userByMobile("13900000021");
        assertEquals("worker", user.getString("type"));
        assertEquals("mud", user.getString("level"));
        assertEquals(user.getString("token"), SharedPrefMgr.getInstance().getUserToken());
    }

    @Test
    public void identityFormSubmittedThenVerifiedUserStartsTakingOrders() throws Exception {
        // Puts a picture in place so the gallery picker used by photo has an image to offer.
        TestEnv.putPicture("DCIM");
        System.setProperty("stub.review", "0"); // the server reviews a submitted form at once
        // The finally block clears the review property, so later tests in the same JVM get the
        // server's normal review.
        try {
            LoginActivity login = fromStart(R.id.btn_login, LoginActivity.class);
            submitCode(login, askCode(login, "13800000006"), R.id.btn_login);
            PersonalIDInfoActivity form = TestEnv.next(PersonalIDInfoActivity.class);
            TestEnv.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // provinces and cities loaded

            ((EditText) form.findViewById(R.id.edt_user_name)).setText("陈小明");
            ((EditText) form.findViewById(R.id.edt_id)).setText("44010619900307108X");
            ((EditText) form.findViewById(R.id.edt_ali_pay_id)).setText("13800000006");
            form.findViewById(R.id.ly_service_work).performClick();
            // A null second option makes pick tap only the first column.
            pick("泥水工", null);
            form.findViewById(R.id.ly_service_area).performClick();
            // The province and city come from two picker columns; the form joins them into one
            // text.
            pick("广东省", "深圳市");
            assertEquals("广东省深圳市", text(form, R.id.tv_service_area_02));
            photo(form, R.id.iv_cap_head_image);
            photo(form, R.id.iv_cap_idcard_image);
            // Submits only after photo has delivered both upload results to the form.
            form.findViewById(R.id.btn_submit_verification).performClick();

            AuthenticationInfoActivity status = TestEnv.next(AuthenticationInfoActivity.class);
            TestEnv.idleUntil(() -> "已验证".equals(text(status, R.id.tv_verification_status_02)));
            assertEquals("440********307108X", text(status, R.id.tv_id_card_02));
            assertEquals("广东省深圳市", text(status, R.id.tv_service_area_02));
            // The server record of the user logged in above, checked for the typed name, the
            // chosen trade, the city id for 深圳市 and both uploaded pictures.
            JSONObject user = TestEnv.server.userById(1006);
            assertEquals("陈小明", user.getString("nickname"));
            assertEquals("mud", user.getString("level"));
            assertEquals(4403, user.getIntValue("city_id"));
            assertNotNull(user.getString("avatar_id"));
            assertNotNull(user.getString("picture_id"));

            // Once verified, the start-orders button leads to the main screen.
            status.findViewById(R.id.btn_orders_start).performClick();
            TestEnv.next(MainActivity.class);
        } finally {
            System.clearProperty("stub.review");
        }
    }

    /** The launcher's start screen with one of its buttons tapped: the screen that opens. */
    static <T extends Activity> T fromStart(int button, Class<T> screen) throws Exception {
        StartTest.launch();
        // StartTest.launch starts the launcher; TestEnv.next must yield StartupActivity before its
        // button can be clicked.
        TestEnv.next(StartupActivity.class).findViewById(button).performClick();
        return TestEnv.next(screen);
    }

    /** Types the phone, taps 获取验证码 and waits until the screen says it was sent: the code printed by the server. */
    static String askCode(Activity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_input_telephone)).setText(phone);
        // Uses tap rather than performClick, because a repeated ask on the same button must
        // respect the one-tap-per-second limit.
        tap(screen.findViewById(R.id.btn_get_verification_code));
        waitToast(screen.getString(R.string.pls_wait_for_sms));
        // The code is read only after the sent toast has appeared, so said finds the line for this
        // request.
        return said("SMS code");
    }

    static void submitCode(Activity screen, String code, int button) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_input_verification_code)).setText(code);
        tap(screen.findViewById(button));
    }

    /** Taps as a person does: the screens let through one tap a second on the same view. */
    static void tap(View view) throws Exception {
        Long last = lastTaps.get(view);
        // For example, a view last tapped at 1000 ms and tapped again at 1400 ms sleeps 1000 +
        // 1100 − 1400 = 700 ms, so the two taps land 1100 ms apart.
        if (last != null && System.currentTimeMillis() - last < 1100) Thread.sleep(last + 1100 - System.currentTimeMillis());
        // Records the time just before the click, so the next gap is measured from this tap.
        lastTaps.put(view, System.currentTimeMillis());
        view.performClick();
    }

    static void waitToast(String text) throws Exception {
        TestEnv.idleUntil(() -> ShadowToast.showedToast(text));
        // The reset means a later wait for the same text needs a new toast, which the repeated
        // login-failure waits rely on.
        ShadowToast.reset();
    }

    /** The 4-digit code in the server's last console line of this kind ("SMS code", "picture code"). */
    static String said(String kind) {
        List<String> said = TestEnv.server.said;
        // Walks backwards so the newest line of this kind wins.
        for (int i = said.size() - 1; i >= 0; i--) {
            int at = said.get(i).indexOf(kind + " ");
            // Takes the four characters after kind and a space. For kind "SMS code" and a line
            // containing "SMS code 4821", the substring runs from at + 9 to at + 13 and gives
            // "4821".
            if (at >= 0) return said.get(i).substring(at + kind.length() + 1, at + kind.length() + 5);
        }
        // Returns null when the server has printed no such line yet; the picture-check wait polls
        // for exactly that.
        return null;
    }

    static JSONObject userByMobile(String mobile) {
        // Returns the first user whose mobile matches, or null if none does.
        for (Object u : TestEnv.server.users()) {
            if (mobile.equals(((JSONObject) u).getString("mobile"))) return (JSONObject) u;
        }
        return null;
    }

    /** The trade carousel's page showing this trade (its tappable card), or null while not laid out. */
    static View page(ChooseJobsActivity jobs, String trade) {
        ViewGroup pager = (ViewGroup) jobs.findViewById(R.id.viewPager);
        // Only pages that are currently children of the pager are searched, so a page that is not
        // laid out yet is not found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (trade.equals(((TextView) page.findViewById(R.id.tv_job)).getText().toString())) {
                // Returns the card inside the page, which takes the click, not the page itself.
                return page.findViewById(R.id.rl_roundbg);
            }
        }
        return null;
    }

    /** In the picker popup shown last: taps the first option (and the second column's), then 确定. */
    @SuppressWarnings("unchecked")
    static void pick(String first, String second) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each pair holds a column's list id and the option to tap in it; a null option skips that
        // column, as one-column pickers need.
        for (Object[] column : new Object[][]{{R.id.options1, first}, {R.id.options2, second}}) {
            if (column[1] == null) continue;
            ListView list = (ListView) popup.findViewById((Integer) column[0]);
            // getPosition finds the option's index by its text in the column's adapter.
            int at = ((ArrayAdapter<String>) list.getAdapter()).getPosition((String) column[1]);
            // performItemClick needs a row view, so a fresh one is built from the adapter; the
            // index is passed as both position and id.
            list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        }
        // The confirm button is tapped only after every given column has its option chosen.
        popup.findViewById(R.id.btnSubmit).performClick();
    }

    /** Taps a photo of the identity form, picks the gallery's photo, uploads it and brings the result back. */
    static void photo(PersonalIDInfoActivity form, int view) throws Exception {
        form.findViewById(view).performClick();
        ImgShowActivity picker = TestEnv.next(ImgShowActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.gridview1);
        // Taps the image of the grid item at position 1, not position 0.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image).performClick();
        picker.findViewById(R.id.upload_btn).performClick();
        // Waits until the picker is finishing after the upload, when its result code is set.
        TestEnv.idleUntil(picker::isFinishing);
        // Hands the picker's result code to the form through the form's shadow, matched by the
        // intent that started the picker, with null result data.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
    }
}
