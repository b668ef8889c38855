package cn.nordatix.worker.module.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.nordatix.worker.utils.ToastUtil;

/**
 * Base of the module screens: sets the layout from getLayoutId(), then finds the views,
 * sets the listeners and loads the data, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        registerListener();
        initData();
    }

    protected void ShowToast(String text) {
        ToastUtil.shortShow(this, text);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void registerListener();

    protected abstract void initData();
}
