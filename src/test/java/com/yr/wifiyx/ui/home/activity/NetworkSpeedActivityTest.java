/*
 * Runs the network speed test screen on wifi, on mobile and with no network, with frames stepped
 * by the clock and ad fill turned off after each test. The shared helper samples the speed readout
 * once per 16 ms frame while the test panel shows, and bounds each value by the reported
 * bandwidth. The ad case checks that a video shown during the test leaves only the ad result. The
 * offline cases check the no-network view, the settings dialog, and leaving after reconnecting.
 */
package com.yr.wifiyx.ui.home.activity;

import static com.yr.wifiyx.TestSupport.shown;
import static com.yr.wifiyx.TestSupport.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import c.j.a.j.a.AdManager;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.TestSupport;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkSpeedActivityTest {

    @Before
    public void stepFrames() {
        TestSupport.stepFrames();
    }

    /**
     * Ad fill is a static flag in AdManager, so it is turned off here or it would carry into later
     * tests.
     */
    @After
    public void resetAds() {
        TestSupport.resetAds();
    }

    /**
     * Runs the test on the given network and checks every readout lies within the bounds, then the
     * finish view.
     */
    private static void assertReadouts(int type, int downstreamKbps, double low, double high) {
        TestSupport.setNetwork(type, downstreamKbps);
        NetworkSpeedActivity activity = Robolectric.buildActivity(NetworkSpeedActivity.class).setup().get();
        Set<String> readouts = new HashSet<>();
        // Sampling stops after 1200 ms or as soon as the test panel hides, whichever comes first;
        // empty readouts are skipped because they cannot be parsed.
        for (int t = 0; t < 1200 && shown(activity, R.id.ll_cs); t += 16) {
            String readout = text(activity, R.id.tv_net_speed);
            if (!readout.isEmpty()) {
                readouts.add(readout);
                double speed = Double.parseDouble(readout);
                assertTrue(readout, speed >= low && speed <= high);
            }
            TestSupport.advance(16);
        }
        // More than one distinct value shows that the readout changed during the test rather than
        // being written once.
        assertTrue(readouts.toString(), readouts.size() > 1);
        assertTrue(shown(activity, R.id.ll_cs_finish));
    }

    @Test
    public void wifiReadoutFollowsTheReportedBandwidth() {
        // With 20000 kbps reported, every readout must fall from 17.5 to 19.5; the mobile case
        // below uses 5000 kbps and 4.5 to 4.9.
        assertReadouts(ConnectivityManager.TYPE_WIFI, 20000, 17.5, 19.5);
    }

    @Test
    public void mobileReadoutFollowsTheReportedBandwidth() {
        assertReadouts(ConnectivityManager.TYPE_MOBILE, 5000, 4.5, 4.9);
    }

    @Test
    public void videoShownDuringTheTestLeavesOnlyTheResultWithItsAd() {
        TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI, 20000);
        AdManager.setFill(true);
        NetworkSpeedActivity activity = Robolectric.buildActivity(NetworkSpeedActivity.class).setup().get();
        // 100 ms lets the posted load and show answers run, and by then the ad result has already
        // replaced the test panel.
        TestSupport.advance(100);
        assertTrue(shown(activity, R.id.ll_cs_finish_ad));
        assertFalse(shown(activity, R.id.ll_cs));
        // Running past the test's 1200 ms checks that the plain finish view never appears over the
        // ad result.
        TestSupport.advance(1200);
        assertTrue(shown(activity, R.id.ll_cs_finish_ad));
        assertFalse(shown(activity, R.id.ll_cs_finish));
    }

    @Test
    public void offlineShowsNoNetworkAndTheSettingsDialog() {
        TestSupport.setNetwork(-1, 0);
        NetworkSpeedActivity activity = Robolectric.buildActivity(NetworkSpeedActivity.class).setup().get();
        assertTrue(shown(activity, R.id.fl_no_net));
        assertFalse(shown(activity, R.id.ll_cs));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void connectingWhileOfflineThenBackLeavesThePage() {
        assertTrue(TestSupport.backAfterConnecting(NetworkSpeedActivity.class).isFinishing());
    }
}
