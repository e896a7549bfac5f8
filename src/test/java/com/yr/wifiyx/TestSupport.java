package com.yr.wifiyx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.j.a.j.a.AdManager;

import com.crazy.fast.clean.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared steps of the tests: the network the app sees, the clock, and reading the screen.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Puts the device on the given network (a ConnectivityManager.TYPE_*, or -1 for none) reporting
     * the given downstream bandwidth, and tells the app as the system would.
     */
    public static void setNetwork(int type, int downstreamKbps) {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // A negative type stands for no network: the active network info becomes null, and no
        // capabilities are set.
        NetworkInfo info = type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        if (info != null) {
            // The shadow leaves out the type name that a real device reports.
            ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(type));
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).setLinkDownstreamBandwidthKbps(downstreamKbps);
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        }
        // The broadcast goes out after the new state is in place, so receivers read the network
        // just set.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A frame may be due first when frames are stepped.
        advance(32);
    }

    /**
     * Frames then come only as the clock advances, so a timeline can be stepped through.
     */
    public static void stepFrames() {
        // Until a test calls this, frames are not held back. Tests call it before building the
        // screen, so animations move only with advance().
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Puts the ad stand-in back to no fill, with videos that close at once.
     */
    public static void resetAds() {
        // These values are static in AdManager and outlive a test, so tests that turn fill on call
        // this afterwards.
        AdManager.setFill(false);
        AdManager.setVideoMillis(0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the clock in frame-sized steps, so timers tick and delayed steps run in order.
     */
    public static void advance(long millis) {
        // The clock moves in 16 ms steps, so the total rounds up to a whole step. For example,
        // advance(100) runs 7 steps, which is 112 ms. Zero or a negative value runs none.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    public static String text(Activity activity, int id) {
        // An id missing from the layout gives a NullPointerException, and a view that is not a
        // TextView gives a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false. A hidden parent is not checked.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the screen offline, brings the network back, then taps the title bar's back arrow.
     */
    public static Activity backAfterConnecting(Class<? extends Activity> screen) {
        setNetwork(-1, 0);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        setNetwork(ConnectivityManager.TYPE_WIFI, 20000);
        ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(1).performClick();
        return activity;
    }

    /**
     * How many times the event was reported so far.
     */
    public static long reports(String event) {
        // The message must equal the event exactly. Logs pile up within a test, so the count
        // includes earlier reports.
        return ShadowLog.getLogsForTag("LogReporter").stream().filter(log -> log.msg.equals(event)).count();
    }

    public static Intent nextStarted(Activity activity) {
        // The intent is taken off the queue, so a second call gives the next one. With none
        // started, it gives null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Class<? extends Activity> screenClass(Intent intent) {
        try {
            // An intent without a component throws NullPointerException. A class that cannot be
            // found fails the test.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks that the text is the prefix and a whole percent from low to below high; returns it.
     */
    public static int percentIn(String text, String prefix, int low, int high) {
        // The prefix goes into the regex as it stands. Low is inclusive and high is exclusive. For
        // example, percentIn("已加速12%", "已加速", 5, 20) returns 12.
        assertTrue(text, text.matches(prefix + "\\d+%"));
        int percent = Integer.parseInt(text.substring(prefix.length(), text.length() - 1));
        assertTrue(text, percent >= low && percent < high);
        return percent;
    }
}
