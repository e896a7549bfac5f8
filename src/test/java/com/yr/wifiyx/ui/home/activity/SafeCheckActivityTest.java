/*
 * Checks the safety check screen online and offline. Online, it shows the connected type name at
 * once, moves from the scan panel to the analysis panel by 4 s, and shows the finish panel by 14 s
 * without ll_dh_b. Offline, the no-network view and the settings dialog take the place of the
 * scan. Reconnecting and then tapping back closes the screen.
 */
package com.yr.wifiyx.ui.home.activity;

import static com.yr.wifiyx.TestSupport.shown;
import static com.yr.wifiyx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SafeCheckActivityTest {

    @Before
    public void stepFrames() {
        TestSupport.stepFrames();
    }

    @Test
    public void onlineScanAnalysesThenFinishes() {
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, 5000);
        SafeCheckActivity activity = Robolectric.buildActivity(SafeCheckActivity.class).setup().get();
        assertEquals("MOBILE已经连上", text(activity, R.id.tv_net_type_title));
        assertTrue(shown(activity, R.id.fl_safe_check_a));
        // 4 s of stepped frames reaches the analysis stage but not yet the finish panel.
        TestSupport.advance(4000);
        assertEquals("信号分析中", text(activity, R.id.tv_title));
        assertTrue(shown(activity, R.id.ll_safe_check_b));
        assertFalse(shown(activity, R.id.ll_safe_check_finish));
        TestSupport.advance(10000);
        assertTrue(shown(activity, R.id.ll_safe_check_finish));
        // No ad fill is set in this test, and ll_dh_b stays hidden beside the finish panel.
        assertFalse(shown(activity, R.id.ll_dh_b));
    }

    @Test
    public void offlineShowsTheSettingsDialog() {
        TestSupport.setNetwork(-1, 0);
        SafeCheckActivity activity = Robolectric.buildActivity(SafeCheckActivity.class).setup().get();
        assertTrue(shown(activity, R.id.fl_no_net));
        assertFalse(shown(activity, R.id.fl_dh_a));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void connectingWhileOfflineThenBackLeavesThePage() {
        assertTrue(TestSupport.backAfterConnecting(SafeCheckActivity.class).isFinishing());
    }
}
