/*
 * Robolectric tests of the home screen hosted by MainActivity. Each test starts from openHome,
 * taps cards, runs the screens they start, and checks the texts, colours and visibility the home
 * shows. Screens and the home share state only through SpUtils, the AppConfig statics and time.
 * The clock is therefore moved with TestSupport and the main looper, or with real sleeps where the
 * home counts wall-clock seconds. Several tests change AppConfig values, which are static for the
 * whole process.
 */
package app.home.ui;

import static com.yr.wifiyx.TestSupport.nextStarted;
import static com.yr.wifiyx.TestSupport.shown;
import static com.yr.wifiyx.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import c.j.a.f.AppConfig;
import c.j.a.i.SpUtils;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.TestSupport;
import com.yr.wifiyx.ui.home.activity.AboutActivity;
import com.yr.wifiyx.ui.home.activity.CCleanerActivity;
import com.yr.wifiyx.ui.home.activity.NetworkSpeedActivity;
import com.yr.wifiyx.ui.home.activity.OneKeySpeedActivity;
import com.yr.wifiyx.ui.home.activity.PhoneCoolingActivity;
import com.yr.wifiyx.ui.home.activity.PhoneSpeedActivity;
import com.yr.wifiyx.ui.home.activity.PrivacyRisksActivity;
import com.yr.wifiyx.ui.home.activity.SafeCheckActivity;
import com.yr.wifiyx.ui.home.activity.SuperPowerActivity;
import com.yr.wifiyx.ui.home.activity.VirusScanActivity;
import com.yr.wifiyx.ui.main.MainActivity;
import com.yr.wifiyx.ui.outapp.bean.ToolConfigNewBean;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Drives the lifecycle of the home under test; tests pause, resume or destroy it through this
     * controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void openHome() {
        // Set before the activity is built, so the network state is already in place when the home
        // first reads it.
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, 5000);
        // setup moves the activity through create, start and resume, so the home is fully shown
        // when tests begin.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    /**
     * Taps the view, runs the screen it opens, and comes back to the home.
     */
    private void runFromHome(int id, long millis) {
        // The click must start exactly the screen read by nextStarted in the next line.
        home.findViewById(id).performClick();
        Intent intent = nextStarted(home);
        // Pausing the home first mirrors a real switch of screens, so the later resume is a true
        // return.
        controller.pause();
        // Robolectric only records started intents, so the screen's activity is built and set up
        // here from the captured intent.
        Robolectric.buildActivity(TestSupport.screenClass(intent), intent).setup();
        TestSupport.advance(millis);
        // Resuming lets the home react to what the screen stored in SpUtils during setup.
        controller.resume();
    }

    /**
     * Text colour currently applied to the TextView with that id.
     */
    private int color(int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void freshHomeShowsWarningsAndOpensEachScreenWithItsExtra() {
        // Takes the percentage after the prefix, bounded by 40 and 70, and keeps it to compare
        // with the ram extra below.
        int ram = TestSupport.percentIn(text(home, R.id.tv_content_sj_js), "当前手机内存已占用", 40, 70);
        assertEquals(home.getColor(R.color.color_EA2F2F), color(R.id.tv_content_sj_js));
        assertTrue(shown(home, R.id.ll_sj_js));
        assertFalse(shown(home, R.id.iv_enter_sj_js));
        assertEquals("手机温度过高，建议立即降温", text(home, R.id.tv_content_sj_jw));
        assertTrue(text(home, R.id.tv_content_sd).matches("电池使用时间可延长\\d+%"));

        // Each row pairs a clickable view with the activity class it must start.
        Object[][] cards = {
                {R.id.tv_one_key_speed, OneKeySpeedActivity.class},
                {R.id.rl_phone_cooling, PhoneCoolingActivity.class},
                {R.id.rl_super_power, SuperPowerActivity.class},
                {R.id.rl_c_cleaner, CCleanerActivity.class},
                {R.id.ll_network_speed, NetworkSpeedActivity.class},
                {R.id.ll_safe_check, SafeCheckActivity.class},
                {R.id.rl_virus_scan, VirusScanActivity.class},
                {R.id.rl_privacy_risks, PrivacyRisksActivity.class},
                {R.id.rl_phone_speed, PhoneSpeedActivity.class},
                {R.id.ll_about, AboutActivity.class}};
        for (Object[] card : cards) {
            home.findViewById((Integer) card[0]).performClick();
            Intent intent = nextStarted(home);
            assertEquals(((Class<?>) card[1]).getName(), intent.getComponent().getClassName());
            // Three screens carry computed extras: ram must equal the percentage shown, trash must
            // lie in 600 to 799, and power_time must lie in 1 to 29.
            if (card[1] == PhoneSpeedActivity.class) {
                assertEquals(ram, intent.getIntExtra("ram", -1));
            } else if (card[1] == CCleanerActivity.class) {
                int trash = intent.getIntExtra("trash", -1);
                assertTrue(trash >= 600 && trash < 800);
            } else if (card[1] == SuperPowerActivity.class) {
                int minutes = intent.getIntExtra("power_time", -1);
                assertTrue(minutes >= 1 && minutes < 30);
            }
        }
    }

    @Test
    public void finishedPhoneSpeedUpShowsImprovedWithArrow() {
        // Twenty seconds pass inside the speed-up screen before returning.
        runFromHome(R.id.rl_phone_speed, 20000);
        // After the speed-up, the warning row is replaced by a grey text and the entry arrow.
        assertEquals("手机运行速度已提升", text(home, R.id.tv_content_sj_js));
        assertEquals(home.getColor(R.color.color_333333), color(R.id.tv_content_sj_js));
        assertTrue(shown(home, R.id.iv_enter_sj_js));
        assertFalse(shown(home, R.id.ll_sj_js));
    }

    @Test
    public void oneKeySpeedUpTurnsHeaderGreenUntilItsTimeRunsOutEvenAcrossRestart() {
        // A second passes in the speed-up screen, after which the header reports the gain in
        // green.
        runFromHome(R.id.tv_one_key_speed, 1000);
        assertEquals("网络速度已提升", text(home, R.id.tv_net_tip));
        assertEquals(home.getColor(R.color.color_0BAC79), color(R.id.tv_one_key_speed));

        // Half the time later the home is opened anew: it picks up the remaining time.
        long half = AppConfig.toolConfig.TOOL_ONE_KEY_ACCELERATION.time * 500L;
        // time is in seconds, so time * 500 ms is half of it; for example, time 60 gives 30,000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(half));
        // The home is rebuilt from scratch, so only stored state can keep the speed-up running
        // across the restart.
        controller.pause().stop().destroy();
        openHome();
        assertEquals("网络速度已提升", text(home, R.id.tv_net_tip));

        // The other half plus a 2-second margin ends the speed-up, so the tip and the orange
        // header come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(half + 2000));
        assertEquals("当前网络速度待提升", text(home, R.id.tv_net_tip));
        assertEquals(home.getColor(R.color.color_F07C38), color(R.id.tv_one_key_speed));
    }

    @Test
    public void finishedScreensLeaveTheirCardsCalm() {
        // Each screen runs for 100 ms; the three card checks below all read the home after the
        // last return.
        runFromHome(R.id.rl_c_cleaner, 100);
        runFromHome(R.id.rl_virus_scan, 100);
        runFromHome(R.id.rl_privacy_risks, 100);
        assertEquals("每天戳一戳，空间会更多", text(home, R.id.tv_content_c_cleaner));
        assertTrue(shown(home, R.id.iv_enter_c_cleaner));
        assertEquals("智能查杀病毒，时刻安全防护", text(home, R.id.tv_bd_cs));
        assertTrue(shown(home, R.id.iv_enter_bd_cs));
        assertTrue(shown(home, R.id.iv_enter_privacy_risks));
        assertFalse(shown(home, R.id.ll_privacy_risks));
    }

    @Test
    public void coolingCardCoolsThenCalmsOnceItsTimeHasPassed() throws InterruptedException {
        // The cooling lasts a second here; the home checks every second of wall-clock time.
        AppConfig.toolConfig.TOOL_MOBILE_PHONE_COOLING.time = 1;
        runFromHome(R.id.rl_phone_cooling, 100);
        assertEquals("正在为您的手机持续降温中", text(home, R.id.tv_content_sj_jw));
        assertTrue(shown(home, R.id.iv_enter_sj_jw));

        // Sleeps 3.1 s of real time, past the one-second cooling set above, before idling and
        // reading the card.
        Thread.sleep(3100);
        TestSupport.idle();
        assertEquals("每天清理降温，手机寿命加倍", text(home, R.id.tv_content_sj_jw));
        assertTrue(shown(home, R.id.iv_enter_sj_jw));
    }

    @Test
    public void newDayRaisesTheWarningsAgain() {
        runFromHome(R.id.rl_phone_cooling, 100);
        runFromHome(R.id.rl_privacy_risks, 100);
        // Written after both screens have finished, this old start date makes the resume count as
        // a new day, so the cooling and privacy warnings return.
        SpUtils.putString(home, "time_start_app", "2000-01-01");
        // Pause then resume re-runs the home's resume-time checks without recreating it.
        controller.pause().resume();
        assertEquals("手机温度过高，建议立即降温", text(home, R.id.tv_content_sj_jw));
        assertTrue(shown(home, R.id.ll_sj_jw));
        assertTrue(shown(home, R.id.ll_privacy_risks));
    }

    @Test
    public void equalConfiguredBoundsGiveThatValue() {
        ToolConfigNewBean config = AppConfig.toolConfig;
        // With min equal to max only one value is possible, so the texts below can be matched
        // exactly.
        config.TOOL_MOBILE_ACCELERATION.min = config.TOOL_MOBILE_ACCELERATION.max = 50;
        config.TOOL_SUPER_POWER_SAVING.electricityMin = config.TOOL_SUPER_POWER_SAVING.electricityMax = 25;
        // 600 and 620 seconds are both 10 minutes.
        config.TOOL_SUPER_POWER_SAVING.useTimeMin = 600;
        config.TOOL_SUPER_POWER_SAVING.useTimeMax = 620;
        // The home is rebuilt so that it reads the changed config.
        controller.pause().stop().destroy();
        openHome();
        assertEquals("当前手机内存已占用50%", text(home, R.id.tv_content_sj_js));
        assertEquals("电池使用时间可延长25%", text(home, R.id.tv_content_sd));
        home.findViewById(R.id.rl_super_power).performClick();
        assertEquals(10, nextStarted(home).getIntExtra("power_time", -1));
    }

    @Test
    public void scheduledResetsFireOnTheirOwnSecond() throws InterruptedException {
        // The original timings are saved and restored in finally, so later code sees the defaults
        // even if the loop throws.
        String cleanTiming = AppConfig.firstCleanTiming;
        String virusScanTiming = AppConfig.firstVirusScanTiming;
        // Same pattern as the HH:mm:ss timing strings in AppConfig, in the device's default
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis();
        // Two seconds in a row: checking every few seconds would miss one of them.
        AppConfig.firstCleanTiming = format.format(new Date(now + 2000));
        AppConfig.firstVirusScanTiming = format.format(new Date(now + 3000));
        try {
            // Polls until 4.5 s after now, 1.5 s past the later timing, calling TestSupport.idle
            // between 1 ms sleeps.
            while (System.currentTimeMillis() < now + 4500) {
                TestSupport.idle();
                Thread.sleep(1);
            }
        } finally {
            AppConfig.firstCleanTiming = cleanTiming;
            AppConfig.firstVirusScanTiming = virusScanTiming;
        }
        // Both cards must be back to their warnings, showing that each timing fired in its own
        // second.
        assertTrue(text(home, R.id.tv_content_c_cleaner).matches("发现\\d+MB垃圾，建议立即清理"));
        assertEquals("未扫描过病毒，存在安全风险", text(home, R.id.tv_bd_cs));
    }

    @Test
    public void destroyedHomeStopsItsChecks() throws InterruptedException {
        // The first home is destroyed before the snapshot, so any thread it leaves is in before
        // and is not counted as new.
        controller.pause().stop().destroy();
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        openHome();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        // Keeps only new threads named Timer-, the default naming of java.util.Timer threads;
        // exactly one must appear for the new home.
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        controller.pause().stop().destroy();
        Thread timer = timers.iterator().next();
        // Waits up to 2 s for the timer thread to end after the destroy; a thread still alive
        // fails the assertion.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }
}
