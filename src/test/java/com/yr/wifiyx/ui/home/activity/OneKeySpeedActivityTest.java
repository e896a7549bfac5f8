/*
 * Checks the one-key speed-up screen: its timed sequence of tips ending on the percent result, how
 * an ad video shown during it changes that ending, the configured percent bounds, the title
 * following connectivity, and the offline dialog. Frames are paused before each test so that
 * advance steps the timeline, and the static ad settings are reset after it. The result helper
 * requires the result panel to show in place of the animation panel, with the fixed prefix
 * followed by a percent from 5 up to 19.
 */
package com.yr.wifiyx.ui.home.activity;

import static com.yr.wifiyx.TestSupport.nextStarted;
import static com.yr.wifiyx.TestSupport.shown;
import static com.yr.wifiyx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.provider.Settings;

import c.j.a.f.AppConfig;
import c.j.a.j.a.AdManager;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OneKeySpeedActivityTest {

    @Before
    public void stepFrames() {
        TestSupport.stepFrames();
    }

    @After
    public void resetAds() {
        TestSupport.resetAds();
    }

    private static void assertSpeedUpResult(OneKeySpeedActivity activity) {
        assertTrue(shown(activity, R.id.ll_dh_c));
        assertFalse(shown(activity, R.id.ll_dh_a));
        TestSupport.percentIn(text(activity, R.id.tv_speed_num), "已加速", 5, 20);
    }

    @Test
    public void onlineTimelineEndsOnTheResultPage() {
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, 5000);
        OneKeySpeedActivity activity = Robolectric.buildActivity(OneKeySpeedActivity.class).setup().get();
        List<String> tips = new ArrayList<>();
        // One sample a second for 14 s collects each distinct tip in the order it first appears;
        // the result must not show at any sample up to 13 s, and it must show once 15 s have
        // passed.
        for (int second = 0; second < 14; second++) {
            String tip = text(activity, R.id.tv_tip);
            if (!tips.contains(tip)) {
                tips.add(tip);
            }
            assertFalse(shown(activity, R.id.ll_dh_c));
            TestSupport.advance(1000);
        }
        // The network type name inside the tips comes from the mobile network set at the start of
        // the test.
        assertEquals(Arrays.asList("网络检测中...", "MOBILE信号增强中...", "准备进入网络加速通道...", "正在加速MOBILE网络..."), tips);
        TestSupport.advance(1000);
        assertSpeedUpResult(activity);
    }

    @Test
    public void closedVideoJumpsToTheResultAtOnce() {
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, 5000);
        AdManager.setFill(true);
        OneKeySpeedActivity activity = Robolectric.buildActivity(OneKeySpeedActivity.class).setup().get();
        // With a 0 ms video, the close is posted right behind the show, so 100 ms is enough for
        // the screen to jump to the result and hide the ad loading tip.
        TestSupport.advance(100);
        assertSpeedUpResult(activity);
        assertFalse(shown(activity, R.id.ll_ad_load_tip));
    }

    @Test
    public void videoClosedAfterTheTimelineKeepsTheOneResult() {
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, 5000);
        AdManager.setFill(true);
        // The video stays open for 20 s, longer than the roughly 15 s timeline, so the timeline
        // ends first and the close arrives after it.
        AdManager.setVideoMillis(20000);
        OneKeySpeedActivity activity = Robolectric.buildActivity(OneKeySpeedActivity.class).setup().get();
        TestSupport.advance(21000);
        assertSpeedUpResult(activity);
        // PAGE_WFJSWC_LOAD is logged exactly once, even though the finished timeline and the late
        // video close both reach the result.
        assertEquals(1, TestSupport.reports("PAGE_WFJSWC_LOAD"));
    }

    @Test
    public void equalConfiguredBoundsGiveThatPercent() {
        // Equal minimum and maximum in the static tool config leave only one possible percent, and
        // that text is already set when setup returns.
        AppConfig.toolConfig.TOOL_ONE_KEY_ACCELERATION.min = 10;
        AppConfig.toolConfig.TOOL_ONE_KEY_ACCELERATION.max = 10;
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, 5000);
        OneKeySpeedActivity activity = Robolectric.buildActivity(OneKeySpeedActivity.class).setup().get();
        assertEquals("已加速10%", text(activity, R.id.tv_speed_num));
    }

    @Test
    public void connectivityChangeRewritesTheTitle() {
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, 5000);
        OneKeySpeedActivity activity = Robolectric.buildActivity(OneKeySpeedActivity.class).setup().get();
        assertEquals("MOBILE  网速优化", text(activity, R.id.tv_title_net));
        // setNetwork also broadcasts CONNECTIVITY_ACTION, and the open screen rewrites its title
        // with the new type name as soon as the broadcast arrives.
        TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI, 20000);
        assertEquals("WiFi  网速优化", text(activity, R.id.tv_title_net));
    }

    @Test
    public void offlineShowsNoNetworkAndTheSettingsDialog() {
        TestSupport.setNetwork(-1, 0);
        OneKeySpeedActivity activity = Robolectric.buildActivity(OneKeySpeedActivity.class).setup().get();
        assertTrue(shown(activity, R.id.fl_no_net));
        assertFalse(shown(activity, R.id.ll_dh_a));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirm starts the wifi settings but leaves the dialog showing; only cancel dismisses
        // it.
        dialog.findViewById(R.id.ll_confirm).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(activity).getAction());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void connectingWhileOfflineThenBackLeavesThePage() {
        assertTrue(TestSupport.backAfterConnecting(OneKeySpeedActivity.class).isFinishing());
        // The network change reached the page without an error in its subscriber.
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
    }
}
