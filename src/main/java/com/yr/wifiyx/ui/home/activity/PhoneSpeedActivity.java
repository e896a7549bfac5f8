/*
 * Runs a phone speed-up screen that plays a timed chain of view animations and number counters,
 * then shows a result layout and finally a layout holding a native ad, while an interstitial video
 * ad is requested at start. initView binds the views and reads the "ad_type_show" extra. initData
 * relies on both: it reads the "ram" extra, picks either a short result path or the full animation
 * path from a saved finish time, and starts the video ad request. The full path is a nest of
 * postDelayed runnables and CountDownTimers that check the shared destroyed flag before touching
 * views. onDestroy and closing the video ad both set that flag. adType and firstRun choose the ad
 * and log types, and both back handlers report an event chosen by firstRun and by whether the
 * final layout is visible.
 */
package com.yr.wifiyx.ui.home.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import c.j.a.j.a.AdBannerListener;
import c.j.a.j.a.AdCloseListener;
import c.j.a.j.a.AdLoadListener;
import c.j.a.j.a.AdManager;
import c.j.a.j.a.AdShowListener;
import c.j.a.j.b.LogReporter;
import c.j.a.f.AppConfig;
import c.j.a.g.f.ActivityLogger;
import c.j.a.h.c.ExitHelper;
import c.j.a.i.BackClickListener;
import c.j.a.i.SpUtils;
import c.j.a.i.SpeedFormatter;
import c.c.d.b.AdInfo;
import c.c.d.b.AdError;

import com.crazy.fast.clean.R;
import com.yr.wifiyx.base.BaseActivity;
import com.yr.wifiyx.ui.outapp.bean.ToolConfigNewBean;
import com.yr.wifiyx.widget.circleimage.CircleImageView;
import com.yr.wifiyx.widget.logreport.LogAdType;
import com.yr.wifiyx.widget.logreport.LogInnerType;

/**
 * 手机加速
 */
public class PhoneSpeedActivity extends BaseActivity implements View.OnClickListener
{

    private ImageView backButton;
    private TextView titleText;
    private ImageView bgImageA;
    private ImageView bgImageB;
    private ImageView phoneSpeedImageA;
    private ImageView phoneSpeedImageB;
    private ImageView phoneSpeedImageC;
    private CircleImageView circleA;
    private CircleImageView circleB;
    private CircleImageView circleC;
    private CircleImageView circleD;
    private CircleImageView circleE;
    private CircleImageView circleF;
    private LinearLayout speedingLayout;
    private ImageView phoneSpeedImageD;
    private ImageView phoneSpeedImageE;
    private TextView speedNumText;
    private CircleImageView circleYuanBg;
    private ImageView phoneSpeedImageG;
    private ImageView xyImageA;
    private ImageView xyImageB;
    private TextView speedingText;
    private TextView titleJsText;
    private RelativeLayout speedNumLayout;
    private LinearLayout resultLayout;
    private ImageView resultImage;
    private ImageView phoneSpeedImageH;
    private ImageView resultImageF;
    private TextView secondSpeedText;
    private LinearLayout resultLayoutC;
    private FrameLayout adContainer;
    private LinearLayout adLoadTipLayout;
    private TextView adLoadTitleText;
    private TextView adLoadContentText;

    /**
     * Shared stop flag for the animation chain. It is set by onDestroy or by closing the video ad,
     * and the delayed runnables read it before touching any view.
     */
    private boolean destroyed = false;
    /**
     * Ceiling that all three counters climb to; it is read from an int extra and held as a double
     * so the step divisions below keep fractions.
     */
    private double totalRam;
    private FrameLayout animationFrame;
    /**
     * Stays true unless initData takes the short path; it selects the ad log types and which back
     * event is reported.
     */
    private boolean firstRun = true;
    /**
     * Per-tick increments: totalRam / 80 for the first counter, totalRam / 40 for the second and
     * third.
     */
    private double stepOne;
    private double stepTwo;
    /**
     * Launch type from the intent; only the value "random" changes behaviour, switching ad and log
     * types.
     */
    private String adType;


    @Override
    public int getLayoutId()
    {
        return R.layout.activity_phone_speed;
    }

    @Override
    public void initData()
    {
        try
        {
            // A missing extra gives 0, and then both steps are 0 and every counter stays at zero.
            totalRam = getIntent().getIntExtra("ram", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // With ram 4000, stepOne is 50, so the first counter reaches 4000 after 80 ticks, about 4
        // s into its 5 s timer. stepTwo is 100, so the later counters reach 4000 after 40 ticks,
        // about 2 s into their 3.7 s timers. After that the clamps hold the counters at totalRam.
        stepOne = totalRam / 80.0;
        stepTwo = totalRam / 40.0;

        //运行动画
        {
            long finishTime = SpUtils.getLong(this, "phone_speed_finish_time", 0L);
            // The configured interval is in seconds and the saved finish time in milliseconds, so
            // the interval is multiplied by 1000. If nothing has been saved yet, the stored time
            // is 0 and the difference is the whole epoch time, so the page takes the full
            // animation path, as it does when no interval is configured.
            boolean isInTime = AppConfig.toolConfig != null && AppConfig.toolConfig.TOOL_MOBILE_ACCELERATION != null && AppConfig.toolConfig.TOOL_MOBILE_ACCELERATION.time > 0
                    && System.currentTimeMillis() - finishTime < AppConfig.toolConfig.TOOL_MOBILE_ACCELERATION.time * 1000;// 距上次加速未超过配置的间隔
            // Short path: the speed-up finished within the configured interval, so the animation
            // frame is skipped and the result layout shows at once. Clearing firstRun switches the
            // ad types and back events to their second set.
            if (isInTime)
            {
                firstRun = false;

                LogInnerType innerType = LogInnerType.PAGE_WXJS_LOAD;
                ActivityLogger.logEvent(this, innerType);
                LogReporter.report(innerType);

                titleJsText.setText("手机速度已达最佳");
                // The counter block is hidden, since no count runs on this path.
                speedNumLayout.setVisibility(View.GONE);

                animationFrame.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);

                // This path marks the run finished but does not rewrite the finish time, so the
                // interval keeps counting from the last full run.
                SpUtils.putInt(this, "phone_speed_finish", 1);
                Animation resultAnim = AnimationUtils.loadAnimation(this, R.anim.anim_sf_alpha);
                resultImage.startAnimation(resultAnim);
                // The inflated animator set runs on phoneSpeedImageH, and resultImageF is revealed
                // when it ends; the full path repeats these same steps at its end.
                AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_fz);
                animator.setTarget(phoneSpeedImageH);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse)
                    {
                        resultImageF.setVisibility(View.VISIBLE);
                    }
                });

                // Three seconds after the result layout appears, it is swapped for the final
                // layout and the result ad is requested. The destroyed check skips this if the
                // activity is gone, or if the closed video ad already showed the final layout.
                resultLayout.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (destroyed)
                            return;

                        LogInnerType innerType = LogInnerType.PAGE_WXJSWC_LOAD;
                        ActivityLogger.logEvent(PhoneSpeedActivity.this, innerType);
                        LogReporter.report(innerType);

                        resultImage.clearAnimation();
                        resultLayout.setVisibility(View.GONE);
                        resultLayoutC.setVisibility(View.VISIBLE);

                        loadResultAd();
                    }
                }, 3000L);
            } else
            {
                // 开始动画
                animationFrame.setVisibility(View.VISIBLE);
                // Full path: three image animations and six circle animations start together.
                // Fill-after keeps each view at its end state once its animation stops, so later
                // stages start from there.
                Animation aPhoneSpeedA = AnimationUtils.loadAnimation(this, R.anim.anim_py_phone_speed_a);
                aPhoneSpeedA.setFillAfter(true);
                aPhoneSpeedA.setFillEnabled(true);
                aPhoneSpeedA.setInterpolator(new LinearInterpolator());
                phoneSpeedImageA.startAnimation(aPhoneSpeedA);
                Animation aPhoneSpeedB = AnimationUtils.loadAnimation(this, R.anim.anim_py_phone_speed_b);
                aPhoneSpeedB.setFillAfter(true);
                aPhoneSpeedB.setFillEnabled(true);
                aPhoneSpeedB.setInterpolator(new LinearInterpolator());
                phoneSpeedImageB.startAnimation(aPhoneSpeedB);
                Animation aPhoneSpeedC = AnimationUtils.loadAnimation(this, R.anim.anim_py_phone_speed_c);
                aPhoneSpeedC.setFillAfter(true);
                aPhoneSpeedC.setFillEnabled(true);
                aPhoneSpeedC.setInterpolator(new LinearInterpolator());
                phoneSpeedImageC.startAnimation(aPhoneSpeedC);

                //circleA
                Animation aCircleA = AnimationUtils.loadAnimation(this, R.anim.anim_py_phone_speed_d);
                aCircleA.setFillAfter(true);
                aCircleA.setFillEnabled(true);
                aCircleA.setInterpolator(new FastOutSlowInInterpolator());
                circleA.startAnimation(aCircleA);
                //circleB
                Animation aCircleB = AnimationUtils.loadAnimation(this, R.anim.anim_py_phone_speed_e);
                aCircleB.setFillAfter(true);
                aCircleB.setFillEnabled(true);
                aCircleB.setInterpolator(new FastOutSlowInInterpolator());
                circleB.startAnimation(aCircleB);
                //circleC
                Animation aCircleC = AnimationUtils.loadAnimation(this, R.anim.anim_py_phone_speed_f);
                aCircleC.setFillAfter(true);
                aCircleC.setFillEnabled(true);
                aCircleC.setInterpolator(new FastOutSlowInInterpolator());
                circleC.startAnimation(aCircleC);
                //circleD
                Animation aCircleD = AnimationUtils.loadAnimation(this, R.anim.anim_py_phone_speed_g);
                aCircleD.setFillAfter(true);
                aCircleD.setFillEnabled(true);
                aCircleD.setInterpolator(new FastOutSlowInInterpolator());
                circleD.startAnimation(aCircleD);
                //circleE
                Animation aCircleE = AnimationUtils.loadAnimation(this, R.anim.anim_py_phone_speed_h);
                aCircleE.setFillAfter(true);
                aCircleE.setFillEnabled(true);
                aCircleE.setInterpolator(new FastOutSlowInInterpolator());
                circleE.startAnimation(aCircleE);
                //circleF
                Animation aCircleF = AnimationUtils.loadAnimation(this, R.anim.anim_py_phone_speed_i);
                aCircleF.setFillAfter(true);
                aCircleF.setFillEnabled(true);
                aCircleF.setInterpolator(new FastOutSlowInInterpolator());
                circleF.startAnimation(aCircleF);

                // Only phoneSpeedImageC's animation has a listener, and its end drives every later
                // stage of the full path.
                aPhoneSpeedC.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        if (destroyed)
                            return;

                        // The stages are chained by delays measured from this runnable, which runs
                        // 100 ms after that end. The counter stage starts at +300 ms, circleYuanBg
                        // and bgImageA at +1500 ms, and the phoneSpeedImageG stage at +3000 ms,
                        // which posts further delays of its own.
                        speedingLayout.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (destroyed)
                                    return;
                                // A fresh alpha animation replaces the finished one on
                                // phoneSpeedImageC. This local shadows the outer variable, which
                                // still holds the animation carrying the listener.
                                Animation aPhoneSpeedC = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_alpha_phone_speed_a);
                                aPhoneSpeedC.setFillEnabled(true);
                                aPhoneSpeedC.setFillAfter(true);
                                phoneSpeedImageC.startAnimation(aPhoneSpeedC);
                                phoneSpeedImageD.setVisibility(View.VISIBLE);
                                Animation aPhoneSpeedD = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_alpha_phone_speed_b);
                                phoneSpeedImageD.startAnimation(aPhoneSpeedD);
                                speedingLayout.setVisibility(View.VISIBLE);
                                Animation aSpeeding = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_alpha_phone_speed_b);
                                speedingLayout.startAnimation(aSpeeding);
                                //数字增加
                                phoneSpeedImageD.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (destroyed)
                                            return;
                                        // First counter: it raises progressOne toward totalRam
                                        // over 5 s, ticking roughly every 50 ms. When it finishes,
                                        // the text is reset to "0.0" and the second stage starts
                                        // one second later.
                                        new CountDownTimer(5000, 50)
                                        {
                                            @Override
                                            public void onTick(long l)
                                            {
                                                // The clamp stops the displayed value at totalRam,
                                                // because the timer keeps ticking after the step
                                                // that reaches it, as in the 80 of roughly 100 ticks
                                                // from the ram 4000 example.
                                                progressOne += stepOne;
                                                if (progressOne >= totalRam)
                                                    progressOne = totalRam;
                                                speedNumText.setText(SpeedFormatter.format(progressOne));
                                            }

                                            @Override
                                            public void onFinish()
                                            {
                                                //归0
                                                speedNumText.setText("0.0");
                                                // One second after the reset, the second stage
                                                // begins. progressTwo is a separate accumulator
                                                // starting at 0, so the number climbs again from
                                                // zero.
                                                speedNumText.postDelayed(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        if (destroyed)
                                                            return;
                                                        // circleYuanBg replays the animation it got at +1500
                                                        // ms, marking the start of the second count.
                                                        Animation aCircleYuanBg = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_sf_alpha_phone_speed);
                                                        aCircleYuanBg.setFillAfter(true);
                                                        aCircleYuanBg.setFillEnabled(true);
                                                        circleYuanBg.startAnimation(aCircleYuanBg);
                                                        // Two seconds into the second count,
                                                        // phoneSpeedImageG, phoneSpeedImageA and
                                                        // phoneSpeedImageD get their closing animations.
                                                        // This is posted before the timer below starts, so
                                                        // both run side by side.
                                                        speedNumText.postDelayed(new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                if (destroyed)
                                                                    return;
                                                                Animation aCircleTwo = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_py_phone_speed_m);
                                                                aCircleTwo.setFillAfter(true);
                                                                aCircleTwo.setFillEnabled(true);
                                                                phoneSpeedImageG.startAnimation(aCircleTwo);
                                                                Animation aCircleOne = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_py_phone_speed_n);
                                                                aCircleOne.setFillAfter(true);
                                                                aCircleOne.setFillEnabled(true);
                                                                phoneSpeedImageA.startAnimation(aCircleOne);

                                                                Animation aAlphaNew = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_py_phone_speed_m);
                                                                aAlphaNew.setFillAfter(true);
                                                                aAlphaNew.setFillEnabled(true);
                                                                phoneSpeedImageD.startAnimation(aAlphaNew);
                                                            }
                                                        }, 2 * 1000);
                                                        // Second counter over 3.7 s. With stepTwo it reaches
                                                        // the ceiling after about 40 ticks, roughly 2 s in,
                                                        // and then holds. Its finish is what ends the
                                                        // animation frame.
                                                        new CountDownTimer(3700, 50)
                                                        {
                                                            @Override
                                                            public void onTick(long l)
                                                            {
                                                                progressTwo += stepTwo;
                                                                if (progressTwo >= totalRam)
                                                                    progressTwo = totalRam;
                                                                speedNumText.setText(SpeedFormatter.format(progressTwo));
                                                            }

                                                            @Override
                                                            public void onFinish()
                                                            {
                                                                // Stops here if the activity is gone or the closed
                                                                // video ad already moved the page to the final
                                                                // layout, so the layouts are not switched back.
                                                                if (destroyed)
                                                                    return;
                                                                // The animations still running on these views are
                                                                // cleared before their frame is hidden.
                                                                xyImageA.clearAnimation();
                                                                xyImageB.clearAnimation();
                                                                phoneSpeedImageD.clearAnimation();

                                                                animationFrame.setVisibility(View.GONE);
                                                                resultLayout.setVisibility(View.VISIBLE);
                                                                //保存到sp中
                                                                SpUtils.putInt(PhoneSpeedActivity.this, "phone_speed_finish", 1);
                                                                // Only the full path writes the finish time, and the
                                                                // next launch compares against it to choose the
                                                                // short path. phone_speed_finish moves from 2, set
                                                                // in initView, to 1 here.
                                                                SpUtils.putLong(PhoneSpeedActivity.this, "phone_speed_finish_time", System.currentTimeMillis());

                                                                // The same result animation and flip animator as the
                                                                // short path, started once the animation frame is
                                                                // gone.
                                                                Animation resultAnim = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_sf_alpha);
                                                                resultImage.startAnimation(resultAnim);
                                                                AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(PhoneSpeedActivity.this, R.animator.anim_fz);
                                                                animator.setTarget(phoneSpeedImageH);
                                                                animator.start();
                                                                animator.addListener(new AnimatorListenerAdapter()
                                                                {
                                                                    @Override
                                                                    public void onAnimationEnd(Animator animation, boolean isReverse)
                                                                    {
                                                                        resultImageF.setVisibility(View.VISIBLE);
                                                                    }
                                                                });
                                                                // Third counter: it fills secondSpeedText in the
                                                                // result layout with stepTwo again, so it also tops
                                                                // out about 2 s into its 3.7 s. It uses its own
                                                                // accumulator, progressThree.
                                                                new CountDownTimer(3700, 50)
                                                                {
                                                                    @Override
                                                                    public void onTick(long l)
                                                                    {
                                                                        progressThree += stepTwo;
                                                                        if (progressThree >= totalRam)
                                                                            progressThree = totalRam;
                                                                        secondSpeedText.setText(SpeedFormatter.format(progressThree));
                                                                    }

                                                                    @Override
                                                                    public void onFinish()
                                                                    {
                                                                        // Three seconds after the third count ends, the
                                                                        // final layout and the result ad follow, as on the
                                                                        // short path, unless the destroyed flag is already
                                                                        // set.
                                                                        resultLayoutC.postDelayed(new Runnable()
                                                                        {
                                                                            @Override
                                                                            public void run()
                                                                            {
                                                                                if (destroyed)
                                                                                    return;

                                                                                LogInnerType innerType = LogInnerType.PAGE_SJJSWC_LOAD;
                                                                                ActivityLogger.logEvent(PhoneSpeedActivity.this, innerType);
                                                                                LogReporter.report(innerType);

                                                                                resultImage.clearAnimation();
                                                                                resultLayout.setVisibility(View.GONE);
                                                                                resultLayoutC.setVisibility(View.VISIBLE);

                                                                                //广告
                                                                                loadResultAd();
                                                                            }
                                                                        }, 3000L);
                                                                    }
                                                                }.start();

                                                            }
                                                        }.start();
                                                    }
                                                }, 1000);
                                            }
                                        }.start();
                                        // Starts together with the first counter. startAnimation
                                        // replaces the fade-in that phoneSpeedImageD got 300 ms
                                        // earlier.
                                        Animation aPhoneSpeedD = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_py_phone_speed_j);
                                        phoneSpeedImageD.startAnimation(aPhoneSpeedD);
                                    }
                                }, 300);
                                // At +1500 ms, circleYuanBg, phoneSpeedImageE and bgImageA fade
                                // in. The fill-after settings keep them in their end state while
                                // the counter runs.
                                circleYuanBg.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (destroyed)
                                            return;
                                        circleYuanBg.setVisibility(View.VISIBLE);
                                        Animation aCircleYuanBg = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_sf_alpha_phone_speed);
                                        aCircleYuanBg.setFillAfter(true);
                                        aCircleYuanBg.setFillEnabled(true);
                                        circleYuanBg.startAnimation(aCircleYuanBg);
                                        Animation aPhoneSpeedE = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_alpha_phone_speed_d);
                                        aPhoneSpeedE.setFillAfter(true);
                                        aPhoneSpeedE.setFillEnabled(true);
                                        phoneSpeedImageE.startAnimation(aPhoneSpeedE);
                                        bgImageA.setVisibility(View.VISIBLE);
                                        Animation aBgImageA = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_alpha_phone_speed_c);
                                        aBgImageA.setFillAfter(true);
                                        aBgImageA.setFillEnabled(true);
                                        bgImageA.startAnimation(aBgImageA);
                                    }
                                }, 1500);
                                // At +3000 ms the speeding text and bgImageB appear. xyImageA
                                // starts 1 s later and xyImageB 2.5 s after that, so their two
                                // linear animations run staggered.
                                phoneSpeedImageG.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (destroyed)
                                            return;

                                        phoneSpeedImageG.setVisibility(View.VISIBLE);
                                        bgImageB.setVisibility(View.VISIBLE);
                                        speedingText.setVisibility(View.VISIBLE);
                                        Animation aCircleG = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_alpha_phone_speed_c);
                                        aCircleG.setFillAfter(true);
                                        aCircleG.setFillEnabled(true);
                                        bgImageB.startAnimation(aCircleG);
                                        xyImageA.postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (destroyed)
                                                    return;

                                                xyImageA.setVisibility(View.VISIBLE);
                                                Animation aCircleH = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_py_phone_speed_k);
                                                aCircleH.setInterpolator(new LinearInterpolator());
                                                xyImageA.startAnimation(aCircleH);
                                                xyImageB.postDelayed(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        if (destroyed)
                                                            return;
                                                        xyImageB.setVisibility(View.VISIBLE);
                                                        Animation aCircleL = AnimationUtils.loadAnimation(PhoneSpeedActivity.this, R.anim.anim_py_phone_speed_l);
                                                        aCircleL.setInterpolator(new LinearInterpolator());
                                                        xyImageB.startAnimation(aCircleL);
                                                    }
                                                }, 2500);
                                            }
                                        }, 1000);
                                    }
                                }, 3000);
                            }
                        }, 100);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }
                });
            }
        }

        //加载广告
        loadSpeedAd();

        // Runs on both paths, after the video ad request above. ActivityLogger records
        // PAGE_SJJS_LOAD, while LogReporter gets P_PHONE_RANDOM in its place for a "random"
        // launch.
        LogInnerType innerType = LogInnerType.PAGE_SJJS_LOAD;
        ActivityLogger.logEvent(this, innerType);
        if ("random".equals(adType))
        {
            LogReporter.report(LogInnerType.P_PHONE_RANDOM);
        } else
        {
            LogReporter.report(innerType);
        }
    }

    /**
     * Requests the interstitial video ad shown while the page plays. The log type is chosen in
     * priority order, "random" first and then firstRun, so a random launch uses OUT_RANDOM_MEMORY1
     * even on the short path.
     */
    private void loadSpeedAd()
    {
        final LogAdType showType;

        if ("random".equals(adType))
        {
            showType = LogAdType.OUT_RANDOM_MEMORY1;
        } else if (firstRun)
        {
            showType = LogAdType.MAIN_PHONE;
        } else
        {
            showType = LogAdType.MAIN_PHONE_OK;
        }

        // An ad ready under "cp_video" is shown at once. Otherwise one is loaded and shown when
        // the load succeeds.
        if (AdManager.isAdReady("cp_video"))
        {
            showSpeedAd(showType);
        } else
        {
            AdManager.loadVideoAd(PhoneSpeedActivity.this, showType, new AdLoadListener()
            {
                @Override
                public void onLoaded()
                {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showSpeedAd(showType);
                }

                @Override
                public void onLoadFailed(AdError error)
                {
                    // A failed load only hides the loading tip, so the animation carries on
                    // without the video ad.
                    adLoadTipLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Shows the video ad. Of its callbacks, only the close acts, and it can cut the animation
     * short.
     */
    private void showSpeedAd(LogAdType showType)
    {
        AdManager.showVideoAd(PhoneSpeedActivity.this, showType, new AdShowListener()
        {

            @Override
            public void onAdShown(AdInfo atAdInfo)
            {

            }

            @Override
            public void onAdClicked(AdInfo atAdInfo)
            {

            }

            @Override
            public void onAdClosed(AdInfo atAdInfo)
            {
                // Closing the interstitial sets the destroyed flag. This stops every pending
                // animation step and jumps straight to the final result layout with its native ad,
                // unless that layout is already up.
                if (resultLayoutC.getVisibility() == View.VISIBLE)
                    return;
                destroyed = true;

                adLoadTipLayout.setVisibility(View.GONE);

                LogInnerType innerType = LogInnerType.PAGE_SJJSWC_LOAD;
                ActivityLogger.logEvent(PhoneSpeedActivity.this, innerType);
                LogReporter.report(innerType);

                resultImage.clearAnimation();
                resultLayout.setVisibility(View.GONE);
                resultLayoutC.setVisibility(View.VISIBLE);

                loadResultAd();

            }
        });
    }

    /**
     * Picks the result-ad log type in the same priority order as loadSpeedAd. It is reached from
     * the short-path runnable, the full-path final runnable or the video ad's close. The destroyed
     * flag and the visibility check in onAdClosed let only the first of these get here.
     */
    private void loadResultAd()
    {
        final LogAdType showType;

        if ("random".equals(adType))
        {
            showType = LogAdType.OUT_RANDOM_MEMORY2;
        } else if (firstRun)
        {
            showType = LogAdType.MAIN_PHONE_RESULT;
        } else
        {
            showType = LogAdType.MAIN_PHONE_OK_RESULT;
        }

        // An ad ready under "xxl" goes straight into adContainer. Otherwise a native ad is loaded
        // first, and a failed load only hides the loading tip.
        if (AdManager.isAdReady("xxl"))
        {
            showResultBannerAd(showType);
        } else
        {
            AdManager.loadNativeAd(PhoneSpeedActivity.this, showType, new AdCloseListener()
            {
                @Override
                public void onLoaded()
                {
                    adLoadTipLayout.setVisibility(View.GONE);
                    showResultBannerAd(showType);
                }

                @Override
                public void onLoadFailed(AdError error)
                {
                    adLoadTipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Places the native ad into adContainer. The loading tip is hidden once the ad is shown, and
     * clicks and closes are ignored.
     */
    private void showResultBannerAd(LogAdType showType)
    {
        AdManager.showNativeAd(PhoneSpeedActivity.this, adContainer, showType, new AdBannerListener()
        {
            @Override
            public void onAdClicked(AdInfo atAdInfo)
            {

            }

            @Override
            public void onAdShown(AdInfo atAdInfo)
            {
                adLoadTipLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed(AdInfo atAdInfo)
            {

            }
        });
    }

    /**
     * Running totals for the three counters. They start at 0 and are not reset, and each counter
     * runs once per activity instance, so each climbs from zero.
     */
    private double progressOne, progressTwo, progressThree;

    @Override
    public void initView()
    {
        // initData and both ad loaders compare adType with "random", and initData uses the views
        // bound below, so this must run first. A missing extra leaves adType null, which selects
        // the non-random types.
        adType = getIntent().getStringExtra("ad_type_show");
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new BackClickListener(this));
        titleText = findViewById(R.id.tv_title);
        titleText.setText("手机加速");
        animationFrame = findViewById(R.id.fl_dh_a);
        bgImageA = findViewById(R.id.iv_bg_a);
        bgImageB = findViewById(R.id.iv_bg_b);
        phoneSpeedImageA = findViewById(R.id.iv_phone_speed_a);
        phoneSpeedImageB = findViewById(R.id.iv_phone_speed_b);
        phoneSpeedImageC = findViewById(R.id.iv_phone_speed_c);
        circleA = findViewById(R.id.cv_a);
        circleB = findViewById(R.id.cv_b);
        circleC = findViewById(R.id.cv_c);
        circleD = findViewById(R.id.cv_d);
        circleE = findViewById(R.id.cv_e);
        circleF = findViewById(R.id.cv_f);
        speedingLayout = findViewById(R.id.ll_js_ing);
        phoneSpeedImageD = findViewById(R.id.iv_phone_speed_d);
        phoneSpeedImageE = findViewById(R.id.iv_phone_speed_e);
        speedNumText = findViewById(R.id.tv_speed_num);
        circleYuanBg = findViewById(R.id.cv_yuan_bg);
        phoneSpeedImageG = findViewById(R.id.iv_phone_speed_g);
        xyImageA = findViewById(R.id.iv_xy_a);
        xyImageB = findViewById(R.id.iv_xy_b);
        speedingText = findViewById(R.id.tv_speed_ing);

        titleJsText = findViewById(R.id.tv_title_js);
        speedNumLayout = findViewById(R.id.rl_js_num);
        resultLayout = findViewById(R.id.ll_dh_b);
        resultImage = findViewById(R.id.iv_one_key_js_d);
        phoneSpeedImageH = findViewById(R.id.iv_phone_speed_h);
        resultImageF = findViewById(R.id.iv_one_key_js_f);
        secondSpeedText = findViewById(R.id.tv_speed_num_second);
        resultLayoutC = findViewById(R.id.ll_dh_c);
        adContainer = findViewById(R.id.ad_container);
        adLoadTipLayout = findViewById(R.id.ll_ad_load_tip);
        adLoadTitleText = findViewById(R.id.tv_title_ad_load_tip);
        adLoadContentText = findViewById(R.id.tv_content_ad_load_tip);
        // Texts for the loading tip shown while the ads load; every ad load result and native ad
        // display hides it.
        adLoadTitleText.setText("加速中");
        adLoadContentText.setText("正在手机加速，观看视频等待一下...");

        // Marks the run as started with 2. It becomes 1 once a result layout is reached.
        SpUtils.putInt(this, "phone_speed_finish", 2);
    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initPage();
    }

    /**
     * Reports a back event and leaves the page. onKeyDown repeats the same logic for the hardware
     * back key, so the two must change together.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_back)
        {
            // firstRun separates full-path events from short-path ones. Within each pair, the
            // final layout's visibility picks the completed-page event.
            if (firstRun)
            {
                if (resultLayoutC.getVisibility() == View.VISIBLE)
                {
                    LogReporter.report(LogInnerType.BTN_SJJSWC_BACK);
                } else
                {
                    LogReporter.report(LogInnerType.BTN_SJJS_BACK);
                }
            } else
            {
                if (resultLayoutC.getVisibility() == View.VISIBLE)
                {
                    LogReporter.report(LogInnerType.BTN_WXJSWC_BACK);
                } else
                {
                    LogReporter.report(LogInnerType.BTN_WXJS_BACK);
                }
            }

            // The exit helper is called before finish, while the activity is still running.
            ExitHelper.onPageExit(this);
            finish();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The destroyed flag lets each queued runnable that checks it return without touching
        // views after the activity is gone.
        destroyed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Mirrors onClick for the hardware back key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (firstRun)
            {
                if (resultLayoutC.getVisibility() == View.VISIBLE)
                {
                    LogReporter.report(LogInnerType.BTN_SJJSWC_BACK);
                } else
                {
                    LogReporter.report(LogInnerType.BTN_SJJS_BACK);
                }
            } else
            {
                if (resultLayoutC.getVisibility() == View.VISIBLE)
                {
                    LogReporter.report(LogInnerType.BTN_WXJSWC_BACK);
                } else
                {
                    LogReporter.report(LogInnerType.BTN_WXJS_BACK);
                }
            }

            ExitHelper.onPageExit(this);
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }

        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
