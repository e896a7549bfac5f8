/*
 * Base for pages: a subclass calls initPage from onCreate, which sets the layout from getLayoutId
 * and then runs initView, initData and initListener in that order. Each hook does nothing unless
 * it is overridden.
 */
package com.yr.wifiyx.base;

import android.app.Activity;
import android.content.Context;

/**
 * 页面基类：子类在 onCreate 中调用 initPage()，依次设置布局、initView、initData、initListener。
 */
public abstract class BaseActivity extends Activity {
    protected Context context = this;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    protected void initPage() {
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }
}
