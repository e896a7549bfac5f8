/*
 * Checks behaviour shared by many tool screens, with the mobile network set before each test.
 * Result screens must show their result and write a key_finish flag of 1 and a recent
 * key_finish_time. Each tool screen must close on both its back arrow and the back key, with its
 * back event logged under the LogReporter tag as listed. Leaving a screen flagged as entered from
 * outside the app must start the main screen.
 */
package com.yr.wifiyx.ui.home.activity;

import static com.yr.wifiyx.TestSupport.nextStarted;
import static com.yr.wifiyx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import c.j.a.i.SpUtils;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.TestSupport;
import com.yr.wifiyx.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    @Before
    public void online() {
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, 5000);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Screens with no title bar have a separate back view; otherwise every ImageView child of the
     * bar is clicked, rather than one fixed index.
     */
    private static void tapBackArrow(Activity activity) {
        View bar = activity.findViewById(R.id.title_bar);
        if (bar == null) {
            activity.findViewById(R.id.iv_back).performClick();
            return;
        }
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
            if (((ViewGroup) bar).getChildAt(i) instanceof ImageView) {
                ((ViewGroup) bar).getChildAt(i).performClick();
            }
        }
    }

    /**
     * True once any log line under the tag equals the event; unlike TestSupport.reports, it does
     * not count them.
     */
    private static boolean reported(String event) {
        return ShadowLog.getLogsForTag("LogReporter").stream().anyMatch(item -> item.msg.equals(event));
    }

    @Test
    public void resultScreensSayTheirResultAndRecordTheirFinish() {
        CCleanerActivity cleaner = Robolectric.buildActivity(CCleanerActivity.class,
                new Intent(TestSupport.app(), CCleanerActivity.class).putExtra("trash", 700)).setup().get();
        assertEquals("已清理700MB垃圾", text(cleaner, R.id.tv_result));
        // Screens and keys line up by index, and each screen's preference names are its key with
        // _finish or _finish_time appended.
        Activity[] screens = {cleaner, open(PhoneCoolingActivity.class), open(PrivacyRisksActivity.class), open(VirusScanActivity.class)};
        String[] keys = {"c_cleaner", "phone_cool", "privacy_risks", "virus_scan"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], 1, SpUtils.getInt(screens[i], keys[i] + "_finish", 0));
            assertTrue(keys[i], System.currentTimeMillis() - SpUtils.getLong(screens[i], keys[i] + "_finish_time", 0) < 60000);
        }
        assertEquals("版本 1.0", text(open(AboutActivity.class), R.id.tv_version));
    }

    @Test
    public void backArrowAndBackKeyReportAndCloseEachToolScreen() {
        // Each row holds the screen, its back event (or null where no event is checked), and
        // whether the back key also logs that event.
        Object[][] screens = {
                {OneKeySpeedActivity.class, "BTN_WFJS_BACK", true},
                {PhoneSpeedActivity.class, "BTN_SJJS_BACK", true},
                {SuperPowerActivity.class, "BTN_CQSD_BACK", true},
                {NetworkSpeedActivity.class, "BTN_WLCS_BACK", false},
                {SafeCheckActivity.class, "BTN_AQJC_BACK", false},
                {ChargeSpeedActivity.class, null, false}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Activity activity = open(type);
            tapBackArrow(activity);
            assertTrue(type.getSimpleName(), activity.isFinishing());
            assertTrue(type.getSimpleName(), screen[1] == null || reported((String) screen[1]));

            // Logs are cleared so that the back-key check sees only what the second opening logs.
            ShadowLog.clear();
            activity = open(type);
            // The press is sent as a down followed by an up, the way a real key arrives.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(type.getSimpleName(), activity.isFinishing());
            // The back key reports only where the screen handles it itself.
            assertEquals(type.getSimpleName(), (Boolean) screen[2], screen[1] != null && reported((String) screen[1]));
        }
    }

    @Test
    public void leavingAScreenOpenedFromOutsideTheAppOpensTheMainScreen() {
        // With the flag true, leaving must start the main screen; with it false below, no next
        // activity is started.
        SpUtils.putBoolean(TestSupport.app(), "enter_activity_from_out_app", true);
        Activity activity = open(OneKeySpeedActivity.class);
        tapBackArrow(activity);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        SpUtils.putBoolean(TestSupport.app(), "enter_activity_from_out_app", false);
        activity = open(OneKeySpeedActivity.class);
        tapBackArrow(activity);
        assertNull(nextStarted(activity));
    }
}
