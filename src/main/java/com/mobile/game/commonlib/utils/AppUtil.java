package com.mobile.game.commonlib.utils;

/**
 * 全局运行参数
 */
public class AppUtil {
    /**
     * true: 游戏用包内的 libcocos2dcpp.so; false: 用Flutter下载后传来的 soPath
     */
    public static boolean useLocalSo = false;
    /**
     * Set from Config at startup; 0 when the key is absent.
     */
    public static int projectType;
    public static String applicationID = "";
    public static String oemId = "";
    public static boolean canRequestPermission = false;
}
