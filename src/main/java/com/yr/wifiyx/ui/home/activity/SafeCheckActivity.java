/*
 * Runs a timed security-check screen for the current network. With a connection, it plays a staged
 * chain of view animations alongside a video ad and ends on a finish panel that holds a native ad.
 * Without one, it plays a speed animation and builds a dialog that leads to the Wi-Fi settings.
 * initView picks the branch once from AppConfig.networkAvailable, so each init method looks up
 * only its own views, and the fields of the other branch stay null. The delayed steps of the chain
 * all read the shared stopped flag, which onDestroy and the video ad's onAdShown set to cut the
 * chain short.
 */
package com.yr.wifiyx.ui.home.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.j.a.g.f.ActivityLogger;
import c.j.a.f.AppConfig;
import c.j.a.j.a.AdManager;
import c.j.a.j.a.AdBannerListener;
import c.j.a.j.a.AdCloseListener;
import c.j.a.j.a.AdShowListener;
import c.j.a.j.a.AdLoadListener;
import c.j.a.j.b.LogReporter;
import c.j.a.i.BackClickListener;
import c.j.a.i.SettingsNavigator;
import c.j.a.i.DialogFactory;
import c.j.a.i.WifiInfoHelper;
import c.c.d.b.AdInfo;
import c.c.d.b.AdError;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;
import com.yr.wifiyx.widget.logreport.LogAdType;
import com.yr.wifiyx.widget.logreport.LogInnerType;
import com.yr.wifiyx.widget.titlebar.CommonTitleBar;

/**
 * View fields are looked up in initNetLayout or initNoNetLayout rather than at declaration, so
 * each one is null until its branch has run.
 */
public class SafeCheckActivity extends BaseActivity {

    private TextView titleText;
    private TextView netTypeText;
    private TextView resultText;
    private TextView adLoadTipTitle;
    private TextView adLoadTipContent;
    private TextView netTypeTitleText;
    /**
     * safeCheckIconC and safeCheckIconB animate during the first phase; their animations are
     * cleared when the first py wave ends.
     */
    private ImageView safeCheckIconC;
    private ImageView safeCheckIconB;
    private ImageView safeCheckImage;
    private ImageView networkSpeedImageA;
    private ImageView networkSpeedImageB;
    private ImageView oneKeyImage;
    private LinearLayout cancelLayout;
    private LinearLayout confirmLayout;
    /**
     * pyLayoutA to pyLayoutD get one animation in the first wave and another (h, g, f, e) in the
     * second; pyLayoutE to pyLayoutH animate only in the second wave.
     */
    private LinearLayout pyLayoutA;
    private LinearLayout pyLayoutB;
    private LinearLayout pyLayoutC;
    private LinearLayout pyLayoutD;
    private LinearLayout pyLayoutE;
    private LinearLayout pyLayoutF;
    private LinearLayout pyLayoutG;
    private LinearLayout pyLayoutH;
    /**
     * safeCheckLayoutB replaces safeCheckFrame when the first wave ends and holds the frame
     * animation in safeCheckImage.
     */
    private LinearLayout safeCheckLayoutB;
    /**
     * dhLayout is shown 7000 ms after the first wave ends and hidden again when the finish panel
     * appears.
     */
    private LinearLayout dhLayout;
    /**
     * finishLayout is the completion panel; its visibility also decides which back event onBack
     * reports.
     */
    private LinearLayout finishLayout;
    /**
     * adLoadTipLayout stays up while an ad loads and is hidden on load, on load failure or when
     * the ad is shown.
     */
    private LinearLayout adLoadTipLayout;
    /**
     * loadingFrame wraps the whole animated phase; initNetLayout shows it and the 7000 ms step
     * hides it when dhLayout takes over.
     */
    private FrameLayout loadingFrame;
    /**
     * adContainer receives the native result ad drawn by showResultAd.
     */
    private FrameLayout adContainer;
    private FrameLayout noNetFrame;
    private FrameLayout safeCheckFrame;

    /**
     * networkDialog is built only on the no-network branch and is null otherwise; the cancel
     * button and onDestroy are the places that dismiss it.
     */
    private Dialog networkDialog;
    private CommonTitleBar titleBar;
    /**
     * speedAnimation holds the frame animation started on networkSpeedImageA in the no-network
     * branch.
     */
    private AnimationDrawable speedAnimation;
    // Set when the page is destroyed or the video ad has shown; pending animation steps skip once it is true
    private boolean stopped = false;

    @Override
    public int getLayoutId() {
        // Both branch layouts live in this single layout; initView makes only one of them visible.
        return R.layout.activity_safe_check;
    }

    @Override
    public void initData() {
        // Logs the page-load event with the current network type, then reports the same event
        // through LogReporter.
        ActivityLogger.logEvent(this, LogInnerType.PAGE_AQJC_LOAD, AppConfig.networkType);
        LogReporter.report(LogInnerType.PAGE_AQJC_LOAD);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        // The listener set below only reports an event; it does not call finish itself.
        titleBar.setBackgroundResource(R.drawable.title_background_blue);
        titleBar.setBackListener(new CommonTitleBar.OnBackListener() {
            @Override
            public void onBack(View view) {
                // finishLayout is only looked up in initNetLayout, so a page opened offline still
                // has it null after the network comes back.
                if (AppConfig.networkAvailable) {
                    // Once the finish panel is visible, a back press counts as leaving the
                    // completed page; before that, it counts as leaving mid-check.
                    if (finishLayout != null && finishLayout.getVisibility() == View.VISIBLE) {
                        LogReporter.report(LogInnerType.BTN_AQJCWC_BACK);
                    } else {
                        LogReporter.report(LogInnerType.BTN_AQJC_BACK);
                    }
                } else {
                    LogReporter.report(LogInnerType.BTN_AQJC_WW_BACK);
                }
            }
        });
        // The branch is chosen once, so a later change in connectivity does not switch layouts on
        // this page.
        if (AppConfig.networkAvailable) {
            initNetLayout();
        } else {
            initNoNetLayout();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * 本页面无网展示动画
     */
    private void initNoNetLayout() {
        noNetFrame = findViewById(R.id.fl_no_net);
        noNetFrame.setVisibility(View.VISIBLE);
        networkSpeedImageA = findViewById(R.id.iv_network_speed_a);
        networkSpeedImageB = findViewById(R.id.iv_network_speed_b);
        networkSpeedImageA.setImageResource(R.drawable.zdh_network_speed);
        // The cast holds only while zdh_network_speed, set just above, is an animation-list
        // drawable; any other drawable type throws ClassCastException here.
        speedAnimation = (AnimationDrawable) networkSpeedImageA.getDrawable();
        speedAnimation.start();
        Animation networkSpeedAnimation
                = AnimationUtils.loadAnimation(this, R.anim.anim_sf_alpha_network_speed);
        // networkSpeedImageB runs an alpha view animation alongside the frame animation on
        // networkSpeedImageA.
        networkSpeedImageB.startAnimation(networkSpeedAnimation);
        // The dialog is created here; every click goes through BackClickListener.
        networkDialog = DialogFactory.createDialog(this, R.layout.dialog_network_speed, 0.8f, 0f, Gravity.CENTER);
        cancelLayout = networkDialog.findViewById(R.id.ll_cancel);
        confirmLayout = networkDialog.findViewById(R.id.ll_confirm);
        cancelLayout.setOnClickListener(new BackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a click after dismissal a no-op for the dialog, while
                // the cancel event is still logged.
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
                ActivityLogger.logEvent(SafeCheckActivity.this, LogInnerType.POP_AQJC_CANCEL);
                LogReporter.report(LogInnerType.POP_AQJC_CANCEL);
            }
        }));

        confirmLayout.setOnClickListener(new BackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLogger.logEvent(SafeCheckActivity.this, LogInnerType.POP_AQJC_WIFI);
                LogReporter.report(LogInnerType.POP_AQJC_WIFI);
                // Confirm leaves the dialog open and opens the Wi-Fi settings; only cancel or
                // onDestroy dismiss it.
                SettingsNavigator.openWifiSettings(SafeCheckActivity.this);
            }
        }));

        // The popup event is recorded once per opening of the no-network page, right after the
        // dialog is built.
        ActivityLogger.logEvent(this, LogInnerType.POP_AQJC);
        LogReporter.report(LogInnerType.POP_AQJC);
    }

    private void initNetLayout() {
        // Every view the timed chain touches is looked up before any runnable is posted, so each
        // delayed step finds its fields set.
        titleText = findViewById(R.id.tv_title);
        netTypeText = findViewById(R.id.tv_net_type);
        netTypeTitleText = findViewById(R.id.tv_net_type_title);
        loadingFrame = findViewById(R.id.fl_dh_a);
        loadingFrame.setVisibility(View.VISIBLE);
        safeCheckFrame = findViewById(R.id.fl_safe_check_a);
        safeCheckIconC = findViewById(R.id.iv_safe_check_c);
        safeCheckIconB = findViewById(R.id.iv_safe_check_b);
        pyLayoutA = findViewById(R.id.ll_py_a);
        pyLayoutB = findViewById(R.id.ll_py_b);
        pyLayoutC = findViewById(R.id.ll_py_c);
        pyLayoutD = findViewById(R.id.ll_py_d);
        pyLayoutE = findViewById(R.id.ll_py_e);
        pyLayoutF = findViewById(R.id.ll_py_f);
        pyLayoutG = findViewById(R.id.ll_py_g);
        pyLayoutH = findViewById(R.id.ll_py_h);
        safeCheckLayoutB = findViewById(R.id.ll_safe_check_b);
        resultText = findViewById(R.id.tv_lh);
        safeCheckImage = findViewById(R.id.iv_safe_check_dd);
        dhLayout = findViewById(R.id.ll_dh_b);
        oneKeyImage = findViewById(R.id.iv_one_key_js_d);
        finishLayout = findViewById(R.id.ll_safe_check_finish);
        adContainer = findViewById(R.id.ad_container);
        adLoadTipLayout = findViewById(R.id.ll_ad_load_tip);
        adLoadTipTitle = findViewById(R.id.tv_title_ad_load_tip);
        adLoadTipContent = findViewById(R.id.tv_content_ad_load_tip);
        // The tip text is set before loadSafetyAd runs; the load callbacks and onAdShown later
        // hide the whole tip layout.
        adLoadTipTitle.setText("检测中");
        adLoadTipContent.setText("正在安全检测，观看视频等待一下...");
        loadSafetyAd();
        // Shows the SSID for WiFi and the raw type string otherwise; networkType must be non-null
        // here.
        showNetworkName(AppConfig.networkType);
        netTypeTitleText.setText(AppConfig.networkType + "已经连上");
        // Three animations start together: alpha on safeCheckIconC, the xz alpha animation on
        // safeCheckIconB and the first py animation on pyLayoutA.
        Animation netAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        safeCheckIconC.startAnimation(netAnimation);
        Animation xzAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_xz_alpha_safe_check);
        safeCheckIconB.startAnimation(xzAnimation);
        Animation pyAnimationA = AnimationUtils.loadAnimation(this, R.anim.anim_py_safe_check_a);
        // The fill settings keep each layout at its animation's end state after it finishes,
        // instead of snapping back to its laid-out position.
        pyAnimationA.setFillEnabled(true);
        pyAnimationA.setFillAfter(true);
        pyAnimationA.setInterpolator(new LinearInterpolator());
        pyLayoutA.startAnimation(pyAnimationA);

        // First-wave schedule from this moment: pyLayoutA at 0 ms, pyLayoutB at 700 ms, pyLayoutC
        // at 1400 ms and pyLayoutD at 2100 ms, each step skipped if stopped is already true.
        pyLayoutB.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                // Alpha is raised to 1 just as the animation starts, so the layout becomes opaque
                // at the moment it begins animating.
                pyLayoutB.setAlpha(1);
                Animation pyAnimationB = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_b);
                pyAnimationB.setFillEnabled(true);
                pyAnimationB.setFillAfter(true);
                pyAnimationB.setInterpolator(new LinearInterpolator());
                pyLayoutB.startAnimation(pyAnimationB);
            }
        }, 500 + 200);
        pyLayoutC.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                pyLayoutC.setAlpha(1);
                Animation pyAnimationC = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_c);
                pyAnimationC.setFillEnabled(true);
                pyAnimationC.setFillAfter(true);
                pyAnimationC.setInterpolator(new LinearInterpolator());
                pyLayoutC.startAnimation(pyAnimationC);
            }
        }, 500 + 900);
        // pyLayoutD's step drives the rest of the chain, because its animation's end listener
        // starts the second phase.
        pyLayoutD.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                pyLayoutD.setAlpha(1);
                Animation pyAnimationD = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_d);
                pyAnimationD.setFillEnabled(true);
                pyAnimationD.setFillAfter(true);
                pyAnimationD.setInterpolator(new LinearInterpolator());
                pyLayoutD.startAnimation(pyAnimationD);

                // Attaching the listener after startAnimation still catches the start and end,
                // since the animation's first frame is drawn later on the UI thread.
                pyAnimationD.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    // This callback does not check stopped itself; only the runnables it posts
                    // check the flag, so the frame swap below still happens after stopped is set.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        safeCheckFrame.setVisibility(View.GONE);

                        // The icons lived inside safeCheckFrame, which has just been hidden, so
                        // their animations are cleared rather than left running.
                        safeCheckIconC.clearAnimation();
                        safeCheckIconB.clearAnimation();

                        safeCheckLayoutB.setVisibility(View.VISIBLE);
                        titleText.setText("信号分析中");
                        safeCheckImage.setImageResource(R.drawable.zdh_safe_check);
                        // The same cast rule as the no-network branch applies: zdh_safe_check must
                        // be an animation-list drawable.
                        AnimationDrawable animationDrawable = (AnimationDrawable) safeCheckImage.getDrawable();
                        animationDrawable.start();

                        // Timeline counted from the end of pyAnimationD: the second wave starts at
                        // 1000 ms, resultText appears at 3000 ms, dhLayout replaces loadingFrame
                        // at 7000 ms and the finish panel shows at 10000 ms.
                        safeCheckImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stopped) {
                                    return;
                                }
                                resultText.setVisibility(View.VISIBLE);
                            }
                        }, 3000);

                        safeCheckLayoutB.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stopped) {
                                    return;
                                }
                                // Hiding loadingFrame removes the whole animated phase at once,
                                // including views still held at their fill-after end states.
                                loadingFrame.setVisibility(View.GONE);
                                dhLayout.setVisibility(View.VISIBLE);
                                Animation anim = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_sf_alpha);
                                oneKeyImage.startAnimation(anim);
                                // This 3000 ms delay counts from when dhLayout appears, so the
                                // finish step lands 7000 + 3000 = 10000 ms after pyAnimationD
                                // ended.
                                dhLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This step and the video ad's onAdShown both lead to the
                                        // finish page; the stopped check lets only one of them do
                                        // it.
                                        if (stopped) {
                                            return;
                                        }
                                        ActivityLogger.logEvent(SafeCheckActivity.this, LogInnerType.PAGE_AQJCWC_LOAD, AppConfig.networkType);
                                        LogReporter.report(LogInnerType.PAGE_AQJCWC_LOAD);
                                        dhLayout.setVisibility(View.GONE);
                                        finishLayout.setVisibility(View.VISIBLE);
                                        // The result ad is requested only once the finish panel is
                                        // visible, here or in the video ad's onAdShown.
                                        loadResultAd();
                                    }
                                }, 3000);
                            }
                        }, 7000);
                        // Second wave, 1000 ms after pyAnimationD ended: pyLayoutA gets animation
                        // h at once, pyLayoutB gets g at 100 ms, pyLayoutC gets f at 200 ms and
                        // pyLayoutD gets e at 300 ms, each replacing its first-wave end state.
                        pyLayoutD.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stopped) {
                                    return;
                                }
                                Animation pyAnimationH = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_h);
                                pyAnimationH.setFillEnabled(true);
                                pyAnimationH.setFillAfter(true);
                                pyAnimationH.setInterpolator(new LinearInterpolator());
                                pyLayoutA.startAnimation(pyAnimationH);
                                pyLayoutB.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stopped) {
                                            return;
                                        }
                                        Animation pyAnimationG = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_g);
                                        pyAnimationG.setFillEnabled(true);
                                        pyAnimationG.setFillAfter(true);
                                        pyAnimationG.setInterpolator(new LinearInterpolator());
                                        pyLayoutB.startAnimation(pyAnimationG);
                                    }
                                }, 1 * 100);
                                pyLayoutC.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stopped) {
                                            return;
                                        }
                                        Animation pyAnimationF = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_f);
                                        pyAnimationF.setFillEnabled(true);
                                        pyAnimationF.setFillAfter(true);
                                        pyAnimationF.setInterpolator(new LinearInterpolator());
                                        pyLayoutC.startAnimation(pyAnimationF);
                                    }
                                }, 2 * 100);
                                pyLayoutD.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stopped) {
                                            return;
                                        }
                                        Animation pyAnimationE = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_e);
                                        pyAnimationE.setFillEnabled(true);
                                        pyAnimationE.setFillAfter(true);
                                        pyAnimationE.setInterpolator(new LinearInterpolator());
                                        pyLayoutD.startAnimation(pyAnimationE);
                                    }
                                }, 3 * 100);
                                // pyLayoutE starts at once and gets no LinearInterpolator, so its
                                // timing follows whatever anim_py_safe_check_i itself declares.
                                pyLayoutE.setAlpha(1);
                                Animation pyAnimationI = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_i);
                                pyAnimationI.setFillEnabled(true);
                                pyAnimationI.setFillAfter(true);
                                pyLayoutE.startAnimation(pyAnimationI);
                                // pyLayoutF, pyLayoutG and pyLayoutH reuse the first wave's b, c
                                // and d animations and spacing, at 700, 1400 and 2100 ms after
                                // pyLayoutE starts.
                                pyLayoutF.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stopped) {
                                            return;
                                        }
                                        pyLayoutF.setAlpha(1);
                                        Animation pyAnimationB = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_b);
                                        pyAnimationB.setFillEnabled(true);
                                        pyAnimationB.setFillAfter(true);
                                        pyAnimationB.setInterpolator(new LinearInterpolator());
                                        pyLayoutF.startAnimation(pyAnimationB);
                                    }
                                }, 700);
                                pyLayoutG.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stopped) {
                                            return;
                                        }
                                        pyLayoutG.setAlpha(1);
                                        Animation pyAnimationC = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_c);
                                        pyAnimationC.setFillEnabled(true);
                                        pyAnimationC.setFillAfter(true);
                                        pyAnimationC.setInterpolator(new LinearInterpolator());
                                        pyLayoutG.startAnimation(pyAnimationC);
                                    }
                                }, 1400);
                                pyLayoutH.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stopped) {
                                            return;
                                        }
                                        pyLayoutH.setAlpha(1);
                                        Animation pyAnimationD = AnimationUtils.loadAnimation(SafeCheckActivity.this, R.anim.anim_py_safe_check_d);
                                        pyAnimationD.setFillEnabled(true);
                                        pyAnimationD.setFillAfter(true);
                                        pyAnimationD.setInterpolator(new LinearInterpolator());
                                        pyLayoutH.startAnimation(pyAnimationD);
                                    }
                                }, 500 * 4 + 100);
                            }
                        }, 500 * 2);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }, 500 * 4 + 100);
    }

    /**
     * Shows the video at once when AdManager reports the "cp_video" slot ready; otherwise it loads
     * the slot and shows the video on load. Either way, the timed chain keeps running in parallel.
     */
    private void loadSafetyAd() {
        if (AdManager.isAdReady("cp_video")) {
            showVideoAd();
        } else {
            AdManager.loadVideoAd(SafeCheckActivity.this, LogAdType.MAIN_SAFETY, new AdLoadListener() {

                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showVideoAd();
                }

                @Override
                public void onLoadFailed(AdError adError) {
                    // On failure, only the tip is hidden; the animation chain still reaches the
                    // finish panel by its own timer.
                    adLoadTipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Follows the same ready-or-load pattern as loadSafetyAd, for the "xxl" native slot drawn into
     * adContainer.
     */
    private void loadResultAd() {
        if (AdManager.isAdReady("xxl")) {
            showResultAd();
        } else {
            // Here AdCloseListener carries the load callbacks, onLoaded and onLoadFailed.
            AdManager.loadNativeAd(SafeCheckActivity.this, LogAdType.MAIN_SAFETY_RESULT, new AdCloseListener() {

                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showResultAd();
                }

                @Override
                public void onLoadFailed(AdError adError) {
                    adLoadTipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * netWork must be non-null, since equals is called on it; the match is case-sensitive, so only
     * exactly "WiFi" triggers the SSID lookup.
     */
    private void showNetworkName(String netWork) {
        if (netWork.equals("WiFi")) {
            netTypeText.setText(WifiInfoHelper.getWifiInfo(this).getSSID());
        } else {
            netTypeText.setText(netWork);
        }
    }

    /**
     * When the video shows, onAdShown ends the check early: it sets stopped so every pending chain
     * step returns, then shows the finish panel and requests the result ad itself.
     */
    private void showVideoAd() {
        AdManager.showVideoAd(this, LogAdType.MAIN_SAFETY, new AdShowListener() {
            @Override
            public void onAdShown(AdInfo entity) {
                stopped = true;
                adLoadTipLayout.setVisibility(View.GONE);
                ActivityLogger.logEvent(SafeCheckActivity.this, LogInnerType.PAGE_AQJCWC_LOAD, AppConfig.networkType);
                LogReporter.report(LogInnerType.PAGE_AQJCWC_LOAD);
                dhLayout.setVisibility(View.GONE);
                finishLayout.setVisibility(View.VISIBLE);
                loadResultAd();
            }

            @Override
            public void onAdClosed(AdInfo entity) {
            }

            @Override
            public void onAdClicked(AdInfo entity) {
            }
        });
    }

    /**
     * Draws the result ad into adContainer and hides the tip once the ad is shown; clicks and
     * closes get no handling here.
     */
    private void showResultAd() {
        AdManager.showNativeAd(this, adContainer, LogAdType.MAIN_SAFETY_RESULT, new AdBannerListener() {
            @Override
            public void onAdShown(AdInfo entity) {
                adLoadTipLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(AdInfo entity) {
            }

            @Override
            public void onAdClosed(AdInfo entity) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPage() comes from BaseActivity and runs after super.onCreate().
        initPage();
    }

    @Override
    public void onDestroy() {
        // After super.onDestroy, stopped is set so that runnables still queued on the views return
        // without touching them.
        super.onDestroy();
        stopped = true;
        // The isShowing check keeps this a no-op when the dialog was never built or has already
        // been dismissed by cancel.
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
    }

}
