package com.zk.xg.huawei.ui.base;

import android.app.Activity;

/**
 * The SDK's activities read their intent, build their views and bind their listeners in three steps.
 */
public abstract class BaseActivity extends Activity {

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void initListener();
}
