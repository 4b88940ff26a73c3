package com.iqiyi.kepler;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.iqiyi.kepler";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pushKeplerChanAllinBizSns";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String BUILD_DATE = "190423-2048";
    public static final String SDK_VERSION = "v2.5.6";
    public static final String BUSINESS = "sns";
    public static final String DOMAIN = "sns";
    // Fields from product flavor: bizSns
    public static final String FLAVOR_business = "bizSns";
    // Fields from product flavor: chanAllin
    public static final String FLAVOR_channel = "chanAllin";
    // Fields from product flavor: pushKepler
    public static final String FLAVOR_push = "pushKepler";
}
