/*
 * Entry screen with a login button and a register button. The layout hook inflates
 * activity_startup and the component hook looks up both buttons. The listener hook makes this
 * activity their click handler, and onClick opens LoginActivity or, for registering,
 * ChooseJobsActivity.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.nordatix.worker.R;
import cn.nordatix.worker.module.login.v.LoginActivity;

/**
 * The start screen for a user who is not logged in: log in, or register (choose a trade first).
 */
public class StartupActivity extends MyBaseActivity implements View.OnClickListener {

    private Button btnLogin;
    private Button btnRegister;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, StartupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_startup);
    }

    @Override
    protected void initComponent() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
    }

    @Override
    protected void registerListener() {
        // This uses the buttons found in initComponent; if that hook has not run, the fields are
        // null and this line throws.
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                LoginActivity.actionStart(this);
                break;
            case R.id.btn_register:
                ChooseJobsActivity.actionStart(this);
                break;
        }
    }
}
