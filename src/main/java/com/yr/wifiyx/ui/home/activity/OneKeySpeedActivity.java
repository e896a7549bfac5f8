/*
 * Runs a one-key network speed-up page with two flows, chosen once in initView from
 * AppConfig.networkAvailable. Online, a CountDownTimer and postDelayed runnables step through
 * three stage layouts toward a result page showing a random percent, with a video ad during the
 * animation and a native ad on the result page. Offline, it shows an animated no-network panel and
 * a dialog that can open Wi-Fi settings. The stopped flag is shared by the timeline runnables, the
 * video-ad close callback and onDestroy, so the result page is built at most once and nothing runs
 * after destroy. The ad_type_show extra picks ad placements and load events, and EventBus delivers
 * network-type changes.
 */
package com.yr.wifiyx.ui.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.c.d.b.AdInfo;
import c.c.d.b.AdError;
import c.j.a.e.MessageEvent;
import c.j.a.f.AppConfig;
import c.j.a.g.f.ActivityLogger;
import c.j.a.h.c.ExitHelper;
import c.j.a.i.BackClickListener;
import c.j.a.i.DialogFactory;
import c.j.a.i.SettingsNavigator;
import c.j.a.i.SpUtils;
import c.j.a.i.WifiInfoHelper;
import c.j.a.j.a.AdBannerListener;
import c.j.a.j.a.AdCloseListener;
import c.j.a.j.a.AdLoadListener;
import c.j.a.j.a.AdManager;
import c.j.a.j.a.AdShowListener;
import c.j.a.j.b.LogReporter;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;
import com.yr.wifiyx.ui.outapp.bean.ToolConfigNewBean;
import com.yr.wifiyx.widget.logreport.LogAdType;
import com.yr.wifiyx.widget.logreport.LogInnerType;
import com.yr.wifiyx.widget.titlebar.CommonTitleBar;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class OneKeySpeedActivity extends BaseActivity {
    private CommonTitleBar titleBar;

    private TextView tipText;
    private LinearLayout stageOneLayout;
    private ImageView oneKeyImageA;
    private ImageView oneKeyImageB;
    private RelativeLayout titleLayout;
    private TextView networkTitleText;
    private TextView wifiNameText;
    private LinearLayout stageTwoLayout;
    private ImageView resultImage;
    private TextView speedText;
    private LinearLayout stageThreeLayout;
    private FrameLayout adContainer;
    private TextView speedNumText;
    private LinearLayout adLoadTipLayout;
    private TextView adLoadTitleText;
    private TextView adLoadContentText;

    /**
     * Created only in the online flow, so it stays null offline; onDestroy checks for that before
     * cancelling.
     */
    private CountDownTimer countDownTimer;
    /**
     * Starts false and is set to true by whichever result-page path runs first, or by onDestroy;
     * nothing resets it.
     */
    private boolean stopped = false;

    /**
     * Read from the intent and compared with "x".equals(adType), so a missing extra (null) falls
     * to the default MAIN_SPEED placements and events.
     */
    private String adType;

    private FrameLayout noNetLayout;
    private ImageView networkSpeedImageA;
    private ImageView networkSpeedImageB;
    private AnimationDrawable speedAnimation;
    /**
     * Exists only in the offline flow; onDestroy dismisses it if still showing so the window does
     * not outlive the activity.
     */
    private Dialog dialog;
    private LinearLayout cancelLayout;
    private LinearLayout confirmLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_key_speed;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // Registered before any view is bound, so the Event handler must cope with views that are
        // still null; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        adType = getIntent().getStringExtra("ad_type_show");
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundResource(R.drawable.title_background_blue);
        titleBar.setBackListener(new CommonTitleBar.OnBackListener() {
            @Override
            public void onBack(View view) {
                // Must report the same events as the hardware back key in onKeyDown, so both exits
                // are counted alike. stageThreeLayout is only bound in startAcceleration, so a page
                // opened offline still has it null after the network comes back.
                if (AppConfig.networkAvailable) {
                    if (stageThreeLayout != null && stageThreeLayout.getVisibility() == View.VISIBLE) {
                        LogReporter.report(LogInnerType.BTN_WFJSWC_BACK);
                    } else {
                        LogReporter.report(LogInnerType.BTN_WFJS_BACK);
                    }
                } else {
                    LogReporter.report(LogInnerType.BTN_WFJS_WW_BACK);
                }
                ExitHelper.onPageExit(OneKeySpeedActivity.this);
                finish();
            }
        });

        // Read once at creation; a later network change does not switch the page between flows.
        if (AppConfig.networkAvailable) {
            startAcceleration();
        } else {
            showNoNetState();
        }
    }

    /**
     * Offline flow: starts both no-network animations and builds the settings dialog. The dialog's
     * cancel button only dismisses it and logs, leaving the page open.
     */
    private void showNoNetState() {
        noNetLayout = findViewById(R.id.fl_no_net);
        noNetLayout.setVisibility(View.VISIBLE);
        networkSpeedImageA = findViewById(R.id.iv_network_speed_a);
        networkSpeedImageB = findViewById(R.id.iv_network_speed_b);
        networkSpeedImageA.setImageResource(R.drawable.zdh_network_speed);
        // The cast requires zdh_network_speed to be an animation-list drawable; any other drawable
        // type would throw ClassCastException here.
        speedAnimation = (AnimationDrawable) networkSpeedImageA.getDrawable();
        speedAnimation.start();
        Animation aAnimationB = AnimationUtils.loadAnimation(this, R.anim.anim_sf_alpha_network_speed);
        networkSpeedImageB.startAnimation(aAnimationB);

        dialog = DialogFactory.createDialog(this, R.layout.dialog_network_speed, 0.8f, 0, Gravity.CENTER);
        cancelLayout = dialog.findViewById(R.id.ll_cancel);
        confirmLayout = dialog.findViewById(R.id.ll_confirm);

        cancelLayout.setOnClickListener(new BackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked so a second tap after dismissal does nothing but log again.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ActivityLogger.logEvent(view.getContext(), LogInnerType.POP_WFJS_CANCEL);
                LogReporter.report(LogInnerType.POP_WFJS_CANCEL);
            }
        }));

        // Confirm logs and opens Wi-Fi settings but leaves both the dialog and this page in place.
        confirmLayout.setOnClickListener(new BackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLogger.logEvent(view.getContext(), LogInnerType.POP_WFJS_WIFI);
                LogReporter.report(LogInnerType.POP_WFJS_WIFI);
                SettingsNavigator.openWifiSettings(view.getContext());
            }
        }));

        // Logged as soon as the dialog is built, independent of any button press.
        ActivityLogger.logEvent(this, LogInnerType.POP_WFJS);
        LogReporter.report(LogInnerType.POP_WFJS);
    }

    /**
     * Online flow: binds every stage's views up front, because the timer callbacks and ad
     * callbacks reference them later without null checks.
     */
    private void startAcceleration() {
        int min = 5;
        int max = 20;
        ToolConfigNewBean toolConfigNewBean = AppConfig.toolConfig;
        if (toolConfigNewBean != null && toolConfigNewBean.TOOL_ONE_KEY_ACCELERATION != null) {
            // Only min is tested; max is taken as configured. Example: min 10, max 30 gives 10 to
            // 29; min 8, max 3 makes the bound clamp to 1, giving 8.
            if (toolConfigNewBean.TOOL_ONE_KEY_ACCELERATION.min > 0) {
                min = toolConfigNewBean.TOOL_ONE_KEY_ACCELERATION.min;
                max = toolConfigNewBean.TOOL_ONE_KEY_ACCELERATION.max;
            }
        }
        // Picks a whole percent from min inclusive to max exclusive, so the defaults give 5 to 19.
        // Configured values replace the defaults only when min is positive; a max equal to min
        // gives min itself.
        int speedPercent = new Random().nextInt(Math.max(max - min, 1)) + min;

        tipText = findViewById(R.id.tv_tip);

        stageOneLayout = findViewById(R.id.ll_dh_a);
        stageOneLayout.setVisibility(View.VISIBLE);
        oneKeyImageA = findViewById(R.id.iv_one_key_js_a);
        oneKeyImageB = findViewById(R.id.iv_one_key_js_b);
        titleLayout = findViewById(R.id.rl_title_a);
        networkTitleText = findViewById(R.id.tv_title_net);
        wifiNameText = findViewById(R.id.tv_wifi_name);

        stageTwoLayout = findViewById(R.id.ll_dh_b);
        resultImage = findViewById(R.id.iv_one_key_js_d);
        speedText = findViewById(R.id.tv_speed);
        // The same percent is written to stage two and the result page, so both always agree.
        speedText.setText("已加速" + speedPercent + "%");

        stageThreeLayout = findViewById(R.id.ll_dh_c);
        adContainer = findViewById(R.id.ad_container);
        speedNumText = findViewById(R.id.tv_speed_num);
        speedNumText.setText("已加速" + speedPercent + "%");

        adLoadTipLayout = findViewById(R.id.ll_ad_load_tip);
        adLoadTitleText = findViewById(R.id.tv_title_ad_load_tip);
        adLoadContentText = findViewById(R.id.tv_content_ad_load_tip);
        // This tip stays visible until an ad load succeeds or fails, the native ad is shown, or
        // the video ad is closed.
        adLoadTitleText.setText("加速中");
        adLoadContentText.setText("正在一键加速，观看视频等待一下...");
        // Started before the timeline, so the video can play during the animation, and closing it
        // can skip ahead to the result page.
        showSpeedUpAd();
        updateNetworkTitle(AppConfig.networkType);
        Animation aAnimationB = AnimationUtils.loadAnimation(this, R.anim.anim_xz_b);
        oneKeyImageB.startAnimation(aAnimationB);

        // Ticks are keyed on remaining milliseconds: the first tick near 4000 is skipped, then the
        // ones near 3000, 2000 and 1000 change the tip text in turn. onFinish fires at 4000 ms.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 3000) {
                    return;
                } else if (millisUntilFinished > 2000) {
                    tipText.setText(AppConfig.networkType + "信号增强中...");
                } else if (millisUntilFinished > 1000) {
                    tipText.setText("准备进入网络加速通道...");
                } else {
                    tipText.setText("正在加速" + AppConfig.networkType + "网络...");
                }
            }

            @Override
            public void onFinish() {
                // Both runnables are posted from onFinish and measured from it (300 ms and 3000
                // ms); they are not chained. Each checks stopped, since the ad may have closed or
                // the page been destroyed meanwhile.
                oneKeyImageB.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) {
                            return;
                        }
                        oneKeyImageB.setVisibility(View.GONE);
                        titleLayout.setVisibility(View.VISIBLE);
                        oneKeyImageA.setImageResource(R.drawable.zdh_one_key);
                        AnimationDrawable aniAnimationA = (AnimationDrawable) oneKeyImageA.getDrawable();
                        aniAnimationA.start();
                    }
                }, 300);

                titleLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) {
                            return;
                        }
                        // Stage two appears 3000 ms after the timer ends. The 7000 ms delay below
                        // counts from here, so the result page comes about 4 + 3 + 7 = 14 seconds
                        // after start unless the ad closes first.
                        stageOneLayout.setVisibility(View.GONE);
                        stageTwoLayout.setVisibility(View.VISIBLE);
                        Animation resultAnimation = AnimationUtils.loadAnimation(OneKeySpeedActivity.this, R.anim.anim_sf_alpha);
                        resultImage.startAnimation(resultAnimation);
                        stageThreeLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This path and onAdClosed lead to the same result state.
                                // Whichever runs first sets it up and sets stopped, which keeps
                                // the other from repeating it.
                                if (stopped) {
                                    return;
                                }
                                stopped = true;
                                // Logged with the network type so the result-page load event
                                // matches the one sent from onAdClosed.
                                ActivityLogger.logEvent(OneKeySpeedActivity.this, LogInnerType.PAGE_WFJSWC_LOAD, AppConfig.networkType);
                                LogReporter.report(LogInnerType.PAGE_WFJSWC_LOAD);
                                stageOneLayout.setVisibility(View.GONE);
                                stageTwoLayout.setVisibility(View.GONE);
                                stageThreeLayout.setVisibility(View.VISIBLE);
                                resultImage.clearAnimation();
                                showResultAd();
                            }
                        }, 7000); // 7秒后切换到结果页并展示结果页广告
                    }
                }, 3000);
            }
        };
        countDownTimer.start();
    }

    /**
     * Maps adType to the first ad placement. A ready "cp_video" ad is shown at once and the tip
     * stays up until onAdClosed hides it. Otherwise the ad is loaded first, and a failed load only
     * hides the tip, leaving the timer to reach the result page.
     */
    private void showSpeedUpAd() {
        final LogAdType logAdType;
        //从不同的位置进入页面会展示不同的广告
        if ("wifiOn".equals(adType)) {
            logAdType = LogAdType.OUT_WIFION1;
        } else if ("random".equals(adType)) {
            logAdType = LogAdType.OUT_RANDOM_NET1;
        } else if ("wifiOff".equals(adType)) {
            logAdType = LogAdType.OUT_WIFIOFF1;
        } else {
            logAdType = LogAdType.MAIN_SPEED;
        }
        if (AdManager.isAdReady("cp_video")) {
            showVideoAd(logAdType);
        } else {
            AdManager.loadVideoAd(this, logAdType, new AdLoadListener() {
                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showVideoAd(logAdType);
                }

                @Override
                public void onLoadFailed(AdError adError) {
                    adLoadTipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Maps adType to the second placement, with the same mapping as showSpeedUpAd but a different
     * default. A ready "xxl" ad is shown directly; otherwise it is loaded, and a failure just
     * hides the tip so the result page stays without an ad.
     */
    private void showResultAd() {
        LogAdType logAdType;
        if ("random".equals(adType)) {
            logAdType = LogAdType.OUT_RANDOM_NET2;
        } else if ("wifiOn".equals(adType)) {
            logAdType = LogAdType.OUT_WIFION2;
        } else if ("wifiOff".equals(adType)) {
            logAdType = LogAdType.OUT_WIFIOFF2;
        } else {
            logAdType = LogAdType.MAIN_SPEED_RESULT;
        }
        if (AdManager.isAdReady("xxl")) {
            showNativeAd(logAdType);
        } else {
            AdManager.loadNativeAd(this, logAdType, new AdCloseListener() {
                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showNativeAd(logAdType);
                }

                @Override
                public void onLoadFailed(AdError adError) {
                    adLoadTipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Needs a non-null network string, since it calls equals on it. Only the exact text "WiFi"
     * shows the connected SSID; any other value becomes the title label and clears the name.
     * Called at startup and from the EventBus handler.
     */
    private void updateNetworkTitle(String network) {
        if (network.equals("WiFi")) {
            networkTitleText.setText("WiFi  网速优化");
            // The SSID is shown exactly as the helper returns it, with no formatting.
            wifiNameText.setText(WifiInfoHelper.getWifiInfo(this).getSSID());
        } else {
            networkTitleText.setText(network + "  网速优化");
            wifiNameText.setText("");
        }
    }

    /**
     * Only onAdClosed acts; shown and clicked events are ignored here.
     */
    private void showVideoAd(LogAdType logAdType) {
        AdManager.showVideoAd(this, logAdType, new AdShowListener() {
            @Override
            public void onAdClosed(AdInfo atAdInfo) {
                // Set first so the timer-driven runnables still pending become no-ops. Closing the
                // ad jumps straight to the result page, skipping the rest of the animation, unless
                // the timeline has already shown it.
                if (stopped) {
                    return;
                }
                stopped = true;
                // Hidden here because the ready-ad path in showSpeedUpAd never hides the tip
                // itself.
                adLoadTipLayout.setVisibility(View.GONE);
                ActivityLogger.logEvent(OneKeySpeedActivity.this, LogInnerType.PAGE_WFJSWC_LOAD, AppConfig.networkType);
                LogReporter.report(LogInnerType.PAGE_WFJSWC_LOAD);
                stageOneLayout.setVisibility(View.GONE);
                stageTwoLayout.setVisibility(View.GONE);
                stageThreeLayout.setVisibility(View.VISIBLE);
                resultImage.clearAnimation();
                showResultAd();
            }

            @Override
            public void onAdClicked(AdInfo atAdInfo) {

            }

            @Override
            public void onAdShown(AdInfo atAdInfo) {

            }
        });
    }

    /**
     * Places the native ad in adContainer on the result page and hides the loading tip only once
     * it is actually shown.
     */
    private void showNativeAd(LogAdType logAdType) {
        AdManager.showNativeAd(this, adContainer, logAdType, new AdBannerListener() {
            @Override
            public void onAdClosed(AdInfo atAdInfo) {

            }

            @Override
            public void onAdShown(AdInfo atAdInfo) {
                adLoadTipLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(AdInfo atAdInfo) {

            }
        });
    }

    @Override
    public void initData() {
        // The first-use guide exposure is reported only while the stored flag is false. Setting it
        // right after makes later visits skip this block.
        if (!SpUtils.getBoolean(context, "use_one_key_speed", false)) {
            ActivityLogger.logEvent(context, LogInnerType.GUID_YJJS_EXPOSE);
            LogReporter.report(LogInnerType.GUID_YJJS_EXPOSE);
            SpUtils.putBoolean(this, "use_one_key_speed", true);
        }

        // ActivityLogger always gets PAGE_WFJS_LOAD, while LogReporter gets one event chosen by
        // adType. This reads adType, so initView must have run first.
        ActivityLogger.logEvent(this, LogInnerType.PAGE_WFJS_LOAD, AppConfig.networkType);
        if ("wifiOn".equals(adType)) {
            LogReporter.report(LogInnerType.P_SPEED_WIFION);
        } else if ("random".equals(adType)) {
            LogReporter.report(LogInnerType.P_SPEED_RANDOM);
        } else if ("wifiOff".equals(adType)) {
            LogReporter.report(LogInnerType.P_SPEED_WIFIOFF);
        } else {
            LogReporter.report(LogInnerType.PAGE_WFJS_LOAD);
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Only network_state_info is handled; other messages are ignored. Its data is turned into
        // a string and used as the network type. The title views exist only in the online flow.
        switch (messageEvent.getMessage()) {
            case "network_state_info":
                if (networkTitleText != null) {
                    updateNetworkTitle(messageEvent.getData().toString());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first so runnables still queued by postDelayed, which are never removed, return
        // early instead of touching views of a destroyed page.
        stopped = true;
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            // Cancelling stops any further onTick and onFinish calls, so no new runnables are
            // posted.
            countDownTimer.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The back key is consumed by returning true after finish, so the default back handling does
     * not also run. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (AppConfig.networkAvailable) {
                    // Null check needed because a page opened offline never binds stageThreeLayout,
                    // even once the network is back.
                    if (stageThreeLayout != null && stageThreeLayout.getVisibility() == View.VISIBLE) {
                        LogReporter.report(LogInnerType.BTN_WFJSWC_BACK);
                    } else {
                        LogReporter.report(LogInnerType.BTN_WFJS_BACK);
                    }
                } else {
                    LogReporter.report(LogInnerType.BTN_WFJS_WW_BACK);
                }
                // Same reporting and exit steps as the title bar's onBack, so both exits behave
                // alike.
                ExitHelper.onPageExit(OneKeySpeedActivity.this);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
