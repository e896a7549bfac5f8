/*
 * Main page that hosts HomeFragment in fl_container, adding it through a fragment transaction
 * during initView.
 */
package com.yr.wifiyx.ui.main;

import android.os.Bundle;

import app.home.ui.HomeFragment;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;

/**
 * 主页面，承载首页 HomeFragment。
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // This needs the layout set by initPage first, because fl_container must exist when the
        // transaction is committed.
        getFragmentManager().beginTransaction().add(R.id.fl_container, new HomeFragment()).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }
}
