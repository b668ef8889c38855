/*
 * Fixes the setup order for every subclass: onCreate calls setLayout, registers the activity with
 * ActivityMgr, then runs initComponent, registerListener and bindData, so each hook can rely on
 * the views and state the earlier ones prepared.
 */
package cn.nordatix.worker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.nordatix.worker.manager.ActivityMgr;

/**
 * @category 项目中所有activity的 基类 做一些通用处理
 */
public abstract class MyBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        ActivityMgr.add(this);
        initComponent();
        registerListener();
        bindData();
    }

    /**
     * 设置布局文件
     */
    protected abstract void setLayout();
    /**
     * 加载控件
     */
    protected abstract void initComponent();
    /**
     * 设置控件事件
     */
    protected abstract void registerListener();
    /**
     * 绑定数据
     */
    protected abstract void bindData();

}
