/*
 * Drives the charge-speed screen's animation frame by frame and checks where it ends: by 2.5 s the
 * title row shows, the animation frame is hidden, and the result text is the fixed prefix with a
 * whole percent from 50 up to 89.
 */
package com.yr.wifiyx.ui.home.activity;

import static com.yr.wifiyx.TestSupport.shown;
import static com.yr.wifiyx.TestSupport.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeSpeedActivityTest {

    @Test
    public void animationEndsOnTheChargeResult() {
        // Frames are paused before the activity is built, so the first check sees the animation
        // unfinished and the 2500 ms advance steps it to its end.
        TestSupport.stepFrames();
        ChargeSpeedActivity activity = Robolectric.buildActivity(ChargeSpeedActivity.class).setup().get();
        assertFalse(shown(activity, R.id.ll_title));
        TestSupport.advance(2500);
        assertTrue(shown(activity, R.id.ll_title));
        assertFalse(shown(activity, R.id.fl_charge_speed));
        TestSupport.percentIn(text(activity, R.id.tv_charge_speed), "充电已加速", 50, 90);
    }
}
