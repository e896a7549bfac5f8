package c.j.a.j.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import c.c.d.b.AdError;
import c.c.d.b.AdInfo;

import com.yr.wifiyx.widget.logreport.LogAdType;

import java.util.function.Consumer;

/**
 * Stand-in for the ad network, which cannot be had here. It serves no fill: no ad is ever ready
 * and every load answers onLoadFailed, so each screen goes on to its own result. Only a test's own
 * call to setFill turns fill on; then loads answer onLoaded, a shown video answers onAdShown and,
 * once it has played (setVideoMillis, at once unless a test sets it), onAdClosed, and a shown
 * native ad answers onAdShown. Answers come on the main thread, after the call returns, as a real
 * network's would.
 */
public class AdManager {
    private static boolean fill;
    private static long videoMillis;

    /**
     * For tests only.
     */
    public static void setFill(boolean fill) {
        AdManager.fill = fill;
    }

    /**
     * For tests only: how long a shown video stays open before the user closes it.
     */
    public static void setVideoMillis(long videoMillis) {
        AdManager.videoMillis = videoMillis;
    }

    public static boolean isAdReady(String slot) {
        return fill;
    }

    public static void loadVideoAd(Activity activity, LogAdType type, AdLoadListener listener) {
        answerLoad(listener::onLoaded, listener::onLoadFailed);
    }

    public static void showVideoAd(Activity activity, LogAdType type, AdShowListener listener) {
        if (fill) {
            AdInfo adInfo = new AdInfo();
            post(() -> listener.onAdShown(adInfo), 0);
            post(() -> listener.onAdClosed(adInfo), videoMillis);
        }
    }

    public static void loadNativeAd(Activity activity, LogAdType type, AdCloseListener listener) {
        answerLoad(listener::onLoaded, listener::onLoadFailed);
    }

    public static void showNativeAd(Activity activity, ViewGroup container, LogAdType type, AdBannerListener listener) {
        if (fill) {
            post(() -> listener.onAdShown(new AdInfo()), 0);
        }
    }

    private static void answerLoad(Runnable loaded, Consumer<AdError> failed) {
        post(() -> {
            if (fill) {
                loaded.run();
            } else {
                failed.accept(new AdError());
            }
        }, 0);
    }

    private static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
