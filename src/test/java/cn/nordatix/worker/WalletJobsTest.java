/*
 * Tests the wallet, wage and reward screens against the stub server and reads back what changed in
 * the server's user data and in the app's stored preferences. openWallet signs a user in, opens
 * the main screen, taps its wallet tile and waits for the reward account to load. The third test
 * builds RewardActivity directly and switches users within one test, so the stored user is
 * overwritten rather than cleared.
 */
package cn.nordatix.worker;

import static cn.nordatix.worker.TestEnv.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nordatix.worker.activity.ApplyForCashoutActivity;
import cn.nordatix.worker.activity.MainActivity;
import cn.nordatix.worker.activity.RewardHistoryActivity;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.module.Wallet.v.CashDrawedRecordActivity;
import cn.nordatix.worker.module.Wallet.v.RewardActivity;
import cn.nordatix.worker.module.Wallet.v.UserWalletActivity;
import cn.nordatix.worker.module.Wallet.v.WagesActivity;
import cn.nordatix.worker.module.Wallet.v.WagesDetailActivity;

/** J23 wages and J24 rewards, from the main screen's wallet tile. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** The wallet hub, opened from the main screen's tile, once it shows the reward account. */
    static UserWalletActivity openWallet(String token) throws Exception {
        // The user is stored before the main screen is built, so the main screen starts signed in.
        TestEnv.loginAs(token);
        MainJobsTest.tapTile(MainJobsTest.launchMain(), UserWalletActivity.class);
        UserWalletActivity wallet = TestEnv.next(UserWalletActivity.class);
        // The reward text is empty until the server replies, so text there means the screen has
        // loaded.
        TestEnv.idleUntil(() -> !text(wallet, R.id.tv_user_reward).isEmpty());
        return wallet;
    }

    @Test
    public void withdrawalOfAllWagesLowersTheBalanceAndShowsInTheRecords() throws Exception {
        UserWalletActivity wallet = openWallet("token-worker-1001");
        assertEquals("￥1280.00", text(wallet, R.id.tv_user_reward));
        assertEquals("￥3560.00", text(wallet, R.id.tv_user_wages));
        wallet.findViewById(R.id.ll_user_wages).performClick();

        WagesActivity wages = TestEnv.next(WagesActivity.class);
        // The balance is the sum of the orders loaded so far. The first page gives 3180.0, and
        // after more are loaded all 17 give 3560.0.
        TestEnv.idleUntil(() -> "￥3180.0".equals(text(wages, R.id.tv_cash_balance))); // first page: 15 of 17 orders
        wages.findViewById(R.id.text_more).performClick();
        TestEnv.idleUntil(() -> "￥3560.0".equals(text(wages, R.id.tv_cash_balance)));
        // 17 wage orders plus the footer view make 18.
        assertEquals(18, ((ListView) wages.findViewById(R.id.lv_all_wages)).getAdapter().getCount()); // with the footer
        wages.findViewById(R.id.btn_one_key).performClick();
        // The confirmation shows the Alipay account that will receive the withdrawal.
        assertEquals("至支付宝账号13800000001", TestEnv.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title_02));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // After a successful withdrawal the screen clears its balance and shows the empty hint.
        TestEnv.idleUntil(() -> "￥0.0".equals(text(wages, R.id.tv_cash_balance)));
        assertEquals("暂时没有工钱提现", text(wages, R.id.tv_hint_text));
        // The server's wage and the stored wage are both checked, because the hub reads the stored
        // value the next time it opens.
        assertEquals("0.00", TestEnv.server.userById(1001).getString("wage"));
        assertEquals("0.0", SharedPrefMgr.getInstance().getUserWage()); // what the hub offers next time

        wages.findViewById(R.id.ib_ok).performClick();
        CashDrawedRecordActivity records = TestEnv.next(CashDrawedRecordActivity.class);
        // The records balance comes from the seeded records together with this withdrawal, so it
        // differs from the wage balance.
        TestEnv.idleUntil(() -> "￥4460.0".equals(text(records, R.id.tv_cash_record_balance)));
        ListView list = (ListView) records.findViewById(R.id.lv_all_cash_record);
        // Row 0 is built with a null convert view; it is the newest record, the withdrawal just
        // made.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("￥3560.00", TestEnv.text(first, R.id.tv_wages_total));
        assertEquals("审核中", TestEnv.text(first, R.id.tv_drawed_cash_status));
        first.findViewById(R.id.tv_cash_detail).performClick();

        WagesDetailActivity detail = TestEnv.next(WagesDetailActivity.class);
        TestEnv.idleUntil(() -> "￥3560.00".equals(text(detail, R.id.text_number)));
        assertEquals(18, ((ListView) detail.findViewById(R.id.lv_all_wage_detail)).getAdapter().getCount());
    }

    @Test
    public void boundUserCashesOutTheRewardAccountToWeChat() throws Exception {
        // The reward tile opens the reward account screen, which shows the cash-out amount and the
        // total earned as separate figures.
        openWallet("token-worker-1001").findViewById(R.id.ll_user_reward).performClick();
        RewardActivity reward = TestEnv.next(RewardActivity.class);
        TestEnv.idleUntil(() -> "1280.00".equals(text(reward, R.id.tv_money_can_cashout)));
        assertEquals("1680.00", text(reward, R.id.tv_total_reward));
        reward.findViewById(R.id.btn_reward_history).performClick();
        RewardHistoryActivity history = TestEnv.next(RewardHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.listView);
        // Waits for the history's six seeded entries; row 0 is the latest.
        TestEnv.idleUntil(() -> list.getAdapter().getCount() == 6);
        View latest = list.getAdapter().getView(0, null, list);
        assertEquals("项目2006水电验收一次通过奖励", TestEnv.text(latest, R.id.tv_reward_reason));
        assertEquals("￥200.00", TestEnv.text(latest, R.id.tv_reward_money));

        reward.findViewById(R.id.btn_cash_out).performClick();
        // The loading dialog can be the latest dialog at first, so the wait looks for the one
        // holding the WeChat nickname.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_nickname) != null);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("提现到微信号：建国", TestEnv.text(ask, R.id.tv_wx_nickname));
        ask.findViewById(R.id.btn_ok).performClick();
        ApplyForCashoutActivity applied = TestEnv.next(ApplyForCashoutActivity.class);
        assertEquals("1280.00", text(applied, R.id.tv_money));
        assertEquals("建国", text(applied, R.id.tv_nickname));
        // The reward screen refreshes behind the apply screen, and the server's account is emptied
        // as well.
        TestEnv.idleUntil(() -> "0.00".equals(text(reward, R.id.tv_money_can_cashout)));
        assertEquals("0.00", TestEnv.server.userById(1001).getString("account"));
    }

    @Test
    public void unboundUserAndAmountsOverTheBalanceAreRefused() throws Exception {
        // Not bound to WeChat: the authorisation cannot reach WeChat (not installed), nothing is paid.
        TestEnv.loginAs("token-worker-1007");
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class).setup().get();
        TestEnv.idleUntil(() -> "300.00".equals(text(reward, R.id.tv_money_can_cashout)));
        reward.findViewById(R.id.btn_cash_out).performClick();
        // A user not bound to WeChat gets a bind prompt instead of the nickname confirmation.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok) != null);
        assertEquals("去绑定微信", TestEnv.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_ok));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("发送请求失败!", ShadowToast.getTextOfLatestToast());
        // The server's account is unchanged, so the refusal cost nothing.
        assertEquals("300.00", TestEnv.server.userById(1007).getString("account"));

        // The account fell below the least amount after the screen loaded (e.g. cashed out elsewhere): the server refuses.
        TestEnv.loginAs("token-worker-1001");
        RewardActivity bound = Robolectric.buildActivity(RewardActivity.class).setup().get();
        TestEnv.idleUntil(() -> "1280.00".equals(text(bound, R.id.tv_money_can_cashout)));
        // The server's balance is lowered after the screen has shown 1280.00, so the screen still
        // lets the request through.
        TestEnv.server.userById(1001).put("account", "12.00");
        bound.findViewById(R.id.btn_cash_out).performClick();
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_nickname) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // This message comes from the server's reply; the account stays at 12.00.
        TestEnv.idleUntil(() -> "帐号余额不足20元，不可提现".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12.00", TestEnv.server.userById(1001).getString("account"));

        // Then the screen, reloaded, stops it before asking the server.
        RewardActivity low = Robolectric.buildActivity(RewardActivity.class).setup().get();
        TestEnv.idleUntil(() -> "12.00".equals(text(low, R.id.tv_money_can_cashout)));
        low.findViewById(R.id.btn_cash_out).performClick();
        // A screen that loads 12.00 refuses with its own dialog before any request, using a
        // different limit from the server's.
        assertEquals("帐号余额不满100元，不可提现", TestEnv.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
    }
}
