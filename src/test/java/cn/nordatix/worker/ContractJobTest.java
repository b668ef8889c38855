/*
 * Drives the contract-signing flow end to end under Robolectric against the test server that
 * TestEnv provides. The foreman opens contracts from the main drawer, searches, opens the contract
 * page, confirms identity, and types the SMS code read back from the server's log. The signed
 * contract then leaves the to-sign tab, shows in the signed tab and offers a PDF download. Helpers
 * turn started intents, list adapters and pager fragment tags into plain values for the
 * assertions. The second test checks that a wrong ID number and a wrong code each stop the flow
 * and leave the contract's step on the server unchanged.
 */
package cn.nordatix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.contract.ConfirmPersonalInfoActivity;
import cn.nordatix.worker.activity.contract.ContractH5Activity;
import cn.nordatix.worker.activity.contract.ContractIndexActivity;
import cn.nordatix.worker.activity.contract.OrderValidateMobileActivity;
import cn.nordatix.worker.activity.contract.SearchContractActivity;

/** J22 contracts: the foreman's list, search, contract page, identity check, SMS code and seal, signed PDF. */
@RunWith(RobolectricTestRunner.class)
public class ContractJobTest {

    /**
     * Every test here runs as user 1002, the foreman whose contracts and identity the assertions
     * expect.
     */
    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        TestEnv.loginAs("token-foreman-1002");
    }

    static Intent nextIntent() throws Exception {
        // Peeks so that waiting does not consume anything; the following get then takes exactly
        // one launch off the application's queue, so two calls in a row return two different
        // launches.
        TestEnv.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one UTF-8 string; an empty body would make next() throw instead of returning
            // "".
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The contract numbers a list shows, or null before it has any. */
    static List<String> rows(ListView list) {
        // Returning null rather than an empty list keeps idleUntil conditions that compare against
        // an expected list waiting until the tab exists and has an adapter.
        if (list == null || list.getAdapter() == null) return null;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with no recycled view, and its text keeps the "合同编号："
            // prefix, which is why the tests compare full labels.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_contract_no)).getText().toString());
        }
        return out;
    }

    /** The list of the index's tab (0 to sign, 1 signed), under the tag that FragmentPagerAdapter gives its page. */
    static ListView tab(ContractIndexActivity index, int page) {
        // The tag is "android:switcher:" plus the pager id and position; a page not yet
        // instantiated, or one whose view is not yet created, makes this return null.
        Fragment f = index.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listview);
    }

    /** Waits until the screen has been told that the code was sent; returns it from the server's console. */
    static String waitForCode() throws Exception {
        // The condition is the latest toast, so the code is only read after the app has shown that
        // it was sent.
        TestEnv.idleUntil(() -> "请注意查收验证码！".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the server's most recent log line, which only holds the SMS code if nothing else
        // was logged after the send.
        String line = TestEnv.server.said.get(TestEnv.server.said.size() - 1);
        assertTrue(line.startsWith("stub contract SMS code "));
        // Keeps the digits between "code " and the next space, e.g. "...code 4821 ..." gives
        // "4821"; if the pattern does not match, replaceAll leaves the line unchanged.
        return line.replaceAll(".*code (\\d+) .*", "$1");
    }

    @Test
    public void foremanFindsContractSignsItWithTheCodeAndSeesItSigned() throws Exception {
        MainActivity main = MainJobsTest.launchMain();
        MainJobsTest.drawer(main, "电子合同");
        // The intent the drawer tap produced is given to buildActivity, so the index screen runs
        // with exactly the extras the app set.
        ActivityController<ContractIndexActivity> indexCtl = Robolectric.buildActivity(ContractIndexActivity.class, nextIntent()).setup();
        ContractIndexActivity index = indexCtl.get();
        // The to-sign tab (page 0) must list these three contracts in this order before the search
        // starts.
        TestEnv.idleUntil(() -> Arrays.asList("合同编号：3006", "合同编号：3005", "合同编号：3004").equals(rows(tab(index, 0))));

        index.findViewById(R.id.ivBtn_search).performClick();
        SearchContractActivity search = TestEnv.next(SearchContractActivity.class);
        ((EditText) search.findViewById(R.id.edt_searck_keyword)).setText("东山雅筑");
        search.findViewById(R.id.btn_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.listview_search_result);
        // The keyword narrows the results to contract 3005 alone.
        TestEnv.idleUntil(() -> Arrays.asList("合同编号：3005").equals(rows(results)));
        View row = results.getAdapter().getView(0, null, results);
        // The operate button's label shows which action the row offers; for this contract it is
        // the verify step.
        assertEquals("核实合同", ((TextView) row.findViewById(R.id.btn_contract_operate)).getText().toString());
        row.findViewById(R.id.btn_contract_operate).performClick();

        ContractH5Activity page = TestEnv.next(ContractH5Activity.class);
        String pageUrl = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page URL carries the contract id and the foreman category; the same URL is reused
        // later to check the signed state.
        assertEquals(TestEnv.server.baseUrl() + "/api/pdf/teamer_detail?contract_id=3005&category_id=foreman", pageUrl);
        // The shadow WebView is only asked for its last loaded URL, so the page text is checked by
        // fetching that URL directly.
        assertTrue(fetch(pageUrl).contains("甲方已签章，待乙方签署"));
        page.findViewById(R.id.btn_operate).performClick();

        ConfirmPersonalInfoActivity confirm = TestEnv.next(ConfirmPersonalInfoActivity.class);
        // The ID field is filled asynchronously from the server, so the test waits for it before
        // checking the name.
        TestEnv.idleUntil(() -> "440304198007154329".equals(((EditText) confirm.findViewById(R.id.et_user_id)).getText().toString()));
        assertEquals("李志强", ((EditText) confirm.findViewById(R.id.et_name)).getText().toString());
        confirm.findViewById(R.id.btn_to_next).performClick();

        OrderValidateMobileActivity validate = TestEnv.next(OrderValidateMobileActivity.class);
        // The number shown is the logged-in account's phone, where the code goes.
        assertEquals("13800000002", ((TextView) validate.findViewById(R.id.tv_number)).getText().toString());
        ((EditText) validate.findViewById(R.id.et_code)).setText(waitForCode());
        // The code typed into the field on the line above came from waitForCode, i.e. the code the
        // server actually sent.
        validate.findViewById(R.id.btn_validate).performClick();
        // Success is detected as a dialog holding the view-contract button, not merely any dialog.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_view_contract) != null);
        // The second contract record on the server moves to step "Both" once the code is accepted;
        // the refusal test expects it to stay "Single".
        assertEquals("Both", TestEnv.server.data("contracts").getJSONArray("contracts").getJSONObject(1).getString("step"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_view_contract).performClick();

        ContractH5Activity pdfPage = TestEnv.next(ContractH5Activity.class);
        // The signed view loads the same URL as before signing; only the server's page content and
        // the button change.
        assertEquals(pageUrl, shadowOf((WebView) pdfPage.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(fetch(pageUrl).contains("双方已签章"));
        assertEquals("下载PDF合同文件", ((TextView) pdfPage.findViewById(R.id.btn_operate)).getText().toString());
        pdfPage.findViewById(R.id.btn_operate).performClick();
        Intent download = nextIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // A body that starts with "%PDF-", the PDF file header, shows the download link serves a
        // PDF.
        assertTrue(fetch(download.getDataString()).startsWith("%PDF-"));

        pdfPage.onBackPressed(); // back to the list, which refreshes
        // Because the index is singleTask, going back reaches the existing activity through
        // onNewIntent instead of a new instance, so the intent is fed to the existing controller.
        indexCtl.newIntent(nextIntent()); // ContractIndexActivity is singleTask
        // 3005 has left the to-sign tab, leaving 3006 and 3004.
        TestEnv.idleUntil(() -> Arrays.asList("合同编号：3006", "合同编号：3004").equals(rows(tab(index, 0))));
        index.findViewById(R.id.tv_has_sign).performClick();
        // The signed tab is only read once it exists and holds four rows.
        TestEnv.idleUntil(() -> rows(tab(index, 1)) != null && rows(tab(index, 1)).size() == 4);
        View signed = tab(index, 1).getAdapter().getView(0, null, tab(index, 1));
        assertEquals("合同编号：3005", ((TextView) signed.findViewById(R.id.tv_contract_no)).getText().toString());
        assertEquals("双方签章", ((TextView) signed.findViewById(R.id.tv_order_status)).getText().toString());
        signed.findViewById(R.id.btn_contract_operate).performClick();
        // Tapping a signed contract's button in the list opens the same PDF URL as the contract
        // page's download.
        assertEquals(download.getDataString(), nextIntent().getDataString());
    }

    @Test
    public void wrongIdentityAndWrongCodeAreRefused() throws Exception {
        // The confirm screen is built directly with the contract-id extra, skipping the list and
        // the contract page.
        ConfirmPersonalInfoActivity confirm = Robolectric.buildActivity(ConfirmPersonalInfoActivity.class,
                new Intent().putExtra("ConfirmPersonalInfoActivity.extra_confirm_contractid", "3005")).setup().get();
        EditText id = (EditText) confirm.findViewById(R.id.et_user_id);
        // Waits for the prefilled ID before editing it, so the edit is not overwritten by the
        // server's reply.
        TestEnv.idleUntil(() -> id.getText().length() > 0);
        // Only the last digit differs from the account's ID, which must be enough to be refused.
        id.setText("440304198007154320");
        confirm.findViewById(R.id.btn_to_next).performClick();
        TestEnv.idleUntil(() -> "姓名或身份证号码与账号信息不符".equals(ShadowToast.getTextOfLatestToast()));
        // A refused identity must not start the next screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        id.setText("440304198007154329");
        confirm.findViewById(R.id.btn_to_next).performClick();
        OrderValidateMobileActivity validate = TestEnv.next(OrderValidateMobileActivity.class);
        ((EditText) validate.findViewById(R.id.et_code)).setText(waitForCode().equals("0000") ? "1111" : "0000");
        // The field above gets "0000", or "1111" when the sent code is "0000", so the typed code
        // always differs from the real one.
        validate.findViewById(R.id.btn_validate).performClick();
        TestEnv.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Dialog shown = ShadowDialog.getLatestDialog();
        // Either no dialog was shown or it is not the success dialog.
        assertTrue(shown == null || shown.findViewById(R.id.btn_view_contract) == null);
        assertEquals("Single", TestEnv.server.data("contracts").getJSONArray("contracts").getJSONObject(1).getString("step"));
    }
}
