/*
 * Runs a charge speed-up page that plays a Lottie animation while it requests a full-screen video
 * ad. Whichever happens first, the animation ending or the video ad being shown, calls
 * showChargeResult. That call hides the animation and loading tip, shows a title with a random
 * percentage, and requests a native ad into adContainer. The finished flag makes that switch and
 * the native ad request happen once per page. Both the back icon and the hardware back key call
 * ExitHelper.onPageExit before finishing.
 */
package com.yr.wifiyx.ui.home.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.c.d.b.AdInfo;
import c.c.d.b.AdError;
import c.j.a.i.BackClickListener;
import c.j.a.j.a.AdManager;
import c.j.a.j.a.AdLoadListener;
import c.j.a.j.a.AdShowListener;
import c.j.a.j.a.AdCloseListener;
import c.j.a.j.a.AdBannerListener;
import c.j.a.j.b.LogReporter;
import c.j.a.h.c.ExitHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;
import com.yr.wifiyx.widget.logreport.LogAdType;
import com.yr.wifiyx.widget.logreport.LogInnerType;

import java.util.Random;

public class ChargeSpeedActivity extends BaseActivity {

    /**
     * Picked once in initView; stays 0 until then.
     */
    private int chargePercent = 0;
    private String adType;
    private LinearLayout adLoadTipLayout;
    private TextView adLoadTitleText;
    private TextView adLoadContentText;
    private TextView chargeSpeedText;
    private LinearLayout titleLayout;
    private FrameLayout adContainer;
    private FrameLayout chargeSpeedLayout;
    private LottieAnimationView speedAnimation;
    /**
     * Set by the first showChargeResult call, so a later call from the other trigger returns
     * without touching the views or loading a second native ad.
     */
    private boolean finished = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_speed;
    }

    @Override
    public void initView() {
        adType = getIntent().getStringExtra("ad_type_show");
        ImageView backView = findViewById(R.id.iv_back);
        // Leaves through the same exit path as the hardware back key in onKeyDown.
        backView.setOnClickListener(new BackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitHelper.onPageExit(ChargeSpeedActivity.this);
                finish();
            }
        }));
        adLoadTipLayout = findViewById(R.id.ll_ad_load_tip);
        adLoadTitleText = findViewById(R.id.tv_title_ad_load_tip);
        adLoadContentText = findViewById(R.id.tv_content_ad_load_tip);
        // The loading tip stays over the animation until an ad load attempt completes or the
        // result is shown.
        adLoadTitleText.setText("加速中");
        adLoadContentText.setText("正在加速，观看视频等待一下...");
        // nextInt(40) returns 0 to 39, so the figure is 50 to 89. For example, a draw of 17 gives
        // 67, and the title later ends in 67%.
        chargePercent = new Random().nextInt(40) + 50;
        chargeSpeedText = findViewById(R.id.tv_charge_speed);
        titleLayout = findViewById(R.id.ll_title);
        adContainer = findViewById(R.id.ad_charge_speed);
        chargeSpeedLayout = findViewById(R.id.fl_charge_speed);
        speedAnimation = findViewById(R.id.speed_charge);
        speedAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // One of the two triggers for the result; the other is the video ad's onAdShown.
                showChargeResult();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // runOnUiThread runs the call at once when already on the main thread; otherwise it queues
        // the call there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                speedAnimation.playAnimation();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    /**
     * Hides the loading tip and animation frame, shows the title row with the stored percentage,
     * and then asks for the native ad.
     */
    private void showChargeResult() {
        if (!finished) {
            finished = true;
            adLoadTipLayout.setVisibility(View.GONE);
            chargeSpeedLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            chargeSpeedText.setText("充电已加速" + chargePercent + "%");
            loadChargeBannerAd();
        }
    }

    @Override
    public void initData() {
        // The video ad is requested as the page reports its load, in parallel with the animation
        // started in initView.
        loadChargeVideoAd();
        LogReporter.report(LogInnerType.P_CHARGE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after exiting, so the default back handling does
        // not also run; other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitHelper.onPageExit(ChargeSpeedActivity.this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadChargeVideoAd() {
        // A video ad already ready under the "cp_video" key is shown straight away. Otherwise one
        // is loaded, and both success and failure hide the loading tip, with success also showing
        // the ad.
        if (AdManager.isAdReady("cp_video")) {
            showVideoAd();
        } else {
            AdManager.loadVideoAd(this, LogAdType.OUT_CHARGE1, new AdLoadListener() {
                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showVideoAd();
                }

                @Override
                public void onLoadFailed(AdError adError) {
                    adLoadTipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void loadChargeBannerAd() {
        // Uses the same ready-or-load pattern for the native ad under the "xxl" key; a failed load
        // only hides the tip and leaves adContainer empty beside the result.
        if (AdManager.isAdReady("xxl")) {
            showBannerAd();
        } else {
            AdManager.loadNativeAd(this, LogAdType.OUT_CHARGE2, new AdCloseListener() {
                @Override
                public void onLoaded() {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showBannerAd();
                }

                @Override
                public void onLoadFailed(AdError adError) {
                    adLoadTipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showVideoAd() {
        AdManager.showVideoAd(this, LogAdType.OUT_CHARGE1, new AdShowListener() {
            @Override
            public void onAdShown(AdInfo atAdInfo) {
                // The result appears as soon as the video is shown, which can be before the
                // animation ends; finished then makes the later animation end do nothing.
                showChargeResult();
            }

            @Override
            public void onAdClicked(AdInfo atAdInfo) {

            }

            @Override
            public void onAdClosed(AdInfo atAdInfo) {

            }
        });
    }

    private void showBannerAd() {
        AdManager.showNativeAd(this, adContainer, LogAdType.OUT_CHARGE2, new AdBannerListener() {
            @Override
            public void onAdClicked(AdInfo atAdInfo) {

            }

            @Override
            public void onAdShown(AdInfo atAdInfo) {

            }

            @Override
            public void onAdClosed(AdInfo atAdInfo) {
                // Closing the native ad only hides the loading tip; the result title stays up.
                adLoadTipLayout.setVisibility(View.GONE);
            }
        });
    }
}
