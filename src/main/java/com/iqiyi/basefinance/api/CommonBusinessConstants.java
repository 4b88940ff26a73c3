/*
 * Holds package names, built at class load by swapping each '|' for '.', and the fixed version and
 * platform values PayBaseInfoUtils returns outside the host package.
 */
package com.iqiyi.basefinance.api;

/**
 * 类描述：iqiyi等平台差异的数据
 */
public class CommonBusinessConstants {
    public final static String QIYI_PAKAGE_NAME = "com|qiyi|video".replace('|', '.');
    public final static String PPS_PAKAGE_NAME = "tv|pps|mobile".replace('|', '.');

    public static String V_FC = "";
    public static final String IQIYI_CLIENT_VERSION = "10.1.5";
    public static final String IQIYI_PLATFORM = "MOBILE_ANDROID" + "_IQIYI";
}
