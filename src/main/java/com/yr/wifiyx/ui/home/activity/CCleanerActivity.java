/*
 * Cleaning result page: shows the "trash" extra as megabytes cleaned and records in SpUtils that
 * cleaning finished and when, for the home card to read.
 */
package com.yr.wifiyx.ui.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import c.j.a.i.SpUtils;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;

/**
 * 垃圾清理：显示清理掉的垃圾大小（extra "trash"，MB）。
 */
public class CCleanerActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_c_cleaner;
    }

    @Override
    public void initView() {
        TextView resultText = findViewById(R.id.tv_result);
        // Without the extra the count is 0; for example, trash 650 reads "已清理650MB垃圾".
        resultText.setText("已清理" + getIntent().getIntExtra("trash", 0) + "MB垃圾");
    }

    @Override
    public void initData() {
        // 完成状态与时间供首页卡片读取
        SpUtils.putInt(this, "c_cleaner_finish", 1);
        // Wall-clock milliseconds since the epoch, stored next to the flag.
        SpUtils.putLong(this, "c_cleaner_finish_time", System.currentTimeMillis());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }
}
