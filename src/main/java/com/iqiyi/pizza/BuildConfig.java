package com.iqiyi.pizza;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iqiyi.pizza";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2004005;
  public static final String VERSION_NAME = "2.4.5";
  public static final Boolean PIZZA_DEBUG = false;
  public static final String CHANNEL_KEY = "pizza";
  public static final Boolean DEV_FEATURE = true;
  public static final String BUILD_VERSION = "202";
  public static final String BUILD_HASH = "7dafc83";
}
