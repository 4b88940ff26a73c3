package com.renvaza.sip;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvaza.sip";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String BUILD_COMMIT = "281eec8";
  public static final int VERSION_CODE = 30000;
  public static final String VERSION_NAME = "3.0";
  public static final String BUILD_VERSION = "3.1.55";
  public static final String BUILD_TIME = "2019-02-15 14:44";
}
