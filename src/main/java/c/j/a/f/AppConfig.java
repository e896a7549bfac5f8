/*
 * Process-wide mutable statics shared between App and the pages: App fills toolConfig and the
 * network fields, while the timings and reset intervals start from these defaults.
 */
package c.j.a.f;

import com.yr.wifiyx.ui.outapp.bean.ToolConfigNewBean;

/**
 * 全局配置：工具配置由 App 从 tool_config.json 读入，网络状态由 App 随连接变化更新。
 */
public class AppConfig {
    public static ToolConfigNewBean toolConfig;
    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean networkAvailable;
    /**
     * "WiFi"，或其他网络的类型名；无网络时为空串。
     */
    public static String networkType = "";
    public static String channel = "default";

    // 首页每秒检查一次，到达这些时间点（HH:mm:ss）时重置对应卡片
    public static String firstPhoneCoolingTiming = "08:00:00";
    public static String lastPhoneCoolingTiming = "20:00:00";
    public static String firstCleanTiming = "09:00:00";
    public static String lastCleanTiming = "21:00:00";
    public static String privacyCheckTiming = "10:00:00";
    public static String lastMobileAccelerationTiming = "19:00:00";
    public static String firstVirusScanTiming = "11:00:00";
    public static String lastVirusScanTiming = "22:00:00";
    public static String lastSuperPowerTiming = "18:00:00";

    // 隐私风险、病毒查杀完成后多久（毫秒）恢复提示
    public static long privacyResetTime = 4 * 60 * 60 * 1000L;
    /**
     * Also four hours: 4 * 60 * 60 * 1000 = 14,400,000 ms.
     */
    public static long browseResetTime = 4 * 60 * 60 * 1000L;
}
