/*
 * Runs a network speed test page whose layout is chosen from AppConfig.networkAvailable at view
 * setup. Online, a gauge needle animates and the active network's downstream bandwidth is read.
 * SpeedTestTimer then shows fluctuating readings for one second while a video ad is requested. The
 * result appears either when that video ad is shown, switching to finishAdLayout and loading a
 * native ad, or when the timer ends, showing finishLayout and loading the native ad three seconds
 * later unless destroyed is set. Offline, a no-network animation plays and a dialog is built whose
 * buttons log the choice or open Wi-Fi settings.
 */
package com.yr.wifiyx.ui.home.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.c.d.b.AdInfo;
import c.c.d.b.AdError;
import c.j.a.f.AppConfig;
import c.j.a.i.SettingsNavigator;
import c.j.a.i.BackClickListener;
import c.j.a.i.DialogFactory;
import c.j.a.i.SpeedFormatter;
import c.j.a.i.WifiInfoHelper;
import c.j.a.j.a.AdLoadListener;
import c.j.a.j.a.AdShowListener;
import c.j.a.j.a.AdCloseListener;
import c.j.a.j.a.AdBannerListener;
import c.j.a.j.a.AdManager;
import c.j.a.g.f.ActivityLogger;
import c.j.a.j.b.LogReporter;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;
import com.yr.wifiyx.widget.logreport.LogAdType;
import com.yr.wifiyx.widget.logreport.LogInnerType;
import com.yr.wifiyx.widget.titlebar.CommonTitleBar;

import java.util.Random;

public class NetworkSpeedActivity extends BaseActivity {

    private FrameLayout noNetLayout;
    private ImageView noNetSpeedImageA;
    private ImageView noNetSpeedImageB;

    /**
     * Frame animation of the offline image, taken from the drawable set in initNoNetViews.
     */
    private AnimationDrawable speedAnimationDrawable;
    /**
     * Built only on the offline path and stays null online, which onDestroy checks before
     * dismissing.
     */
    private Dialog dialog;
    private LinearLayout cancelButton;
    private LinearLayout confirmButton;
    private LinearLayout speedTestLayout;
    private LinearLayout finishLayout;
    private ImageView finishSpinner;
    private LinearLayout finishAdLayout;
    private TextView maxProgressText;
    private TextView finishMaxProgressText;
    private TextView speedText;
    private ImageView networkSpeedImage;
    private ImageView networkRotateImage;

    /**
     * Downstream bandwidth in Mbps, read once in initSpeedTestViews; each tick subtracts a step
     * for display without changing this value.
     */
    private double currentSpeed;

    private TextView netTypeText;

    /**
     * Final needle angle in degrees: 250 for Wi-Fi and 210 for any other network type.
     */
    private float rotationAngle;
    private FrameLayout adContainer;
    private LinearLayout adLoadTipLayout;
    private TextView adLoadTitleText;
    private TextView adLoadContentText;
    private CommonTitleBar titleBar;
    /**
     * Amounts in Mbps subtracted from currentSpeed on each tick for non-Wi-Fi networks.
     * SpeedTestTimer picks indices 0 to 4, matching the five entries here and in speedStepsHigh.
     */
    private double[] speedStepsLow = new double[]{0.1, 0.2, 0.3, 0.4, 0.5};
    /**
     * Larger steps, used when the network type is Wi-Fi.
     */
    private double[] speedStepsHigh = new double[]{0.5, 1d, 1.5, 2, 2.5};
    /**
     * Set in onDestroy and also when the speed-test video ad is shown; the delayed native ad
     * request in SpeedTestTimer.onFinish skips when it is true.
     */
    private boolean destroyed = false;
    /**
     * Kept so onDestroy can cancel it and stop ticks and the finish callback from updating the
     * views.
     */
    private CountDownTimer speedTestTimer;

    private double targetSpeed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_speed;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundResource(R.drawable.title_background_blue);
        titleBar.setBackListener(new CommonTitleBar.OnBackListener() {
            @Override
            public void onBack(View view) {
                // Only logs which back button was pressed, choosing among the finished-with-ad,
                // testing and offline variants; this listener does not finish the page itself.
                if (AppConfig.networkAvailable) {
                    // finishAdLayout only becomes VISIBLE after the video ad is shown, and is null
                    // on a page opened offline.
                    if (finishAdLayout != null && finishAdLayout.getVisibility() == View.VISIBLE) {
                        LogReporter.report(LogInnerType.BTN_WLCSWC_BACK);
                    } else {
                        LogReporter.report(LogInnerType.BTN_WLCS_BACK);
                    }
                } else {
                    LogReporter.report(LogInnerType.BTN_WLCS_WW_BACK);
                }
            }
        });
        // networkAvailable is read once here, so only one of the two view sets is looked up and
        // the other's fields stay null.
        if (AppConfig.networkAvailable) {
            initSpeedTestViews();
        } else {
            initNoNetViews();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        ActivityLogger.logEvent(this, LogInnerType.PAGE_WLCS_LOAD, AppConfig.networkType);
        LogReporter.report(LogInnerType.PAGE_WLCS_LOAD);
    }

    private void initSpeedTestViews() {
        speedTestLayout = findViewById(R.id.ll_cs);
        speedTestLayout.setVisibility(View.VISIBLE);
        speedText = findViewById(R.id.tv_net_speed);
        networkSpeedImage = findViewById(R.id.iv_network_speed_g);
        finishLayout = findViewById(R.id.ll_cs_finish);
        finishSpinner = findViewById(R.id.iv_one_key_js_d);
        finishAdLayout = findViewById(R.id.ll_cs_finish_ad);
        maxProgressText = findViewById(R.id.tv_max_progress);
        networkRotateImage = findViewById(R.id.iv_network_speed_d);
        finishMaxProgressText = findViewById(R.id.tv_max_progress_finish);
        netTypeText = findViewById(R.id.tv_net_type);
        adContainer = findViewById(R.id.ad_container);
        showNetType(AppConfig.networkType);
        // The gauge image fades by anim_xz_alpha and is swapped for ic_network_speed_f when that
        // animation ends.
        Animation speedAnim = AnimationUtils.loadAnimation(this, R.anim.anim_xz_alpha);
        networkSpeedImage.startAnimation(speedAnim);
        speedAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                networkSpeedImage.setImageResource(R.drawable.ic_network_speed_f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Random random = new Random();
        // Exact string comparison: any network type other than "WiFi", including a differently
        // cased one, gets the smaller sweep.
        if (AppConfig.networkType.equals("WiFi")) {
            rotationAngle = 250.0f;
        } else {
            rotationAngle = 210.0f;
        }
        // The pivot is the view's top-right corner (1.0 of its width, 0.0 of its height), and the
        // needle swings around it from 0 to rotationAngle over one second.
        RotateAnimation startAnimation = new RotateAnimation(0.0f, rotationAngle, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        startAnimation.setDuration(1000);
        startAnimation.setRepeatCount(0);
        networkRotateImage.setAnimation(startAnimation);
        // After the sweep the needle jitters between rotationAngle and rotationAngle + 5, for
        // example 250 to 255 on Wi-Fi, every 300 ms. A repeat count of -1 repeats forever, REVERSE
        // swings it back and forth, and fillAfter keeps the last angle.
        RotateAnimation loopRotateAnimation = new RotateAnimation(rotationAngle, rotationAngle + 5, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        loopRotateAnimation.setDuration(300);
        loopRotateAnimation.setRepeatCount(-1);
        loopRotateAnimation.setRepeatMode(Animation.REVERSE);
        loopRotateAnimation.setFillAfter(true);
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The looping jitter is swapped in only after the one-second sweep ends, so it
                // starts from the final angle.
                networkRotateImage.setAnimation(loopRotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The readout fluctuates just under the downstream bandwidth the active network reports,
        // in Mbps.
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        // For example, a reported 40000 kbps gives a currentSpeed of 40.0.
        currentSpeed = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).getLinkDownstreamBandwidthKbps() / 1000.0;
        // Ticks about every 50 ms over one second; max 5 and min 0 give step indices 0 to 4.
        speedTestTimer = new SpeedTestTimer(1000L, 50L, random, 5, 0).start();
        adLoadTipLayout = findViewById(R.id.ll_ad_load_tip);
        adLoadTitleText = findViewById(R.id.tv_title_ad_load_tip);
        adLoadContentText = findViewById(R.id.tv_content_ad_load_tip);
        // The tip texts are set before the ad request, so the tip describes the test while the
        // video ad loads.
        adLoadTitleText.setText("测速中");
        adLoadContentText.setText("正在测速网络，观看视频等待一下...");
        loadSpeedTestAd();
    }

    private void initNoNetViews() {
        noNetLayout = findViewById(R.id.fl_no_net);
        noNetLayout.setVisibility(View.VISIBLE);
        noNetSpeedImageA = findViewById(R.id.iv_network_speed_a);
        noNetSpeedImageB = findViewById(R.id.iv_network_speed_b);
        noNetSpeedImageA.setImageResource(R.drawable.zdh_network_speed);
        // The cast needs zdh_network_speed to be an animation-list drawable; start() then runs its
        // frames on noNetSpeedImageA.
        speedAnimationDrawable = (AnimationDrawable) noNetSpeedImageA.getDrawable();
        speedAnimationDrawable.start();
        Animation speedAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_sf_alpha_network_speed);
        noNetSpeedImageB.startAnimation(speedAnimation);
        dialog = DialogFactory.createDialog(NetworkSpeedActivity.this, R.layout.dialog_network_speed, 0.8F, 0.0F, Gravity.CENTER);
        cancelButton = dialog.findViewById(R.id.ll_cancel);
        confirmButton = dialog.findViewById(R.id.ll_confirm);
        cancelButton.setOnClickListener(new BackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses the dialog only if it is showing, then logs the cancel event to
                // both loggers.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ActivityLogger.logEvent(NetworkSpeedActivity.this, LogInnerType.POP_WLCS_CANCEL);
                LogReporter.report(LogInnerType.POP_WLCS_CANCEL);
            }
        }));
        confirmButton.setOnClickListener(new BackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Confirm logs its event and opens Wi-Fi settings but leaves the dialog as it is.
                ActivityLogger.logEvent(NetworkSpeedActivity.this, LogInnerType.POP_WLCS_WIFI);
                LogReporter.report(LogInnerType.POP_WLCS_WIFI);
                SettingsNavigator.openWifiSettings(NetworkSpeedActivity.this);
            }
        }));
        // The dialog event is logged as soon as the dialog is built on the offline path.
        ActivityLogger.logEvent(NetworkSpeedActivity.this, LogInnerType.POP_WLCS);
        LogReporter.report(LogInnerType.POP_WLCS);
    }

    private void loadSpeedTestAd() {
        // A video ad ready under "cp_video" is shown at once. Otherwise a load starts, and either
        // outcome hides the loading tip, with success also showing the ad.
        if (AdManager.isAdReady("cp_video")) {
            showSpeedTestVideoAd();
        } else {
            AdManager.loadVideoAd(NetworkSpeedActivity.this, LogAdType.MAIN_NET_TEST, new AdLoadListener() {

                @Override
                public void onLoadFailed(AdError atAdError) {
                    adLoadTipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showSpeedTestVideoAd();
                }
            });
        }
    }

    private void loadResultAd() {
        // Called from the video ad's onAdShown and from the delayed task in
        // SpeedTestTimer.onFinish. The destroyed flag set in onAdShown keeps the delayed call from
        // requesting a second native ad.
        if (AdManager.isAdReady("xxl")) {
            showResultBannerAd();
        } else {
            AdManager.loadNativeAd(NetworkSpeedActivity.this, LogAdType.MAIN_NET_TEST_RESULT, new AdCloseListener() {
                @Override
                public void onLoadFailed(AdError atAdError) {
                    adLoadTipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showResultBannerAd();
                }
            });
        }
    }

    private void showNetType(String netType) {
        // Wi-Fi shows the SSID from WifiInfoHelper; any other type string is shown as it is.
        if (netType.equals("WiFi")) {
            netTypeText.setText(WifiInfoHelper.getWifiInfo(this).getSSID());
        } else {
            netTypeText.setText(netType);
        }
    }

    private void showSpeedTestVideoAd() {
        AdManager.showVideoAd(NetworkSpeedActivity.this, LogAdType.MAIN_NET_TEST, new AdShowListener() {
            @Override
            public void onAdShown(AdInfo atAdInfo) {
                // Sets destroyed so the delayed native ad request from the timer's onFinish is
                // skipped, since loadResultAd is called below.
                destroyed = true;
                adLoadTipLayout.setVisibility(View.GONE);
                speedTestLayout.setVisibility(View.GONE);
                // Replaces both the testing view and the plain finished view with finishAdLayout,
                // the state that onBack logs as finished-with-ad and that onFinish checks.
                finishLayout.setVisibility(View.GONE);
                finishSpinner.clearAnimation();
                finishAdLayout.setVisibility(View.VISIBLE);
                loadResultAd();
            }

            @Override
            public void onAdClicked(AdInfo atAdInfo) {

            }

            @Override
            public void onAdClosed(AdInfo atAdInfo) {

            }
        });
    }

    private void showResultBannerAd() {
        AdManager.showNativeAd(NetworkSpeedActivity.this, adContainer, LogAdType.MAIN_NET_TEST_RESULT, new AdBannerListener() {
            @Override
            public void onAdShown(AdInfo atAdInfo) {

            }

            @Override
            public void onAdClicked(AdInfo atAdInfo) {

            }

            @Override
            public void onAdClosed(AdInfo atAdInfo) {
                // Closing the native ad only hides the loading tip; finishAdLayout stays visible.
                adLoadTipLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching views after destroy;
        // destroyed also blocks a delayed task that onFinish has already posted.
        destroyed = true;
        if (speedTestTimer != null) {
            speedTestTimer.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Counts down for millisInFuture, updating speedText on each tick with a randomly lowered
     * reading, then switches to the finished view; min and max bound the random step index.
     */
    private class SpeedTestTimer extends CountDownTimer {

        private int max;
        private int min;
        private Random random;

        public SpeedTestTimer(long millisInFuture, long countDownInterval, Random random, int max, int min) {
            super(millisInFuture, countDownInterval);
            this.random = random;
            this.max = max;
            this.min = min;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Show the current speed lowered by a random step so the value fluctuates
            int index = random.nextInt(max - min) + min;
            // On Wi-Fi with currentSpeed 40.0, index 3 subtracts 2, so 38.0 goes to
            // SpeedFormatter; another network type with index 3 subtracts 0.4, giving 39.6.
            if (AppConfig.networkType.equals("WiFi")) {
                speedText.setText(SpeedFormatter.format(currentSpeed - speedStepsHigh[index]));
            } else {
                speedText.setText(SpeedFormatter.format(currentSpeed - speedStepsLow[index]));
            }
        }

        @Override
        public void onFinish() {
            // Logs the finished-page event with the network type, then hides the testing layout.
            ActivityLogger.logEvent(NetworkSpeedActivity.this, LogInnerType.PAGE_WLCSWC_LOAD, AppConfig.networkType);
            LogReporter.report(LogInnerType.PAGE_WLCSWC_LOAD);
            speedTestLayout.setVisibility(View.GONE);
            // A video ad shown during the test has already put up the result with its ad.
            finishLayout.setVisibility(finishAdLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // Stops the needle jitter; the alpha animation then runs on finishSpinner until
            // onAdShown clears it.
            networkRotateImage.clearAnimation();
            Animation finishAnim = AnimationUtils.loadAnimation(NetworkSpeedActivity.this, R.anim.anim_sf_alpha);
            finishSpinner.startAnimation(finishAnim);
            // Waits 3000 ms, then reads networkAvailable and destroyed again, skipping the request
            // if the video ad already loaded the native ad or the page was destroyed.
            finishLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppConfig.networkAvailable && !destroyed) {
                        loadResultAd();
                    }
                }
            }, 3000);
        }
    }

}
