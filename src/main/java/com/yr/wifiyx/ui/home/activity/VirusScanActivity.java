/*
 * Virus-scan result page: during initPage it stores virus_scan_finish = 1 and the finish time in
 * epoch milliseconds in SpUtils. The home card reads these to see that a scan has run.
 */
package com.yr.wifiyx.ui.home.activity;

import android.os.Bundle;

import c.j.a.i.SpUtils;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;

/**
 * 病毒查杀：显示查杀结果。
 */
public class VirusScanActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_virus_scan;
    }

    @Override
    public void initData() {
        // 完成状态与时间供首页卡片读取
        SpUtils.putInt(this, "virus_scan_finish", 1);
        SpUtils.putLong(this, "virus_scan_finish_time", System.currentTimeMillis());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The finish keys are written here because initData runs inside initPage.
        initPage();
    }
}
