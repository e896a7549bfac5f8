/*
 * Privacy-risk result page: during initPage it stores privacy_risks_finish = 1 and the finish time
 * in epoch milliseconds in SpUtils. The home card reads these to see that a check has run.
 */
package com.yr.wifiyx.ui.home.activity;

import android.os.Bundle;

import c.j.a.i.SpUtils;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;

/**
 * 隐私风险：显示检测结果。
 */
public class PrivacyRisksActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_risks;
    }

    @Override
    public void initData() {
        // 完成状态与时间供首页卡片读取
        SpUtils.putInt(this, "privacy_risks_finish", 1);
        SpUtils.putLong(this, "privacy_risks_finish_time", System.currentTimeMillis());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The finish keys are written here because initData runs inside initPage.
        initPage();
    }
}
