package com.iqiyi.pushsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.iqiyi.pushsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "allchannel";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
