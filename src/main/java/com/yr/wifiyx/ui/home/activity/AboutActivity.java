/*
 * Shows the installed versionName of this package after "版本 " in tv_version.
 */
package com.yr.wifiyx.ui.home.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;

/**
 * 关于：应用名称与版本。
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        TextView versionText = findViewById(R.id.tv_version);
        try {
            versionText.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPage follows super.onCreate, so the layout is set before initView looks up
        // tv_version.
        initPage();
    }
}
