/*
 * Checks the super power saving screen opened with a power_time extra of 12. The scan fades its
 * icons in, counts to 100, and about 3 s later shows the result panel quoting those 12 minutes and
 * sets the finish flag; reopening then goes straight to the result. Ad fill and a stored scan time
 * drive the revisit case, and a zero interval in the tool config makes the scan run.
 */
package com.yr.wifiyx.ui.home.activity;

import static com.yr.wifiyx.TestSupport.shown;
import static com.yr.wifiyx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.j.a.f.AppConfig;
import c.j.a.i.SpUtils;
import c.j.a.j.a.AdManager;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperPowerActivityTest {

    @Before
    public void stepFrames() {
        TestSupport.stepFrames();
    }

    @After
    public void resetAds() {
        TestSupport.resetAds();
    }

    private static SuperPowerActivity open() {
        Intent intent = new Intent(TestSupport.app(), SuperPowerActivity.class).putExtra("power_time", 12);
        return Robolectric.buildActivity(SuperPowerActivity.class, intent).setup().get();
    }

    @Test
    public void scanReachesHundredThenShowsTheExtendedTime() {
        SuperPowerActivity activity = open();
        TestSupport.advance(4000);
        // Each icon is raised as it enters.
        assertEquals(1f, activity.findViewById(R.id.iv_g).getAlpha(), 0);
        assertEquals(1f, activity.findViewById(R.id.iv_sm).getAlpha(), 0);
        // By 14 s the count has reached 100 but the result panel is still hidden; it shows by 17.1
        // s.
        TestSupport.advance(10000);
        assertEquals("100", text(activity, R.id.tv_num));
        assertFalse(shown(activity, R.id.rl_super_power));
        TestSupport.advance(3100);
        assertTrue(shown(activity, R.id.rl_super_power));
        assertFalse(shown(activity, R.id.fl_fx));
        assertEquals("已延长使用时间12分钟", text(activity, R.id.tv_content));
        assertEquals(1, SpUtils.getInt(activity, "super_power_finish", 0));

        // The finish recorded just before sends the second opening straight to the result panel,
        // without a scan.
        SuperPowerActivity again = open();
        assertTrue(shown(again, R.id.rl_super_power));
        assertEquals("已延长使用时间12分钟", text(again, R.id.tv_content));
    }

    @Test
    public void videoOnARevisitKeepsTheLastScanTime() {
        // With a scan time one second old and fill on, the opening shows the result within 100 ms,
        // and the stored time must stay the earlier value instead of being rewritten.
        long scanned = System.currentTimeMillis() - 1000;
        SpUtils.putLong(TestSupport.app(), "super_power_finish_time", scanned);
        AdManager.setFill(true);
        SuperPowerActivity activity = open();
        TestSupport.advance(100);
        assertTrue(shown(activity, R.id.rl_super_power));
        assertEquals(scanned, SpUtils.getLong(activity, "super_power_finish_time", 0));
    }

    @Test
    public void withoutAnIntervalTheScanRuns() {
        // 17100 ms matches the full scan length seen in the first test, so the result panel and
        // the finish flag must both be in place by then.
        AppConfig.toolConfig.TOOL_SUPER_POWER_SAVING.time = 0;
        SuperPowerActivity activity = open();
        TestSupport.advance(17100);
        assertTrue(shown(activity, R.id.rl_super_power));
        assertEquals(1, SpUtils.getInt(activity, "super_power_finish", 0));
    }
}
