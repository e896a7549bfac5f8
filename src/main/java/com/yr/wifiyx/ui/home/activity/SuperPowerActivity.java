/*
 * Runs a power-saving page that opens with a full-screen video ad and then, depending on how long
 * ago the last run finished, either plays a timed scan with a progress bar or goes straight to the
 * done page. The scan ends when the video ad is closed or when a 14-second countdown plus a
 * 3-second pause runs out. Each way of reaching the done page saves the finish flag in shared
 * preferences and loads a native result ad into the page's container, and the two that end a scan
 * also save the finish time. A shared destroyed flag stops every queued animation step and timer
 * tick once the scan is over or the page is gone. isFirstVisit chooses both the ad types and the
 * back events that get logged.
 */
package com.yr.wifiyx.ui.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.j.a.f.AppConfig;
import c.j.a.h.c.ExitHelper;
import c.j.a.j.a.AdBannerListener;
import c.j.a.j.a.AdCloseListener;
import c.j.a.j.a.AdLoadListener;
import c.j.a.j.a.AdManager;
import c.j.a.j.a.AdShowListener;
import c.j.a.j.b.LogReporter;
import c.j.a.g.f.ActivityLogger;
import c.j.a.i.SpUtils;
import c.c.d.b.AdInfo;
import c.c.d.b.AdError;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;
import com.yr.wifiyx.ui.outapp.bean.ToolConfigNewBean;
import com.yr.wifiyx.widget.lineprogress.LineProgress;
import com.yr.wifiyx.widget.logreport.LogAdType;
import com.yr.wifiyx.widget.logreport.LogInnerType;
import com.yr.wifiyx.widget.titlebar.CommonTitleBar;

public class SuperPowerActivity extends BaseActivity {
    /**
     * Read from the intent; "lowPower" switches both ad loaders to the OUT_LOWPOWER types and the
     * page-load event to P_POWER_LOW, while null or any other value takes the MAIN_POWER types.
     */
    private String adTypeShow;
    private LinearLayout adLoadTipLayout;
    private TextView adLoadTitleText;
    private TextView adLoadContentText;
    private CommonTitleBar titleBar;
    private ImageView iconSmall;
    private FrameLayout fxContainer;
    private TextView numberText;
    private TextView tipText;
    private ImageView iconA;
    private ImageView iconB;
    private ImageView iconC;
    private ImageView iconD;
    private ImageView iconE;
    private ImageView iconF;
    private ImageView iconG;
    private LineProgress lineProgress;
    private RelativeLayout superPowerLayout;
    private TextView contentText;
    /**
     * Minutes from the "power_time" extra, 0 when the extra is absent, inserted into the done-page
     * text on every path that shows it.
     */
    private int powerMinutes;
    /**
     * Scan progress in percent, starting at 0.0 and raised only by the countdown ticks, capped at
     * 100.
     */
    private double progress;
    private FrameLayout adContainer;
    /**
     * Created only when the scan runs; on the repeat-visit path it stays null, which is why
     * onDestroy checks it before cancelling.
     */
    private CountDownTimer countDownTimer;
    /**
     * Once true it is never reset; it is set when the video ad closes before the done page is up
     * and again in onDestroy, and each posted scan step, tick and delayed runnable checks it first
     * and returns.
     */
    private boolean destroyed = false;
    /**
     * Starts true and is cleared only on the repeat-visit path, where the last finish falls within
     * the configured interval; both ad loaders and both back handlers branch on it.
     */
    private boolean isFirstVisit = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_super_power;
    }

    @Override
    public void initView() {
        // Read here because initData, which runs after the views are bound, uses it to pick ad
        // types and the page-load event.
        adTypeShow = getIntent().getStringExtra("ad_type_show");
        // 顶部标题栏
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundResource(R.drawable.title_background_blue);

        titleBar.setBackListener(new CommonTitleBar.OnBackListener() {
            @Override
            public void onBack(View v) {
                // Chooses one of four back events from two facts: whether this visit ran the scan
                // and whether the done page is showing at the moment of leaving.
                if(isFirstVisit){

                    if(superPowerLayout.getVisibility()== View.VISIBLE){
                        LogReporter.report(LogInnerType.BTN_CQSDWC_BACK);
                    }else{
                        LogReporter.report(LogInnerType.BTN_CQSD_BACK);
                    }

                }else{
                    if(superPowerLayout.getVisibility()== View.VISIBLE){
                        LogReporter.report(LogInnerType.BTN_WXSDWC_BACK);
                    }else{
                        LogReporter.report(LogInnerType.BTN_WXSD_BACK);
                    }
                }
                // The exit helper is called before finish so it still gets a live activity; the
                // key handler further down repeats this same sequence.
                ExitHelper.onPageExit(SuperPowerActivity.this);
                finish();
            }
        });
        // 增压页面扫描动效和超级省电完成页面
        iconA = findViewById(R.id.iv_a);
        iconB = findViewById(R.id.iv_b);
        iconC = findViewById(R.id.iv_c);
        iconD = findViewById(R.id.iv_d);
        iconE = findViewById(R.id.iv_e);
        iconF = findViewById(R.id.iv_f);
        iconG = findViewById(R.id.iv_g);
        iconSmall = findViewById(R.id.iv_sm);
        fxContainer = findViewById(R.id.fl_fx);
        numberText = findViewById(R.id.tv_num);
        numberText.getPaint().setFakeBoldText(true);
        tipText = findViewById(R.id.tv_tip);
        tipText.getPaint().setFakeBoldText(true);
        lineProgress = findViewById(R.id.progress_line);
        lineProgress.setBgColor(Color.parseColor("#1869C8"));
        lineProgress.setProgressColor(Color.parseColor("#62D595"));
        // 超级省电完成页
        superPowerLayout = findViewById(R.id.rl_super_power);
        contentText = findViewById(R.id.tv_content);
        // 广告视频加载提示
        adContainer = findViewById(R.id.ad_container);
        adLoadTipLayout = findViewById(R.id.ll_ad_load_tip);
        adLoadTitleText = findViewById(R.id.tv_title_ad_load_tip);
        adLoadContentText = findViewById(R.id.tv_content_ad_load_tip);
        // The tip layout stays visible until an ad loads, fails to load, is shown, or the video is
        // closed, and each of those paths hides it.
        adLoadTitleText.setText("省电中");
        adLoadContentText.setText("正在省电，观看视频等待一下...");
        // 重置超级省电页面完成状态为进行中（2 进行中，1 完成）
        SpUtils.putInt(this,
                "super_power_finish",
                2);
    }


    /**
     * Picks the video ad type, then shows at once if "cp_video" is reported ready, otherwise loads
     * and shows on success; initData calls this before the cool-down check, so isFirstVisit is
     * still true here and non-lowPower pages take MAIN_POWER.
     */
    private void loadAdForPage() {
        final LogAdType logAdType;
        if ("lowPower".equals(adTypeShow)) {
            logAdType =  LogAdType.OUT_LOWPOWER1;
        } else {
            if(isFirstVisit){
                logAdType =  LogAdType.MAIN_POWER;
            }else{
                logAdType =  LogAdType.MAIN_POWER_OK;
            }
        }

        if(AdManager.isAdReady("cp_video")){
            showVideoAd(logAdType);
        }else{
            AdManager.loadVideoAd(this, logAdType, new AdLoadListener() {
                @Override
                public void onLoadFailed(AdError adError) {
                    // A failed load only hides the tip; the scan timer still carries the page to
                    // the done screen on its own, about 17 seconds in.
                    adLoadTipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    // logAdType is final so the listener can reuse the same type for the show call
                    // that follows the load.
                    showVideoAd(logAdType);
                }
            });
        }

    }

    /**
     * Same ready-or-load pattern for the "xxl" native ad, placed into adContainer; all three
     * done-page paths call it, so the type reflects isFirstVisit as set by then, e.g.
     * MAIN_POWER_OK_RESULT on a repeat visit.
     */
    private void loadResultAd() {
        final LogAdType logAdType;
        if ("lowPower".equals(adTypeShow)) {
            logAdType =  LogAdType.OUT_LOWPOWER2;
        } else {
            if(isFirstVisit){
                logAdType =  LogAdType.MAIN_POWER_RESULT;
            }else{
                logAdType =  LogAdType.MAIN_POWER_OK_RESULT;
            }
        }
        if(AdManager.isAdReady("xxl")){
            showContainerAd(logAdType);
        }else{
            AdManager.loadNativeAd(this, logAdType, new AdCloseListener() {
                @Override
                public void onLoadFailed(AdError adError) {
                    adLoadTipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showContainerAd(logAdType);
                }
            });
        }

    }

    /**
     * Only onAdClosed acts; closing the video is what ends the scan early and moves the page to
     * its done state.
     */
    private void showVideoAd(final LogAdType logAdType) {
        AdManager.showVideoAd(this, logAdType, new AdShowListener() {
            @Override
            public void onAdShown(AdInfo atAdInfo) {
            }

            @Override
            public void onAdClicked(AdInfo atAdInfo) {
            }

            @Override
            public void onAdClosed(AdInfo atAdInfo) {
                // A done page already up, after the scan or on a repeat visit, stays as it is: the
                // finish time is not restamped and the result ad is not loaded again.
                if (superPowerLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // 停止扫描动效
                destroyed = true;
                // Because destroyed was just set, every remaining scan step, tick and the
                // countdown's delayed done-page runnable returns early, so the done page is not
                // set up a second time and the finish time is stamped once.
                adLoadTipLayout.setVisibility(View.GONE);
                ActivityLogger.logEvent(SuperPowerActivity.this, LogInnerType.PAGE_CQSDWC_LOAD);
                LogReporter.report(LogInnerType.PAGE_CQSDWC_LOAD);
                //广告关闭后跳转到省电完成页面
                fxContainer.setVisibility(View.GONE);
                superPowerLayout.setVisibility(View.VISIBLE);
                contentText.setText("已延长使用时间" + powerMinutes +"分钟");
                // Value 1 marks the run as done, matching the 2 written in initView; the timestamp
                // written next is what the cool-down check in initData reads on the next open.
                SpUtils.putInt(SuperPowerActivity.this,
                        "super_power_finish",
                        1);

                // 记录省电完成时间
                SpUtils.putLong(SuperPowerActivity.this, "super_power_finish_time", System.currentTimeMillis());

                loadResultAd();
            }
        });
    }

    /**
     * The shown callback hides the tip again, covering the case where the ad was already ready and
     * no load listener ran.
     */
    private void showContainerAd(LogAdType logAdType) {
        AdManager.showNativeAd(this, adContainer, logAdType, new AdBannerListener() {
            @Override
            public void onAdClicked(AdInfo atAdInfo) {
            }

            @Override
            public void onAdShown(AdInfo atAdInfo) {
                adLoadTipLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed(AdInfo atAdInfo) {
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        try{
            // getIntExtra returns the default 0 when the extra is missing, so the done text then
            // reads 0 minutes.
            powerMinutes = getIntent().getIntExtra("power_time", 0);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The video ad request starts before the scan or done page is chosen, so it overlaps the
        // animation timeline below.
        loadAdForPage();

        if(AppConfig.toolConfig!=null){
            // When there is no tool config or no super-power block, neither the scan nor the done
            // page is set up here. Only the page-load events below are logged and the video ad
            // load already started. An interval that is not positive always takes the scan.
            if(AppConfig.toolConfig.TOOL_SUPER_POWER_SAVING == null){

            }else{
                // Defaults to 0 when no run has ever finished, so the elapsed time is the whole
                // epoch offset and the scan always runs on a first use.
                final long lastVisitTime = SpUtils.getLong(this,
                        "super_power_finish_time",
                        0L);

                // Config time is in seconds; with time 600 the limit is 600000 ms, so a finish 5
                // minutes ago (300000 ms) takes the repeat branch and one 12 minutes ago runs the
                // scan; the repeat branch never restamps, so the window counts from the last
                // completed scan.
                if((System.currentTimeMillis()-lastVisitTime)>=AppConfig.toolConfig.TOOL_SUPER_POWER_SAVING.time * 1000){
                    // Entry stage: A starts now, B to F follow every 300 ms with the same
                    // animation, G at 1800 ms with a different one and the small icon at 3800 ms;
                    // each view loads its own Animation instance so the runs do not share state.
                    Animation a = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dr);
                    iconA.startAnimation(a);

                    iconB.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation b = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dr);
                            iconB.startAnimation(b);
                            // Each later icon is set fully opaque as its animation begins.
                            iconB.setAlpha(1f);
                        }
                    }, 300);

                    iconC.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation c = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dr);
                            iconC.startAnimation(c);
                            iconC.setAlpha(1f);
                        }
                    }, 600);

                    iconD.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation d = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dr);
                            iconD.startAnimation(d);
                            iconD.setAlpha(1f);
                        }
                    }, 900);

                    iconE.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation e = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dr);
                            iconE.startAnimation(e);
                            iconE.setAlpha(1f);
                        }
                    }, 1200);

                    iconF.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation f = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dr);
                            iconF.startAnimation(f);
                            iconF.setAlpha(1f);
                        }
                    }, 1500);

                    iconG.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation g = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_sf_alpha_line);
                            iconG.startAnimation(g);
                            iconG.setAlpha(1f);
                        }
                    }, 1800);

                    iconSmall.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation x = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_xz);
                            iconSmall.startAnimation(x);
                            iconSmall.setAlpha(1f);
                        }
                    }, 3800);

                    // Exit stage, beginning at 11800 ms and stepping 300 ms; every step after the
                    // first also zeroes the alpha of the icon whose exit started one step earlier,
                    // so icons vanish in the same order they appeared.
                    iconA.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation a = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dc);
                            iconA.startAnimation(a);
                        }
                    }, 11800);
                    iconB.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation b = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dc);
                            iconB.startAnimation(b);
                            iconA.setAlpha(0);
                        }
                    }, 12100);
                    iconC.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation c = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dc);
                            iconC.startAnimation(c);
                            iconB.setAlpha(0);
                        }
                    }, 12400);
                    iconD.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation d = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dc);
                            iconD.startAnimation(d);
                            iconC.setAlpha(0);
                        }
                    }, 12700);
                    iconE.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation e = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dc);
                            iconE.startAnimation(e);
                            iconD.setAlpha(0);
                        }
                    }, 13000);

                    iconF.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation f = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dc);
                            iconF.startAnimation(f);
                            iconE.setAlpha(0);
                        }
                    }, 13300);
                    iconG.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation g = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dc);
                            iconG.startAnimation(g);
                            iconF.setAlpha(0);
                        }
                    }, 13600);

                    // Runs at 13600 ms, together with G's exit, so the small icon leaves with the
                    // last of the row.
                    iconSmall.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Animation x = AnimationUtils.loadAnimation(SuperPowerActivity.this, R.anim.anim_dc);
                            iconSmall.startAnimation(x);
                        }
                    }, 13600);

                    // At 13900 ms, 100 ms before the countdown ends, the last two icons are
                    // cleared, leaving the scan area empty for the closing pause.
                    fxContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            iconG.setAlpha(0);
                            iconSmall.setAlpha(0);
                        }
                    }, 13900);

                    // 扫描页面停留时间
                    countDownTimer = new CountDownTimer(14000, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (destroyed) {
                                return;
                            }
                            // Each tick adds 60/72, about 0.833; after roughly 120 of the 100 ms
                            // ticks the sum reaches 100 near the 12-second mark, and the cap holds
                            // it there for the remaining ticks of the 14-second run.
                            progress = progress + 60/72.0;
                            if (progress >= 100) {
                                progress = 100;
                            }
                            lineProgress.setProgress((float) progress);
                            // The int cast truncates, so the label shows 0 for the first tick
                            // (0.83) and 8 after ten ticks (8.33).
                            numberText.setText(String.valueOf((int) progress));
                        }
                        @Override
                        public void onFinish() {
                            if (destroyed) {
                                return;
                            }
                            // The three-second pause means the done page appears about 17 seconds
                            // after the scan starts unless the video close got there first.
                            superPowerLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (destroyed) {
                                        return;
                                    }
                                    ActivityLogger.logEvent(SuperPowerActivity.this, LogInnerType.PAGE_CQSDWC_LOAD);
                                    LogReporter.report(LogInnerType.PAGE_CQSDWC_LOAD);
                                    // 扫描结束后跳转到省电完成页面
                                    fxContainer.setVisibility(View.GONE);
                                    superPowerLayout.setVisibility(View.VISIBLE);
                                    contentText.setText("已延长使用时间" + powerMinutes +"分钟");
                                    // Same done-state writes as the video-close path; destroyed
                                    // was checked just above, so only one of the two paths
                                    // performs them.
                                    SpUtils.putInt(SuperPowerActivity.this,
                                            "super_power_finish",
                                            1);

                                    // 记录省电完成时间
                                    SpUtils.putLong(SuperPowerActivity.this,
                                            "super_power_finish_time",
                                            System.currentTimeMillis());
                                    // isFirstVisit is still true here, so a non-lowPower page
                                    // requests MAIN_POWER_RESULT.
                                    loadResultAd();
                                }
                            }, 3*1000);

                        }
                    };
                    countDownTimer.start();

                }else{

                    // Repeat visit: clearing the flag switches the result ad type and back events
                    // before any of them are used on this path.
                    isFirstVisit = false;
                    ActivityLogger.logEvent(this, LogInnerType.PAGE_WXSD_LOAD);
                    LogReporter.report(LogInnerType.PAGE_WXSD_LOAD);
                    fxContainer.setVisibility(View.GONE);
                    superPowerLayout.setVisibility(View.VISIBLE);
                    contentText.setText("已延长使用时间" + powerMinutes +"分钟");
                    // The finish flag is set to 1 but the finish time is left as it was, so repeat
                    // visits do not extend the window.
                    SpUtils.putInt(SuperPowerActivity.this,
                            "super_power_finish",
                            1);

                    loadResultAd();

                    // The done-page event is logged after the result ad request starts, in
                    // addition to the repeat page-load event above.
                    ActivityLogger.logEvent(this, LogInnerType.PAGE_WXSDWC_LOAD);
                    LogReporter.report(LogInnerType.PAGE_WXSDWC_LOAD);

                }
            }
        }
        // Logged on every path, including a missing config, and after any done-page events from
        // the branch above.
        ActivityLogger.logEvent(this, LogInnerType.PAGE_CQSD_LOAD);
        if ("lowPower".equals(adTypeShow)) {
            LogReporter.report(LogInnerType.P_POWER_LOW);
        }else{
            LogReporter.report(LogInnerType.PAGE_CQSD_LOAD);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads views that initView binds, so the base class setup must run initView
        // first.
        initPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag stops delayed runnables still queued on the views, and cancelling the
        // timer stops further ticks and the onFinish call.
        destroyed = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isFirstVisit){
                if(superPowerLayout.getVisibility()== View.VISIBLE){
                    LogReporter.report(LogInnerType.BTN_CQSDWC_BACK);
                }else{
                    LogReporter.report(LogInnerType.BTN_CQSD_BACK);
                }
            }else{
                if(superPowerLayout.getVisibility()== View.VISIBLE){
                    LogReporter.report(LogInnerType.BTN_WXSDWC_BACK);
                }else{
                    LogReporter.report(LogInnerType.BTN_WXSD_BACK);
                }
            }
            ExitHelper.onPageExit(SuperPowerActivity.this);
            finish();
            // Returning true consumes the back key, so the default handling does not also run
            // after finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
