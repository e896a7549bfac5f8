/*
 * Gson target for assets/tool_config.json: each field name matches a JSON key and holds one tool's
 * ranges and its time in seconds; keys missing from the JSON leave null or zero.
 */
package com.yr.wifiyx.ui.outapp.bean;

/**
 * 各工具的配置（assets/tool_config.json）：范围与间隔，time 以秒计。
 */
public class ToolConfigNewBean {
    public ToolBean TOOL_MOBILE_ACCELERATION;
    public ToolBean TOOL_ONE_KEY_ACCELERATION;
    public ToolBean TOOL_SUPER_POWER_SAVING;
    public ToolBean TOOL_MOBILE_PHONE_COOLING;
    public ToolBean TOOL_GARBAGE_CLEAN_TIME;

    public static class ToolBean {
        public int min;
        public int max;
        public int electricityMin;
        public int electricityMax;
        public int useTimeMin;
        public int useTimeMax;
        public int time;
    }
}
