/*
 * Drives a home screen of tool cards whose look is a small per-card state number kept in SpUtils
 * preferences rather than in fields. onResume folds each card's pending finish flag into its
 * state, applies a once-per-day reset by comparing a stored date with today, and then repaints
 * through the matching show*State method. While the fragment lives, a one-second Timer posts to
 * the main thread, where checkScheduledTasks compares the clock with configured HH:mm:ss times in
 * AppConfig and moves states again, sometimes after a CountDownTimer delay. The numbers in card
 * texts are random values picked in initData within configured ranges. A separate one-key
 * countdown saves its remaining time, so the header colour is still right after the screen is
 * rebuilt.
 */
package app.home.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.core.base.BasePresenterFragment;
import c.j.a.e.MessageEvent;
import c.j.a.f.AppConfig;
import c.j.a.j.b.LogReporter;
import c.j.a.g.f.ActivityLogger;
import app.clean.core.ui.home.contract.HomeContract;
import app.clean.core.ui.home.model.HomeModel;
import app.clean.core.ui.home.presenter.HomePresenter;
import c.j.a.i.BackClickListener;
import c.j.a.i.SpUtils;
import app.clean.core.util.TimeUtils;

import com.crazy.fast.clean.R;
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
import com.yr.wifiyx.ui.outapp.bean.ToolConfigNewBean;
import com.yr.wifiyx.widget.logreport.LogInnerType;
import com.yr.wifiyx.widget.titlebar.CommonTitleBar;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter and model come from BasePresenterFragment. Every view field is looked up in initView
 * from mRootView, so any method that repaints a view needs initView to have run first.
 */
public class HomeFragment extends BasePresenterFragment<HomePresenter, HomeModel> implements HomeContract.HomeView, View.OnClickListener {
    /*状态：1、2 为警示样式，3~5 为普通样式；1 和 3 显示操作按钮，其余显示箭头*/
    private CommonTitleBar titleBar;
    /**
     * Header views that change together with titleBar and llHeadBg. They are orange with the
     * pending text while no one-key countdown has time left, and green while one does.
     */
    private TextView tvOneKeySpeed, tvNetTip;

    /**
     * In each card, the ll* view is the button and the ivEnter* view is the arrow. For every state
     * a show*State method handles, it makes one of the pair VISIBLE and the other GONE.
     */
    private LinearLayout llPhoneCooling, llPhoneSpeed, llCCleaner, llPrivacyRisks, llSuperPower, llVirusScan;
    private ImageView ivEnterPhoneCooling, ivEnterPhoneSpeed, ivEnterCCleaner, ivEnterPrivacyRisks, ivEnterSuperPower, ivEnterVirusScan;

    /**
     * Clickable card rows; each gets a click listener in initView, and its id picks the branch in
     * onClick.
     */
    private RelativeLayout rlPhoneCooling, rlPhoneSpeed, rlCCleaner, rlPrivacyRisks, rlSuperPower, rlVirusScan;
    /**
     * Icon and text per card. The privacy-risks card has neither here, so showPrivacyRisksState
     * only switches between button and arrow.
     */
    private ImageView ivPhoneCooling, ivPhoneSpeed, ivCCleaner, ivSuperPower, ivVirusScan;
    private TextView tvPhoneCooling, tvPhoneSpeed, tvCCleaner, tvSuperPower, tvVirusScan;
    private LinearLayout llHeadBg;
    /**
     * Entry rows with no stored state of their own; they only lead to other screens.
     */
    private LinearLayout llNetworkSpeed, llSafeCheck, llAbout;
    /**
     * Source of the one-second ticks; startTimer replaces it and onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Kept beside timer so startTimer can cancel the previous task before scheduling a new one.
     */
    private TimerTask timerTask;
    /**
     * Between 600 and 799, picked once in initData. It appears in the cleaner card's warning text
     * and is sent to the cleaner screen as the trash extra.
     */
    private int trashSize;//垃圾大小
    /**
     * Percent in [min, max) of the acceleration config, 40 to 69 by default. It appears in the
     * speed card's warning text and is sent as the ram extra.
     */
    private int ramUsage;//内存使用
    /**
     * Shown in the super-power card text in every state; 20 to 29 unless configured.
     */
    private int batteryPercent;//电量使用
    /**
     * Drawn from the config's use-time bounds after integer division by 60, 1 to 29 by default. It
     * is only sent to the super-power screen as power_time.
     */
    private int powerTime;//续航

    /**
     * Each clear*Finish method writes 0 to a finish flag, and onResume treats 0 as nothing to
     * apply. onResume clears each flag right after reading it, so a finish is applied only once.
     */
    private void clearCleanerFinish() {
        SpUtils.putInt(getActivity(), "c_cleaner_finish", 0);
    }

    private void clearPrivacyRisksFinish() {
        SpUtils.putInt(getActivity(), "privacy_risks_finish", 0);
    }

    private void clearPhoneCoolFinish() {
        SpUtils.putInt(getActivity(), "phone_cool_finish", 0);
    }

    private void clearVirusScanFinish() {
        SpUtils.putInt(getActivity(), "virus_scan_finish", 0);
    }

    private void clearPhoneSpeedFinish() {
        SpUtils.putInt(getActivity(), "phone_speed_finish", 0);
    }

    private void clearSuperPowerFinish() {
        SpUtils.putInt(getActivity(), "super_power_finish", 0);
    }

    /**
     * EventBus calls this on the main thread while the fragment is registered, from initView until
     * onDestroy. Only the start_one_key_down_time message does anything: it starts a fresh full
     * one-key countdown, as the button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "start_one_key_down_time":
                startOneKeyCountdown(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing flag counts as false, so the header stays orange until a one-key speed-up has
        // been recorded.
        if (!SpUtils.getBoolean(getActivity(), "use_one_key_speed", false)) {
            titleBar.setBackgroundResource(R.drawable.title_background_orange);
            tvNetTip.setText("当前网络速度待提升");
            tvOneKeySpeed.setTextColor(getActivity().getResources().getColor(R.color.color_F07C38));
            llHeadBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_radius_0dp_f07c38_ff955e));
        } else {
            long currentTime = System.currentTimeMillis();
            long startTime = SpUtils.getLong(getActivity(), "time_one_key_speed", 0);
            long restTime = SpUtils.getLong(getActivity(), "time_rest_one_key_speed", 0);
            // Time left is the last saved remainder minus the time since it was saved. Example:
            // 30000 ms saved 10000 ms ago gives 20000, so the header turns green; once more than
            // 30000 ms have passed it shows orange.
            long diff = restTime - (currentTime - startTime);
            if (diff > 0) {
                titleBar.setBackgroundResource(R.drawable.title_background_green);
                tvNetTip.setText("网络速度已提升");
                tvOneKeySpeed.setTextColor(getActivity().getResources().getColor(R.color.color_0BAC79));
                llHeadBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_radius_0dp_oba473_obaf7c));
            } else {
                titleBar.setBackgroundResource(R.drawable.title_background_orange);
                tvNetTip.setText("当前网络速度待提升");
                tvOneKeySpeed.setTextColor(getActivity().getResources().getColor(R.color.color_F07C38));
                llHeadBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_radius_0dp_f07c38_ff955e));
            }
        }

        // Finish flag 1 moves the card to state 5 and stamps the time, which checkScheduledTasks
        // later uses to expire it. Flag 2 moves it to state 2. A value of 0, or any other value,
        // leaves the stored state alone.
        int phoneCoolFinish = SpUtils.getInt(getActivity(), "phone_cool_finish", 0);
        if (phoneCoolFinish == 1) {
            SpUtils.putInt(getActivity(), "phone_cool_view_state", 5);
            SpUtils.putLong(getActivity(), "phone_cool_view_state_five_time", System.currentTimeMillis());
        } else if (phoneCoolFinish == 2) {
            SpUtils.putInt(getActivity(), "phone_cool_view_state", 2);
        }
        // Cleared before the daily check so the same finish is not applied again on the next
        // resume.
        clearPhoneCoolFinish();
        String timeStartApp = SpUtils.getString(getActivity(), "time_start_app", "");
        // If no date is stored, or the stored date is not today, the card resets to state 1. This
        // overrides the finish flag applied just above.
        if (TextUtils.isEmpty(timeStartApp) || !timeStartApp.equals(TimeUtils.getCurrentDate())) {
            SpUtils.putInt(getActivity(), "phone_cool_view_state", 1);
        }
        showPhoneCoolState();

        int cleanerFinish = SpUtils.getInt(getActivity(), "c_cleaner_finish", 0);
        // For the cleaner, flag 2 keeps the warning look only if the card was already in state 1
        // or 2, and switches it to the arrow form. From any other state, including none stored, it
        // goes to 4.
        if (cleanerFinish == 1) {
            SpUtils.putInt(getActivity(), "c_cleaner_view_state", 5);
            SpUtils.putLong(getActivity(), "c_cleaner_view_state_five_time", System.currentTimeMillis());
        } else if (cleanerFinish == 2) {
            int cleanerState = SpUtils.getInt(getActivity(), "c_cleaner_view_state", 0);
            if (cleanerState == 1 || cleanerState == 2) {
                SpUtils.putInt(getActivity(), "c_cleaner_view_state", 2);
            } else {
                SpUtils.putInt(getActivity(), "c_cleaner_view_state", 4);
            }
        }
        clearCleanerFinish();
        String timeStartApp1 = SpUtils.getString(getActivity(), "time_start_app", "");
        // The cleaner's daily reset is state 3 rather than 1, so a new day starts in the normal
        // style with the button.
        if (TextUtils.isEmpty(timeStartApp1) || !timeStartApp1.equals(TimeUtils.getCurrentDate())) {
            SpUtils.putInt(getActivity(), "c_cleaner_view_state", 3);
        }
        showCleanerState();

        int privacyRisksFinish = SpUtils.getInt(getActivity(), "privacy_risks_finish", 0);
        // Either finish value moves privacy risks to its arrow form; this card shows only two
        // states.
        if (privacyRisksFinish == 1 || privacyRisksFinish == 2) {
            SpUtils.putInt(getActivity(), "privacy_risks_view_state", 2);
        }
        clearPrivacyRisksFinish();
        String timeStartApp2 = SpUtils.getString(getActivity(), "time_start_app", "");
        // The daily reset also removes the stored finish time. The scheduled privacy check in
        // checkScheduledTasks then reads 0, treats the finish as long past and resets without
        // delay.
        if (TextUtils.isEmpty(timeStartApp2) || !timeStartApp2.equals(TimeUtils.getCurrentDate())) {
            SpUtils.putInt(getActivity(), "privacy_risks_view_state", 1);
            SpUtils.remove(getActivity(), "privacy_risks_finish_time");
        }
        showPrivacyRisksState();

        int phoneSpeedFinish = SpUtils.getInt(getActivity(), "phone_speed_finish", 0);
        // Same mapping as phone cooling: 1 gives state 5 with a timestamp for later expiry, and 2
        // gives state 2.
        if (phoneSpeedFinish == 1) {
            SpUtils.putInt(getActivity(), "phone_speed_view_state", 5);
            SpUtils.putLong(getActivity(), "phone_speed_view_state_five_time", System.currentTimeMillis());
        } else if (phoneSpeedFinish == 2) {
            SpUtils.putInt(getActivity(), "phone_speed_view_state", 2);
        }
        clearPhoneSpeedFinish();
        String timeStartApp3 = SpUtils.getString(getActivity(), "time_start_app", "");
        if (TextUtils.isEmpty(timeStartApp3) || !timeStartApp3.equals(TimeUtils.getCurrentDate())) {
            SpUtils.putInt(getActivity(), "phone_speed_view_state", 1);
        }
        showPhoneSpeedState();

        int virusScanFinish = SpUtils.getInt(getActivity(), "virus_scan_finish", 0);
        // showVirusScanState has no state 5, so a finish goes straight to 4. Flag 2 follows the
        // cleaner's rule.
        if (virusScanFinish == 1) {
            SpUtils.putInt(getActivity(), "virus_scan_view_state", 4);
        } else if (virusScanFinish == 2) {
            int virusScanState = SpUtils.getInt(getActivity(), "virus_scan_view_state", 0);
            if (virusScanState == 1 || virusScanState == 2) {
                SpUtils.putInt(getActivity(), "virus_scan_view_state", 2);
            } else {
                SpUtils.putInt(getActivity(), "virus_scan_view_state", 4);
            }
        }
        clearVirusScanFinish();
        String timeStartApp4 = SpUtils.getString(getActivity(), "time_start_app", "");
        if (TextUtils.isEmpty(timeStartApp4) || !timeStartApp4.equals(TimeUtils.getCurrentDate())) {
            // Daily reset to state 3; the finish time is removed so the last scheduled virus check
            // resets without delay.
            SpUtils.putInt(getActivity(), "virus_scan_view_state", 3);
            SpUtils.remove(getActivity(), "virus_scan_finish_time");
        }
        showVirusScanState();

        int superPowerFinish = SpUtils.getInt(getActivity(), "super_power_finish", 0);
        // Flag 1 stamps state 5, which checkScheduledTasks later expires to 3. Flag 2 follows the
        // cleaner's rule.
        if (superPowerFinish == 1) {
            SpUtils.putInt(getActivity(), "super_power_view_state", 5);
            SpUtils.putLong(getActivity(), "super_power_view_state_five_time", System.currentTimeMillis());
        } else if (superPowerFinish == 2) {
            int superPowerState = SpUtils.getInt(getActivity(), "super_power_view_state", 0);
            if (superPowerState == 1 || superPowerState == 2) {
                SpUtils.putInt(getActivity(), "super_power_view_state", 2);
            } else {
                SpUtils.putInt(getActivity(), "super_power_view_state", 4);
            }
        }
        clearSuperPowerFinish();
        String timeStartApp5 = SpUtils.getString(getActivity(), "time_start_app", "");
        if (TextUtils.isEmpty(timeStartApp5) || !timeStartApp5.equals(TimeUtils.getCurrentDate())) {
            SpUtils.putInt(getActivity(), "super_power_view_state", 3);
        }
        // Written only after all six daily checks have read the old value. Writing it earlier
        // would make the later cards see today's date and skip their reset.
        SpUtils.putString(getActivity(), "time_start_app", TimeUtils.getCurrentDate());
        showSuperPowerState();
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base class; initView reads every view id from it.
        return R.layout.framents_home;
    }

    @Override
    public void initData() {
        if (SpUtils.getBoolean(getActivity(), "use_one_key_speed", false)) {
            // Passing false continues from the saved remainder instead of starting a full
            // countdown.
            startOneKeyCountdown(false);
        }
        //先清除首页的完成状态
        clearPhoneCoolFinish();
        clearCleanerFinish();
        clearPrivacyRisksFinish();
        clearPhoneSpeedFinish();
        //创建假数据
        trashSize = new Random().nextInt(200) + 600;
        int ramMax = 70;
        int ramMin = 40;
        ToolConfigNewBean accelerationConfig = AppConfig.toolConfig;
        // The configured range is used only when its max is positive; the min is then taken as
        // given.
        if (accelerationConfig != null && accelerationConfig.TOOL_MOBILE_ACCELERATION != null
                && accelerationConfig.TOOL_MOBILE_ACCELERATION.max > 0) {
            ramMin = accelerationConfig.TOOL_MOBILE_ACCELERATION.min;
            ramMax = accelerationConfig.TOOL_MOBILE_ACCELERATION.max;
        }
        // Math.max keeps the bound at least 1, because nextInt rejects a zero or negative bound.
        // With min 50 and max 80 the result is 50 to 79; with equal bounds it is always min.
        ramUsage = new Random().nextInt(Math.max(ramMax - ramMin, 1)) + ramMin;
        int batteryMin = 20;
        int batteryMax = 30;
        ToolConfigNewBean powerConfig = AppConfig.toolConfig;
        if (powerConfig != null && powerConfig.TOOL_SUPER_POWER_SAVING != null
                && powerConfig.TOOL_SUPER_POWER_SAVING.electricityMax > 0) {
            batteryMin = powerConfig.TOOL_SUPER_POWER_SAVING.electricityMin;
            batteryMax = powerConfig.TOOL_SUPER_POWER_SAVING.electricityMax;
        }
        batteryPercent = new Random().nextInt(Math.max(batteryMax - batteryMin, 1)) + batteryMin;
        int powerTimeMax = 30;
        int powerTimeMin = 1;
        ToolConfigNewBean useTimeConfig = AppConfig.toolConfig;
        if (useTimeConfig != null && useTimeConfig.TOOL_SUPER_POWER_SAVING != null
                && useTimeConfig.TOOL_SUPER_POWER_SAVING.useTimeMin > 0) {
            // This block depends on useTimeMin being positive, and both bounds go through integer
            // division. Example: 90 and 600 give 1 and 10, so powerTime is 1 to 9.
            powerTimeMax = useTimeConfig.TOOL_SUPER_POWER_SAVING.useTimeMax / 60;
            powerTimeMin = useTimeConfig.TOOL_SUPER_POWER_SAVING.useTimeMin / 60;
        }
        powerTime = new Random().nextInt(Math.max(powerTimeMax - powerTimeMin, 1)) + powerTimeMin;
        //启动计时器
        startTimer();
        ActivityLogger.logEvent(getActivity(), LogInnerType.HOME_SUCCESS);
        // Reports the home event with the stored user_uuid, passing null as the fallback when none
        // is found.
        LogReporter.reportWithUuid(LogInnerType.HOME_SUCCESS, SpUtils.getString(getActivity(), "user_uuid", null));
    }

    private void startTimer() {
        // timer and timerTask are always assigned together below, so a non-null timer means there
        // is a task to cancel. Cancelling both first keeps repeated calls from leaving two tick
        // sources.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        // Ticks run on the Timer's own thread. Posting through a main-looper Handler moves
        // checkScheduledTasks onto the main thread, where it can change views.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                checkScheduledTasks();
            }
        };

        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                // handleMessage reads neither what nor obj; any message triggers a check.
                message.what = 1;
                message.obj = "";
                message.sendToTarget();
            }
        };
        // The first run is immediate, then one runs every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    //每秒检查一次，到达配置的时间点（精确到秒）时重置各卡片状态
    private void checkScheduledTasks() {
        // Ticks can still arrive after the fragment loses its activity. With no activity there are
        // no preferences to read and no views to repaint.
        if (getActivity() == null)
            return;

        // Phone-cooling rules run only when a positive time in seconds is configured. That same
        // value both expires state 5 and delays the scheduled resets.
        if (AppConfig.toolConfig != null && AppConfig.toolConfig.TOOL_MOBILE_PHONE_COOLING != null
                && AppConfig.toolConfig.TOOL_MOBILE_PHONE_COOLING.time > 0) {
            int state = SpUtils.getInt(getActivity(), "phone_cool_view_state", 0);
            // State 5 expires to 4 once more than time seconds have passed since onResume stamped
            // it. With time 600, that is the first tick more than 600000 ms after the stamp.
            if (state == 5) {
                long time = SpUtils.getLong(getActivity(), "phone_cool_view_state_five_time", 0);
                long currentTime = System.currentTimeMillis();
                if (currentTime - time > AppConfig.toolConfig.TOOL_MOBILE_PHONE_COOLING.time * 1000) {
                    SpUtils.putInt(getActivity(), "phone_cool_view_state", 4);
                    showPhoneCoolState();
                }
            }
            // The formatted clock must equal the configured string exactly, so each configured
            // time fires on the tick that falls in that second.
            String currentTime = TimeUtils.getCurrentTime("HH:mm:ss");
            if (currentTime.equals(AppConfig.firstPhoneCoolingTiming)) {
                // A missing finish time reads as 0, which makes diffTime the full epoch time and
                // the reset immediate.
                long coolFinishTime = SpUtils.getLong(getActivity(), "phone_cool_finish_time", 0);
                long diffTime = System.currentTimeMillis() - coolFinishTime;
                if (diffTime >= AppConfig.toolConfig.TOOL_MOBILE_PHONE_COOLING.time * 1000) {
                    SpUtils.putInt(getActivity(), "phone_cool_view_state", 3);
                    showPhoneCoolState();
                } else {
                    // Otherwise it waits out the remainder: time 600 and a finish 200 s ago give
                    // 400000 ms before state 3 is set. onTick is empty, so the 3000 ms interval
                    // has no effect.
                    new CountDownTimer(AppConfig.toolConfig.TOOL_MOBILE_PHONE_COOLING.time * 1000 - diffTime, 3000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (getActivity() == null)
                                return;

                            SpUtils.putInt(getActivity(), "phone_cool_view_state", 3);
                            showPhoneCoolState();
                        }
                    }.start();
                }
            }

            // The last scheduled time moves cooling to state 2, the warning with the arrow, under
            // the same delay rule.
            if (currentTime.equals(AppConfig.lastPhoneCoolingTiming)) {
                long coolFinishTime = SpUtils.getLong(getActivity(), "phone_cool_finish_time", 0);
                long diffTime = System.currentTimeMillis() - coolFinishTime;
                if (diffTime >= AppConfig.toolConfig.TOOL_MOBILE_PHONE_COOLING.time * 1000) {
                    SpUtils.putInt(getActivity(), "phone_cool_view_state", 2);
                    showPhoneCoolState();
                } else {
                    new CountDownTimer(AppConfig.toolConfig.TOOL_MOBILE_PHONE_COOLING.time * 1000 - diffTime, 3000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (getActivity() == null)
                                return;

                            SpUtils.putInt(getActivity(), "phone_cool_view_state", 2);
                            showPhoneCoolState();
                        }
                    }.start();
                }
            }
        }

        if (AppConfig.toolConfig != null && AppConfig.toolConfig.TOOL_GARBAGE_CLEAN_TIME != null
                && AppConfig.toolConfig.TOOL_GARBAGE_CLEAN_TIME.time > 0) {
            String currentTime = TimeUtils.getCurrentTime("HH:mm:ss");
            // The first cleaner time sets state 1 at once, with no finish-time delay.
            if (currentTime.equals(AppConfig.firstCleanTiming)) {
                SpUtils.putInt(getActivity(), "c_cleaner_view_state", 1);
                showCleanerState();
            }

            if (TimeUtils.getCurrentTime("HH:mm:ss").equals(AppConfig.lastCleanTiming)) {
                // The last cleaner time uses c_cleaner_finish_time to delay state 3, as cooling
                // does.
                long finishTime = SpUtils.getLong(getActivity(), "c_cleaner_finish_time", 0);
                long diffTime = System.currentTimeMillis() - finishTime;
                if (diffTime >= AppConfig.toolConfig.TOOL_GARBAGE_CLEAN_TIME.time * 1000) {
                    SpUtils.putInt(getActivity(), "c_cleaner_view_state", 3);
                    showCleanerState();
                } else {
                    new CountDownTimer(AppConfig.toolConfig.TOOL_GARBAGE_CLEAN_TIME.time * 1000 - diffTime, 3000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (getActivity() == null)
                                return;

                            SpUtils.putInt(getActivity(), "c_cleaner_view_state", 3);
                            showCleanerState();
                        }
                    }.start();
                }
            }
        }

        // Privacy checks do not depend on toolConfig. privacyResetTime is compared directly with a
        // millisecond difference, so it is in milliseconds, unlike the tool times multiplied by
        // 1000.
        if (TimeUtils.getCurrentTime("HH:mm:ss").equals(AppConfig.privacyCheckTiming)) {
            long finishTime = SpUtils.getLong(getActivity(), "privacy_risks_finish_time", 0);
            long diffTime = System.currentTimeMillis() - finishTime;
            if (diffTime >= AppConfig.privacyResetTime) {
                SpUtils.putInt(getActivity(), "privacy_risks_view_state", 1);
                SpUtils.remove(getActivity(), "privacy_risks_finish_time");
                showPrivacyRisksState();
            } else {
                new CountDownTimer(AppConfig.privacyResetTime - diffTime, 3000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() == null)
                            return;

                        SpUtils.putInt(getActivity(), "privacy_risks_view_state", 1);
                        SpUtils.remove(getActivity(), "privacy_risks_finish_time");
                        showPrivacyRisksState();
                    }
                }.start();
            }
        }

        // Phone-speed rules follow the cooling pattern. There is no first scheduled time; state 5
        // expires to 4.
        if (AppConfig.toolConfig != null && AppConfig.toolConfig.TOOL_MOBILE_ACCELERATION != null
                && AppConfig.toolConfig.TOOL_MOBILE_ACCELERATION.time > 0) {
            int state = SpUtils.getInt(getActivity(), "phone_speed_view_state", 0);
            if (state == 5) {
                long time = SpUtils.getLong(getActivity(), "phone_speed_view_state_five_time", 0);
                long currentTime = System.currentTimeMillis();
                if (currentTime - time > AppConfig.toolConfig.TOOL_MOBILE_ACCELERATION.time * 1000) {
                    SpUtils.putInt(getActivity(), "phone_speed_view_state", 4);
                    showPhoneSpeedState();
                }
            }

            // The last scheduled time sets state 3, immediately or after the remaining delay.
            if (TimeUtils.getCurrentTime("HH:mm:ss").equals(AppConfig.lastMobileAccelerationTiming)) {
                long finishTime = SpUtils.getLong(getActivity(), "phone_speed_finish_time", 0);
                long diffTime = System.currentTimeMillis() - finishTime;
                if (diffTime >= AppConfig.toolConfig.TOOL_MOBILE_ACCELERATION.time * 1000) {
                    SpUtils.putInt(getActivity(), "phone_speed_view_state", 3);
                    showPhoneSpeedState();
                } else {
                    new CountDownTimer(AppConfig.toolConfig.TOOL_MOBILE_ACCELERATION.time * 1000 - diffTime, 3000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (getActivity() == null)
                                return;

                            SpUtils.putInt(getActivity(), "phone_speed_view_state", 3);
                            showPhoneSpeedState();
                        }
                    }.start();
                }
            }
        }

        // One clock reading serves both virus comparisons. As with privacy, the virus rules need
        // no toolConfig.
        String timeOfDay = TimeUtils.getCurrentTime("HH:mm:ss");
        // The first virus time sets the warning with the button unconditionally and drops the
        // finish time.
        if (timeOfDay.equals(AppConfig.firstVirusScanTiming)) {
            SpUtils.putInt(getActivity(), "virus_scan_view_state", 1);
            SpUtils.remove(getActivity(), "virus_scan_finish_time");
            showVirusScanState();
        }
        if (timeOfDay.equals(AppConfig.lastVirusScanTiming)) {
            long finishTime = SpUtils.getLong(getActivity(), "virus_scan_finish_time", 0);
            long diffTime = System.currentTimeMillis() - finishTime;
            // browseResetTime is compared with a millisecond difference, as privacyResetTime is.
            if (diffTime >= AppConfig.browseResetTime) {
                SpUtils.putInt(getActivity(), "virus_scan_view_state", 3);
                SpUtils.remove(getActivity(), "virus_scan_finish_time");
                showVirusScanState();
            } else {
                new CountDownTimer(AppConfig.browseResetTime - diffTime, 3000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() == null)
                            return;

                        SpUtils.putInt(getActivity(), "virus_scan_view_state", 3);
                        SpUtils.remove(getActivity(), "virus_scan_finish_time");
                        showVirusScanState();
                    }
                }.start();
            }
        }

        // Super-power rules follow the same pattern, using the super-power time in seconds.
        if (AppConfig.toolConfig != null && AppConfig.toolConfig.TOOL_SUPER_POWER_SAVING != null
                && AppConfig.toolConfig.TOOL_SUPER_POWER_SAVING.time > 0) {
            int state = SpUtils.getInt(getActivity(), "super_power_view_state", 0);
            if (state == 5) {
                long time = SpUtils.getLong(getActivity(), "super_power_view_state_five_time", 0);
                long currentTime = System.currentTimeMillis();
                if (currentTime - time > AppConfig.toolConfig.TOOL_SUPER_POWER_SAVING.time * 1000) {
                    // Unlike cooling and speed, state 5 expires to 3 here, which brings the button
                    // back.
                    SpUtils.putInt(getActivity(), "super_power_view_state", 3);
                    showSuperPowerState();
                }
            }

            if (TimeUtils.getCurrentTime("HH:mm:ss").equals(AppConfig.lastSuperPowerTiming)) {
                long finishTime = SpUtils.getLong(getActivity(), "super_power_finish_time", 0);
                long diffTime = System.currentTimeMillis() - finishTime;
                if (diffTime >= AppConfig.toolConfig.TOOL_SUPER_POWER_SAVING.time * 1000) {
                    // The last scheduled time returns the card to state 1, immediately or after
                    // the remaining delay.
                    SpUtils.putInt(getActivity(), "super_power_view_state", 1);
                    showSuperPowerState();
                } else {
                    new CountDownTimer(AppConfig.toolConfig.TOOL_SUPER_POWER_SAVING.time * 1000 - diffTime, 3000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (getActivity() == null)
                                return;

                            SpUtils.putInt(getActivity(), "super_power_view_state", 1);
                            showSuperPowerState();
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * isRestart starts a full countdown of the configured one-key time; otherwise the countdown
     * continues from the saved remainder. Each tick saves the remainder and the current wall time
     * as a pair, which onResume and the resume mode turn back into time left. onFinish sets the
     * header orange.
     */
    private void startOneKeyCountdown(boolean isRestart) {

        if (isRestart) {
            // A restart needs a configured positive time; otherwise nothing starts and the header
            // keeps its look.
            if (AppConfig.toolConfig == null) {
                return;
            }
            if (AppConfig.toolConfig.TOOL_ONE_KEY_ACCELERATION == null) {
                return;
            }
            if (AppConfig.toolConfig.TOOL_ONE_KEY_ACCELERATION.time <= 0) {
                return;
            }
            new CountDownTimer(AppConfig.toolConfig.TOOL_ONE_KEY_ACCELERATION.time * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (getActivity() != null) {
                        // Saved as a pair so the time left, rest - (now - saved time), can be
                        // worked out again after this fragment is rebuilt.
                        SpUtils.putLong(getActivity(), "time_rest_one_key_speed", millisUntilFinished);
                        SpUtils.putLong(getActivity(), "time_one_key_speed", System.currentTimeMillis());
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() == null) {
                        return;
                    }
                    // Only orange is set from here; the green header is applied only in onResume.
                    titleBar.setBackgroundResource(R.drawable.title_background_orange);
                    tvNetTip.setText("当前网络速度待提升");
                    tvOneKeySpeed.setTextColor(getActivity().getResources().getColor(R.color.color_F07C38));
                    llHeadBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_radius_0dp_f07c38_ff955e));
                }
            }.start();
        } else {
            long currentTime = System.currentTimeMillis();
            long startTime = SpUtils.getLong(getActivity(), "time_one_key_speed", 0);
            long restTime = SpUtils.getLong(getActivity(), "time_rest_one_key_speed", 0);
            long diffTime = currentTime - startTime;
            // There is nothing to resume once the saved remainder has run out. Example: 5000 ms
            // saved 8000 ms ago gives -3000, so this returns.
            if (restTime - diffTime <= 0) {
                return;
            }

            new CountDownTimer(restTime - diffTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (getActivity() != null) {
                        SpUtils.putLong(getActivity(), "time_rest_one_key_speed", millisUntilFinished);
                        SpUtils.putLong(getActivity(), "time_one_key_speed", System.currentTimeMillis());
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        titleBar.setBackgroundResource(R.drawable.title_background_orange);
                        tvNetTip.setText("当前网络速度待提升");
                        tvOneKeySpeed.setTextColor(getActivity().getResources().getColor(R.color.color_F07C38));
                        llHeadBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_radius_0dp_f07c38_ff955e));
                    }
                }
            }.start();
        }
    }

    @Override
    public void bindPresenter() {
        // Links this view and the model to the presenter.
        mPresenter.attach(this, mModel);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        titleBar = mRootView.findViewById(R.id.title_bar);
        tvNetTip = mRootView.findViewById(R.id.tv_net_tip);
        llHeadBg = mRootView.findViewById(R.id.ll_head_bg);
        tvOneKeySpeed = mRootView.findViewById(R.id.tv_one_key_speed);
        // Each clickable view gets its own BackClickListener built around this fragment, and every
        // id registered here has a case in onClick.
        tvOneKeySpeed.setOnClickListener(new BackClickListener(this));
        rlPhoneCooling = mRootView.findViewById(R.id.rl_phone_cooling);
        rlPhoneCooling.setOnClickListener(new BackClickListener(this));
        rlSuperPower = mRootView.findViewById(R.id.rl_super_power);
        rlSuperPower.setOnClickListener(new BackClickListener(this));
        rlCCleaner = mRootView.findViewById(R.id.rl_c_cleaner);
        rlCCleaner.setOnClickListener(new BackClickListener(this));
        llNetworkSpeed = mRootView.findViewById(R.id.ll_network_speed);
        llNetworkSpeed.setOnClickListener(new BackClickListener(this));
        llSafeCheck = mRootView.findViewById(R.id.ll_safe_check);
        llSafeCheck.setOnClickListener(new BackClickListener(this));
        rlVirusScan = mRootView.findViewById(R.id.rl_virus_scan);
        rlVirusScan.setOnClickListener(new BackClickListener(this));
        rlPrivacyRisks = mRootView.findViewById(R.id.rl_privacy_risks);
        rlPrivacyRisks.setOnClickListener(new BackClickListener(this));
        rlPhoneSpeed = mRootView.findViewById(R.id.rl_phone_speed);
        rlPhoneSpeed.setOnClickListener(new BackClickListener(this));
        llAbout = mRootView.findViewById(R.id.ll_about);
        llAbout.setOnClickListener(new BackClickListener(this));

        // Card views used by the show*State methods; these must be found before any state is
        // repainted.
        ivPhoneCooling = mRootView.findViewById(R.id.iv_sj_jw);
        tvPhoneCooling = mRootView.findViewById(R.id.tv_content_sj_jw);
        llPhoneCooling = mRootView.findViewById(R.id.ll_sj_jw);
        ivEnterPhoneCooling = mRootView.findViewById(R.id.iv_enter_sj_jw);

        ivCCleaner = mRootView.findViewById(R.id.iv_lj_ql);
        tvCCleaner = mRootView.findViewById(R.id.tv_content_c_cleaner);
        llCCleaner = mRootView.findViewById(R.id.ll_c_cleaner);
        ivEnterCCleaner = mRootView.findViewById(R.id.iv_enter_c_cleaner);

        llPrivacyRisks = mRootView.findViewById(R.id.ll_privacy_risks);
        ivEnterPrivacyRisks = mRootView.findViewById(R.id.iv_enter_privacy_risks);

        ivPhoneSpeed = mRootView.findViewById(R.id.iv_sj_js);
        tvPhoneSpeed = mRootView.findViewById(R.id.tv_content_sj_js);
        llPhoneSpeed = mRootView.findViewById(R.id.ll_sj_js);
        ivEnterPhoneSpeed = mRootView.findViewById(R.id.iv_enter_sj_js);

        ivVirusScan = mRootView.findViewById(R.id.iv_bd_cs);
        tvVirusScan = mRootView.findViewById(R.id.tv_bd_cs);
        llVirusScan = mRootView.findViewById(R.id.ll_bd_cs);
        ivEnterVirusScan = mRootView.findViewById(R.id.iv_enter_bd_cs);

        ivSuperPower = mRootView.findViewById(R.id.iv_sd);
        tvSuperPower = mRootView.findViewById(R.id.tv_content_sd);
        llSuperPower = mRootView.findViewById(R.id.ll_sd);
        ivEnterSuperPower = mRootView.findViewById(R.id.iv_enter_sd);
    }

    @Override
    public void onClick(View v) {
        // Clears enter_activity_from_out_app before any launch. The clicked button is then logged
        // twice, locally with the channel and through the reporter, before its screen opens.
        SpUtils.putBoolean(v.getContext(), "enter_activity_from_out_app", false);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_one_key_speed:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_YJJS, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_YJJS);
                // Starts a full countdown whose ticks keep time_rest_one_key_speed and
                // time_one_key_speed current for onResume's header check.
                startOneKeyCountdown(true);
                startActivity(OneKeySpeedActivity.class);
                break;
            case R.id.rl_phone_cooling:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_SJJW, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_SJJW);
                startActivity(PhoneCoolingActivity.class);
                break;
            case R.id.rl_super_power:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_CQSD, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_CQSD);
                // The random values from initData go to the opened screens as extras: power_time
                // here, trash and ram below.
                bundle.putInt("power_time", powerTime);
                startActivity(SuperPowerActivity.class, bundle);
                break;
            case R.id.rl_c_cleaner:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_LJQL, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_LJQL);
                bundle.putInt("trash", trashSize);
                startActivity(CCleanerActivity.class, bundle);
                break;
            case R.id.ll_network_speed:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_WLCS, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_WLCS);
                startActivity(NetworkSpeedActivity.class);
                break;
            case R.id.ll_safe_check:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_AQJC, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_AQJC);
                startActivity(SafeCheckActivity.class);
                break;
            case R.id.rl_virus_scan:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_BDCS, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_BDCS);
                startActivity(VirusScanActivity.class);
                break;
            case R.id.rl_privacy_risks:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_FXJC, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_FXJC);
                startActivity(PrivacyRisksActivity.class);
                break;
            case R.id.rl_phone_speed:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_SJJS, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_SJJS);
                bundle.putInt("ram", ramUsage);
                startActivity(PhoneSpeedActivity.class, bundle);
                break;
            case R.id.ll_about:
                ActivityLogger.logEvent(v.getContext(), LogInnerType.BTN_ABOUT, AppConfig.channel);
                LogReporter.report(LogInnerType.BTN_ABOUT);
                startActivity(AboutActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Repaints from the stored state. State 5 differs from 4 only in its text; 0 and unknown
     * values leave the views as they were.
     */
    private void showPhoneCoolState() {
        if (getActivity() == null)
            return;
        int phoneCoolViewState = SpUtils.getInt(getActivity(), "phone_cool_view_state", 0);
        switch (phoneCoolViewState) {
            case 1:
                ivPhoneCooling.setImageResource(R.drawable.ic_sj_jw_red);
                tvPhoneCooling.setText("手机温度过高，建议立即降温");
                tvPhoneCooling.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llPhoneCooling.setVisibility(View.VISIBLE);
                ivEnterPhoneCooling.setVisibility(View.GONE);
                break;
            case 2:
                ivPhoneCooling.setImageResource(R.drawable.ic_sj_jw_red);
                tvPhoneCooling.setText("手机温度过高，建议立即降温");
                tvPhoneCooling.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llPhoneCooling.setVisibility(View.GONE);
                ivEnterPhoneCooling.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivPhoneCooling.setImageResource(R.drawable.ic_sj_jw);
                tvPhoneCooling.setText("每天清理降温，手机寿命加倍");
                tvPhoneCooling.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llPhoneCooling.setVisibility(View.VISIBLE);
                ivEnterPhoneCooling.setVisibility(View.GONE);
                break;
            case 4:
                ivPhoneCooling.setImageResource(R.drawable.ic_sj_jw);
                tvPhoneCooling.setText("每天清理降温，手机寿命加倍");
                tvPhoneCooling.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llPhoneCooling.setVisibility(View.GONE);
                ivEnterPhoneCooling.setVisibility(View.VISIBLE);
                break;
            case 5:
                ivPhoneCooling.setImageResource(R.drawable.ic_sj_jw);
                tvPhoneCooling.setText("正在为您的手机持续降温中");
                tvPhoneCooling.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llPhoneCooling.setVisibility(View.GONE);
                ivEnterPhoneCooling.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * States 4 and 5 look the same. Only states 1 and 2 put trashSize into the text.
     */
    private void showCleanerState() {
        if (getActivity() == null)
            return;
        int cCleanerViewState = SpUtils.getInt(getActivity(), "c_cleaner_view_state", 0);
        switch (cCleanerViewState) {
            case 1:
                ivCCleaner.setImageResource(R.drawable.ic_lj_ql_red);
                tvCCleaner.setText("发现" + trashSize + "MB垃圾，建议立即清理");
                tvCCleaner.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llCCleaner.setVisibility(View.VISIBLE);
                ivEnterCCleaner.setVisibility(View.GONE);
                break;
            case 2:
                ivCCleaner.setImageResource(R.drawable.ic_lj_ql_red);
                tvCCleaner.setText("发现" + trashSize + "MB垃圾，建议立即清理");
                tvCCleaner.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llCCleaner.setVisibility(View.GONE);
                ivEnterCCleaner.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivCCleaner.setImageResource(R.drawable.ic_lj_ql);
                tvCCleaner.setText("每天戳一戳，空间会更多");
                tvCCleaner.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llCCleaner.setVisibility(View.VISIBLE);
                ivEnterCCleaner.setVisibility(View.GONE);
                break;
            case 4:
                ivCCleaner.setImageResource(R.drawable.ic_lj_ql);
                tvCCleaner.setText("每天戳一戳，空间会更多");
                tvCCleaner.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llCCleaner.setVisibility(View.GONE);
                ivEnterCCleaner.setVisibility(View.VISIBLE);
                break;
            case 5:
                ivCCleaner.setImageResource(R.drawable.ic_lj_ql);
                tvCCleaner.setText("每天戳一戳，空间会更多");
                tvCCleaner.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llCCleaner.setVisibility(View.GONE);
                ivEnterCCleaner.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showPrivacyRisksState() {
        // Only states 1 and 2 change anything; 0 and any other value leave the views as they are.
        int risksViewState = SpUtils.getInt(getActivity(), "privacy_risks_view_state", 0);
        switch (risksViewState) {
            case 1:
                llPrivacyRisks.setVisibility(View.VISIBLE);
                ivEnterPrivacyRisks.setVisibility(View.GONE);
                break;
            case 2:
                llPrivacyRisks.setVisibility(View.GONE);
                ivEnterPrivacyRisks.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showPhoneSpeedState() {
        // ramUsage appears only in the warning states 1 and 2; states 4 and 5 look the same.
        if (getActivity() == null)
            return;
        int phoneSpeedViewState = SpUtils.getInt(getActivity(), "phone_speed_view_state", 0);
        switch (phoneSpeedViewState) {
            case 1:
                ivPhoneSpeed.setImageResource(R.drawable.ic_sj_js_red);
                tvPhoneSpeed.setText("当前手机内存已占用" + ramUsage + "%");
                tvPhoneSpeed.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llPhoneSpeed.setVisibility(View.VISIBLE);
                ivEnterPhoneSpeed.setVisibility(View.GONE);
                break;
            case 2:
                ivPhoneSpeed.setImageResource(R.drawable.ic_sj_js_red);
                tvPhoneSpeed.setText("当前手机内存已占用" + ramUsage + "%");
                tvPhoneSpeed.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llPhoneSpeed.setVisibility(View.GONE);
                ivEnterPhoneSpeed.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivPhoneSpeed.setImageResource(R.drawable.ic_sj_js);
                tvPhoneSpeed.setText("手机运行速度已提升");
                tvPhoneSpeed.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llPhoneSpeed.setVisibility(View.VISIBLE);
                ivEnterPhoneSpeed.setVisibility(View.GONE);
                break;
            case 4:
            case 5:
                ivPhoneSpeed.setImageResource(R.drawable.ic_sj_js);
                tvPhoneSpeed.setText("手机运行速度已提升");
                tvPhoneSpeed.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llPhoneSpeed.setVisibility(View.GONE);
                ivEnterPhoneSpeed.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showVirusScanState() {
        // Handles states 1 to 4; 5 and 0 change nothing.
        if (getActivity() == null)
            return;
        int virusScanViewState = SpUtils.getInt(getActivity(), "virus_scan_view_state", 0);
        switch (virusScanViewState) {
            case 1:
                ivVirusScan.setImageResource(R.drawable.ic_bd_cs_red);
                tvVirusScan.setText("未扫描过病毒，存在安全风险");
                tvVirusScan.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llVirusScan.setVisibility(View.VISIBLE);
                ivEnterVirusScan.setVisibility(View.GONE);
                break;
            case 2:
                ivVirusScan.setImageResource(R.drawable.ic_bd_cs_red);
                tvVirusScan.setText("未扫描过病毒，存在安全风险");
                tvVirusScan.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llVirusScan.setVisibility(View.GONE);
                ivEnterVirusScan.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivVirusScan.setImageResource(R.drawable.ic_bd_cs);
                tvVirusScan.setText("智能查杀病毒，时刻安全防护");
                tvVirusScan.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llVirusScan.setVisibility(View.VISIBLE);
                ivEnterVirusScan.setVisibility(View.GONE);
                break;
            case 4:
                ivVirusScan.setImageResource(R.drawable.ic_bd_cs);
                tvVirusScan.setText("智能查杀病毒，时刻安全防护");
                tvVirusScan.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llVirusScan.setVisibility(View.GONE);
                ivEnterVirusScan.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showSuperPowerState() {
        // Every state shows batteryPercent. The states differ in icon, colour, and button versus
        // arrow.
        if (getActivity() == null)
            return;
        int superPowerViewState = SpUtils.getInt(getActivity(), "super_power_view_state", 0);
        switch (superPowerViewState) {
            case 1:
                ivSuperPower.setImageResource(R.drawable.ic_sd_red);
                tvSuperPower.setText("电池使用时间可延长" + batteryPercent + "%");
                tvSuperPower.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llSuperPower.setVisibility(View.VISIBLE);
                ivEnterSuperPower.setVisibility(View.GONE);
                break;
            case 2:
                ivSuperPower.setImageResource(R.drawable.ic_sd_red);
                tvSuperPower.setText("电池使用时间可延长" + batteryPercent + "%");
                tvSuperPower.setTextColor(getActivity().getResources().getColor(R.color.color_EA2F2F));
                llSuperPower.setVisibility(View.GONE);
                ivEnterSuperPower.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivSuperPower.setImageResource(R.drawable.ic_sd);
                tvSuperPower.setText("电池使用时间可延长" + batteryPercent + "%");
                tvSuperPower.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llSuperPower.setVisibility(View.VISIBLE);
                ivEnterSuperPower.setVisibility(View.GONE);
                break;
            case 4:
            case 5:
                ivSuperPower.setImageResource(R.drawable.ic_sd);
                tvSuperPower.setText("电池使用时间可延长" + batteryPercent + "%");
                tvSuperPower.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                llSuperPower.setVisibility(View.GONE);
                ivEnterSuperPower.setVisibility(View.VISIBLE);
                break;
        }
    }
}
