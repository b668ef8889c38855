/*
 * Shows a cash-out amount and a nickname passed in as intent extras by actionStart. bindData
 * copies both into text views, and the ok and back handlers only close the screen.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.nordatix.worker.R;

public class ApplyForCashoutActivity extends MyBaseActivity {

    /**
     * These keys are shared by actionStart and bindData; if they differ, bindData reads null
     * instead of the passed values.
     */
    private static final String EXTRA_MONEY = "money";
    private static final String EXTRA_NICKNAME = "nickname";

    public ApplyForCashoutActivity() {
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_applay_for_cashout);

    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void bindData() {
        // The views are looked up here rather than in initComponent, so this method finds them
        // itself.
        TextView tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney.setText(getIntent().getStringExtra(EXTRA_MONEY));

        TextView tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvNickname.setText(getIntent().getStringExtra(EXTRA_NICKNAME));
    }

    /**
     * Both ok and back only call finish, returning to the screen that started this one.
     */
    public void ok(View view) {
        finish();
    }

    public void back(View view) {
        finish();
    }

    public static void actionStart(Context context, String money, String nickname){
        Intent intent = new Intent(context, ApplyForCashoutActivity.class);
        intent.putExtra(EXTRA_MONEY, money);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        context.startActivity(intent);
    }
}
