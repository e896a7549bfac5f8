/*
 * Checks the phone speed-up screen opened with a ram extra of 55. The full run counts up to that
 * value, shows the middle result panel and then the final panel, and records its finish flag and
 * time in preferences. A second opening right after takes a short path that keeps the stored time,
 * and with the configured interval at zero the full run completes.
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

import com.crazy.fast.clean.R;
import com.yr.wifiyx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneSpeedActivityTest {

    @Before
    public void stepFrames() {
        TestSupport.stepFrames();
    }

    private static PhoneSpeedActivity open() {
        Intent intent = new Intent(TestSupport.app(), PhoneSpeedActivity.class).putExtra("ram", 55);
        return Robolectric.buildActivity(PhoneSpeedActivity.class, intent).setup().get();
    }

    @Test
    public void fullRunCountsToTheRamThenShowsResultAndFinalPage() {
        PhoneSpeedActivity activity = open();
        // The finish flag reads 2 right after setup, while the run is still going, and 1 once it
        // has completed.
        assertEquals(2, SpUtils.getInt(activity, "phone_speed_finish", 0));
        double highest = 0;
        boolean resultShown = false;
        // Sampling every 48 ms for up to 20 s, until the final panel shows, records the highest
        // count reached and whether the middle result panel appeared on the way.
        for (int t = 0; t < 20000 && !shown(activity, R.id.ll_dh_c); t += 48) {
            String count = text(activity, R.id.tv_speed_num);
            if (!count.isEmpty()) {
                highest = Math.max(highest, Double.parseDouble(count));
            }
            resultShown |= shown(activity, R.id.ll_dh_b);
            TestSupport.advance(48);
        }
        assertEquals(55.0, highest, 0);
        assertEquals("55.0", text(activity, R.id.tv_speed_num_second));
        assertTrue(resultShown);
        assertTrue(shown(activity, R.id.iv_one_key_js_f));
        assertTrue(shown(activity, R.id.ll_dh_c));
        assertEquals(1, SpUtils.getInt(activity, "phone_speed_finish", 0));
        long finishTime = SpUtils.getLong(activity, "phone_speed_finish_time", 0);
        // The stored finish time must be a current timestamp, written within the last minute.
        assertTrue(System.currentTimeMillis() - finishTime < 60000);

        // Opened again straight after a full run, the screen starts on the result panel with the
        // best-speed title, skips the animation panel, and reaches the final panel within about 3
        // s.
        PhoneSpeedActivity again = open();
        assertEquals("手机速度已达最佳", text(again, R.id.tv_title_js));
        assertTrue(shown(again, R.id.ll_dh_b));
        assertFalse(shown(again, R.id.fl_dh_a));
        TestSupport.advance(3100);
        assertTrue(shown(again, R.id.ll_dh_c));
        // The short path keeps the time of the last full run.
        assertEquals(finishTime, SpUtils.getLong(again, "phone_speed_finish_time", 0));
    }

    @Test
    public void withoutAnIntervalTheFullSpeedUpRuns() {
        // With the interval in the static tool config at zero, the full run must still reach the
        // final panel within 20 s and set the finish flag to 1.
        AppConfig.toolConfig.TOOL_MOBILE_ACCELERATION.time = 0;
        PhoneSpeedActivity activity = open();
        TestSupport.advance(20000);
        assertTrue(shown(activity, R.id.ll_dh_c));
        assertEquals(1, SpUtils.getInt(activity, "phone_speed_finish", 0));
    }
}
